package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.galnolix.cocoontemplate.application.CocoonApplication
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.galnolix.cocoontemplate.sml.SData
import com.selvidor.mooveetapi.common_models.restaurant_models.RestaurantSettingsModel.RestaurantSettingsViewType
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.TestBackend
import com.selvidor.picadovendor.launcher_activity.LauncherActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RestaurantFragmentTest {

    @Before
    fun setUp() {
        TestBackend.start()
        CocoonApplication.getInstance().daoSession.restaurantModelDao
            .insert(RestaurantModel(JSONObject("""{"id": 1, "name": "Olive Tree", "published": false}""")))
    }

    private fun open(): Pair<RestaurantFragment, RecyclerView> {
        val fragment = RestaurantFragment()
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val rows = fragment.requireView().findViewById<RecyclerView>(R.id.restaurant_setting_recycler_view)
        TestBackend.waitFor { rows.adapter!!.itemCount > 0 }
        return fragment to rows
    }

    private fun RecyclerView.types() = (0 until adapter!!.itemCount).map { RestaurantSettingsViewType.values()[adapter!!.getItemViewType(it)] }

    @Test
    fun anAdminSeesTheHeaderTheEditRowsAndTheUnpublishedNotice() {
        TestBackend.signIn()
        val (fragment, rows) = open()
        val root = fragment.requireView()

        assertEquals("Olive Tree", root.findViewById<TextView>(R.id.name_of_the_restaurant).text.toString())
        assertEquals(listOf(RestaurantSettingsViewType.TOP_VIEW_BACKGROUND_IMAGE_AND_LOGO, RestaurantSettingsViewType.EDIT_RESTAURANT_DETAILS,
            RestaurantSettingsViewType.ANALYTICS), rows.types().take(3))
        TestBackend.waitFor { root.findViewById<View>(R.id.restaurantMessageBox).visibility == View.VISIBLE }
        assertEquals(fragment.getString(R.string.your_restaurant_is_not_publish_yet), root.findViewById<TextView>(R.id.messageBox).text.toString())
    }

    @Test
    fun anOrderManagerLogsOutBackToTheLauncherWithNothingKept() {
        TestBackend.signIn(TestBackend.ORDER_MANAGER_TOKEN, "ORDER_MANAGER")
        val (fragment, rows) = open()
        assertEquals(listOf(RestaurantSettingsViewType.TOP_VIEW_BACKGROUND_IMAGE_AND_LOGO, RestaurantSettingsViewType.CHANGE_PASSWORD),
            rows.types().take(2))

        rows.measure(0, 0); rows.layout(0, 0, 1000, 20000)
        rows.findViewHolderForAdapterPosition(rows.adapter!!.itemCount - 1)!!.itemView.findViewById<View>(R.id.logout).performClick()
        TestBackend.waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var launcher: Intent? = null
        TestBackend.waitFor { shadowOf(fragment.requireActivity()).nextStartedActivity?.also { launcher = it } != null }

        assertEquals(LauncherActivity::class.java.name, launcher!!.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, launcher!!.flags)
        assertNull(RestaurantModel.getTheRestaurant())
        assertNull(SData.token)
    }
}
