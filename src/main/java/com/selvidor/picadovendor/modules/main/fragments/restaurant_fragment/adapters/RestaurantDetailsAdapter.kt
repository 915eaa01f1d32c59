/*
 * Shows a restaurant's details as one RecyclerView of mixed rows: section titles, a cover-photo,
 * logo and cuisine block, an opening-hours strip, and contact lines. showData replaces the whole
 * row list and redraws it. For each row, getItemViewType turns its ViewType into an ordinal,
 * onCreateViewHolder picks a layout from that ordinal, and onBindViewHolder hands the row to the
 * matching holder. Two nested CuisineTypeAndTimeTableRecyclerViewAdapter instances belong to this
 * adapter and are shared by every holder of their kind. Edit taps leave through
 * OnRestaurantDetailsAdapterListener.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.galnolix.cocoontemplate.database.RestaurantModel
import com.selvidor.mooveetapi.R
import com.selvidor.mooveetapi.custom_view.main_restaurant_preview_custom_view.adapter.CuisineTypeAndTimeTableRecyclerViewAdapter
import com.selvidor.mooveetapi.extension.isNotEmptyOrNullOrNullString
import com.selvidor.mooveetapi.extension.loadImageToImageView
import com.selvidor.mooveetapi.extension.showAndHideViews
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.models.RestaurantDetailsModel

class RestaurantDetailsAdapter(
    var onRestaurantDetailsAdapterListener: OnRestaurantDetailsAdapterListener,
    var onCuisineTypeAndTimeTableRecyclerViewAdapter: CuisineTypeAndTimeTableRecyclerViewAdapter.OnCuisineTypeAndTimeTableRecyclerViewAdapter

) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var isFromEditRestaurantActivity: Boolean = false

    /**
     * Created once with the adapter, not per holder. Each ImagePlusCuisineTypeViewHolder attaches
     * this same instance on bind, so its contents are whatever the most recently bound row pushed
     * into it.
     */
    private var cuisineTypesAndOpeningHoursAdapter =
        CuisineTypeAndTimeTableRecyclerViewAdapter(onCuisineTypeAndTimeTableRecyclerViewAdapter)

    /**
     * Shared the same way as the cuisine adapter, but only OpeningHoursViewHolder rebinds it,
     * through showDataForOpeningHours.
     */
    private var openingHoursAdapter =
        CuisineTypeAndTimeTableRecyclerViewAdapter(onCuisineTypeAndTimeTableRecyclerViewAdapter)

    /**
     * This list is public and mutable. Editing it from outside without a notify call leaves
     * getItemCount and the bound rows out of step with what is shown.
     */
    var restaurantDetailsList = mutableListOf<RestaurantDetailsModel>()


    /**
     * The list is cleared and refilled as a copy of the given elements, then every row is rebound.
     * An empty list leaves the RecyclerView with zero rows.
     */
    fun showData(list: List<RestaurantDetailsModel>, isFromEditRestaurantActivity: Boolean) {
        this.isFromEditRestaurantActivity = isFromEditRestaurantActivity
        restaurantDetailsList.clear()
        restaurantDetailsList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The parameter named viewHolder is really the view type that getItemViewType returned, which
     * is a ViewType ordinal.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewHolder: Int
    ): RecyclerView.ViewHolder {
        return when {
            viewHolder == RestaurantDetailsModel.ViewType.TITLE.ordinal -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.same_line_image_text_button_as_title_recycler_layout, parent, false)
                TitleViewHolder(view)
            }
            viewHolder == RestaurantDetailsModel.ViewType.IMAGE_PLUS_COUSIN_TYPE.ordinal -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.edit_restaurant_images_and_cuisine_type_layout, parent, false)
                ImagePlusCuisineTypeViewHolder(view)
            }
            viewHolder == RestaurantDetailsModel.ViewType.OPENING_HOURS.ordinal -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.horizontal_recycler_view_layout, parent, false)
                OpeningHoursViewHolder(view)
            }
            else -> {
                // Every ordinal not matched above, including the CONTACT_DETAILS_ADDRESS, PHONE
                // and EMAIL types, falls through to the contact layout. ContactDetailsViewHolder
                // then tells them apart by the row's own viewType.
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.contact_info_layout, parent, false)
                ContactDetailsViewHolder(view)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Both this method and onCreateViewHolder use the ordinal, so reordering the ViewType
        // constants keeps them consistent with each other.
        return restaurantDetailsList[position].viewType.ordinal
    }

    override fun getItemCount(): Int = restaurantDetailsList.size

    /**
     * The dispatch depends on the holder's class, which onCreateViewHolder picked from this
     * position's view type, so each row reaches the bindData that expects it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            holder is TitleViewHolder -> {
                holder.bindData(restaurantDetailsList[position])
            }
            holder is ImagePlusCuisineTypeViewHolder -> {
                holder.bindData(restaurantDetailsList[position])
            }
            holder is OpeningHoursViewHolder -> {
                holder.bindData(restaurantDetailsList[position])
            }
            holder is ContactDetailsViewHolder -> {
                holder.bindData(restaurantDetailsList[position])
            }
        }
    }


    inner class SeeMenuButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }


    inner class BottomButtonsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        /**
         * Holders are recycled across title rows, so this flag is reset on every bind. onClick
         * reads it later to choose which edit callback to fire.
         */
        var isForOpeningHours = false
        fun bindData(restaurantDetailsModel: RestaurantDetailsModel) {
            // A title row's role is decided by comparing its text with the localized opening_hours
            // string. For example, a title equal to that string gets the clock icon and routes
            // edits to onEditOpeningHoursClicked. Any other title routes to
            // onEditRestaurantDetailsClicked.
            if (restaurantDetailsModel.title == itemView.context.getString(R.string.opening_hours)) {
                isForOpeningHours = true
                itemView.findViewById<ImageView>(R.id.imageView).setImageDrawable(
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.ic_grey_clock_icon
                    )
                )
            } else {
                isForOpeningHours = false
                itemView.findViewById<ImageView>(R.id.imageView).setImageDrawable(
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.ic_empty_cirlce_grey_icon
                    )
                )
            }

            itemView.findViewById<TextView>(R.id.titleText).text = restaurantDetailsModel.title
            // The edit button's background and its icon both use this holder as the listener, so a
            // tap on either one reaches the same onClick.
            itemView.findViewById<View>(R.id.editButtonBackgroundView).setOnClickListener(this)
            itemView.findViewById<ImageView>(R.id.editButtonIcon).setOnClickListener(this)

        }

        override fun onClick(v: View?) {
            when {
                isForOpeningHours -> {
                    onRestaurantDetailsAdapterListener.onEditOpeningHoursClicked()
                }
                !isForOpeningHours -> {
                    onRestaurantDetailsAdapterListener.onEditRestaurantDetailsClicked()
                }
            }
        }
    }

    inner class ImagePlusCuisineTypeViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * Images are applied first, then the shared cuisine adapter is attached. Listeners are set
         * on every bind, so a recycled holder always reports to the current adapter's listener.
         */
        fun bindData(restaurantDetailsModel: RestaurantDetailsModel) {
            setImagesToViews(restaurantDetailsModel.restaurantModel)
            setCuisineTypesToRecyclerView(restaurantDetailsModel.restaurantModel)
            itemView.findViewById<TextView>(R.id.uploadPhotoButton).setOnClickListener(this)
            itemView.findViewById<TextView>(R.id.changeLogo).setOnClickListener(this)
        }

        private fun setImagesToViews(restaurantModel: RestaurantModel?) {
            restaurantModel?.let {
                // Each image only changes its views when its string passes
                // isNotEmptyOrNullOrNullString. A null restaurantModel skips the whole block.
                if (it.featuredPhoto.isNotEmptyOrNullOrNullString()) {
                    itemView.findViewById<ImageView>(R.id.photoImageView).loadImageToImageView(it.featuredPhoto)
                    itemView.findViewById<TextView>(R.id.uploadPhotoButton).text =
                        itemView.context.getString(R.string.change_photo)
                    itemView.findViewById<TextView>(R.id.uploadPhotoButton).background =
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.rounded_23_background_with_orange_80
                        )

                }
                if (it.logo.isNotEmptyOrNullOrNullString()) {
                    itemView.findViewById<ImageView>(R.id.logoImage).loadImageToImageView(it.logo)
                    itemView.findViewById<TextView>(R.id.changeLogo).showAndHideViews(false)
                    itemView.findViewById<View>(R.id.uploadLogoButton).showAndHideViews(true)
                }
            }
        }

        /**
         * The shared adapter is attached even when there is no data. showData is called only when
         * both the model and its cuisineTypeModelList are non-null, so otherwise the strip shows
         * whatever the shared adapter already held.
         */
        private fun setCuisineTypesToRecyclerView(restaurantModel: RestaurantModel?) {
            itemView.findViewById<RecyclerView>(R.id.pagerIndicatorinnerHorizontalRecyclerView).adapter =
                cuisineTypesAndOpeningHoursAdapter
            if (restaurantModel != null && restaurantModel.cuisineTypeModelList != null)
                cuisineTypesAndOpeningHoursAdapter.showData(restaurantModel.cuisineTypeModelList)
        }

        /**
         * The tapped view is compared with views looked up by id at click time. Views have no
         * equals override, so this is an identity check that matches only those two buttons.
         */
        override fun onClick(v: View?) {
            when (v) {
                itemView.findViewById<TextView>(R.id.uploadPhotoButton) -> {
                    onRestaurantDetailsAdapterListener.onEditCoverPhotoClicked()
                }
                itemView.findViewById<TextView>(R.id.changeLogo) -> {
                    onRestaurantDetailsAdapterListener.onEditLogoClicked()
                }
            }
        }

    }

    inner class OpeningHoursViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(restaurantDetailsModel: RestaurantDetailsModel) {
            itemView.findViewById<RecyclerView>(R.id.innerHorizontalRecyclerView).adapter =
                openingHoursAdapter

            // The !! is reached only after the null check on the same property.
            if (restaurantDetailsModel.openingHoursModel != null)
                openingHoursAdapter.showDataForOpeningHours(restaurantDetailsModel.openingHoursModel!!)
        }

    }

    /**
     * One holder class serves all three CONTACT_DETAILS_* view types. The text and the leading
     * icon are chosen per bind from the row's viewType.
     */
    inner class ContactDetailsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(restaurantDetailsModel: RestaurantDetailsModel) {
            itemView.findViewById<View>(R.id.contactInfoLayout).setBackgroundColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.F8_white
                )
            )
            // This runs on every bind, before the text is set, so a recycled holder never shows
            // the extra image or divider.
            hideUnusedViews()
            when (restaurantDetailsModel.viewType) {
                RestaurantDetailsModel.ViewType.CONTACT_DETAILS_ADDRESS -> {
                    // If restaurantModel or addressModel is null, the safe-call chain yields null
                    // and the TextView shows empty text.
                    itemView.findViewById<TextView>(R.id.contactInfoTextView).text =
                        restaurantDetailsModel.restaurantModel?.addressModel?.addressLine1
                    // The icon is placed as the left compound drawable. The zeros leave the top,
                    // right and bottom positions without a drawable.
                    itemView.findViewById<TextView>(R.id.contactInfoTextView)
                        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location_icon, 0, 0, 0)
                }
                RestaurantDetailsModel.ViewType.CONTACT_DETAILS_PHONE -> {
                    itemView.findViewById<TextView>(R.id.contactInfoTextView).text =
                        restaurantDetailsModel.restaurantModel?.phoneNumber
                    itemView.findViewById<TextView>(R.id.contactInfoTextView)
                        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_phone_icon, 0, 0, 0)
                }
                RestaurantDetailsModel.ViewType.CONTACT_DETAILS_EMAIL -> {
                    itemView.findViewById<TextView>(R.id.contactInfoTextView).text =
                        restaurantDetailsModel.restaurantModel?.email
                    itemView.findViewById<TextView>(R.id.contactInfoTextView)
                        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email_icon, 0, 0, 0)
                }
                else -> {}
            }
        }

        private fun hideUnusedViews() {
            // INVISIBLE rather than GONE, so both views still take up their space in the layout.
            itemView.findViewById<ImageView>(R.id.contactInfoImageView).visibility = View.INVISIBLE
            itemView.findViewById<View>(R.id.view3).visibility = View.INVISIBLE
        }
    }


    /**
     * Implemented by the host screen. Each method is only a signal with no arguments, and the host
     * decides what editing flow to open.
     */
    interface OnRestaurantDetailsAdapterListener {
        fun onEditRestaurantDetailsClicked()
        fun onEditOpeningHoursClicked()
        fun onEditCoverPhotoClicked()
        fun onEditLogoClicked()
    }
}
