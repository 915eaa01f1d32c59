/*
 * Hosts MenuFragment from the main screen and ManageMenuFragment from the restaurant setup in a
 * bare AppCompatActivity, then checks what their dine-in and take-away pages show. page() polls
 * the host's child fragments for one tab's page and waits until its list is built. The other
 * helpers read that page's adapter rows: category chips, item names and chip backgrounds. select()
 * drives a page by calling its category callback directly, then waits for the list to follow.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galnolix.cocoontemplate.database.MenuCategories
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.TestBackend
import com.selvidor.picadovendor.modules.main.fragments.menu_fragment.MenuFragment
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.activities.edit_categories_activity.EditCategoriesActivity
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.adapter.ManageMenuRecyclerViewAdapter
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.fragment.TakeAwayAndDineInMenuFragment
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.model.ManageMenuModel
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.restaurant_register_success.RestaurantRegisterSuccess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MenuBrowseTest {
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        TestBackend.start()
        TestBackend.signIn()
    }

    private fun show(fragment: Fragment): Fragment {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment before returning, so its views exist when the helpers
        // look for its child pages.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /** The page of the dine-in or take-away tab, once its list has been built. */
    private fun page(host: Fragment, dineIn: Boolean): TakeAwayAndDineInMenuFragment {
        var page: TakeAwayAndDineInMenuFragment? = null
        TestBackend.waitFor {
            // Reassigned on every poll, because the child pages may not exist yet. The
            // selected_tab argument is true for the dine-in page and false for the take-away page.
            page = host.childFragmentManager.fragments.filterIsInstance<TakeAwayAndDineInMenuFragment>()
                .firstOrNull { it.requireArguments().getBoolean("selected_tab") == dineIn }
            page != null && adapter(page!!).itemCount > 0
        }
        return page!!
    }

    private fun adapter(page: TakeAwayAndDineInMenuFragment) =
        page.requireView().findViewById<RecyclerView>(R.id.manageMenuRecyclerView).adapter as ManageMenuRecyclerViewAdapter

    private fun rows(page: TakeAwayAndDineInMenuFragment) = adapter(page).getMenuAdapterList()

    /**
     * first() fails the test when the list has no category-section row.
     */
    private fun categories(page: TakeAwayAndDineInMenuFragment) =
        rows(page).first { it.viewType == ManageMenuModel.ViewType.CATEGORY_SECTION }.menuCategoryList

    private fun items(page: TakeAwayAndDineInMenuFragment) =
        rows(page).filter { it.viewType == ManageMenuModel.ViewType.ITEM_SECTION }.map { it.menuItemModel!!.name }

    private fun select(page: TakeAwayAndDineInMenuFragment, name: String) {
        val category = categories(page).first { it.name == name }
        page.onMenuCategorySelected(category, categories(page).indexOf(category))
        // The wait ends only when selection has moved to exactly this chip, so a previous chip
        // left selected keeps it waiting.
        TestBackend.waitFor { categories(page).filter { it.isSelected }.map { it.name } == listOf(name) && items(page).isNotEmpty() }
    }

    /** The colour of the category chip [name]'s background image. */
    private fun chipBackground(page: TakeAwayAndDineInMenuFragment, name: String): Int {
        // findViewsWithText matches any view whose text contains the name, ignoring case. single()
        // keeps the one chip label and fails when none or several match.
        val found = ArrayList<View>().also { page.requireView().findViewsWithText(it, name, View.FIND_VIEWS_WITH_TEXT) }
        // The background must be a BitmapDrawable; its top-left pixel is returned as an ARGB
        // colour int.
        return (found.single { it.id == R.id.categoryNameTextView }.background as BitmapDrawable).bitmap.getPixel(0, 0)
    }

    @Test
    fun theMenuTabShowsEachTabByCategoryAcrossAllItemPages() {
        MenuFixtures.storeRestaurant()
        val menu = show(MenuFragment())

        val takeAway = page(menu, dineIn = false)
        val dineIn = page(menu, dineIn = true)
        // The chips come sorted by name. Before any tap, the items shown are those of the first
        // chip, Desserts.
        assertEquals(listOf("Desserts", "Drinks", "Mains", "Starters"), categories(takeAway).map { it.name })
        assertEquals(listOf("Baklava", "Yoghurt with honey"), items(takeAway))
        assertEquals(ManageMenuModel.ViewType.BUTTON, rows(takeAway).last().viewType)

        select(takeAway, "Starters")
        assertEquals(listOf("Greek salad", "Tzatziki", "Fried calamari"), items(takeAway))
        // An unselected chip's black name stays readable, and differs from the selected chip.
        assertNotEquals(Color.BLACK, chipBackground(takeAway, "Drinks"))
        assertNotEquals(chipBackground(takeAway, "Starters"), chipBackground(takeAway, "Drinks"))
        select(dineIn, "Starters")
        // Dine-in shows Grilled halloumi as well, so each tab keeps its own item set. The lists
        // are compared whole, and the backend serves items page by page, so a page left unfetched
        // would shorten them.
        assertEquals(listOf("Greek salad", "Tzatziki", "Fried calamari", "Grilled halloumi"), items(dineIn))
    }

    @Test
    fun aTabTheRestaurantDoesNotOfferOnlyExplainsWhy() {
        MenuFixtures.storeRestaurant(hasTakeAway = false)
        val menu = show(MenuFragment())

        // With take-away switched off, that tab holds exactly one explaining row. page() still
        // returns, because that row makes the item count non-zero.
        assertEquals(listOf(ManageMenuModel.ViewType.NOT_AVAILABLE_FOR_RESTAURANT),
            rows(page(menu, dineIn = false)).map { it.viewType })
    }

    @Test
    fun theSetUpMenuStepAddsCategoriesAndGoesOn() {
        MenuFixtures.storeRestaurant()
        val takeAway = page(show(ManageMenuFragment()), dineIn = false)
        val list = takeAway.requireView().findViewById<RecyclerView>(R.id.manageMenuRecyclerView)
        // RecyclerView only creates views for the positions it lays out, so the list is scrolled
        // to its last row before looking for the Next button inside it.
        list.scrollToPosition(rows(takeAway).size - 1)
        TestBackend.waitFor { list.findViewById<View>(R.id.nextButton) != null }
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.nextButton).visibility)

        // A PopupMenu inflated from the fragment's menu resource supplies the real MenuItem that
        // onMenuItemClick receives, without opening any popup.
        val popup = PopupMenu(activity, list)
        popup.menuInflater.inflate(R.menu.manage_menu_menu, popup.menu)
        takeAway.onMenuItemClick(popup.menu.findItem(R.id.addCategory))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(EditCategoriesActivity::class.java.name, started.component!!.className)
        // The same four categories shown as chips are handed to the editor; only MenuCategories
        // elements are counted.
        assertEquals(4, (started.getSerializableExtra("category_list") as List<*>).filterIsInstance<MenuCategories>().size)

        list.findViewById<View>(R.id.nextButton).performClick()
        // nextStartedActivity takes intents off a queue, so this call returns the one started by
        // Next, not the editor intent read above.
        assertEquals(RestaurantRegisterSuccess::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
