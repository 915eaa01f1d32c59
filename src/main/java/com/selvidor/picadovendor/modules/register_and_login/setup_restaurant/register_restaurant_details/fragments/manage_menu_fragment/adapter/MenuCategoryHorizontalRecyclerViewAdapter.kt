/*
 * Shows menu categories as tappable chips in a RecyclerView, styling each one by its isSelected
 * flag and reporting taps to a listener. Callers push a whole list through showData, which
 * replaces the backing list and redraws every row. The adapter never changes selection itself, so
 * the listener must update the models' isSelected flags and call showData again for the highlight
 * to move.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.galnolix.cocoontemplate.database.MenuCategories
import com.selvidor.picadovendor.R

class MenuCategoryHorizontalRecyclerViewAdapter(
    var recyclerView : RecyclerView,
    var onMenuCategoryListener : OnMenuCategoryListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var menuCategoryModelList = mutableListOf<MenuCategories>()

    /**
     * The safe calls skip both steps when the RecyclerView has no layout manager yet.
     */
    init {
        // Save and immediately restore the layout manager state to keep the scroll position
        val linearLayoutManager = recyclerView.layoutManager
        val bundle = linearLayoutManager?.onSaveInstanceState()
        recyclerView.layoutManager?.onRestoreInstanceState(bundle)
    }

    /**
     * Copies the items into the adapter's own list, so adding or removing items in the caller's
     * list has no effect until the next showData call. An empty list clears the row.
     */
    fun showData(list : List<MenuCategories>){
        menuCategoryModelList.clear()
        menuCategoryModelList.addAll(list)
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.menu_category_layout,parent,false)
        return CategoryViewHolder(view)
    }

    override fun getItemCount(): Int {
        return menuCategoryModelList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Only CategoryViewHolder is ever created, so no other branch is needed.
        when(holder){
            is CategoryViewHolder -> {
                holder.bindData(menuCategoryModelList[position])
            }
        }
    }

    inner class CategoryViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) , View.OnClickListener{
        fun bindData(menuCategory: MenuCategories){
            itemView.findViewById<TextView>(R.id.categoryNameTextView).text = menuCategory.name

            setSelectedCategory(menuCategory)
            itemView.findViewById<TextView>(R.id.categoryNameTextView).setOnClickListener(this)
        }
        private fun setSelectedCategory(menuCategory: MenuCategories){

                // Each branch sets both the background and the text colour because holders are
                // recycled. Setting only one would leave the previous item's highlight on the
                // view.
                if (menuCategory.isSelected){
                    itemView.findViewById<TextView>(R.id.categoryNameTextView).background = ContextCompat.getDrawable(itemView.context,R.drawable.orange_with_radius_8_background)
                    itemView.findViewById<TextView>(R.id.categoryNameTextView).setTextColor(ContextCompat.getColor(itemView.context,R.color.white))
                }else{
                    itemView.findViewById<TextView>(R.id.categoryNameTextView).background = ContextCompat.getDrawable(itemView.context,R.drawable.outline_black_with_radius_8_background)
                    itemView.findViewById<TextView>(R.id.categoryNameTextView).setTextColor(ContextCompat.getColor(itemView.context,R.color.black))

                }


        }

        /**
         * The position reported is the holder's layoutPosition, which is also used to index the
         * backing list.
         */
        override fun onClick(v: View?) {
            onMenuCategoryListener.onMenuCategorySelected(menuCategoryModelList[layoutPosition],layoutPosition)
        }
    }

    interface OnMenuCategoryListener{
        fun onMenuCategorySelected(menuCategory: MenuCategories,adapterPosition: Int)
    }

}
