/*
 * Shows a restaurant settings screen as a RecyclerView list, choosing each row's layout from its
 * model's view type. There is a header with background image and logo, blank spacer rows, a logout
 * button, and category rows for every other type. getItemViewType passes the enum ordinal to
 * onCreateViewHolder, which picks the layout and holder. onBindViewHolder then fills the holder
 * according to its class. Taps on category rows and the logout button reach the listener with the
 * tapped row's view type.
 */
package com.selvidor.mooveetapi.common_adapters.restaurant_fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.selvidor.mooveetapi.R
import com.selvidor.mooveetapi.common_models.restaurant_models.RestaurantSettingsModel
import com.selvidor.mooveetapi.extension.loadImageToImageView

/**
 * The list is kept by reference, so when loadTheData clears and refills it, the caller's list
 * changes as well.
 */
class RestaurantSettingsAdapter(
    private var restaurantSettingsModelList: MutableList<RestaurantSettingsModel>,
    private var restaurantSettingsListener: RestaurantSettingsListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View
        // Any ordinal not matched by these three branches falls through to the category layout, so
        // every other view type renders as a category row.
        return if (viewType == RestaurantSettingsModel.RestaurantSettingsViewType.TOP_VIEW_BACKGROUND_IMAGE_AND_LOGO.ordinal) {
            itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.top_view_image_layout_adapter, parent, false)
            TopViewWithBackgroundImageAndLogoViewHolder(itemView)
        } else if (viewType == RestaurantSettingsModel.RestaurantSettingsViewType.SPACE_VIEW.ordinal) {
            itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.space_view_layout_adapter, parent, false)
            SpaceViewViewHolder(itemView)
        } else if (viewType == RestaurantSettingsModel.RestaurantSettingsViewType.LOGOUT.ordinal) {
            itemView = LayoutInflater.from(parent.context).inflate(R.layout.logout_settings_layout_adapter, parent, false)
            LogoutViewHolder(itemView)
        } else {
            itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.category_settings_layout_adapter, parent, false)
            CategoryViewHolder(itemView)
        }

    }

    fun loadTheData(restaurantSettingsModelList: List<RestaurantSettingsModel>) {
        // Refills the existing list instead of swapping the reference. notifyDataSetChanged then
        // rebinds every row without item animations.
        this.restaurantSettingsModelList.clear()
        this.restaurantSettingsModelList.addAll(restaurantSettingsModelList)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // The ordinal doubles as the view type, so it lines up with the ordinal checks in
        // onCreateViewHolder.
        return restaurantSettingsModelList[position].restaurantSettingsViewType.ordinal
    }

    override fun getItemCount(): Int {
        return restaurantSettingsModelList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TopViewWithBackgroundImageAndLogoViewHolder) {
            holder.onBindData(restaurantSettingsModelList[position])
        } else if (holder is SpaceViewViewHolder) {
            // Space rows have nothing to bind
        } else if (holder is CategoryViewHolder) {
            holder.onBindData(restaurantSettingsModelList[position])
        } else if (holder is LogoutViewHolder) {
            holder.onBindData()
        }
    }

    private inner class TopViewWithBackgroundImageAndLogoViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {



        /**
         * A null restaurantModel passes null to loadImageToImageView. A null model skips binding,
         * so a recycled holder keeps its earlier images.
         */
        fun onBindData(restaurantSettingsModel: RestaurantSettingsModel?) {
            itemView.apply {
                if (restaurantSettingsModel != null) {
                    findViewById<ImageView>(R.id.background_image)
                        .loadImageToImageView(restaurantSettingsModel.restaurantModel?.featuredPhoto)
                    findViewById<ImageView>(R.id.logo)
                        .loadImageToImageView(restaurantSettingsModel.restaurantModel?.logo)
                }
            }
        }

    }

    private inner class SpaceViewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        override fun onClick(v: View?) {
            // adapterPosition is read at click time, so the listener gets the row's current type
            // after a reload.
            restaurantSettingsListener.onRestaurantSettingClick(restaurantSettingsModelList[adapterPosition].restaurantSettingsViewType)
        }

        fun onBindData(restaurantSettingsModel: RestaurantSettingsModel?) {
            itemView.apply {
                if (restaurantSettingsModel != null) {
                    findViewById<TextView>(R.id.name_category_setting).text =
                        restaurantSettingsModel.text
                    // The icon is set as the ImageView background, not its source, and a null icon
                    // clears that background.
                    findViewById<ImageView>(R.id.setting_category_icon).background = restaurantSettingsModel.icon?.let {
                        ContextCompat.getDrawable(context,
                            it
                        )
                    }
                    // With no colour given, the recycled row keeps whatever background colour an
                    // earlier binding set.
                    restaurantSettingsModel.backgroundColorItemView?.let {
                        itemView.setBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                it
                            )
                        )
                    }
                    // The click target is the inner setting_view_click view, not the whole row.
                    // Each bind replaces the previous listener.
                    findViewById<View>(R.id.setting_view_click)
                        .setOnClickListener(this@CategoryViewHolder)
                }
            }
        }

    }

    private inner class LogoutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        override fun onClick(v: View?) {
            restaurantSettingsListener.onRestaurantSettingClick(restaurantSettingsModelList[adapterPosition].restaurantSettingsViewType)
        }

        /**
         * No model data is bound here; the click reports the logout row's type from the list.
         */
        fun onBindData() {
            itemView.apply {
                findViewById<Button>(R.id.logout)
                    .setOnClickListener(this@LogoutViewHolder)
            }
        }

    }

    /**
     * The callback receives only the view type, so rows sharing a type cannot be told apart.
     */
    interface RestaurantSettingsListener {
        fun onRestaurantSettingClick(restaurantSettingsViewType: RestaurantSettingsModel.RestaurantSettingsViewType)
    }

}
