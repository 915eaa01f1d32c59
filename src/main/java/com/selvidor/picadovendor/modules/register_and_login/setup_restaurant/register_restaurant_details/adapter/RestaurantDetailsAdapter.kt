/*
 * Renders a restaurant registration form as a RecyclerView list in which each
 * RestaurantRegistrationModel row picks its own layout through its viewType. showData replaces the
 * backing list, getItemViewType turns each row's enum into its ordinal, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder hands the row to the matching inner holder's
 * bindData. Most holders set up shared custom views and pass them layoutPosition together with a
 * field tag and one of the constructor listeners, so the callbacks can tell which row and field
 * raised an event. The isComingFromOpeningDaysAndHours flag is shared by creation and binding and
 * switches the title layout and the mode of the cuisine row.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selvidor.mooveetapi.custom_view.PhoneNumberCustomView
import com.selvidor.mooveetapi.custom_view.SingleTextInputCustomView
import com.selvidor.mooveetapi.custom_view.TextViewWithCheckboxCustomView
import com.selvidor.picadovendor.MooveetVendorApplication.Companion.instance
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.model.RestaurantRegistrationModel

/**
 * The four listeners are not used by the adapter itself; the inner holders read them each time
 * they bind and pass them on to the custom views or to the save button. Because they are vars, a
 * new listener set here takes effect on the next bind.
 */
