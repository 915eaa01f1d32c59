/*
 * Lets the user edit a list of menu categories passed in through the "category_list" intent extra.
 * Startup reads that list, attaches the recycler adapter and asks the presenter to turn the
 * categories into row models. The presenter answers through the view callbacks, which feed the
 * adapter. Typing in a row sends the text to the presenter, which adds the category and posts it
 * remotely. Save returns RESULT_OK and finishes the screen, while cancel goes back.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.activities.edit_categories_activity

import android.app.Activity
import android.os.Bundle
import android.view.View

import com.galnolix.cocoontemplate.base_mvp.BaseActivity
import com.galnolix.cocoontemplate.database.MenuCategories
import com.selvidor.mooveetapi.custom_view.SingleTextInputCustomView
import com.selvidor.mooveetapi.extension.setCustomStatusBarColor
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.activities.adapter.EditCategoriesRecyclerViewAdapter
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.model.EditMenuCategoryModel
import kotlinx.android.synthetic.main.activity_edit_categories.*

class EditCategoriesActivity : BaseActivity<EditCategoriesPresenter>(), EditCategoriesView ,
    SingleTextInputCustomView.OnSingleTextInputCustomViewListener, EditCategoriesRecyclerViewAdapter.OnEditCategoriesRecyclerViewListener, View.OnClickListener {

    private var adapter : EditCategoriesRecyclerViewAdapter? = null
    // Holds the categories read from the intent, and stays empty when the extra is absent.
    private var menuCategoryModel : MutableList<MenuCategories> = mutableListOf()
    private var adapterList : MutableList<EditMenuCategoryModel> = mutableListOf()

    override fun initPresenter(): EditCategoriesPresenter = EditCategoriesPresenter(this, javaClass.simpleName)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_categories)
        initViewAndData()
    }

    private fun initViewAndData(){
        // The progress dialog stays up until a presenter callback calls hideProgressDialog.
        showProgressDialog()
        this.setCustomStatusBarColor()
        // Reading the intent and creating the adapter must happen before prepareDataToShow, or the
        // presenter gets an empty list and adapter?.showData is skipped.
        getIntentData()
        initAdapter()
        initListener()
        presenter.prepareDataToShow(menuCategoryModel, true)
    }

    private fun initListener() {
        cancelButton.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v){
            // Only the cancel button is handled here, so clicks from any other view do nothing.
            cancelButton -> onBackPressed()
        }
    }

    private fun getIntentData(){
        when{
            // The extra is read twice, and a missing extra leaves the list unchanged.
            intent != null && intent.getSerializableExtra("category_list") != null ->
                menuCategoryModel = intent.getSerializableExtra("category_list") as MutableList<MenuCategories>
        }
    }

    private fun initAdapter(){
        adapter = EditCategoriesRecyclerViewAdapter(this, this)
        categoriesRecyclerView.adapter = adapter
    }

    private fun updateGlobalCategoryListWithAdapterList(newAdapterList : MutableList<EditMenuCategoryModel>, shouldNotifyAdapter: Boolean){
        // Posts the work to the UI thread, so both the field update and any adapter refresh happen
        // there.
        this.runOnUiThread {
            adapterList = newAdapterList
            if(shouldNotifyAdapter) adapter?.showData(newAdapterList)
        }
    }

    override fun onDataReadyToShow(menuList: MutableList<EditMenuCategoryModel>) {
        hideProgressDialog()
        // False is passed because the next line already shows the list, so the adapter is filled
        // once.
        updateGlobalCategoryListWithAdapterList(menuList, false)
        adapter?.showData(menuList)
    }

    override fun onNewCategoryAdded(menuList: MutableList<EditMenuCategoryModel>) {
        hideProgressDialog()
        updateGlobalCategoryListWithAdapterList(menuList, true)
    }

    // The posted list passed in is not used; the screen is rebuilt from the stored categories, and
    // false is passed as the second argument unlike the first call.
    override fun onNewCategoryPostedToRemote(menuCategories: MutableList<MenuCategories>) {
        presenter.prepareDataToShow(menuCategoryModel, false)
    }

    override fun onSaveCategoryClicked() {
        // No result Intent is attached, so the caller gets only the result code.
        setResult(Activity.RESULT_OK)
        this.finish()
    }

    override fun onTextChange(tag: String, textViewValue: String, adapterPosition: Int) {
        // This local shadows the field and reads the adapter's current rows. A null or empty list
        // does nothing and shows no progress dialog.
        val adapterList = adapter?.getAdapterList()
        when{
            adapterList != null && adapterList.size > 0 ->{
                showProgressDialog()
                presenter.addNewCategoryToAdapterListAndPostItToRemote(textViewValue, adapterList, adapterPosition)
            }
        }
    }
}
