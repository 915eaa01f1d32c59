/*
 * Renders a single vertical list of menu rows from ManageMenuModel entries: category strips, menu
 * items, bottom buttons, a not-available message or an empty-menu placeholder. Each entry's
 * viewType ordinal picks the layout and holder, so model order sets row order on screen. Callers
 * replace the whole list through showData, and user actions go back through OnManageMenuListener.
 * The hasCategories flag is shared by all holders: CategoryViewHolder and EmptyItemsViewHolder
 * both write it, so the empty placeholder's title depends on which rows were bound before it. The
 * two tab flags are read at bind time, so changing them only shows after rows are rebound.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.galnolix.cocoontemplate.database.MenuCategories
import com.galnolix.cocoontemplate.database.MenuItems
import com.selvidor.mooveetapi.extension.showAndHideViews
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.model.ManageMenuModel

/**
 * Holds the caller's listeners and tab flags in public vars. The recyclerView and
 * onMenuCategoryListener are only handed on to the horizontal category adapter each
 * CategoryViewHolder creates.
 */
class ManageMenuRecyclerViewAdapter(
    var onManageMenuListener: OnManageMenuListener,
    var recyclerView: RecyclerView,
    var isTheMenuTabMainApp: Boolean,
    var isDineInTabSelected: Boolean,
    var onMenuCategoryListener: MenuCategoryHorizontalRecyclerViewAdapter.OnMenuCategoryListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This same instance is returned by getMenuAdapterList, so outside edits change what the
     * adapter shows without any notify call.
     */
    private var menuModelList : MutableList<ManageMenuModel> = mutableListOf()
    /**
     * Shared by every holder, and never reset by showData.
     */
    private var hasCategories = false

    /**
     * Clears and copies the given list instead of keeping it, so later changes to the argument do
     * not reach the adapter. notifyDataSetChanged then rebinds every row.
     */
    fun showData(list: List<ManageMenuModel>) {
        menuModelList.clear()
        menuModelList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Maps each ViewType ordinal from getItemViewType to a layout. Any ordinal not matched here,
     * including ViewTypes not listed, falls to the empty-menu layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when {
            viewType == ManageMenuModel.ViewType.CATEGORY_SECTION.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.menu_category_horizontal_recycler_view_layout, parent, false)
                CategoryViewHolder(view)
            }
            viewType == ManageMenuModel.ViewType.ITEM_SECTION.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.menu_item_layout, parent, false)
                ItemsViewHolder(view)
            }
            viewType == ManageMenuModel.ViewType.BUTTON.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.plus_circle_button_and_next_button_layout, parent, false)
                BottomButtonsViewHolder(view)
            }
            viewType == ManageMenuModel.ViewType.NOT_AVAILABLE_FOR_RESTAURANT.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.single_text_view_layout, parent, false)
                NotAvailableForRestaurantMessageViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.empty_menu_layout, parent, false)
                EmptyItemsViewHolder(view)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return menuModelList[position].viewType.ordinal
    }

    override fun getItemCount(): Int {
        return menuModelList.size
    }

    /**
     * Dispatches on the holder's class, not on the view type. An ITEM_SECTION entry must carry a
     * non-null menuItemModel, or the !! throws.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is EmptyItemsViewHolder -> {
                holder.bindData()
            }
            is CategoryViewHolder -> {
                holder.bindData(menuModelList[position].menuCategoryList)
            }
            is ItemsViewHolder -> {
                holder.bindData(menuModelList[position].menuItemModel!!)
            }
            is BottomButtonsViewHolder -> {
                holder.bindData()
            }
            is NotAvailableForRestaurantMessageViewHolder -> {
                holder.bindData()
            }
        }
    }

    inner class NotAvailableForRestaurantMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        /**
         * The message names dine-in when that tab is selected and take-away otherwise, and it is
         * always drawn in red.
         */
        fun bindData(){
            if(isDineInTabSelected){
                itemView.findViewById<TextView>(R.id.textTextView).text = itemView.context.getString(R.string.you_cant_manage_this_menu_as_your_restaurant_doesnt_offer_dine_in_service)
            } else itemView.findViewById<TextView>(R.id.textTextView).text = itemView.context.getString(R.string.you_cant_manage_this_menu_as_your_restaurant_doesnt_take_away_service)
            itemView.findViewById<TextView>(R.id.textTextView).setTextColor(ContextCompat.getColor(itemView.context, R.color.DA_red))
        }
    }

    inner class ItemsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        /**
         * The menu title must be handled before the values are set, and the click listener is set
         * again on every bind.
         */
        fun bindData(itemModel: MenuItems){

            showAndHideMenuTitle()
            setValues(itemModel)
            initListeners()
        }


        /**
         * In the main-app tab, an unpublished item gets a visible eye icon and the F8_white
         * background. Every other case ends with the icon INVISIBLE and a white background. The
         * edit icon shows only outside the main-app tab.
         */
        private fun setValues(itemModel: MenuItems) {
            itemView.findViewById<ImageView>(R.id.menuItemVisibility).visibility = if(isTheMenuTabMainApp) View.INVISIBLE else View.GONE
            itemView.findViewById<ImageView>(R.id.menuItemVisibility).visibility = if(isTheMenuTabMainApp && !itemModel.published) View.VISIBLE else View.INVISIBLE
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.context,if(isTheMenuTabMainApp && !itemModel.published) R.color.F8_white else R.color.white))
            itemView.findViewById<ImageView>(R.id.menuItemEditImageView).visibility = if(isTheMenuTabMainApp) View.GONE else View.VISIBLE
            itemView.findViewById<TextView>(R.id.selectedMenuCategoryTextView).text = itemModel.menuCategory.name
            itemView.findViewById<TextView>(R.id.menuItemTextView).text = itemModel.name
            itemView.findViewById<TextView>(R.id.menuItemDescriptionTextView).text = itemModel.description
            // The euro sign is fixed here, and the price is shown with its default string form,
            // for example 4.5 becomes "€ 4.5".
            itemView.findViewById<TextView>(R.id.menuItemPriceTextView).text = "€ ${itemModel.price}"
            itemView.findViewById<TextView>(R.id.menuItemPortionTextView).text = itemModel.portion
        }

        /**
         * Uses layoutPosition, the current on-screen index. Only the row at index 1 passes false
         * to showAndHideViews, and all other rows pass true.
         */
        private fun showAndHideMenuTitle() {
            if(layoutPosition == 1){
                showAndHideViews(itemView.findViewById<View>(R.id.viewUnderMenuCategoryTitle), false)
                showAndHideViews(itemView.findViewById<TextView>(R.id.selectedMenuCategoryTextView), false)
            } else {
                showAndHideViews(itemView.findViewById<TextView>(R.id.selectedMenuCategoryTextView), true)
                showAndHideViews(itemView.findViewById<View>(R.id.viewUnderMenuCategoryTitle), true)
            }
        }

        private fun initListeners() {
            itemView.findViewById<View>(R.id.item_click_view).setOnClickListener(this)
        }

        /**
         * Reads the item again from menuModelList at the current layoutPosition, so the callback
         * gets whatever model sits at that index when the click happens.
         */
        override fun onClick(v: View?) {
            if(v == itemView.findViewById<View>(R.id.item_click_view)){
                onManageMenuListener.onEditItemClicked(menuModelList[layoutPosition].menuItemModel!!)
            }
        }
    }

    inner class BottomButtonsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        /**
         * In the main-app tab the next button is only hidden, but its listener is still attached.
         */
        fun bindData(){
            if(isTheMenuTabMainApp) {
                itemView.findViewById<TextView>(R.id.nextButton).visibility = View.GONE
            }

            itemView.findViewById<View>(R.id.addButton).setOnClickListener(this)
            itemView.findViewById<ImageView>(R.id.plusIcon).setOnClickListener(this)
            itemView.findViewById<TextView>(R.id.nextButton).setOnClickListener(this)
        }

        /**
         * The add button and the plus icon both report a click with areCategoriesEmpty set to
         * true. The clicked view is passed on so the listener can anchor to it.
         */
        override fun onClick(v: View?) {
            if (v == itemView.findViewById<TextView>(R.id.nextButton)) {
                onManageMenuListener.onNextButtonClicked()
            } else if (v == itemView.findViewById<View>(R.id.addButton) || v == itemView.findViewById<ImageView>(R.id.plusIcon)) {
                onManageMenuListener.onAddIconClicked(v!!, true)
            }
        }
    }

    inner class EmptyItemsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Sets hasCategories to true if any entry is a category section. This loop never sets it
         * back to false, so the flag can keep a true left by earlier binds.
         */
        fun bindData(){
            for(model in menuModelList){
                if(model.viewType.ordinal == ManageMenuModel.ViewType.CATEGORY_SECTION.ordinal){
                    hasCategories = true
                }
            }
            if(hasCategories) {
                showAndHideViews(itemView.findViewById<TextView>(R.id.noCategoryTitle), true)
            } else {
                showAndHideViews(itemView.findViewById<TextView>(R.id.noCategoryTitle), false)
            }
        }
    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Each holder creates one horizontal adapter in init and reuses it on every later bind.
         */
        private var menuCategoryAdapter: MenuCategoryHorizontalRecyclerViewAdapter? = null

        init {
            menuCategoryAdapter = MenuCategoryHorizontalRecyclerViewAdapter(recyclerView, onMenuCategoryListener)
            itemView.findViewById<RecyclerView>(R.id.menuCategoryInnerHorizontalRecyclerView).adapter = menuCategoryAdapter
        }

        /**
         * Passes on only categories with non-empty names. The flag ends at the result for the last
         * category checked, so ["Starters", ""] leaves it false while one category is still shown.
         */
        fun bindData(menuCategoryList: MutableList<MenuCategories>) {
            val newList : MutableList<MenuCategories> = mutableListOf()
            for(category in menuCategoryList){
                if(category.name.isNotEmpty()){
                    hasCategories = true
                    newList.add(category)
                } else hasCategories = false
            }
            menuCategoryAdapter?.showData(newList)
        }
    }

    /**
     * Gives the caller the live backing list, not a copy.
     */
    fun getMenuAdapterList(): MutableList<ManageMenuModel> {
        return menuModelList
    }

    /**
     * Callbacks that the hosting screen implements to handle the add, edit and next actions.
     */
    interface OnManageMenuListener {
        fun onAddIconClicked(clickedView: View, areCategoriesEmpty : Boolean)

        fun onEditItemClicked(selectedItem: MenuItems)

        fun onNextButtonClicked()
    }
}
