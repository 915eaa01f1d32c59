/*
 * Robolectric tests of the menu item details screen against TestBackend. Each test opens the
 * activity with intent extras, drives it through the same callbacks its rows call, keyed by row
 * index and field key, and saves. The results are then checked in the item the backend stored or
 * in the error dialog. The signed-in role and the extras decide which rows the screen builds, so
 * the helpers find rows by view type rather than by fixed index.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.galnolix.cocoontemplate.base_mvp.BaseActivity
import com.galnolix.cocoontemplate.database.VatRates
import com.selvidor.mooveetapi.custom_view.SingleTextInputCustomView
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.TestBackend
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.activities.adapter.ItemDetailsRecyclerViewAdapter
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.activities.item_details_activity.ItemsDetailsActivity
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.activities.item_details_activity.ItemsDetailsPresenter
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.model.EditMenuItemModel.ViewType
import com.skydoves.powermenu.PowerMenuItem
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ItemsDetailsTest {

    @Before
    fun setUp() {
        TestBackend.start()
        TestBackend.signIn()
        // The screen reads the restaurant, the VAT rates and the categories from the database, so
        // they are stored before any test opens it.
        MenuFixtures.storeRestaurant()
        MenuFixtures.storeVatRatesAndCategories()
    }

    /**
     * Without an id the screen opens to add a new item; the flag selects the menu-tab mode that
     * the order-manager test uses.
     */
    private fun open(menuItemId: Long? = null, isTheMenuTabMainApp: Boolean = false): ItemsDetailsActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ItemsDetailsActivity::class.java)
            .putExtra("is_the_menu_tab_main_app_to_other_activity", isTheMenuTabMainApp)
        // The extra is added only when an id is given, so a new item has no menu_item_id at all.
        menuItemId?.let { intent.putExtra("menu_item_id", it) }
        val activity = Robolectric.buildActivity(ItemsDetailsActivity::class.java, intent).setup().get()
        // Returns only once the adapter has built its rows, so callers can look rows up by type
        // right away.
        TestBackend.waitFor { rows(activity).isNotEmpty() }
        return activity
    }

    private fun list(activity: ItemsDetailsActivity) = activity.findViewById<RecyclerView>(R.id.itemDetailsRecyclerView)

    private fun rows(activity: ItemsDetailsActivity) = (list(activity).adapter as ItemDetailsRecyclerViewAdapter).getAdapterList()

    /**
     * Gives -1 when no row has the view type, which the callbacks below would receive as the row
     * index.
     */
    private fun row(activity: ItemsDetailsActivity, viewType: ViewType) = rows(activity).indexOfFirst { it.viewType == viewType }

    /**
     * A save counts as done only when the activity finishes and returns RESULT_OK.
     */
    private fun save(activity: ItemsDetailsActivity) {
        activity.onSaveItemButtonClicked()
        TestBackend.waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    /** Opens the category drop-down from its field and picks [name] in it. */
    private fun chooseCategory(activity: ItemsDetailsActivity, name: String) {
        // Clicks the category field first so the drop-down exists, then picks the entry through
        // the presenter.
        list(activity).findViewById<SingleTextInputCustomView>(R.id.category).findViewById<EditText>(R.id.singleEditText).performClick()
        // getPresenter is declared on BaseActivity and is not public, so it is reached by
        // reflection with access turned on.
        val presenter = BaseActivity::class.java.getDeclaredMethod("getPresenter").apply { isAccessible = true }
            .invoke(activity) as ItemsDetailsPresenter
        // Position 0 with a menu item carrying the category name, as the drop-down would report
        // the pick.
        presenter.onItemClick(0, PowerMenuItem(name, false))
    }

    private fun fillBasicDetails(activity: ItemsDetailsActivity) {
        val main = row(activity, ViewType.MAIN_ITEM_DETAILS)
        // Each field is addressed by its key string together with the index of the row that holds
        // it.
        activity.onTextChange("ITEM_NAME", "Lentil soup", main)
        activity.onTextChange("main_detail_portion", "1 bowl", main)
        activity.onTextChange("main_detail_price", "6.00", main)
        activity.onTextChangeFromItemDetailsRecyclerView("Lentils and carrots", row(activity, ViewType.DESCRIPTION))
        chooseCategory(activity, "Starters")
    }

    private fun dialogMessage() =
        ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    @Test
    fun anAdminAddsAnItemWithAServingOptionAndAnExtra() {
        val activity = open()
        fillBasicDetails(activity)
        activity.onTextChange("add_option", "Large", row(activity, ViewType.SERVING_OPTIONS))
        activity.onTextChange("serving_option_price", "1.50", row(activity, ViewType.SERVING_OPTIONS))
        activity.onTextChange("extra_add_option", "Bread", row(activity, ViewType.EXTRAS))
        activity.onTextChange("extra_price", "0.50", row(activity, ViewType.EXTRAS))

        save(activity)

        // The new item is stored by the backend with id 15 and is read back from there.
        val item = MenuFixtures.get("items/15/")
        assertEquals("Lentil soup", item.getString("name"))
        assertEquals("Starters", item.getJSONObject("category").getString("name"))
        // The item is sent with VAT rate id 1.
        assertEquals(1, item.getInt("vat_rate"))
        assertEquals("Large", item.getJSONArray("serving_options").getJSONObject(0).getString("name"))
        assertEquals("0.50", item.getJSONArray("extras").getJSONObject(0).getString("price"))
    }

    @Test
    fun savingChecksTheRequiredFieldsThenTheOptionPrices() {
        val activity = open()

        // With nothing filled in, the first required-field error shown is about the name.
        activity.onSaveItemButtonClicked()
        assertEquals("Name should not be empty", dialogMessage())

        fillBasicDetails(activity)
        // An extra with a name but no price passes the required fields and fails the option-price
        // check.
        activity.onTextChange("extra_add_option", "Bread", row(activity, ViewType.EXTRAS))
        activity.onSaveItemButtonClicked()
        assertEquals("You have entered extras option Without specify its price", dialogMessage())
        // A failed check keeps the activity open.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun anAdminEditsTheWholeItem() {
        val activity = open(menuItemId = 1)
        assertEquals("Greek salad", rows(activity)[row(activity, ViewType.MAIN_ITEM_DETAILS)].menuItem!!.name)
        // The stored item has two serving options, each shown as its own row.
        assertEquals(2, rows(activity).count { it.servingOptions != null })

        activity.onTextChange("main_detail_price", "9.20", row(activity, ViewType.MAIN_ITEM_DETAILS))
        save(activity)

        val item = MenuFixtures.get("items/1/")
        assertEquals("9.20", item.getString("price"))
        assertEquals(2, item.getJSONArray("serving_options").length())
    }

    @Test
    fun anItemOpensWhenNoZeroVatRateIsStored() {
        // Replaces the stored rates with a single 13% rate, so no zero rate is left when the item
        // opens.
        VatRates().parseAndSave(JSONArray("""[{"id": 2, "name": "13%", "rate": "13.00"}]"""), null)
        val activity = open(menuItemId = 1)
        assertEquals("Greek salad", rows(activity)[row(activity, ViewType.MAIN_ITEM_DETAILS)].menuItem!!.name)
    }

    @Test
    fun anExtraPriceTheServerRefusesShowsAnErrorAndKeepsTheItemOpen() {
        val activity = open(menuItemId = 1)
        // The first extras row with no extra yet is the empty row for entering a new one.
        activity.onTextChange("extra_add_option", "Olives", rows(activity).indexOfFirst { it.viewType == ViewType.EXTRAS && it.extras == null })
        // Once named, the new extra has its own row; the comma in the price is what the server
        // refuses.
        activity.onTextChange("extra_price", "1,50", rows(activity).indexOfFirst { it.extras?.name == "Olives" })

        activity.onSaveItemButtonClicked()
        // Waits until a dialog with a non-empty message appears, since the refusal comes back
        // asynchronously.
        TestBackend.waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text.isNullOrEmpty() == false }
        assertEquals(activity.getString(R.string.an_error_occured), dialogMessage())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun anOrderManagerOnlyShowsOrHidesTheItem() {
        // An order manager gets a reduced screen: a show-to-menu row first and the name field not
        // editable.
        TestBackend.signIn(TestBackend.ORDER_MANAGER_TOKEN, "ORDER_MANAGER")
        val activity = open(menuItemId = 1, isTheMenuTabMainApp = true)
        assertEquals(ViewType.SHOW_TO_MENU, rows(activity)[0].viewType)
        assertFalse(list(activity).findViewById<SingleTextInputCustomView>(R.id.itemName)
            .findViewById<EditText>(R.id.singleEditText).isFocusable)

        // Toggling the switcher is the only change; saving then sends it.
        list(activity).findViewById<View>(R.id.click_view_switcher).performClick()
        save(activity)

        val item = MenuFixtures.get("items/1/")
        // The item is now unpublished while its price keeps the stored 8.50.
        assertFalse(item.getBoolean("published"))
        assertEquals("8.50", item.getString("price"))
    }
}
