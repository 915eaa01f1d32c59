/*
 * Exercises the category editor against the test backend. setUp signs in and stores two VAT rates
 * and four categories locally, and open() launches the editor with category 1 as its intent extra.
 * The tests type into rows through onTextChange, then compare the adapter's rows and the
 * categories the backend holds. The first test keeps the list from one rows() call and waits on
 * it, so it only passes if the editor updates that same list rather than replacing it.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.galnolix.cocoontemplate.database.MenuCategories
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.TestBackend
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.activities.adapter.EditCategoriesRecyclerViewAdapter
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.activities.edit_categories_activity.EditCategoriesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EditCategoriesTest {

    @Before
    fun setUp() {
        TestBackend.start()
        TestBackend.signIn()
        MenuFixtures.storeVatRatesAndCategories()
    }

    private fun open(): EditCategoriesActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), EditCategoriesActivity::class.java)
            .putExtra("category_list", arrayListOf(MenuCategories.getMenuCategoryById(1)))
        val activity = Robolectric.buildActivity(EditCategoriesActivity::class.java, intent).setup().get()
        // Returns only once the adapter has rows, so the tests never index into an empty list.
        TestBackend.waitFor { rows(activity).isNotEmpty() }
        return activity
    }

    private fun rows(activity: EditCategoriesActivity) =
        (activity.findViewById<RecyclerView>(R.id.categoriesRecyclerView).adapter as EditCategoriesRecyclerViewAdapter).getAdapterList()

    /** The category names the backend holds, in id order. */
    private fun remoteNames(): List<String> {
        val remote = MenuFixtures.get("categories/").getJSONArray("results")
        return (0 until remote.length()).map { remote.getJSONObject(it).getString("name") }
    }

    @Test
    fun aNewCategoryIsPostedAndThenRenamed() {
        val activity = open()
        val rows = rows(activity)
        // The rows are two blank rows, then the four categories sorted by name, then a trailing
        // blank row. Index 1 below is therefore a blank row, and typing there adds a category.
        assertEquals(listOf("", "", "Desserts", "Drinks", "Mains", "Starters", ""), rows.map { it.categoryName })

        activity.onTextChange("", "Soups", 1)
        // A server-assigned id on the Soups row shows the add was posted and answered.
        TestBackend.waitFor { rows.any { it.categoryName == "Soups" && it.categoryId.isNotEmpty() } }

        val soups = rows.first { it.categoryName == "Soups" }
        activity.onTextChange("", "Salads", rows.indexOf(soups))
        // The rename names the row in place; only the rebuild from the stored categories brings new models.
        TestBackend.waitFor { rows.none { it === soups } }
        // Ids run in creation order. Salads in fifth place shows the rename changed the category
        // that had just been posted (id 5) rather than adding another.
        assertEquals(listOf("Starters", "Mains", "Drinks", "Desserts", "Salads"), remoteNames())

        // A refused add (a name that exists) must not shift the rows, so the next rename edits its own category.
        val salads = rows.indexOfFirst { it.categoryName == "Salads" }
        // The backend refuses Mains because its name check ignores case and finds the existing
        // category. The wait ends once no Mains row without an id is left.
        activity.onTextChange("", "Mains", 1)
        TestBackend.waitFor { rows.none { it.categoryName == "Mains" && it.categoryId.isEmpty() } }
        val renamed = rows[salads]
        activity.onTextChange("", "Green salads", salads)
        TestBackend.waitFor { rows.none { it === renamed } }
        // Green salads keeps id 5 and Mains appears once, so the refused add changed nothing on
        // the backend.
        assertEquals(listOf("Starters", "Mains", "Drinks", "Desserts", "Green salads"), remoteNames())

        activity.onSaveCategoryClicked()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun anOrderManagerIsToldCategoriesAreNotTheirs() {
        TestBackend.signIn(TestBackend.ORDER_MANAGER_TOKEN, "ORDER_MANAGER")
        val activity = open()

        activity.onTextChange("", "Soups", 1)
        // The wait needs both a toast and the Soups row gone, since the typed row must vanish
        // again after the backend's 403 answer.
        TestBackend.waitFor { ShadowToast.getTextOfLatestToast() != null && rows(activity).none { it.categoryName == "Soups" } }

        assertEquals("You do not have permission to perform this action.", ShadowToast.getTextOfLatestToast())
        assertNull(MenuCategories.getMenuCategoryByName("Soups"))
    }
}
