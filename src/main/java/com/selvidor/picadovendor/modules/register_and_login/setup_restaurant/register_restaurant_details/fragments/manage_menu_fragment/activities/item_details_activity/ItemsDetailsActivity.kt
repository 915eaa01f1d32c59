/*
 * Shows one menu item's fields as rows of a RecyclerView, lets the user edit them, and saves them
 * through the presenter. On a fresh start the presenter loads the item for the id from the intent
 * and hands the rows back through onDataReadyToShow. After a recreation the rows come from the
 * saved bundle instead. Each row callback from the adapter goes to the presenter with the
 * adapter's current list and row position, and the presenter answers with onAdapterListUpdated,
 * which replaces itemModelList. Saving sends itemModelList and the id to the presenter, and
 * success returns RESULT_OK to the caller.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.activities.item_details_activity

import android.app.Activity
import android.os.Bundle
import android.view.View

import com.galnolix.cocoontemplate.base_mvp.BaseActivity
import com.selvidor.mooveetapi.custom_view.SingleTextInputCustomView
import com.selvidor.mooveetapi.custom_view.TextViewWithCheckboxCustomView
import com.selvidor.mooveetapi.extension.setCustomStatusBarColor
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.activities.adapter.ItemDetailsRecyclerViewAdapter
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.model.EditMenuItemModel
import kotlinx.android.synthetic.main.activity_items_details.*

class ItemsDetailsActivity : BaseActivity<ItemsDetailsPresenter>(), ItemsDetailsView,
    SingleTextInputCustomView.OnSingleTextInputCustomViewListener,
    TextViewWithCheckboxCustomView.OnTextViewWithCheckboxCustomViewListener,
    ItemDetailsRecyclerViewAdapter.OnItemDetailsRecyclerViewAdapter, View.OnClickListener {

    // Rows last reported by the presenter; this list is the one sent on save and written to the
    // bundle, not the adapter's own list.
    private var itemModelList: MutableList<EditMenuItemModel> = mutableListOf()
    private var adapter: ItemDetailsRecyclerViewAdapter? = null
    // Becomes null when the intent has no extras at all, and -1 when the extras lack the key.
    private var menuItemId : Long? = -1L
    // Row of the last VAT or category drop-down click, kept so that the later selection callback
    // updates that same row.
    private var adapterPosition: Int = 0
    private var isTheMenuTabMainApp: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_items_details)
        initViewAndData(savedInstanceState)
    }

    // Shows the saved rows directly, so no progress dialog or database load happens after a
    // recreation.
    private fun restoreData(savedInstanceState: Bundle) {
        itemModelList = (savedInstanceState.getSerializable("item_model_list") as MutableList<EditMenuItemModel>)
        adapter?.showData(itemModelList)
    }

    // Order matters: the intent flag must be read before the adapter is built with it, and the
    // adapter must exist before restoreData or onDataReadyToShow call showData on it.
    private fun initViewAndData(savedInstanceState: Bundle?) {
        setCustomStatusBarColor(this)

        getIntentData()
        initAdapter()
        initListener()
        presenter.setIsTheMenuTabMainApp(isTheMenuTabMainApp)

        if (savedInstanceState != null){
            restoreData(savedInstanceState)
        } else{
            showProgressDialog()
            presenter.requestRestaurantDetailsFromLocalDatabase(menuItemId)
        }
    }

    private fun getIntentData() {
        menuItemId = intent?.extras?.getLong("menu_item_id", -1)
        isTheMenuTabMainApp = intent?.extras?.getBoolean("is_the_menu_tab_main_app_to_other_activity", false) ?: false
    }

    private fun initListener() {
        backButtonItemDetails.setOnClickListener(this)
        cancelItemDetails.setOnClickListener(this)
    }

    private fun initAdapter() {
        adapter = ItemDetailsRecyclerViewAdapter(this, this, this, isTheMenuTabMainApp)
        itemDetailsRecyclerView.adapter = adapter
    }

    // Only swaps the reference; the adapter is redrawn only when shouldNotifyAdapter is true.
    private fun setAdapterListToGlobalListAndNotifyAdapterIfNeeded(adapterList: MutableList<EditMenuItemModel>, shouldNotifyAdapter: Boolean) {
        itemModelList = adapterList
        if (shouldNotifyAdapter) adapter?.notifyDataSetChanged()
    }

    override fun initPresenter(): ItemsDetailsPresenter {
        return ItemsDetailsPresenter(this)
    }

    override fun onClick(view: View?) {
        when(view){
            backButtonItemDetails, cancelItemDetails ->
                onBackPressed()
        }
    }

    // Passes false because showData right after hands the same list to the adapter.
    override fun onDataReadyToShow(editMenuItemModelList: MutableList<EditMenuItemModel>) {
        hideProgressDialog()
        setAdapterListToGlobalListAndNotifyAdapterIfNeeded(editMenuItemModelList, false)
        adapter?.showData(editMenuItemModelList)
    }

    override fun onAdapterListUpdated(updatedAdapterList: MutableList<EditMenuItemModel>, shouldNotifyAdapter: Boolean) {
        setAdapterListToGlobalListAndNotifyAdapterIfNeeded(updatedAdapterList, shouldNotifyAdapter)
    }

    // Does nothing when isSuccess is true. For "serving option" or "extras option" the message is
    // you_have_enter, the field name, then without_specify_its_price; any other name gives the
    // name followed by should_not_be_empty. The progress dialog from saving is hidden first, and
    // the alert has an empty title.
    override fun onMandatoryValidationFailed(isSuccess: Boolean, emptyField: String) {
        if (!isSuccess){
            hideProgressDialog()

            val errorMessage: String = when(emptyField){
                "serving option" ->
                    getString(R.string.you_have_enter) + " " + emptyField + " " + getString(R.string.without_specify_its_price)
                "extras option" ->
                    getString(R.string.you_have_enter) + " " + emptyField + " " + getString(R.string.without_specify_its_price)
                else ->
                    emptyField + " " + getString(R.string.should_not_be_empty)
            }
            showAlertDialog(
                "",
                errorMessage, null)
        }
    }

    // Relies on onVATAndSelectCategoryClicked having set adapterPosition first. Only "vat_rate"
    // and "category" keep their tag, and any other tag is sent as an empty source. The final false
    // differs from the true used for typed text.
    override fun onItemSelectedFromDropDownMenu(selectedItem: String, dropDownTag: String) {
        val adapterList = adapter?.getAdapterList()
        val sourceValue = when(dropDownTag){
            "vat_rate" ->
                "vat_rate"
            "category" ->
                "category"
            else -> ""
        }
        presenter.handleOnSingleTextViewClickListener(sourceValue, selectedItem, adapterList, adapterPosition, false)
    }

    override fun onItemPostOrPatchSuccesfully() {
        hideProgressDialog()
        setResult(Activity.RESULT_OK)
        finish()
    }

    /************************* Start Adapter Listener **********************************/
    override fun onSaveItemButtonClicked() {
        showProgressDialog()
        // Sends itemModelList, so an edit is saved only once the presenter has reported it through
        // onAdapterListUpdated.
        presenter.createNewMenuItem(itemModelList, menuItemId)
    }

    override fun onSingleTextViewClickListener(
        sourceTag: String,
        singleTextInputValue: String,
        isComingFromMapSection: Boolean,
        isComingFromOpeningHoursAndDays: Boolean,
        adapterPosition: Int
    ) {
    }

    override fun onTextChangeFromItemDetailsRecyclerView(descriptionValue: String, adapterPosition: Int) {
        val adapterList = adapter?.getAdapterList()
        // Description edits always use the fixed "description" tag.
        presenter.handleOnSingleTextViewClickListener("description", descriptionValue, adapterList, adapterPosition , true)
    }

    override fun onTextChange(tag: String, textViewValue: String, adapterPosition: Int) {
        val adapterList = adapter?.getAdapterList()
        presenter.handleOnSingleTextViewClickListener(tag, textViewValue, adapterList, adapterPosition , true)
    }

    override fun onVATAndSelectCategoryClicked(selectedDropDownTag: String, clickedView: View, valuesList: List<Any>?, adapterPosition: Int) {
        // Remembered because the selection arrives later through onItemSelectedFromDropDownMenu,
        // which carries no position.
        this.adapterPosition = adapterPosition
        presenter.handleDropDownOptionClicked(selectedDropDownTag, clickedView, valuesList)
    }

    override fun onTextViewClickedForTick(clickedViewTag: String,
        section: String, isFirstOptionSelected: Boolean, isSecondOptionSelected: Boolean, adapterPosition: Int) {
        val adapterList = adapter?.getAdapterList()
        presenter.handleOnTextViewClickedForTick(clickedViewTag, section, isFirstOptionSelected, isSecondOptionSelected, adapterList, adapterPosition)
    }
    /************************* End Adapter Listener **********************************/


    override fun onPause() {
        super.onPause()
        presenter.onPaused()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The key must match the one read in restoreData.
        outState.putSerializable("item_model_list", itemModelList as ArrayList<EditMenuItemModel>)
        super.onSaveInstanceState(outState)
    }
}