class RestaurantDetailsAdapter(
    var onRestaurantDetailsAdapterListener: OnRestaurantDetailsAdapterListener,
    var onSingleTextInputCustomViewListener: SingleTextInputCustomView.OnSingleTextInputCustomViewListener,
    var onPhoneNumberCustomViewListener: PhoneNumberCustomView.OnPhoneNumberCustomViewListener,
    var onTextViewWithCheckboxCustomViewListener: TextViewWithCheckboxCustomView.OnTextViewWithCheckboxCustomViewListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set only through showData and read both in onCreateViewHolder and in the holders' bindData,
     * so the inflated title layout and the id looked up in it agree while the flag stays as it was
     * when the views were created.
     */
    private var isComingFromOpeningDaysAndHours: Boolean = false
    /**
     * Adapter-owned backing list that showData refills in place; getAdapterList and the save
     * callback hand out this same instance.
     */
    private var restaurantRegistrationModelList: MutableList<RestaurantRegistrationModel> = arrayListOf()

    /**
     * Copies the elements into the existing list (clear, then addAll), so later changes to the
     * caller's list do not reach the adapter. It also stores the mode flag before
     * notifyDataSetChanged triggers a full rebind.
     */
    fun showData(list: List<RestaurantRegistrationModel>, isComingFromOpeningDaysAndHours: Boolean) {
        this.isComingFromOpeningDaysAndHours = isComingFromOpeningDaysAndHours
        restaurantRegistrationModelList.clear()
        restaurantRegistrationModelList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Returns the live list, not a copy, so a caller who changes it changes what the adapter shows
     * without any notify call.
     */
    fun getAdapterList(): MutableList<RestaurantRegistrationModel> {
        return restaurantRegistrationModelList
    }

    /**
     * The viewType compared here is the enum ordinal from getItemViewType. For example, a TITLE
     * row yields TITLE.ordinal and gets a title layout whose variant depends on the mode flag. Any
     * ordinal that none of the branches match falls through to the single button layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == RestaurantRegistrationModel.ViewType.TITLE.ordinal) {
            if (isComingFromOpeningDaysAndHours) {
                TitleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.title_section_layout_35_margin_left, parent, false))
            } else {
                TitleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.title_section_layout, parent, false))
            }
        } else if (viewType == RestaurantRegistrationModel.ViewType.RESTAURANT_DETAILS.ordinal) {
            RestaurantDetailsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.restaurant_details_layout, parent, false))
        } else if (viewType == RestaurantRegistrationModel.ViewType.LOCATION.ordinal) {
            LocationViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.location_layout, parent, false))
        } else if (viewType == RestaurantRegistrationModel.ViewType.SERVICE_DETAILS.ordinal) {
            ServiceDetailsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.service_details_layout, parent, false))
        } else if (viewType == RestaurantRegistrationModel.ViewType.CUISINE_TYPE_VALUES.ordinal) {
            CuisineTypeValueViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cuisine_type_values_layout, parent, false))
        } else if (viewType == RestaurantRegistrationModel.ViewType.SIMPLE_TEXT.ordinal) {
            SingleTextViewViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.single_text_view_layout, parent, false))
        } else {
            ButtonViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.single_button_layout, parent, false))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The double bang throws if a row has no viewType. Since the ordinal is the view type,
        // reordering the enum changes the numbers but not the mapping, because both sides read the
        // same enum.
        return restaurantRegistrationModelList[position].viewType!!.ordinal
    }

    override fun getItemCount(): Int = restaurantRegistrationModelList.size

    /**
     * Dispatches on the holder's runtime class, not on the view type, and hands each holder the
     * row at the same position. All seven holder classes made in onCreateViewHolder have a branch
     * here.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is TitleViewHolder -> {
                viewHolder.bindData(restaurantRegistrationModelList[position])
            }
            is RestaurantDetailsViewHolder -> {
                viewHolder.bindData(restaurantRegistrationModelList[position])
            }
            is LocationViewHolder -> {
                viewHolder.bindData(restaurantRegistrationModelList[position])
            }
            is ServiceDetailsViewHolder -> {
                viewHolder.bindData(restaurantRegistrationModelList[position])
            }
            is CuisineTypeValueViewHolder -> {
                viewHolder.bindData(restaurantRegistrationModelList[position])
            }
            is ButtonViewHolder -> {
                viewHolder.bindData(restaurantRegistrationModelList[position])
            }
            is SingleTextViewViewHolder -> {
                viewHolder.bindData(restaurantRegistrationModelList[position])
            }
        }
    }

    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData(restaurantRegistrationModel: RestaurantRegistrationModel) {
            // The id looked up must exist in the layout that onCreateViewHolder inflated under the
            // same flag: the 35-margin layout carries titleThirdyFourMarginLeftTextView and the
            // plain one carries titleTextView.
            if (isComingFromOpeningDaysAndHours) {
                itemView.findViewById<TextView>(R.id.titleThirdyFourMarginLeftTextView).text = restaurantRegistrationModel.title
            } else {
                itemView.findViewById<TextView>(R.id.titleTextView).text = restaurantRegistrationModel.title
            }
        }

    }

    inner class RestaurantDetailsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData(restaurantRegistrationModel: RestaurantRegistrationModel) {

            // The tag "restaurant" and layoutPosition travel with the listener so the callback can
            // identify the name field of this row. The phone picker gets the same position and the
            // row's stored phone number.
            itemView.findViewById<SingleTextInputCustomView>(R.id.restaurantName).initSingleTextInputCustomViewWithValue("restaurant", instance!!.getString(R.string.restaurant_name), restaurantRegistrationModel.name, layoutPosition, onSingleTextInputCustomViewListener)
            itemView.findViewById<PhoneNumberCustomView>(R.id.phonePicker).initOnPhoneNumberCustomViewListener(layoutPosition, restaurantRegistrationModel.phoneNumber, onPhoneNumberCustomViewListener)
        }
    }

    inner class LocationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData(restaurantRegistrationModel: RestaurantRegistrationModel) {
            // Values are applied first and the post-code input type second, so the numeric input
            // type is set after the initializer has configured the field.
            setDefaultValuesToFields(restaurantRegistrationModel)
            setCorrectInputTypeToFields()
        }

        private fun setDefaultValuesToFields(restaurantRegistrationModel: RestaurantRegistrationModel) {
            // Country and city use the click-listener-only initializer, while street, number and
            // post code use the value initializer. Each field gets its own tag string so one
            // shared listener can tell them apart.
            itemView.findViewById<SingleTextInputCustomView>(R.id.countrySingleTextInput).initSingleTextInputCustomViewWithClickListenerOnly("country", instance!!.getString(R.string.country), restaurantRegistrationModel.addressModel.countryName, layoutPosition, onSingleTextInputCustomViewListener)
            itemView.findViewById<SingleTextInputCustomView>(R.id.citySingleTextInput).initSingleTextInputCustomViewWithClickListenerOnly("city", instance!!.getString(R.string.city), restaurantRegistrationModel.addressModel.cityName, layoutPosition, onSingleTextInputCustomViewListener)
            itemView.findViewById<SingleTextInputCustomView>(R.id.streetSingleTextInput).initSingleTextInputCustomViewWithValue("street", instance!!.getString(R.string.street), restaurantRegistrationModel.addressModel.addressLine1, layoutPosition, onSingleTextInputCustomViewListener)
            itemView.findViewById<SingleTextInputCustomView>(R.id.numberSingleTextInput).initSingleTextInputCustomViewWithValue("number", instance!!.getString(R.string.number), restaurantRegistrationModel.addressModel.addressLine2, layoutPosition, onSingleTextInputCustomViewListener)
            itemView.findViewById<SingleTextInputCustomView>(R.id.postCodeSingleTextInput).initSingleTextInputCustomViewWithValue("post_code", instance!!.getString(R.string.post_code), restaurantRegistrationModel.addressModel.postCode, layoutPosition, onSingleTextInputCustomViewListener)
            // The location picker always starts with empty text and the map drawable. The
            // coordinates themselves are shown by the latitude and longitude fields bound just
            // below from the model.
            itemView.findViewById<SingleTextInputCustomView>(R.id.pickLocationSingleTextInput).initSingleTextInputCustomViewWithDrawable("pick_location", instance!!.getString(R.string.pick_your_location), "", R.drawable.ic_location_map_icon, true, layoutPosition, onSingleTextInputCustomViewListener)
            itemView.findViewById<SingleTextInputCustomView>(R.id.latitudeSingleTextInput).initSingleTextInputCustomViewWithValue("latitude", instance!!.getString(R.string.latitude), restaurantRegistrationModel.latitude, layoutPosition, onSingleTextInputCustomViewListener)
            itemView.findViewById<SingleTextInputCustomView>(R.id.longitudeSingleTextInput).initSingleTextInputCustomViewWithValue("longitude", instance!!.getString(R.string.longitude), restaurantRegistrationModel.longitude, layoutPosition, onSingleTextInputCustomViewListener)
        }

        private fun setCorrectInputTypeToFields() {
            // Switches the post-code field to the "number" input type each time the row binds.
            itemView.findViewById<SingleTextInputCustomView>(R.id.postCodeSingleTextInput).setInputTypeToSingleTextInput("number")
        }

    }

    inner class ServiceDetailsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData(restaurantRegistrationModel: RestaurantRegistrationModel) {
            setDefaultValuesToFields(restaurantRegistrationModel)
        }

        private fun setDefaultValuesToFields(restaurantRegistrationModel: RestaurantRegistrationModel) {
            // One custom view holds two checkboxes, take-away and dine-in, both filled from the
            // model's flags. The smoker and non-smoker view below follows the same pattern.
            itemView.findViewById<TextViewWithCheckboxCustomView>(R.id.receivedType).initTextViewWithCheckboxCustomViewWithCustomText(instance!!.getString(R.string.offers_take_away), restaurantRegistrationModel.isOfferTakeAway, instance!!.getString(R.string.offers_dine_in), restaurantRegistrationModel.isOfferDineIn, layoutPosition, onTextViewWithCheckboxCustomViewListener)
            // maxGuestOrder is shown as text, for example 4 becomes "4", and the field is then set
            // to the "number" input type.
            itemView.findViewById<SingleTextInputCustomView>(R.id.guestPerOrderSingleTextInputView).initSingleTextInputCustomViewWithValue("max_guest", instance!!.getString(R.string.maximum_guest_per_order), restaurantRegistrationModel.maxGuestOrder.toString(), layoutPosition, onSingleTextInputCustomViewListener)
            itemView.findViewById<SingleTextInputCustomView>(R.id.guestPerOrderSingleTextInputView).setInputTypeToSingleTextInput("number")

            itemView.findViewById<TextViewWithCheckboxCustomView>(R.id.tableAreaType).initTextViewWithCheckboxCustomViewWithCustomText(instance!!.getString(R.string.tables_for_smokers), restaurantRegistrationModel.isOfferSmokerTable, instance!!.getString(R.string.tables_for_non_smokers), restaurantRegistrationModel.isOfferNonSmokerTable, layoutPosition, onTextViewWithCheckboxCustomViewListener)

        }
    }

    inner class CuisineTypeValueViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData(restaurantRegistrationModel: RestaurantRegistrationModel) {
            setDefaultValuesToFields(restaurantRegistrationModel)
        }

        private fun setDefaultValuesToFields(restaurantRegistrationModel: RestaurantRegistrationModel) {
            // The plus icon is shown only when no cuisine type and no opening time are set yet.
            // Every other combination gets the edit icon.
            val drawable: Int = if (restaurantRegistrationModel.cuisineType == null && restaurantRegistrationModel.openingTime.isEmpty()) {
                R.drawable.ic_plus_icon
            } else {
                R.drawable.ic_edit_icon
            }
            // In opening-days mode the row shows the model's openingTime with the "add time
            // period" label. Otherwise it shows the cuisine type. For example, no cuisine and an
            // empty openingTime give the plus icon, and once a cuisine is chosen the edit icon
            // appears with that cuisine's name.
            if (isComingFromOpeningDaysAndHours) {
                itemView.findViewById<SingleTextInputCustomView>(R.id.cuisineType).initSingleTextInputCustomViewForOpeningDaysAndHours(instance!!.getString(R.string.add_time_period), restaurantRegistrationModel.openingTime, drawable, layoutPosition, true, onSingleTextInputCustomViewListener)
            } else {
                // A set cuisine type shows its name, and a missing one shows empty text with the
                // same tag and label.
                if (restaurantRegistrationModel.cuisineType != null) {
                    itemView.findViewById<SingleTextInputCustomView>(R.id.cuisineType).initSingleTextInputCustomViewWithDrawable("cuisine_type", instance!!.getString(R.string.add_cuisine_type), restaurantRegistrationModel.cuisineType!!.name!!, drawable, false, layoutPosition, onSingleTextInputCustomViewListener)
                } else {
                    itemView.findViewById<SingleTextInputCustomView>(R.id.cuisineType).initSingleTextInputCustomViewWithDrawable("cuisine_type", instance!!.getString(R.string.add_cuisine_type), "", drawable, false, layoutPosition, onSingleTextInputCustomViewListener)
                }
            }

        }
    }

    /**
     * The holder is its own click listener, so no extra listener object is created for each bind.
     */
    inner class ButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        fun bindData(restaurantRegistrationModel: RestaurantRegistrationModel) {
            // The row's model is not read here; the only effect of binding is attaching the click
            // handler to the saveAndContinue view.
            itemView.findViewById<TextView>(R.id.saveAndContinue).setOnClickListener(this)

        }

        override fun onClick(v: View?) {
            // Passes the adapter's live backing list, the same instance getAdapterList returns,
            // rather than the single row bound to this button.
            onRestaurantDetailsAdapterListener.saveAndContinue(restaurantRegistrationModelList)
        }

    }

    inner class SingleTextViewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData(restaurantRegistrationModel: RestaurantRegistrationModel) {
            // The row's isDineIn flag picks between the dine-in and take-away opening-hours
            // prompts. The safe call leaves the text null if the application instance is null,
            // whereas other holders use the double bang and throw.
            if (restaurantRegistrationModel.isDineIn) {
                itemView.findViewById<TextView>(R.id.textTextView).text = instance?.getString(R.string.add_kitchen_opening_hourse_for_dine_in)
            } else {
                itemView.findViewById<TextView>(R.id.textTextView).text = instance?.getString(R.string.add_kitchen_opening_hours_for_take_away_service)

            }

        }
    }

    /**
     * saveAndContinue has an empty default body, so an implementer that does not override it makes
     * the save button do nothing.
     */
    interface OnRestaurantDetailsAdapterListener {

        fun saveAndContinue(restaurantRegistrationModelList: MutableList<RestaurantRegistrationModel>) {

        }

    }
}
