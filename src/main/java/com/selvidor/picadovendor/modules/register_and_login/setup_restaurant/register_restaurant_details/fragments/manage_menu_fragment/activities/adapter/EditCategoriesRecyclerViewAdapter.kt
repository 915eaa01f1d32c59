/*
 * Drives a list of editable menu categories with three kinds of row, chosen by each item's
 * viewType: a title block, one text input per category, and a button. Items arrive through
 * showData. Each text row reports edits, with its position, to the shared text-input listener, and
 * the button reports through onSaveCategoryClicked. Callers read the edited state back through
 * getAdapterList.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.activities.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selvidor.mooveetapi.custom_view.SingleTextInputCustomView
import com.selvidor.mooveetapi.extension.isNotEmptyOrNullOrNullString
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.model.EditMenuCategoryModel

class EditCategoriesRecyclerViewAdapter(var onEditCategoriesRecyclerViewListener: OnEditCategoriesRecyclerViewListener,
                                             var onSingleTextInputCustomViewListener: SingleTextInputCustomView.OnSingleTextInputCustomViewListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Owned by the adapter; showData copies items into this list rather than keeping the caller's
     * list.
     */
    private var categoriesList: MutableList<EditMenuCategoryModel> = ArrayList()

    /**
     * Returns the live backing list, not a copy, so changes made to it appear on screen only after
     * a notify call.
     */
    fun getAdapterList() = categoriesList

    interface OnEditCategoriesRecyclerViewListener{
        fun onSaveCategoryClicked()
    }

    /**
     * Clears before adding, so passing in the list returned by getAdapterList would leave the
     * adapter empty.
     */
    fun showData(list: MutableList<EditMenuCategoryModel>){
        categoriesList.clear()
        categoriesList.addAll(list)

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Row types are matched by enum ordinal, the same value getItemViewType returns. Any
        // ordinal other than these two gets the button row.
        if(viewType == EditMenuCategoryModel.ViewType.TITLE_AND_SUBTITLE.ordinal){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.two_text_view_layout, parent, false)
            return TitleWithSubtitleSection(view)
        }
        else if(viewType == EditMenuCategoryModel.ViewType.CATEGORIES.ordinal){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.cuisine_type_values_layout, parent, false)
            return CategoryViewHolder(view)
        }
        else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.single_button_layout, parent, false)
            return ButtonViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int) = categoriesList[position].viewType.ordinal

    override fun getItemCount() = categoriesList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            // Only category rows use their item; title and button rows look the same at every
            // position.
            holder is TitleWithSubtitleSection -> {
                holder.bindData()
            }
            holder is CategoryViewHolder -> {
                holder.bindData(categoriesList[position])
            }
            holder is ButtonViewHolder -> {
                holder.bindData()
            }
        }
    }

    inner class TitleWithSubtitleSection(itemView: View) : RecyclerView.ViewHolder(itemView){
        fun bindData(){
        }
    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        fun bindData(category: EditMenuCategoryModel){
            // A category that already has a name gets the edit icon, and an unnamed one gets the
            // plus icon; for example, a name of "" shows plus.
            val drawableRes = if(isNotEmptyOrNullOrNullString(category.categoryName)) R.drawable.ic_edit_icon else R.drawable.ic_plus_icon

            // layoutPosition is handed to the input view so that the shared listener can tell
            // which row the text came from.
            itemView.findViewById<SingleTextInputCustomView>(R.id.cuisineType).initSingleTextInputCustomViewWithDrawableAndTextWatcher(itemView.context.getString(R.string.add_new_category), category.categoryName, drawableRes,
                false, true, layoutPosition, onSingleTextInputCustomViewListener)
            itemView.findViewById<SingleTextInputCustomView>(R.id.cuisineType).setDoneButtonToSoftKey()
        }
    }

    inner class ButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        fun bindData(){
            itemView.findViewById<TextView>(R.id.saveAndContinue).text = itemView.context.getString(R.string.done_capital_letters)
            // The holder itself is the click listener, so a tap on any bound button row calls
            // onSaveCategoryClicked without passing a position.
            itemView.findViewById<TextView>(R.id.saveAndContinue).setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            onEditCategoriesRecyclerViewListener.onSaveCategoryClicked()
        }
    }
}
