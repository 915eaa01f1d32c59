/*
 * Renders a restaurant preview as a scrolling list in which each row is a
 * BasicRestaurantInformationModel, and the ordinal of its viewType enum picks the row kind.
 * showData replaces the whole list and the vendor-side flag, then redraws every row.
 * getItemViewType passes the ordinal to onCreateViewHolder: on the vendor side that method builds
 * only cuisine or contact rows, and otherwise it maps fixed ordinals to four holder kinds.
 * onBindViewHolder dispatches on the holder class, and only cuisine and contact rows receive data.
 * All cuisine rows share one inner adapter, and contact rows write a flag held by the outer
 * adapter.
 */
package com.selvidor.mooveetapi.custom_view.main_restaurant_preview_custom_view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.galnolix.cocoontemplate.database.CuisineTypeModel
import com.selvidor.mooveetapi.R
import com.selvidor.mooveetapi.extension.showAndHideViews
import com.selvidor.mooveetapi.models.BasicRestaurantInformationModel

class MainRestaurantPreviewRecyclerViewAdapter(var onMainRestaurantPreviewRecyclerViewAdapterListener: OnMainRestaurantPreviewRecyclerViewAdapterListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A single instance is handed to every cuisine row, so each such row shows whatever list was
     * last passed to its showData.
     */
    private var cuisineAdapter: CuisineTypeAndTimeTableRecyclerViewAdapter =
        CuisineTypeAndTimeTableRecyclerViewAdapter(null)
    private val basicRestaurantInformationModel: MutableList<BasicRestaurantInformationModel> =
        mutableListOf()
    /**
     * Written by ContactInfoViewHolder.bindData from the logo and featured photo. It keeps its
     * earlier value when exactly one of the two is set or when the rows are not on the vendor
     * side.
     */
    private var arePhotosSet: Boolean = true
    var isComingFromVendorSide: Boolean = true

    fun showData(
        list: List<BasicRestaurantInformationModel>,
        isComingFromVendorSide: Boolean
    ) {
        // The parameter isComingFromVendorSide is stored in the property of the same name, which
        // decides which holders are created.
        this.isComingFromVendorSide = isComingFromVendorSide
        // The backing list is cleared and refilled in place rather than replaced. No diff is
        // computed, so notifyDataSetChanged rebinds every visible row.
        basicRestaurantInformationModel.clear()
        basicRestaurantInformationModel.addAll(list)
        notifyDataSetChanged()
    }

    inner class MenuAndBookingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData() {}
    }

    inner class CuisineTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The shared adapter is attached on every bind, but the list is pushed only when it is
         * non-null and non-empty. With null or an empty list, the inner adapter keeps showing its
         * previous data.
         */
        fun bindData(cuisineTypeList: List<CuisineTypeModel>?) {
            itemView.findViewById<RecyclerView>(R.id.innerHorizontalRecyclerView).adapter =
                cuisineAdapter
            itemView.findViewById<RecyclerView>(R.id.innerHorizontalRecyclerView)
                .setBackgroundColor(
                    ContextCompat.getColor(itemView.context, R.color.black)
                )
            if (cuisineTypeList != null && cuisineTypeList.count() > 0) {
                cuisineAdapter.showData(cuisineTypeList)
            }
        }
    }

    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData() {}
    }

    inner class ContactInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData(basicRestaurantInformationModel: BasicRestaurantInformationModel) {
            // On the vendor side the image is shown only while neither logo nor featured photo is set
            if (isComingFromVendorSide && basicRestaurantInformationModel.restaurantModel?.logo.isNullOrEmpty()
                && basicRestaurantInformationModel.restaurantModel?.featuredPhoto.isNullOrEmpty()
            ) {
                arePhotosSet = false
                itemView.findViewById<ImageView>(R.id.contactInfoImageView).showAndHideViews(true)
            } else if (isComingFromVendorSide && !basicRestaurantInformationModel.restaurantModel?.logo.isNullOrEmpty() && !basicRestaurantInformationModel.restaurantModel?.featuredPhoto.isNullOrEmpty()) {
                arePhotosSet = true
                itemView.findViewById<ImageView>(R.id.contactInfoImageView).showAndHideViews(false)
            }
            when (basicRestaurantInformationModel.viewType) {
                BasicRestaurantInformationModel.ViewType.LOCATION -> {
                    // Returning early leaves the text and icon that this recycled view showed for
                    // its previous item.
                    if (basicRestaurantInformationModel.restaurantModel?.addressModel == null) return
                    itemView.findViewById<TextView>(R.id.contactInfoTextView).text =
                        basicRestaurantInformationModel.restaurantModel?.addressModel?.addressLine1
                    itemView.findViewById<TextView>(R.id.contactInfoTextView)
                        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location_icon, 0, 0, 0)
                }

                BasicRestaurantInformationModel.ViewType.PHONE_NUMBER -> {
                    // Calling toString on a nullable value in Kotlin yields the text "null" when
                    // restaurantModel or phoneNumber is null, so that word is displayed.
                    itemView.findViewById<TextView>(R.id.contactInfoTextView).text =
                        basicRestaurantInformationModel.restaurantModel?.phoneNumber.toString()
                    itemView.findViewById<TextView>(R.id.contactInfoTextView)
                        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_phone_icon, 0, 0, 0)
                }

                BasicRestaurantInformationModel.ViewType.EMAIL -> {
                    itemView.findViewById<TextView>(R.id.contactInfoTextView).text =
                        basicRestaurantInformationModel.restaurantModel?.email
                    itemView.findViewById<TextView>(R.id.contactInfoTextView)
                        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email_icon, 0, 0, 0)
                }

                else -> {}
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (isComingFromVendorSide) {
            // Only the cuisine ordinal is singled out here. Every other view type, including title
            // or menu rows, gets the contact layout.
            if (viewType == BasicRestaurantInformationModel.ViewType.CUISINE_TYPES.ordinal) CuisineTypeViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.horizontal_recycler_view_layout, parent, false)
            ) else ContactInfoViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.contact_info_layout, parent, false)
            )
        } else {
            when (viewType) {
                // These literals are compared with the ordinal returned by getItemViewType, so
                // reordering the ViewType enum changes which holder each type gets. Any ordinal
                // outside 1 to 5, such as 0, falls through to TitleViewHolder.
                1 -> {
                    CuisineTypeViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.horizontal_recycler_view_layout, parent, false)
                    )
                }

                2 -> {
                    MenuAndBookingViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.see_menu_and_book_now_buttons_layout, parent, false)
                    )
                }

                3, 4, 5 -> {
                    ContactInfoViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.contact_info_layout, parent, false)
                    )
                }

                else -> {
                    TitleViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.title_single_text_view, parent, false)
                    )
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Because the ordinal is used as the view type, the recycled view pools are keyed by enum
        // order. Changing isComingFromVendorSide without calling showData leaves holders that were
        // built under the other mapping.
        return basicRestaurantInformationModel[position].viewType.ordinal
    }


    override fun getItemCount(): Int {
        return this.basicRestaurantInformationModel.size
    }

    /**
     * Dispatch goes by holder class rather than by position. Title and menu holders bind nothing,
     * so their layouts show only their static content.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CuisineTypeViewHolder) {
            holder.bindData(basicRestaurantInformationModel[position].cuisineTypeList)
        } else if (holder is TitleViewHolder) holder.bindData()
        else if (holder is MenuAndBookingViewHolder) holder.bindData()
        else if (holder is ContactInfoViewHolder) holder.bindData(
            basicRestaurantInformationModel[position]
        )
    }

    interface OnMainRestaurantPreviewRecyclerViewAdapterListener {
    }
}
