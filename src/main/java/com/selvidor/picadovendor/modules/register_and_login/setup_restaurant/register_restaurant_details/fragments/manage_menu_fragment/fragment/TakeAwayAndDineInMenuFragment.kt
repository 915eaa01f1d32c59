/*
 * Shows one restaurant menu tab, dine-in or take-away as chosen by its fragment arguments, as a
 * RecyclerView list built by ManageMenuRecyclerViewAdapter. On every resume it shows a progress
 * dialog, reads the arguments, rebuilds the adapter and asks the presenter for categories. The
 * presenter answers through onDataReadyToShow, which stores the list and hands it to the adapter,
 * and through onAdapterListUpdated, which stores a changed list and refreshes the adapter. The
 * stored menuModelList feeds the add-category screen, and through areCategoriesEmpty it decides
 * whether the popup's add-item entry is enabled. Toolbar or in-list "next" opens the registration
 * success screen.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.fragment

import android.content.Intent
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.galnolix.cocoontemplate.base_mvp.BaseFragment
import com.galnolix.cocoontemplate.database.MenuCategories
import com.galnolix.cocoontemplate.database.MenuItems
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.activities.edit_categories_activity.EditCategoriesActivity
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.activities.item_details_activity.ItemsDetailsActivity
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.adapter.ManageMenuRecyclerViewAdapter
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.adapter.MenuCategoryHorizontalRecyclerViewAdapter
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.model.ManageMenuModel
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.restaurant_register_success.RestaurantRegisterSuccess

/**
 * Serves as the MVP view and as listener for the menu adapter, the add popup and the horizontal
 * category strip, so all their callbacks land here.
 */
