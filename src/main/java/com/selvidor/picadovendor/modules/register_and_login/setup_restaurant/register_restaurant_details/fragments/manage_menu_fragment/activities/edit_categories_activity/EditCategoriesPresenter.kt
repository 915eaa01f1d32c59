/*
 * Turns stored menu categories into adapter rows for the category editor. It also sends an edited
 * name to the server, either as a new category or as a rename. prepareDataToShow loads every
 * stored category, converts the list with EditMenuCategoryModel.createModel and hands the rows to
 * the view. addNewCategoryToAdapterListAndPostItToRemote picks create or rename by whether the
 * edited row already had a name. Both requests parse the JSON reply through a CocoonAsyncParser
 * registered with addParser, then reload all stored categories for onNewCategoryPostedToRemote,
 * and failures become toast errors.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.activities.edit_categories_activity

import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser
import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.MenuCategories
import com.galnolix.cocoontemplate.network.CallHeaders
import com.galnolix.cocoontemplate.network.OkHttpSingleton
import com.galnolix.cocoontemplate.sml.SData
import com.selvidor.mooveetapi.util.Urls
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.model.EditMenuCategoryModel

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

/**
 * if the category name in 'EditMenuCategoryModel' is not empty then that category has
 * already been posted to remote else it has not.
 */
class EditCategoriesPresenter(var editCategoriesView: EditCategoriesView,
                              var simpleName: String) : BasePresenter<BaseView>(editCategoriesView){

    /**
     * Rows come from the list getAllMenuCategories delivers, not the list passed in. isInitialCall
     * true goes to onDataReadyToShow, and false goes to onNewCategoryAdded.
     */
    fun prepareDataToShow(menuCategoriesList: MutableList<MenuCategories>, isInitialCall: Boolean) {

        MenuCategories.getAllMenuCategories(object : MenuCategories.OnMenuCategoriesListener {
            override fun onReceiveMenuCategories(menuCategoriesList: MutableList<MenuCategories>) {

                EditMenuCategoryModel.createModel(menuCategoriesList) {
                    if(isInitialCall) {
                        editCategoriesView.onDataReadyToShow(menuList = it)
                    }else{
                        editCategoriesView.onNewCategoryAdded(menuList = it)
                    }
                }
            }
        })
    }

    /**
     * adapterPosition must index adapterList, or the lookup throws. The row's name is changed in
     * place before any request is sent, so the list shows the new name even if the request then
     * fails.
     */
    fun addNewCategoryToAdapterListAndPostItToRemote(newCategory: String,
                                                     adapterList: MutableList<EditMenuCategoryModel>,
                                                     adapterPosition: Int) {

        if(adapterList[adapterPosition].categoryName.isEmpty()){
            adapterList[adapterPosition].categoryName = newCategory
            // A fresh blank row goes in at index 1 for the next entry; with three rows and
            // adapterPosition 1, the named row moves to index 2. Inserting at index 1 needs at
            // least one row already in the list.
            adapterList.add(1, EditMenuCategoryModel("", "", EditMenuCategoryModel.ViewType.CATEGORIES))
            postCategoriesToRemote(newCategory)
        }else{
            adapterList[adapterPosition].categoryName = newCategory
            // A row that already had a name is renamed by its categoryId with a PUT instead of a
            // new POST.
            updateCategoryToRemote(adapterList[adapterPosition])
        }
    }

    /**
     * Sends {"name": ...} as a PUT to the URL built from the row's id, tagged with simpleName. On
     * error only a toast is shown, so the renamed row keeps its local name.
     */
    private fun updateCategoryToRemote(updatedCategory: EditMenuCategoryModel) {
        // If instance() returns null, the safe call skips the request and no view callback runs.
        OkHttpSingleton.instance()?.execute(
            request = Request
                .Builder().url(Urls.getUrlToUpdateMenuCategory(updatedCategory.categoryId))
                .headers(CallHeaders.authorizedFormHeaders(SData.token.toString()))
                .put(createJSONObjectToBePost(updatedCategory.categoryName).toString().toRequestBody(OkHttpSingleton.JSON)).tag(simpleName)
                .build(),

            listener = object : OkHttpSingleton.OkHttpResponse{
                override fun onResponse(data: String, url: String) {
                    // JSONObject(data) throws if the reply body is not a JSON object, before any
                    // parser is added.
                    addParser(CocoonAsyncParser(MenuCategories::class.java, JSONObject(data), object : CocoonAsyncParser.ResultListener<MenuCategories>{
                        override fun onParse(modelsList: MutableList<MenuCategories>) {
                            // The view receives all stored categories, not only the changed one.
                            MenuCategories.getAllMenuCategories(object : MenuCategories.OnMenuCategoriesListener{
                                override fun onReceiveMenuCategories(menuCategoriesList: MutableList<MenuCategories>) {
                                    editCategoriesView.onNewCategoryPostedToRemote(menuCategoriesList)
                                }
                            })
                        }
                    }))
                }

                override fun onError(status: Int, message: String?) {
                    editCategoriesView.onError(getErrorMessage(message, status), status, BaseView.ErrorMessageBehavior.TOAST)
                }
            }
        )
    }

    /**
     * Creates a category with a POST of {"name": newCategory} to a fixed endpoint, tagged with
     * simpleName like the PUT.
     */
    private fun postCategoriesToRemote(newCategory: String) {
        OkHttpSingleton.instance()?.execute(
            request = Request
                .Builder().url("https://app.restaurant-vendor.example/api/vendors/restaurant/menu/categories/")
                .headers(CallHeaders.authorizedFormHeaders(SData.token.toString()))
                .post(createJSONObjectToBePost(newCategory).toString().toRequestBody(OkHttpSingleton.JSON)).tag(simpleName)
                .build(),

            listener = object : OkHttpSingleton.OkHttpResponse{
                override fun onResponse(data: String, url: String) {
                    addParser(CocoonAsyncParser(MenuCategories::class.java, JSONObject(data), object : CocoonAsyncParser.ResultListener<MenuCategories>{
                        override fun onParse(modelsList: MutableList<MenuCategories>) {
                            MenuCategories.getAllMenuCategories(object : MenuCategories.OnMenuCategoriesListener{
                                override fun onReceiveMenuCategories(menuCategoriesList: MutableList<MenuCategories>) {
                                    editCategoriesView.onNewCategoryPostedToRemote(menuCategoriesList)
                                }
                            })
                        }
                    }))
                }

                // A refused POST also rebuilds the list from the stored categories, dropping the
                // blank row inserted above so each row edits its own model again.
                override fun onError(status: Int, message: String?) {
                    editCategoriesView.onError(getErrorMessage(message, status), status, BaseView.ErrorMessageBehavior.TOAST)
                    // Passing false routes the rebuilt rows to onNewCategoryAdded.
                    prepareDataToShow(mutableListOf(), false)
                }
            }
        )
    }

    /**
     * Builds the one-key body that both requests send; "Soups" becomes {"name":"Soups"}.
     */
    private fun createJSONObjectToBePost(newCategory: String): JSONObject {
        return JSONObject().put("name", newCategory)
    }
}
