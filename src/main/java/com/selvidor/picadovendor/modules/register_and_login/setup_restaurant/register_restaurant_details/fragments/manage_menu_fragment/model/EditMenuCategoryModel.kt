/*
 * Builds, on a background thread, the ordered row list for a category-editing screen. The list
 * holds a title row, a blank category row, one row per named category sorted by name, and a
 * closing button row. The one companion function does the build in doInBackground and hands the
 * result to the listener in onPostExecute, so the listener runs on the main thread only after the
 * build is done. Each row is typed by its ViewType, and only CATEGORIES rows built from real
 * categories carry an id and name.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.model

import android.annotation.SuppressLint
import android.os.AsyncTask

import com.galnolix.cocoontemplate.database.MenuCategories
import com.selvidor.mooveetapi.extension.isNotEmptyOrNullOrNullString

class EditMenuCategoryModel(var categoryId: String, var categoryName: String, var viewType: ViewType) {

    /**
     * Tells the adapter how to render a row; the title and button rows keep empty id and name.
     */
    enum class ViewType {
        TITLE_AND_SUBTITLE, CATEGORIES, BUTTON
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        fun createModel(menuCategories: MutableList<MenuCategories>, listener: (MutableList<EditMenuCategoryModel>) -> Unit) {
            object : AsyncTask<Void?, Void?, MutableList<EditMenuCategoryModel>>() {
                override fun doInBackground(vararg params: Void?): MutableList<EditMenuCategoryModel> {
                    val editListMenuCategoryModel: MutableList<EditMenuCategoryModel> = mutableListOf()

                    editListMenuCategoryModel.add(EditMenuCategoryModel("", "", EditMenuCategoryModel.ViewType.TITLE_AND_SUBTITLE))
                    // With categories "B" and "A" the result is title, blank, A, B, button,
                    // because the blank row is inserted at index 1 after the sorted loop.
                    if (menuCategories.size > 0) {
                        val sorted = menuCategories.sortedBy { it.name }
                        for (categories in sorted) {
                            // Categories whose name fails this check get no row, so the list may
                            // have fewer category rows than the input has entries.
                            if(isNotEmptyOrNullOrNullString(categories.name)) {
                                editListMenuCategoryModel.add(EditMenuCategoryModel(categories.id.toString(), categories.name, EditMenuCategoryModel.ViewType.CATEGORIES))
                            }
                        }
                        // Empty category row placed right after the title row
                        editListMenuCategoryModel.add(1, EditMenuCategoryModel("", "", EditMenuCategoryModel.ViewType.CATEGORIES))
                    } else {
                        // With no categories the blank row is the only category row, so the list
                        // is title, blank, button.
                        editListMenuCategoryModel.add(EditMenuCategoryModel("", "", EditMenuCategoryModel.ViewType.CATEGORIES))
                    }
                    editListMenuCategoryModel.add(EditMenuCategoryModel("", "", EditMenuCategoryModel.ViewType.BUTTON))

                    return editListMenuCategoryModel
                }

                override fun onPostExecute(result: MutableList<EditMenuCategoryModel>?) {
                    super.onPostExecute(result)
                    // A null result skips the listener, so the caller is then never called back.
                    result?.let {
                        listener.invoke(it)
                    }
                }

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }
}