class TakeAwayAndDineInMenuFragment : BaseFragment<TakeAwayAndDineInMenuPresenter>(),
    TakeAwayAndDineInMenuView,
    ManageMenuRecyclerViewAdapter.OnManageMenuListener,
    PopupMenu.OnMenuItemClickListener,
    MenuCategoryHorizontalRecyclerViewAdapter.OnMenuCategoryListener
{

    //region variables
    private var adapter: ManageMenuRecyclerViewAdapter? = null
    // Read from the "selected_tab" argument; true means this instance is the dine-in tab, and the
    // flag is passed to both adapter and presenter.
    private var isDineInTabSelected = false
    private var isTheMenuTabMainApp = false
    private var hasDineIn = false
    private var hasTakeAway = false
    // Last list received from presenter or adapter; saved on instance state and scanned to build
    // the category list for EditCategoriesActivity.
    private var menuModelList: List<ManageMenuModel> = arrayListOf()
    // Starts true, so add-item stays disabled until a category section with at least one category
    // arrives.
    private var areCategoriesEmpty = true

    companion object {
        /**
         * Request codes for the item and category screens started from the popup.
         */
        const val ADD_CATEGORY_REQUEST_CODE = 69
        const val ADD_ITEM_REQUEST_CODE = 70
        /**
         * Intent extra keys for ItemsDetailsActivity and EditCategoriesActivity; MENU_MODEL_LIST
         * is the saved-state key.
         */
        const val IS_THE_MENU_TAB_MAIN_APP_TO_OTHER_ACTIVITY = "is_the_menu_tab_main_app_to_other_activity"
        const val MENU_MODEL_LIST = "menu_model_list"
        const val CATEGORY_LIST = "category_list"
        const val ITEM_MODEL_LIST = "item_model_list"
        const val MENU_ITEM_ID = "menu_item_id"
    }
    //endregion

    //region main methods
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflates once per fragment instance; later calls return the same rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_take_away_and_dine_in_menu, container, false)
        }

        return rootView
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
    //endregion

    //region private methods
    private fun initViewAndData() {

        // Arguments must be read first, because initAdapter passes isTheMenuTabMainApp and
        // isDineInTabSelected into the adapter.
        getIntentData()
        initAdapter()
    }

    // Missing arguments are treated as an error
    private fun getIntentData(){
        isDineInTabSelected = arguments?.getBoolean("selected_tab", false)!!

        isTheMenuTabMainApp = arguments?.getBoolean("is_the_menu_tab_main_app", false)!!

        hasDineIn = arguments?.getBoolean("has_dine_in", false)!!

        hasTakeAway = arguments?.getBoolean("has_take_away", false)!!
    }

    private fun initAdapter() {

        // Runs on each resume, so a fresh adapter replaces the old one and holds no list until the
        // presenter answers again.
        adapter = rootView?.findViewById<RecyclerView>(R.id.manageMenuRecyclerView)!!.let {
            ManageMenuRecyclerViewAdapter(this, it, isTheMenuTabMainApp, isDineInTabSelected, this) }

        rootView?.findViewById<RecyclerView>(R.id.manageMenuRecyclerView)?.adapter = adapter
    }

    // Only the adapter-update path notifies here; onDataReadyToShow passes false because it hands
    // the list over with showData instead.
    private fun updateGlobalListAndNotifyAdapterIfNeeded(updatedList: List<ManageMenuModel>, shouldNotifyAdapter: Boolean) {
        this.menuModelList = updatedList
        if (shouldNotifyAdapter) {
            hideProgressDialog()
            adapter?.notifyDataSetChanged()
        }
    }

    // Only the last CATEGORY_SECTION in the list decides the flag; with none present, the previous
    // value stays.
    private fun checkIfThereAreCategories(){
        menuModelList.forEach { manageMenuModel ->
            if (manageMenuModel.viewType == ManageMenuModel.ViewType.CATEGORY_SECTION) {
                areCategoriesEmpty = manageMenuModel.menuCategoryList.size == 0
            }
        }
    }


    private fun showPopUpMenu(baseView: View, areCategoriesEmpty: Boolean){

        val popupMenu = PopupMenu(baseView.context, baseView, Gravity.CENTER)
        popupMenu.menuInflater.inflate(R.menu.manage_menu_menu, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener(this)

        // Wrapping the same menu in MenuPopupHelper allows setForceShowIcon, so icons appear; the
        // helper, not popupMenu, is what gets shown.
        val menuHelper = MenuPopupHelper(rootView?.context!!, popupMenu.menu as MenuBuilder, baseView)

        // Reads the field refreshed by checkIfThereAreCategories, not the parameter: with no
        // categories add-item is disabled and grey, otherwise enabled and orange.
        if (this.areCategoriesEmpty) {

            popupMenu.menu.findItem(R.id.addItem).isEnabled = false

            val s = SpannableString(popupMenu.menu.findItem(R.id.addItem).title.toString())
            s.setSpan(ForegroundColorSpan(ContextCompat.getColor(this.context!!, R.color.A1_grey)), 0, s.length, 0)
            popupMenu.menu.findItem(R.id.addItem).title = s

            // BlendModeColorFilter exists only from API 29 (Q); older devices use the PorterDuff
            // overload of setColorFilter.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                popupMenu.menu.findItem(R.id.addItem).icon.colorFilter = BlendModeColorFilter(ContextCompat.getColor(this.context!!, R.color.A1_grey) , BlendMode.SRC_IN)
            } else {
                popupMenu.menu.findItem(R.id.addItem).icon.setColorFilter(ContextCompat.getColor(this.context!!, R.color.A1_grey), PorterDuff.Mode.SRC_IN)
            }

        } else {

            val s = SpannableString(popupMenu.menu.findItem(R.id.addItem).title.toString())
            s.setSpan(ForegroundColorSpan(ContextCompat.getColor(this.context!!, R.color.orange)), 0, s.length, 0)
            popupMenu.menu.findItem(R.id.addItem).title = s

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                popupMenu.menu.findItem(R.id.addItem).icon.colorFilter = BlendModeColorFilter(ContextCompat.getColor(this.context!!, R.color.orange) , BlendMode.SRC_IN)
            } else {
                popupMenu.menu.findItem(R.id.addItem).icon.setColorFilter(ContextCompat.getColor(this.context!!, R.color.orange), PorterDuff.Mode.SRC_IN)
            }

            popupMenu.menu.findItem(R.id.addItem).isEnabled = true
        }

        // Add-category is tinted orange and left enabled whatever areCategoriesEmpty holds.
        val s = SpannableString(popupMenu.menu.findItem(R.id.addCategory).title.toString())
        s.setSpan(ForegroundColorSpan(ContextCompat.getColor(this.context!!, R.color.orange)), 0, s.length, 0)
        popupMenu.menu.findItem(R.id.addCategory).title = s


        menuHelper.setForceShowIcon(true)
        menuHelper.show()
    }

    private fun gotToNextActivity() {

        // Does nothing if the fragment is no longer attached to an activity.
        activity?.let { it.startActivity(Intent(it, RestaurantRegisterSuccess::class.java)) }
    }

    //endregion

    //region menu click listeners
    override fun onMenuItemClick(menuItem: MenuItem?): Boolean {

        // Every path returns true, so the click counts as handled even for an unknown id.
        when (menuItem?.itemId) {

            R.id.addItem -> {

                startActivityForResult(Intent(context, ItemsDetailsActivity::class.java)
                    .putExtra(IS_THE_MENU_TAB_MAIN_APP_TO_OTHER_ACTIVITY, isTheMenuTabMainApp), ADD_ITEM_REQUEST_CODE)

                return true
            }

            R.id.addCategory -> {

                val customCategoryList = arrayListOf<MenuCategories>()

                // Gathers categories with non-empty names from every row; rows holding ["Drinks",
                // ""] and ["Mains"] send Drinks and Mains.
                for (categoryModel in menuModelList)
                {
                    if (categoryModel.menuCategoryList.size > 0)
                    {
                        for (category in categoryModel.menuCategoryList)
                        {
                            if (category.name.isNotEmpty()){

                                customCategoryList.add(category)
                            }
                        }
                    }
                }

                startActivityForResult(Intent(context, EditCategoriesActivity::class.java)
                    .putExtra(CATEGORY_LIST, customCategoryList), ADD_CATEGORY_REQUEST_CODE)

                return true
            }
        }
        return true
    }
    //endregion

    //region mvp methods
    override fun onDataReadyToShow(menuList: List<ManageMenuModel>) {

        hideProgressDialog()
        updateGlobalListAndNotifyAdapterIfNeeded(menuList, false)
        // The category flag is refreshed after storing the list, so a later add-icon tap sees the
        // new state.
        checkIfThereAreCategories()
        adapter?.showData(menuList)
    }

    override fun onAdapterListUpdated(updatedMenuList: List<ManageMenuModel>) {

        // Passing true hides the progress dialog and redraws the adapter with the stored list.
        updateGlobalListAndNotifyAdapterIfNeeded(updatedMenuList, true)
        checkIfThereAreCategories()
    }

    override fun onToolbarNextButtonClicked() {
        // Both menu tabs hear the toolbar's "next"; only the tab the pager shows answers it.
        @Suppress("DEPRECATION")
        if (userVisibleHint) gotToNextActivity()
    }
    //endregion

    //region adapter listeners
    override fun onAddIconClicked(clickedView: View, areCategoriesEmpty: Boolean) {

        showPopUpMenu(clickedView, areCategoriesEmpty)
    }

    override fun onNextButtonClicked() {
        gotToNextActivity()
    }

    override fun onEditItemClicked(selectedItem: MenuItems) {

        activity?.let { from ->

            val intent = Intent(from, ItemsDetailsActivity::class.java)
            // Item id goes as Long under MENU_ITEM_ID; this screen is started without a request
            // code, unlike the popup's add-item.
            intent.putExtra(MENU_ITEM_ID, selectedItem.id.toLong())
            intent.putExtra(IS_THE_MENU_TAB_MAIN_APP_TO_OTHER_ACTIVITY, isTheMenuTabMainApp)
            from.startActivity(intent)
        }
    }

    override fun onMenuCategorySelected(menuCategory: MenuCategories, adapterPosition: Int) {

        val list = adapter?.getMenuAdapterList()
        // The !! needs the adapter to exist, which initAdapter in onResume provides once the
        // fragment has resumed.
        presenter.handleTheSelectionOfMenuCategory(menuCategory, adapterPosition, list!!, isDineInTabSelected)
    }
    //endregion

    //region life cycle methods
    override fun initPresenter(): TakeAwayAndDineInMenuPresenter {

        return TakeAwayAndDineInMenuPresenter(this)
    }

    override fun onResume() {
        super.onResume()

        presenter.onResume()
        // The dialog opens before the request, and the request uses flags just read by
        // initViewAndData; hideProgressDialog in onDataReadyToShow closes it.
        showProgressDialog()
        initViewAndData()
        presenter.requestCategories(isDineInTabSelected, hasDineIn, hasTakeAway)
    }

    override fun onPause() {
        super.onPause()
        presenter.onPaused()
    }

    override fun onSaveInstanceState(outState: Bundle) {

        // The cast needs menuModelList to be an ArrayList whose items are Parcelable.
        outState.putParcelableArrayList(MENU_MODEL_LIST, menuModelList as ArrayList<out Parcelable>)
        super.onSaveInstanceState(outState)
    }
    //endregion
}
