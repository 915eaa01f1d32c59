/*
 * Loads a restaurant's menu categories and menu items for a dine-in or take-away screen and hands
 * display-ready ManageMenuModel lists to the view. requestCategories fetches the categories. A
 * non-empty result is kept in menuCategoryList, and requestMenuItems then follows each "next" page
 * link until none is left. After the last page, the items of the alphabetically first category are
 * queried and combined with the categories into models. Parsing and model building go through
 * addParser, and nextPage and menuCategoryList are shared between these callbacks. onResume and
 * onPaused register and unregister a local broadcast receiver for toolbar "next" clicks, so they
 * must be called in pairs.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser
import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.MenuCategories
import com.galnolix.cocoontemplate.database.MenuItems
import com.galnolix.cocoontemplate.network.CallHeaders
import com.galnolix.cocoontemplate.network.OkHttpSingleton
import com.galnolix.cocoontemplate.sml.SData
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.model.ManageMenuModel

import okhttp3.Request

import org.json.JSONObject

class TakeAwayAndDineInMenuPresenter(var takeAwayAndDineInMenuView: TakeAwayAndDineInMenuView) :
    BasePresenter<BaseView>(takeAwayAndDineInMenuView) {

    /**
     * The "next" URL of the most recent items page, or null when that page reported none; onParse
     * reads it to decide whether another page is fetched.
     */
    private var nextPage: String? = null

    /**
     * Starts empty and is replaced only when the category response parses to a non-empty list;
     * later model building reads it instead of a parameter.
     */
    private var menuCategoryList: List<MenuCategories> = ArrayList()

    fun requestCategories(
        isDineInTabSelected: Boolean,
        hasDineIn: Boolean,
        hasTakeAway: Boolean
    ) {
        // Runs before the request is sent, so it happens whether or not the request later
        // succeeds.
        MenuCategories.deleteAllCategories()

        // When instance() returns null, no request is made and the view gets no callback; the
        // headers also require SData.token to be non-null, because the !! throws otherwise.
        OkHttpSingleton.instance()?.let { okHttpSingleton ->

            okHttpSingleton.execute(
                Request.Builder().url("https://app.menuvendor.example/api/vendors/restaurant/menu/categories/")
                    .headers(SData.token?.let { token ->
                        CallHeaders.authorizedFormHeaders(
                            token
                        )
                    }!!)
                    .get().build(), object : OkHttpSingleton.OkHttpResponse {
                    override fun onResponse(data: String, url: String) {
                        // Only the "results" array of the response is handed to the asynchronous
                        // parser.
                        addParser(
                            CocoonAsyncParser(MenuCategories::class.java,
                                JSONObject(data).optJSONArray("results"),
                                object :
                                    CocoonAsyncParser.ResultListener<MenuCategories> {
                                    override fun onParse(list: List<MenuCategories>?) {
                                        // A null or empty parse still reaches the view: empty
                                        // category and item lists are turned into models, so the
                                        // screen can show its empty state instead of waiting.
                                        if (list != null && list.size > 0) {
                                            menuCategoryList = list
                                            requestMenuItems(
                                                "https://app.menuvendor.example/api/vendors/restaurant/menu/items/",
                                                isDineInTabSelected, hasDineIn, hasTakeAway
                                            )
                                        } else {
                                            addParser(
                                                ManageMenuModel.createManageMenuModel(
                                                    ArrayList(),
                                                    ArrayList(),
                                                    isDineInTabSelected,
                                                    hasDineIn,
                                                    hasTakeAway,
                                                    { emptyManageMenuModelList ->
                                                        takeAwayAndDineInMenuView.onDataReadyToShow(
                                                            emptyManageMenuModelList
                                                        )
                                                    })
                                            )
                                        }
                                    }
                                })
                        )
                    }

                    // Category failures are shown as a toast, while item-page failures in
                    // requestMenuItems use a dialog.
                    override fun onError(status: Int, message: String?) {
                        takeAwayAndDineInMenuView.onError(
                            getErrorMessage(
                                message,
                                status
                            ), status, BaseView.ErrorMessageBehavior.TOAST
                        )
                    }

                }
            )
        }
    }

    /**
     * Sorting by name picks the first category to show, for example Soups, Drinks, Mains gives
     * Drinks; sortedBy is stable, so equal names keep their list order. The models are built from
     * menuCategoryList rather than the argument, and with an empty argument nothing happens and
     * the view is not notified.
     */
    internal fun requestMenuItemsForTheFirstCategoryBasedOnSelectedTab(
        menuCategories: List<MenuCategories>, isDineInTabSelected: Boolean,
        hasDineIn: Boolean, hasTakeAway: Boolean
    ) {
        if (menuCategories.isNotEmpty()) {
            addParser(
                MenuItems.getMenuItemsByCategoryIdAndSelectedTab(
                    menuCategories.sortedBy { it.name }[0].id,
                    isDineInTabSelected,
                    object : MenuItems.OnMenuItemsListener {
                        override fun onMenuItemsForSpecificCategoryReceived(menuItems: List<MenuItems>) {
                            addParser(
                                ManageMenuModel.createManageMenuModel(
                                    menuCategoryList.toMutableList(),
                                    menuItems.toMutableList(),
                                    isDineInTabSelected,
                                    hasDineIn,
                                    hasTakeAway,
                                    { manageMenuModelList ->
                                        takeAwayAndDineInMenuView.onDataReadyToShow(
                                            manageMenuModelList
                                        )
                                    })
                            )
                        }
                    })
            )
        }
    }


    /**
     * Calls itself once per page with that page's "next" URL, so a three-page result makes three
     * sequential requests before the first-category query runs once.
     */
    internal fun requestMenuItems(
        url: String, isDineInTabSelected: Boolean,
        hasDineIn: Boolean, hasTakeAway: Boolean
    ) {
        OkHttpSingleton.instance()?.let { okHttpSingleton ->

            okHttpSingleton.execute(
                Request.Builder().url(url).headers(SData.token?.let { token ->
                    CallHeaders.authorizedFormHeaders(
                        token
                    )
                }!!)
                    .get().build(), object : OkHttpSingleton.OkHttpResponse {
                    override fun onResponse(data: String, url: String) {
                        // JSONObject.isNull is true both for an explicit JSON null and for a
                        // missing "next" key, so either ends the paging.
                        nextPage =
                            if (JSONObject(data).isNull("next")) null else JSONObject(data).optString(
                                "next"
                            )
                        addParser(
                            CocoonAsyncParser(MenuItems::class.java,
                                JSONObject(data).optJSONArray("results"),
                                object :
                                    CocoonAsyncParser.ResultListener<MenuItems> {
                                    override fun onParse(list: List<MenuItems>?) {
                                        // The parsed list is not used here; onParse only decides
                                        // between fetching the next page and finishing with the
                                        // first-category query.
                                        nextPage?.let {
                                            requestMenuItems(
                                                it,
                                                isDineInTabSelected,
                                                hasDineIn,
                                                hasTakeAway
                                            )
                                        } ?: run {
                                            requestMenuItemsForTheFirstCategoryBasedOnSelectedTab(
                                                menuCategoryList, isDineInTabSelected,
                                                hasDineIn, hasTakeAway
                                            )
                                        }
                                    }
                                })
                        )
                    }

                    override fun onError(status: Int, message: String?) {
                        takeAwayAndDineInMenuView.onError(
                            getErrorMessage(
                                message,
                                status
                            ), status, BaseView.ErrorMessageBehavior.DIALOG
                        )
                    }

                }
            )
        }
    }

    fun handleTheSelectionOfMenuCategory(
        selectedCategory: MenuCategories, adapterPosition: Int,
        menuModelList: MutableList<ManageMenuModel>, isDineInTabSelected: Boolean
    ) {
        // Item rows are inserted starting at index 1, so they follow whatever row sits at position
        // 0, in the order the query returned them.
        var adapterItemPosition = 1
        var isAlreadyAddedTag = false
        var emptyListPosition = -1

        //// get the category that is selected
        //// and also assign the clicked flag to clicked category
        //// and clear all menu items
        val updatedMenuModelList = clearMenuItemsFromList(
            markSelectedCategoryFromMenuModelList(selectedCategory, menuModelList))

        /// query the menu items based on category id
        requestMenuItemsBasedOnSelectedCategory(selectedCategory, isDineInTabSelected) { menuItems ->
             run {
                 /// look for the empty list placeholder in the list

                 for ((index, menuModel) in menuModelList.withIndex()) {
                     // If several placeholders exist, only the index of the last one is kept.
                     if (menuModel.viewType == ManageMenuModel.ViewType.EMPTY_LIST) {
                         isAlreadyAddedTag = true
                         emptyListPosition = index
                     }
                 }

                 //// when there are menu items, drop the empty list placeholder
                 if (menuItems.isNotEmpty() && isAlreadyAddedTag) {
                    // Both helpers return the list they were given, so menuModelList and
                    // updatedMenuModelList are the same object and this removal also changes the
                    // list sent to the view. For example, [header, EMPTY_LIST] becomes [header],
                    // and then items go in at 1, 2 and so on.
                    menuModelList.removeAt(emptyListPosition)
                 }


                 /// add each increasing the adapter position
                 /// to keep adding them to the next position
                 for (menuItem in menuItems) {
                     // With three items, rows are inserted at indices 1, 2 and 3 in turn, keeping
                     // the query order.
                     updatedMenuModelList.add(
                         adapterItemPosition,
                         ManageMenuModel(ArrayList(), menuItem, ManageMenuModel.ViewType.ITEM_SECTION)
                     )
                     adapterItemPosition += 1
                 }

                 // The view receives the same list instance the caller passed in, already changed
                 // in place.
                 takeAwayAndDineInMenuView.onAdapterListUpdated(updatedMenuModelList)
            }
        }
    }

    /**
     * Changes the categories inside every model in place, comparing with == (equals). Each
     * category that does not match is set to false, so repeated selections leave only the newest
     * one marked.
     */
    private fun markSelectedCategoryFromMenuModelList(
        selectedCategory: MenuCategories,
        menuModelList: MutableList<ManageMenuModel>
    ): MutableList<ManageMenuModel> {
        menuModelList.forEach { manageMenuModel ->
            manageMenuModel.menuCategoryList.forEach {
                // Every category equal to selectedCategory is marked, so duplicates that compare
                // equal would all end up selected.
                if (it == selectedCategory) {
                    it.isSelected = true
                } else {
                    it.isSelected = false
                }
            }
        }

        return menuModelList
    }

    private fun requestMenuItemsBasedOnSelectedCategory(
        selectedCategory: MenuCategories, isDineInTabSelected: Boolean,
        listener: (menuItems: MutableList<MenuItems>) -> Unit
    ) {
        // The received items are copied into this new mutable list, so the listener gets a list it
        // can own rather than the query's own List.
        var menuItemListBasedOnSelectedCategory: MutableList<MenuItems> =
            ArrayList()
        // The query is registered through addParser like the other background work, and the
        // listener only fires when it reports back.
        addParser(MenuItems.getMenuItemsByCategoryIdAndSelectedTab(selectedCategory.id, isDineInTabSelected,
            object :
                MenuItems.OnMenuItemsListener {
                override fun onMenuItemsForSpecificCategoryReceived(menuItems: List<MenuItems>) {
                    menuItemListBasedOnSelectedCategory.addAll(menuItems)
                    listener(menuItemListBasedOnSelectedCategory)
                }
            }))


    }

    /**
     * Drops every ITEM_SECTION row and keeps category rows and placeholders; it works through the
     * iterator because removing from the list during a for-loop would throw
     * ConcurrentModificationException.
     */
    private fun clearMenuItemsFromList(
        menuModelList: MutableList<ManageMenuModel>
    ) : MutableList<ManageMenuModel> {
        val iterator = menuModelList.iterator()
        while (iterator.hasNext()) {
            val menuModel = iterator.next()
            if (menuModel.viewType == ManageMenuModel.ViewType.ITEM_SECTION) {
                iterator.remove()
            }
        }

        return menuModelList
    }

    ////// receiver
    private val getNotifiedNextToolbarButtonClicked = object : BroadcastReceiver() {
        // The intent's contents are ignored; any broadcast matching the registered filter just
        // forwards the click to the view.
        override fun onReceive(context: Context?, intent: Intent?) {
            takeAwayAndDineInMenuView.onToolbarNextButtonClicked()
        }
    }

    /**
     * The view's context must be non-null when this is called, or the !! throws; registering again
     * without onPaused in between would attach the same receiver twice.
     */
    fun onResume() {
        LocalBroadcastManager.getInstance(takeAwayAndDineInMenuView.context!!)
            .registerReceiver(
                getNotifiedNextToolbarButtonClicked,
                IntentFilter("notify_toolbar_next_button_clicked")
            )
    }

    fun onPaused() {
        // Background work is cancelled before the receiver is detached; this also needs a non-null
        // context, so it should run while the view is still attached.
        cancelAllBackgroundActions()
        LocalBroadcastManager.getInstance(takeAwayAndDineInMenuView.context!!)
            .unregisterReceiver(
                getNotifiedNextToolbarButtonClicked
            )
    }
}
