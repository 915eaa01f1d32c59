/*
 * Drives a RecyclerView that shows one menu item's edit form as a list of rows: a publish switch,
 * main details, a description, section titles, serving option and extra rows, and a save button.
 * The caller loads rows with showData. getItemViewType turns each row's view type into an ordinal,
 * onCreateViewHolder maps that ordinal to a layout and holder, and onBindViewHolder hands the row
 * model to that holder. Edits leave the adapter through the three constructor listeners, each call
 * carrying a tag and the row position, except the publish switch, which writes into the shared
 * itemModelList. Editable rows lock their fields unless SData.isAdmin is "ADMIN".
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.activities.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.galnolix.cocoontemplate.database.MenuCategories
import com.galnolix.cocoontemplate.sml.SData
import com.selvidor.mooveetapi.custom_view.GenericTextWatcher
import com.selvidor.mooveetapi.custom_view.SingleTextInputCustomView
import com.selvidor.mooveetapi.custom_view.TextViewWithCheckboxCustomView
import com.selvidor.mooveetapi.extension.isNotEmptyOrNullOrNullString
import com.selvidor.mooveetapi.extension.setCorrectTextColorBasedOnEditTextStatus
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.model.EditMenuItemModel
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.model.ItemModel

// this adapter will be formed by few other views inside of it
class ItemDetailsRecyclerViewAdapter(
    var onItemDetailsRecyclerViewAdapter: OnItemDetailsRecyclerViewAdapter,
    var onSingleTextInputCustomViewListener: SingleTextInputCustomView.OnSingleTextInputCustomViewListener,
    var onTextViewWithCheckboxCustomViewListener: TextViewWithCheckboxCustomView.OnTextViewWithCheckboxCustomViewListener,
    var isTheMenuTabMainApp: Boolean
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for every row. getAdapterList hands out this same instance, so the publish
     * toggle in ShowInMenuViewHolder and a caller's reads or edits all act on one shared list.
     */
    internal var itemModelList: MutableList<EditMenuItemModel> = ArrayList()

    /**
     * Replaces the rows by copying the given list in, then redraws every row. The clear runs
     * before the copy, so passing the list returned by getAdapterList would empty it first and
     * leave the adapter with zero rows.
     */
    fun showData(list: List<EditMenuItemModel>) {
        itemModelList.clear()
        itemModelList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Returns the live backing list rather than a copy, so a caller can read values the user has
     * toggled, such as the published flag. Changing it directly needs a notify call before the
     * rows redraw.
     */
    fun getAdapterList(): MutableList<EditMenuItemModel> {
        return itemModelList
    }

    /**
     * Chooses a layout by comparing viewType with enum ordinals, the same numbers getItemViewType
     * returns. SHOW_TO_MENU is read from EditMenuItemModel.ViewType and the rest from
     * ItemModel.ViewType, so matching rests on ordinal positions alone. Reordering either enum's
     * constants changes which layout a row gets. Any ordinal not listed here falls to the
     * two-text-view title layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when {

            viewType == EditMenuItemModel.ViewType.SHOW_TO_MENU.ordinal -> {

                val context = parent.context;
                val inflater = LayoutInflater.from(context);
                val view = inflater.inflate(R.layout.show_in_menu_layout_adapter, parent, false);
                ShowInMenuViewHolder(view);

            }

            viewType == ItemModel.ViewType.MAIN_ITEM_DETAILS.ordinal -> {

                val context = parent.context;
                val inflater = LayoutInflater.from(context);
                val view = inflater.inflate(R.layout.item_details_layout, parent, false);

                MainItemDetailsViewHolder(view);

            }

            viewType == ItemModel.ViewType.DESCRIPTION.ordinal -> {

                val context = parent.context;
                val inflater = LayoutInflater.from(context);
                val view = inflater.inflate(R.layout.item_details_description_layout, parent, false);
                DescriptionViewHolder(view);

            }

            // Serving options and extras share one layout and one holder class; the holder tells
            // them apart later by the row's own view type.
            viewType == ItemModel.ViewType.SERVING_OPTIONS.ordinal ||
                    viewType == ItemModel.ViewType.EXTRAS.ordinal -> {

                val context = parent.context;
                val inflater = LayoutInflater.from(context);
                val view =
                    inflater.inflate(R.layout.serving_options_and_extras_layout, parent, false);
                ServiceOptionsAndExtrasViewHolder(view);

            }

            // The button layout is the same for every app mode; its text is set at bind time.
            viewType == ItemModel.ViewType.BUTTON.ordinal -> {

                val context = parent.context;
                val inflater = LayoutInflater.from(context);

                val view = inflater.inflate(R.layout.single_button_layout, parent, false);
                ButtonViewHolder(view);

            }

            else -> {

                val context = parent.context;
                val inflater = LayoutInflater.from(context);

                val view = inflater.inflate(R.layout.two_text_view_layout, parent, false);
                TitleViewHolder(view);

            }

        }
    }

    /**
     * This ordinal is the viewType RecyclerView later passes to onCreateViewHolder. A row whose
     * viewType is null throws a NullPointerException here through the !! operator.
     */
    override fun getItemViewType(position: Int): Int {
        return itemModelList[position].viewType!!.ordinal
    }

    override fun getItemCount(): Int {
        return itemModelList.size;
    }

    /**
     * Dispatches by holder class, which onCreateViewHolder fixed from the view type. The button
     * row gets no model, because its label and colour depend only on isTheMenuTabMainApp.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ShowInMenuViewHolder) {
            holder.onBindData(itemModelList[position])
        } else if (holder is MainItemDetailsViewHolder) {
            holder.bindData(itemModelList[position]);

        } else if (holder is DescriptionViewHolder) {
            holder.bindData(itemModelList[position]);

        } else if (holder is ServiceOptionsAndExtrasViewHolder) {
            holder.bindData(itemModelList[position]);

        } else if (holder is ButtonViewHolder) {
            holder.bindData();
        } else if (holder is TitleViewHolder) {
            holder.bindData(itemModelList[position]);
        }
    }


    /**
     * Section header row showing a title and a hint line.
     */
    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Picks the wording by comparing the row title with the localised extras string. An exact
         * match shows the extras title and topping hint. Any other title, null included, shows the
         * serving options title and side dish hint. For example, a title equal to
         * getString(R.string.extras) gives the extras pair.
         */
        fun bindData(itemModel: EditMenuItemModel) {
            if (itemModel.title == itemView.context.getString(R.string.extras)) {
                itemView.findViewById<TextView>(R.id.titleTextView).text =
                    itemView.context.getString(R.string.extras)
                itemView.findViewById<TextView>(R.id.subTitleTextView).text =
                    itemView.context.getString(R.string.eg_extra_toppings)
            } else {
                itemView.findViewById<TextView>(R.id.titleTextView).text =
                    itemView.context.getString(R.string.serving_options)
                itemView.findViewById<TextView>(R.id.subTitleTextView).text =
                    itemView.context.getString(R.string.side_dishes_option_for_example)
            }

            // The grey F2F2F2 background is used when isTheMenuTabMainApp is true and white
            // otherwise, the same rule the button and option rows follow.
            itemView.setBackgroundColor(
                ContextCompat.getColor(
                    itemView.context, if (isTheMenuTabMainApp)
                        R.color.F2F2F2
                    else
                        R.color.white
                )
            );

        }

    }

    /**
     * Holds the description field and reports each edit through the TextWatcherTagListener
     * callback.
     */
    inner class DescriptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        GenericTextWatcher.TextWatcherTagListener {

        var lineOne: String = "";
        var lineTwo: String = "";

        /**
         * Fills the field only when the row has a menu item whose description passes
         * isNotEmptyOrNullOrNullString. Otherwise setText is not called and the field keeps its
         * current text. It then sets the text colour for the field's state, attaches a watcher
         * tagged "LINE_ONE" and applies the admin lock.
         */
        fun bindData(itemModel: EditMenuItemModel) {

            if (itemModel.menuItem != null && isNotEmptyOrNullOrNullString(itemModel.menuItem!!.description)) {

                itemView.findViewById<EditText>(R.id.lineOne).setText(itemModel.menuItem!!.description)
            }

            itemView.findViewById<EditText>(R.id.lineOne)!!
                .setCorrectTextColorBasedOnEditTextStatus()

            // The watcher sends each change to onTextChangedWithTag on this holder.
            itemView.findViewById<EditText>(R.id.lineOne).addTextChangedListener(GenericTextWatcher("LINE_ONE",this));
            checkAccessLevel()
        }

        /**
         * Only the exact value "ADMIN" makes the field focusable. Any other value, null included,
         * turns off both focus modes, so tapping the field does not open it for editing.
         */
        private fun checkAccessLevel() {

            if (SData.isAdmin == "ADMIN") {
                itemView.findViewById<EditText>(R.id.lineOne).isFocusableInTouchMode = true;
                itemView.findViewById<EditText>(R.id.lineOne).isFocusable = true;
            } else {
                itemView.findViewById<EditText>(R.id.lineOne).isFocusableInTouchMode = false;
                itemView.findViewById<EditText>(R.id.lineOne).isFocusable = false;
            }
        }

        /**
         * Forwards the whole current text with the row's layout position and ignores the tag. A
         * null sequence becomes the string "null" through Kotlin's nullable toString.
         */
        override fun onTextChangedWithTag(tag: String, sequence: CharSequence?) {

            onItemDetailsRecyclerViewAdapter.onTextChangeFromItemDetailsRecyclerView(sequence.toString(), this.layoutPosition)

        }
    }


    /**
     * Callbacks to the screen that owns this adapter. The save button row calls
     * onSaveItemButtonClicked. The description row calls onTextChangeFromItemDetailsRecyclerView
     * with the new text and its row position.
     */
    interface OnItemDetailsRecyclerViewAdapter {
        fun onSaveItemButtonClicked()
        fun onTextChangeFromItemDetailsRecyclerView(descriptionValue: String, adapterPosition: Int)

    }

    /**
     * Save button row; the holder itself acts as the click listener.
     */
    inner class ButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {


        /**
         * When isTheMenuTabMainApp is true, the label reads as saving the item and publishing the
         * menu; otherwise it reads as saving the item only. Both labels lead to the same
         * onSaveItemButtonClicked callback.
         */
        fun bindData() {

            if (isTheMenuTabMainApp) {
                itemView.findViewById<TextView>(R.id.saveAndContinue).text =
                    itemView.context.getString(R.string.save_item_and_publish_menu_all_caps)
            } else {
                itemView.findViewById<TextView>(R.id.saveAndContinue).text =
                    itemView.context.getString(R.string.save_item_all_caps)
            }

            itemView.setBackgroundColor(
                ContextCompat.getColor(
                    itemView.context, if (isTheMenuTabMainApp)
                        R.color.F2F2F2
                    else
                        R.color.white
                )
            );

            // Runs on every bind. setOnClickListener replaces the earlier listener, so one tap
            // gives one callback.
            itemView.findViewById<TextView>(R.id.saveAndContinue).setOnClickListener(this@ButtonViewHolder)
        }

        override fun onClick(v: View?) {
            onItemDetailsRecyclerViewAdapter.onSaveItemButtonClicked()
        }

    }

    /**
     * One holder for both serving option and extra rows, each with a name field, a price field and
     * a currency field.
     */
    inner class ServiceOptionsAndExtrasViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * The branch depends on the row's view type: SERVING_OPTIONS reads servingOptions, and any
         * other type reads extras. Each field gets a tag naming both the section and the field,
         * such as "add_option" or "extra_add_option", plus the layout position, so the single
         * onSingleTextInputCustomViewListener can route a change to the right model. A present
         * name shows the edit icon and an absent one the plus icon; null values show as "". For
         * example, servingOptions with name "Rice" and a null price gives "Rice" with the edit
         * icon and a blank price.
         */
        fun bindData(itemModel: EditMenuItemModel) {

            if (itemModel.viewType?.ordinal == ItemModel.ViewType.SERVING_OPTIONS.ordinal) {
                if (itemModel.servingOptions != null && itemModel.servingOptions?.name != null) {
                    itemView.findViewById<SingleTextInputCustomView>(R.id.addOption)
                        .initSingleTextInputCustomViewWithDrawableAndTextWatcherAndTag(
                            "add_option",
                            itemView.context.getString(R.string.add_option),
                            itemModel.servingOptions?.name!!,
                            R.drawable.ic_edit_icon,
                            layoutPosition,
                            onSingleTextInputCustomViewListener
                        );
                } else {
                    itemView.findViewById<SingleTextInputCustomView>(R.id.addOption)
                        .initSingleTextInputCustomViewWithDrawableAndTextWatcherAndTag(
                            "add_option",
                            itemView.context.getString(R.string.add_option),
                            "",
                            R.drawable.ic_plus_icon,
                            layoutPosition,
                            onSingleTextInputCustomViewListener
                        );
                }
                if (itemModel.servingOptions != null && itemModel.servingOptions?.price != null) {
                    itemView.findViewById<SingleTextInputCustomView>(R.id.priceSingleTextInput)
                        .initSingleTextInputCustomViewWithDrawableAndTextWatcherAndTag(
                            "serving_option_price",
                            itemView.context.getString(R.string.price),
                            itemModel.servingOptions?.price!!,
                            -1,
                            layoutPosition,
                            onSingleTextInputCustomViewListener
                        )
                } else {
                    itemView.findViewById<SingleTextInputCustomView>(R.id.priceSingleTextInput)
                        .initSingleTextInputCustomViewWithDrawableAndTextWatcherAndTag(
                            "serving_option_price",
                            itemView.context.getString(R.string.price),
                            "",
                            -1,
                            layoutPosition,
                            onSingleTextInputCustomViewListener
                        )
                }

                // The currency field always starts empty with the lock icon, whatever the model
                // holds.
                itemView.findViewById<SingleTextInputCustomView>(R.id.currencyTypeSingleTextInput)
                    .initSingleTextInputCustomViewWithDrawable(
                        "serving_option_currency_type",
                        itemView.context.getString(R.string.euro),
                        "",
                        R.drawable.ic_lock_icon,
                        false,
                        layoutPosition,
                        onSingleTextInputCustomViewListener
                    );

            } else {

                // Extras branch: same three fields as above, read from the extras model and tagged
                // with the extra_ names.
                if (itemModel.extras != null && itemModel.extras!!.name != null) {
                    itemView.findViewById<SingleTextInputCustomView>(R.id.addOption)
                        .initSingleTextInputCustomViewWithDrawableAndTextWatcherAndTag(
                            "extra_add_option",
                            itemView.context.getString(R.string.add_option),
                            itemModel.extras!!.name!!,
                            R.drawable.ic_edit_icon,
                            layoutPosition,
                            onSingleTextInputCustomViewListener
                        );
                } else {
                    itemView.findViewById<SingleTextInputCustomView>(R.id.addOption)
                        .initSingleTextInputCustomViewWithDrawableAndTextWatcherAndTag(
                            "extra_add_option",
                            itemView.context.getString(R.string.add_option),
                            "",
                            R.drawable.ic_plus_icon,
                            layoutPosition,
                            onSingleTextInputCustomViewListener
                        );
                }

                if (itemModel.extras != null && itemModel.extras!!.price != null) {
                    itemView.findViewById<SingleTextInputCustomView>(R.id.priceSingleTextInput)
                        .initSingleTextInputCustomViewWithDrawableAndTextWatcherAndTag(
                            "extra_price",
                            itemView.context.getString(R.string.price),
                            itemModel.extras!!.price!!,
                            -1,
                            layoutPosition,
                            onSingleTextInputCustomViewListener
                        )
                } else {
                    itemView.findViewById<SingleTextInputCustomView>(R.id.priceSingleTextInput)
                        .initSingleTextInputCustomViewWithDrawableAndTextWatcherAndTag(
                            "extra_price",
                            itemView.context.getString(R.string.price),
                            "",
                            -1,
                            layoutPosition,
                            onSingleTextInputCustomViewListener
                        )
                }

                itemView.findViewById<SingleTextInputCustomView>(R.id.currencyTypeSingleTextInput)
                    .initSingleTextInputCustomViewWithDrawable(
                        "extra_currency_type",
                        itemView.context.getString(R.string.euro),
                        "",
                        R.drawable.ic_lock_icon,
                        false,
                        layoutPosition,
                        onSingleTextInputCustomViewListener
                    );

            }

            // The admin lock runs after both branches, so it covers the name and price fields
            // whichever section the row belongs to. The currency field is not part of it.
            checkAccessLevel()

            // Decimal input on price and the Done key on name and price are applied on every bind,
            // after the fields are initialised.
            itemView.findViewById<SingleTextInputCustomView>(R.id.priceSingleTextInput)
                .setInputTypeToSingleTextInput("number_decimal_input_type");

            itemView.findViewById<SingleTextInputCustomView>(R.id.addOption)
                .setDoneButtonToSoftKey();
            itemView.findViewById<SingleTextInputCustomView>(R.id.priceSingleTextInput).setDoneButtonToSoftKey();


            itemView.setBackgroundColor(
                ContextCompat.getColor(
                    itemView.context, if (isTheMenuTabMainApp)
                        R.color.F2F2F2
                    else
                        R.color.white
                )
            );
        }

        /**
         * Same "ADMIN" rule as the description row, applied through the custom view's own focus
         * methods to the price and name fields.
         */
        private fun checkAccessLevel() {

            if (SData.isAdmin == "ADMIN") {
                itemView.findViewById<SingleTextInputCustomView>(R.id.priceSingleTextInput)
                    .startEditTextFromBeFocusable()
                itemView.findViewById<SingleTextInputCustomView>(R.id.addOption)
                    .startEditTextFromBeFocusable()
            } else {
                itemView.findViewById<SingleTextInputCustomView>(R.id.priceSingleTextInput)
                    .stopEditTextFromBeFocusable()
                itemView.findViewById<SingleTextInputCustomView>(R.id.addOption)
                    .stopEditTextFromBeFocusable()

            }
        }

    }

    /**
     * Holds the item's name, portion, price, currency, category and delivery option fields.
     */
    inner class MainItemDetailsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Fields are filled first, then the category field is marked, and the admin lock comes
         * last, so it acts on fields that initViews has already set up.
         */
        fun bindData(editMenuItemModel: EditMenuItemModel) {
            initViews(editMenuItemModel);
            initListeners();
            checkAccessLevel()
        }

        /**
         * For non-admins, the delivery option check boxes are disabled on top of the locked
         * portion, price and name fields. The category and currency fields are not in this list.
         */
        private fun checkAccessLevel() {

            if (SData.isAdmin == "ADMIN") {
                itemView.findViewById<SingleTextInputCustomView>(R.id.portion)
                    .startEditTextFromBeFocusable()
                itemView.findViewById<SingleTextInputCustomView>(R.id.price)
                    .startEditTextFromBeFocusable()
                itemView.findViewById<SingleTextInputCustomView>(R.id.itemName)
                    .startEditTextFromBeFocusable()
                itemView.findViewById<TextViewWithCheckboxCustomView>(R.id.deliverOptions)
                    .disableOrEnableCheckBox(true)
            } else {
                itemView.findViewById<SingleTextInputCustomView>(R.id.portion)
                    .stopEditTextFromBeFocusable()
                itemView.findViewById<SingleTextInputCustomView>(R.id.price)
                    .stopEditTextFromBeFocusable()
                itemView.findViewById<SingleTextInputCustomView>(R.id.itemName)
                    .stopEditTextFromBeFocusable()
                itemView.findViewById<TextViewWithCheckboxCustomView>(R.id.deliverOptions)
                    .disableOrEnableCheckBox(false)
            }
        }

        /**
         * With a menu item, each text field shows the matching model value, with null shown as "".
         * Without one, portion, price and currency start blank. Both paths then set decimal input
         * on price and the Done key on name, portion and price, and run the delivery option and
         * category setup.
         */
        private fun initViews(editMenuItemModel: EditMenuItemModel) {

            if (editMenuItemModel.menuItem != null) {
                // Tags such as "ITEM_NAME" and "main_detail_price", together with the layout
                // position, let onSingleTextInputCustomViewListener tell which field in which row
                // changed.
                itemView.findViewById<SingleTextInputCustomView>(R.id.itemName)
                    .initSingleTextInputCustomViewWithValue(
                        "ITEM_NAME",
                        itemView.context.getString(R.string.item_name),
                        if (editMenuItemModel.menuItem!!.name != null)
                            editMenuItemModel.menuItem!!.name!!
                        else
                            "",
                        layoutPosition,
                        onSingleTextInputCustomViewListener
                    )
                itemView.findViewById<SingleTextInputCustomView>(R.id.portion)
                    .initSingleTextInputCustomViewWithValue(
                        "main_detail_portion",
                        itemView.context.getString(R.string.portion_example),
                        if (editMenuItemModel.menuItem!!.portion != null)
                            editMenuItemModel.menuItem!!.portion!!
                        else
                            "",
                        layoutPosition,
                        onSingleTextInputCustomViewListener
                    );
                itemView.findViewById<SingleTextInputCustomView>(R.id.price)
                    .initSingleTextInputCustomViewWithValue(
                        "main_detail_price",
                        itemView.context.getString(R.string.price),
                        if (editMenuItemModel.menuItem!!.price != null)
                            editMenuItemModel.menuItem!!.price!!
                        else ""
                        ,
                        layoutPosition,
                        onSingleTextInputCustomViewListener
                    )
                itemView.findViewById<SingleTextInputCustomView>(R.id.price)
                    .setInputTypeToSingleTextInput("number_decimal_input_type");

                // Unlike the option rows, the currency here shows the item's priceCurrency when it
                // is set.
                itemView.findViewById<SingleTextInputCustomView>(R.id.currencyType)
                    .initSingleTextInputCustomViewWithDrawable(
                        "main_detail_currency_type",
                        itemView.context.getString(R.string.euro),
                        if (editMenuItemModel.menuItem!!.priceCurrency != null)
                            editMenuItemModel.menuItem!!.priceCurrency!!
                        else
                            "",
                        R.drawable.ic_lock_icon,
                        false,
                        layoutPosition,
                        onSingleTextInputCustomViewListener
                    )
            } else {

                itemView.findViewById<SingleTextInputCustomView>(R.id.portion)
                    .initSingleTextInputCustomViewWithValue(
                        "main_detail_portion",
                        itemView.context.getString(R.string.portion_example),
                        "",
                        layoutPosition,
                        onSingleTextInputCustomViewListener
                    );
                itemView.findViewById<SingleTextInputCustomView>(R.id.price)
                    .initSingleTextInputCustomViewWithValue(
                        "main_detail_price",
                        itemView.context.getString(R.string.price),
                        "",
                        layoutPosition,
                        onSingleTextInputCustomViewListener
                    );

                itemView.findViewById<SingleTextInputCustomView>(R.id.price)
                    .setInputTypeToSingleTextInput("number_decimal_input_type");

                itemView.findViewById<SingleTextInputCustomView>(R.id.currencyType)
                    .initSingleTextInputCustomViewWithDrawable(
                        "main_detail_currency_type",
                        itemView.context.getString(R.string.euro),
                        "",
                        R.drawable.ic_lock_icon,
                        false,
                        layoutPosition,
                        onSingleTextInputCustomViewListener
                    )
            }

            itemView.findViewById<SingleTextInputCustomView>(R.id.itemName)
                .setDoneButtonToSoftKey();
            itemView.findViewById<SingleTextInputCustomView>(R.id.portion)
                .setDoneButtonToSoftKey();
            itemView.findViewById<SingleTextInputCustomView>(R.id.price)
                .setDoneButtonToSoftKey();

            iniDeliveryOptionsView(editMenuItemModel);
            setCategoryListOptions(editMenuItemModel.menuCategoryList, editMenuItemModel)

        }

        /**
         * Skips setup when the row has no category list, leaving the field as it was. A selected
         * category is shown by its name, which must be non-null because the !! operator throws
         * otherwise. With no selection the field shows "".
         */
        private fun setCategoryListOptions(
            menuCategoryList: List<MenuCategories>?,
            editMenuItem: EditMenuItemModel
        ) {
            if (menuCategoryList != null) {
                itemView.findViewById<SingleTextInputCustomView>(R.id.category)
                    .initSingleTextInputCustomViewWithDrawableAndDropDownList(
                        "category",
                        itemView.context.getString(R.string.select_category),
                        if (editMenuItem.selectedCategory != null) editMenuItem.selectedCategory!!.name!! else "",
                        menuCategoryList,
                        R.drawable.ic_orange_down_arrow,
                        layoutPosition,
                        onSingleTextInputCustomViewListener
                    )

            }
        }

        /**
         * Decision table on hasDineIn and hasTakeAway. Both true gives the two-option view. Only
         * dine-in true gives the single-option view with its trailing flag true. Only take-away
         * true gives it with the flag false. Otherwise nothing is called. A null flag counts as
         * false. For example, hasDineIn true and hasTakeAway null fails the first test and takes
         * the dine-in branch.
         */
        private fun iniDeliveryOptionsView(editMenuItemModel: EditMenuItemModel) {

            if (editMenuItemModel.menuItem != null) {

                if (editMenuItemModel.hasDineIn != null && editMenuItemModel.hasTakeAway != null &&
                    editMenuItemModel.hasDineIn!! == true && editMenuItemModel.hasTakeAway!! == true
                ) {

                    // Checked states come from includeInTakeAway and includeInDineIn, with null
                    // treated as unchecked.
                    itemView.findViewById<TextViewWithCheckboxCustomView>(R.id.deliverOptions)
                        .initTextViewWithCheckboxCustomViewWithCustomText(
                            itemView.context.getString(R.string.available_for_take_away),
                            editMenuItemModel.menuItem!!.includeInTakeAway ?: false,
                            itemView.context.getString(R.string.available_for_dine_in),
                            editMenuItemModel.menuItem!!.includeInDineIn ?: false,
                            layoutPosition,
                            onTextViewWithCheckboxCustomViewListener
                        )


                } else if (editMenuItemModel.hasDineIn != null && editMenuItemModel.hasDineIn!!) {

                    // Only dine-in is offered, so the take-away box is passed as false whatever
                    // the item holds.
                    itemView.findViewById<TextViewWithCheckboxCustomView>(R.id.deliverOptions)
                        .initOnlyOneOptionView(
                            itemView.context.getString(R.string.available_for_take_away),
                            false,
                            itemView.context.getString(R.string.available_for_dine_in),
                            editMenuItemModel.menuItem!!.includeInDineIn ?: false,
                            layoutPosition,
                            true,
                            onTextViewWithCheckboxCustomViewListener
                        )

                } else if (editMenuItemModel.hasTakeAway != null && editMenuItemModel.hasTakeAway!!) {

                    // Only take-away is offered, so the dine-in box is passed as false.
                    itemView.findViewById<TextViewWithCheckboxCustomView>(R.id.deliverOptions)
                        .initOnlyOneOptionView(
                            itemView.context.getString(R.string.available_for_take_away),
                            editMenuItemModel.menuItem!!.includeInTakeAway ?: false,
                            itemView.context.getString(R.string.available_for_dine_in),
                            false,
                            layoutPosition,
                            false,
                            onTextViewWithCheckboxCustomViewListener
                        )
                }

            } else {
                // Without a menu item the same table applies, but every box starts unchecked.
                if (editMenuItemModel.hasDineIn != null && editMenuItemModel.hasTakeAway != null &&
                    editMenuItemModel.hasDineIn!! == true && editMenuItemModel.hasTakeAway!! == true
                ) {

                    itemView.findViewById<TextViewWithCheckboxCustomView>(R.id.deliverOptions)
                        .initTextViewWithCheckboxCustomViewWithCustomText(
                            itemView.context.getString(R.string.available_for_take_away),
                            false,
                            itemView.context.getString(R.string.available_for_dine_in),
                            false,
                            layoutPosition,
                            onTextViewWithCheckboxCustomViewListener
                        )

                } else if (editMenuItemModel.hasDineIn != null && editMenuItemModel.hasDineIn!!) {

                    itemView.findViewById<TextViewWithCheckboxCustomView>(R.id.deliverOptions)
                        .initOnlyOneOptionView(
                            itemView.context.getString(R.string.available_for_take_away),
                            false,
                            itemView.context.getString(R.string.available_for_dine_in),
                            false,
                            layoutPosition,
                            true,
                            onTextViewWithCheckboxCustomViewListener
                        )

                } else if (editMenuItemModel.hasTakeAway != null && editMenuItemModel.hasTakeAway!!) {

                    itemView.findViewById<TextViewWithCheckboxCustomView>(R.id.deliverOptions)
                        .initOnlyOneOptionView(
                            itemView.context.getString(R.string.available_for_take_away),
                            false,
                            itemView.context.getString(R.string.available_for_dine_in),
                            false,
                            layoutPosition,
                            false,
                            onTextViewWithCheckboxCustomViewListener
                        )
                }
            }
        }

        /**
         * Runs on every bind, before the admin lock; it marks the category field with
         * isForVATAndCategories(true).
         */
        private fun initListeners() {
            itemView.findViewById<SingleTextInputCustomView>(R.id.category).isForVATAndCategories(true);
        }
    }

    /**
     * Publish switch row for the item.
     */
    inner class ShowInMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Shows the item's published flag, or false when the model, its menu item or the flag is
         * null. Taps are caught by the separate click_view_switcher view, not by the switch
         * itself.
         */
        fun onBindData(editMenuItemModel: EditMenuItemModel?) {

            itemView.findViewById<SwitchCompat>(R.id.showInMenuSwitcher).isChecked =
                editMenuItemModel?.menuItem?.published ?: false

            itemView.findViewById<View>(R.id.click_view_switcher).setOnClickListener {

                // Flips the switch, then copies its new state into the backing list entry at this
                // row's position. If that entry has no menu item, the safe call skips the write
                // and only the switch changes. Callers read the result through getAdapterList.
                itemView.findViewById<SwitchCompat>(R.id.showInMenuSwitcher).isChecked =
                    !itemView.findViewById<SwitchCompat>(R.id.showInMenuSwitcher).isChecked
                itemModelList[this.layoutPosition].menuItem?.published =
                    itemView.findViewById<SwitchCompat>(R.id.showInMenuSwitcher).isChecked

            }
        }

    }

}
