/*
 * Builds the rows for a menu management list, where each ManageMenuModel is one row tagged by
 * ViewType. A CATEGORY_SECTION row carries the category list, an ITEM_SECTION row carries one
 * MenuItems, and the other rows carry neither. createManageMenuModel runs the MenuItems queries on
 * the AsyncTask thread pool and hands the finished list to the listener in onPostExecute. Parcel
 * writing and reading must keep the same field order.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.model

import android.annotation.SuppressLint
import android.os.AsyncTask
import android.os.Parcel
import android.os.Parcelable
import com.galnolix.cocoontemplate.database.MenuCategories
import com.galnolix.cocoontemplate.database.MenuItems
import java.io.Serializable

class ManageMenuModel(
    var menuCategoryList: MutableList<MenuCategories>,
    var menuItemModel: MenuItems?,
    var viewType: ViewType
) : Serializable, Parcelable {

    /**
     * Reads fields back in the order writeToParcel wrote them: the category count, that many
     * categories, the item (which may be null), and then the view type name.
     */
    constructor(parcel: Parcel) : this(
        mutableListOf<MenuCategories>().apply {
           // The count prefix sets how many category entries to read, so the item and view type
           // that follow are read from the right place.
           val size = parcel.readInt()
            for (item in 0 until size){
                add(parcel.readParcelable(ManageMenuModel::class.java.classLoader))
            }
        },
        parcel.readParcelable(ManageMenuModel::class.java.classLoader),
        ViewType.valueOf(parcel.readString())
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size is written first so the parcel constructor knows how many categories follow.
        parcel.writeInt(menuCategoryList.size)
        for (item in menuCategoryList){
            parcel.writeParcelable(item,flags)
        }
        parcel.writeParcelable(menuItemModel, flags)
        // The enum is stored by its name and rebuilt with ViewType.valueOf, so the name must match
        // a constant when read back.
        parcel.writeString(viewType.name)
    }


    enum class ViewType {
        CATEGORY_SECTION,
        ITEM_SECTION,
        EMPTY_LIST,
        BUTTON,
        NOT_AVAILABLE_FOR_RESTAURANT
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ManageMenuModel> {
            override fun createFromParcel(parcel: Parcel): ManageMenuModel {
                return ManageMenuModel(parcel)
            }

            override fun newArray(size: Int): Array<ManageMenuModel?> {
                return arrayOfNulls(size)
            }
        }


        /**
         * Returns a new list on each call, with an EMPTY_LIST row followed by a BUTTON row and no
         * categories or item.
         */
        fun getDefaultEmptyView(): MutableList<ManageMenuModel> =
            mutableListOf(
                ManageMenuModel(
                    mutableListOf(),
                    null,
                    ViewType.EMPTY_LIST
                ), ManageMenuModel(
                    mutableListOf(),
                    null,
                    ViewType.BUTTON
                )
            )

        /**
         * Starts the task at once on THREAD_POOL_EXECUTOR and returns it, and the listener
         * receives the rows only after the background work ends.
         */
        @SuppressLint("StaticFieldLeak")
        fun createManageMenuModel(
            menuCategoryList: MutableList<MenuCategories>,
            menuItemModelList: MutableList<MenuItems>,
            isDineInTabSelected: Boolean,
            hasDineIn: Boolean,
            hasTakeAway: Boolean,
            listener: (MutableList<ManageMenuModel>) -> Unit
        ) = object : AsyncTask<Void, Void, MutableList<ManageMenuModel>>() {
            override fun doInBackground(vararg params: Void?): MutableList<ManageMenuModel> {
                val list = mutableListOf<ManageMenuModel>()
                // && binds before ||, so the tab counts as offered only if it is dine-in with
                // hasDineIn, or take-away with hasTakeAway. For example, dine-in selected with
                // hasDineIn false gives a single NOT_AVAILABLE_FOR_RESTAURANT row.
                if (!(isDineInTabSelected && hasDineIn || !isDineInTabSelected && hasTakeAway)) {
                    list.add(
                        ManageMenuModel(
                            mutableListOf(),
                            null,
                            ViewType.NOT_AVAILABLE_FOR_RESTAURANT
                        )
                    )
                    return list

                }
                val tempList = mutableListOf<MenuCategories>()

                // The categories shown come from getMenuItemsBaseOnTab; with no item on this tab
                // yet, all the passed categories are shown.
                if (menuCategoryList.size > 0) {
                    // Categories are sorted by name. Because menuCategoryList is non-empty here,
                    // the fallback keeps at least one entry, so index 0 below exists.
                    val categoriesTemp =getMenuItemsBaseOnTab(isDineInTabSelected).ifEmpty { menuCategoryList }.sortedBy { it.name }

                    // Only the alphabetically first category's items for this tab become
                    // ITEM_SECTION rows.
                    val itemModelList = MenuItems.getItemsBaseOnTabAndFirstCategory(categoriesTemp[0].id,isDineInTabSelected)
                    itemModelList.forEach {
                        list.add(ManageMenuModel(mutableListOf(), it, ViewType.ITEM_SECTION))
                    }
                    categoriesTemp[0].isSelected = true
                    // Inserting at index 0 puts the category row before the item rows, so two
                    // items give CATEGORY_SECTION, ITEM_SECTION, ITEM_SECTION, BUTTON.
                    list.add(
                        0,
                        ManageMenuModel(
                            tempList.apply {
                                addAll(categoriesTemp.sortedBy { it.name })
                            },
                            null,
                            ViewType.CATEGORY_SECTION
                        )
                    )
                    list.add(ManageMenuModel(mutableListOf(), null, ViewType.BUTTON))
                } else {
                    // With no categories at all, the result is just the empty-state row and the
                    // button row.
                    list.clear()
                    list.addAll(getDefaultEmptyView())
                }
                return list
            }

            override fun onPostExecute(result: MutableList<ManageMenuModel>?) {
                super.onPostExecute(result)
                // Runs on the main thread, and the listener is called only for a non-null result.
                result?.let {
                    listener.invoke(it)

                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

        /**
         * Keeps the categories whose item count on the chosen tab is non-zero, using the dine-in
         * or take-away count query, in their original order.
         */
        private fun checkForEmptyCategoryItems(
            menuCategoryList: MutableList<MenuCategories>,
            isDineInTabSelected: Boolean
        ) = mutableListOf<MenuCategories>().apply {
            menuCategoryList.forEach {
                val itemsSize = if (isDineInTabSelected)
                    MenuItems.getTheSizeOfMenuItemByCategoryIdOnlyForDineIn(it.id)
                else
                    MenuItems.getTheSizeOfMenuItemByCategoryIdOnlyForTakeAway(it.id)
                if (itemsSize != 0)
                    add(it)
            }
        }

        /**
         * Collects the distinct categories of the items offered on the tab, in first-seen order,
         * matching on category id. For example, items in categories 3, 5 and 3 give categories 3
         * and 5.
         */
        internal fun getMenuItemsBaseOnTab(isDineInTabSelected: Boolean) : MutableList<MenuCategories> {
            val tempList = mutableListOf<MenuCategories>()
            val baseOnTab = MenuItems.getItemsBaseOnTab(isDineInTabSelected)
            baseOnTab.forEach {
                if (tempList.firstOrNull {item -> item.id == it.menuCategoryId} == null)
                tempList.add(it.menuCategory)
            }

            return tempList
        }
    }
}
