/*
 * Builds the ordered list of row models that an order-details screen renders, with one entry per
 * visual row, each tagged with an OrderDetailsViewType that selects its row layout. Two companion
 * builders walk one OrdersDetailsModel in a fixed sequence: header, customer rows, optional
 * requests, one block per menu item, payment totals, then comments. createTheOrderDetailModel
 * shows the comment section only when a restaurant comment exists.
 * createTheOrderDetailModelFromOrdersToApproved always adds the comment input, adds a pick-up time
 * input for take-away orders, and ends with a BUTTONS row. Titles and drawables are read from
 * MooveetVendorApplication.instance, so the builders must run after that singleton is set.
 */
package com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_details.models

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.galnolix.cocoontemplate.database.ExtrasModel
import com.galnolix.cocoontemplate.database.MenuItems
import com.galnolix.cocoontemplate.database.OrdersDetailsModel
import com.galnolix.cocoontemplate.database.OrdersModel
import com.galnolix.cocoontemplate.database.ServingOptionModel
import com.selvidor.mooveetapi.extension.isNotEmptyOrNullOrNullString
import com.selvidor.picadovendor.MooveetVendorApplication
import com.selvidor.picadovendor.R

import java.io.Serializable
import java.util.Locale

/**
 * One row of the details list. Which optional fields are filled depends on orderDetailsViewType:
 * TITLE_CATEGORY rows carry titleAndText and usually an icon, item rows carry menuItems, option
 * and extra value rows also carry servingOptionModel or extras, and PRICE rows carry priceType.
 * Every row holds the whole ordersDetailsModel and the orderType int, so a row renderer can read
 * any order field it needs.
 */
data class OrderDetailsCreateDataModel(
    var titleAndText: String? = null,
    var ordersDetailsModel: OrdersDetailsModel,
    var menuItems: MenuItems? = null,
    var servingOptionModel: ServingOptionModel? = null,
    var extras: ExtrasModel? = null,
    var drawableBackgroundTitle: Drawable? = null,
    var icon: Drawable? = null,
    var isTotalPrice: Boolean = false,
    var orderType: Int,
    var priceType: PriceType? = null,
    var orderDetailsViewType: OrderDetailsViewType
) : Serializable {

    /**
     * Factories plus private drawable helpers. Each of them reads resources through the
     * application singleton rather than a passed-in Context.
     */
    companion object {
        /**
         * Read-only layout. Example for a dine-in order whose one item has special instructions
         * and two serving options, and which has no comments or smoking preference:
         * TOP_VIEW_WITH_DATE_AND_TIME, USERNAME, PHONE, meal TITLE_CATEGORY,
         * ORDER_ITEM_WITH_SPECIAL_REQUEST, SPECIAL_INSTUCTIONS_ONLY, SERVING_OPTION_EXTRAS_TITLE,
         * two SERVING_OPTION_EXTRAS_VALUE, SEPARATION_LINE, payment TITLE_CATEGORY, and two PRICE
         * rows. That makes 13 rows.
         */
        fun createTheOrderDetailModel(
            ordersDetailsModel: OrdersDetailsModel,
            orderType: Int
        ): MutableList<OrderDetailsCreateDataModel> {
            // A new list is built on every call and returned mutable, so the caller owns it and
            // may add or remove rows without affecting later calls.
            val orderDetailsViewTypesList = mutableListOf<OrderDetailsCreateDataModel>()
            // Header row is always first. Its background and logo come from the dine-in vs. other
            // check on orderType, resolved once here rather than in the row renderer.
            orderDetailsViewTypesList.add(
                OrderDetailsCreateDataModel(
                    ordersDetailsModel = ordersDetailsModel,
                    drawableBackgroundTitle = getTheCorrectBackgroundFroTopView(orderType),
                    icon = getTheLogo(orderType),
                    orderType = orderType,
                    orderDetailsViewType = OrderDetailsViewType.TOP_VIEW_WITH_DATE_AND_TIME
                )
            )
            // USERNAME and PHONE rows are added unconditionally. They carry no extra data, so the
            // renderer takes the values from ordersDetailsModel itself.
            orderDetailsViewTypesList.add(
                OrderDetailsCreateDataModel(
                    ordersDetailsModel = ordersDetailsModel,
                    orderType = orderType,
                    orderDetailsViewType = OrderDetailsViewType.USERNAME
                )
            )
            orderDetailsViewTypesList.add(
                OrderDetailsCreateDataModel(
                    ordersDetailsModel = ordersDetailsModel,
                    orderType = orderType,
                    orderDetailsViewType = OrderDetailsViewType.PHONE
                )
            )
            // The general request row appears only when customer_comment passes
            // isNotEmptyOrNullOrNullString. Otherwise nothing is added and the next section
            // follows directly.
            if (ordersDetailsModel.customer_comment.isNotEmptyOrNullOrNullString()) {
                orderDetailsViewTypesList.add(
                    OrderDetailsCreateDataModel(
                        ordersDetailsModel = ordersDetailsModel,
                        orderType = orderType,
                        orderDetailsViewType = OrderDetailsViewType.GENERAL_REQUEST
                    )
                )
            }
            // The smoking section is always a pair: a TITLE_CATEGORY header followed by its value
            // row. Because the pick-up branch below is an else-if, an order that has a smoking
            // preference never shows the pick-up time here, even if it is take-away.
            if (ordersDetailsModel.smoking_preference.isNotEmptyOrNullOrNullString()) {
                // The title is uppercased with the device default locale. If the application
                // instance is null, the safe calls leave titleAndText null instead of throwing.
                orderDetailsViewTypesList.add(
                    OrderDetailsCreateDataModel(
                        titleAndText = MooveetVendorApplication.instance?.getString(R.string.smoking_preference)?.uppercase(Locale.getDefault()),
                        ordersDetailsModel = ordersDetailsModel,
                        icon = getTheCorrectCategoryIcon(CategoryIcon.SMOKING),
                        orderType = orderType,
                        orderDetailsViewType = OrderDetailsViewType.TITLE_CATEGORY
                    )
                )
                orderDetailsViewTypesList.add(
                    OrderDetailsCreateDataModel(
                        ordersDetailsModel = ordersDetailsModel,
                        orderType = orderType,
                        orderDetailsViewType = OrderDetailsViewType.SMOKING_PREFERENCE
                    )
                )
            } else if (orderType == OrdersModel.OrdersType.TAKE_AWAY_ORDER.ordinal && ordersDetailsModel.pickup_datetime != -1L) {
                // Reached only for take-away orders without a smoking preference. A
                // pickup_datetime of -1L suppresses the section, so any other value, including 0,
                // shows it.
                orderDetailsViewTypesList.add(
                    OrderDetailsCreateDataModel(
                        titleAndText = MooveetVendorApplication.instance?.getString(R.string.pick_up_time)?.uppercase(Locale.getDefault()),
                        ordersDetailsModel = ordersDetailsModel,
                        icon = getTheCorrectCategoryIcon(CategoryIcon.CLOCK),
                        orderType = orderType,
                        orderDetailsViewType = OrderDetailsViewType.TITLE_CATEGORY
                    )
                )
                // the pick-up time row uses the smoking preference view type
                orderDetailsViewTypesList.add(
                    OrderDetailsCreateDataModel(
                        ordersDetailsModel = ordersDetailsModel,
                        orderType = orderType,
                        orderDetailsViewType = OrderDetailsViewType.SMOKING_PREFERENCE
                    )
                )
            }

            // A single MEAL header precedes all item blocks. With an empty menuItemsList there is
            // no header and no item rows, and the payment section follows the request rows
            // directly.
            if (ordersDetailsModel.menuItemsList.isNotEmpty()) {
                orderDetailsViewTypesList.add(
                    OrderDetailsCreateDataModel(
                        titleAndText = MooveetVendorApplication.instance?.getString(R.string.meal_cap),
                        ordersDetailsModel = ordersDetailsModel,
                        icon = getTheCorrectCategoryIcon(CategoryIcon.MEAL),
                        orderType = orderType,
                        orderDetailsViewType = OrderDetailsViewType.TITLE_CATEGORY
                    )
                )
            }
            // Each item produces one block: an item row, then the special instructions row if
            // present, then serving options, then extras, and finally a separator. In this builder
            // the instructions row comes right after the item row. The approve builder below
            // places it after the extras instead.
            ordersDetailsModel.menuItemsList.forEach {
                // The item layout is chosen by the same check that decides whether a
                // SPECIAL_INSTUCTIONS_ONLY row follows. A row of that type therefore always comes
                // right after an ORDER_ITEM_WITH_SPECIAL_REQUEST row for the same item.
                if (it.special_instructions.isNotEmptyOrNullOrNullString()) {
                    orderDetailsViewTypesList.add(
                        OrderDetailsCreateDataModel(
                            ordersDetailsModel = ordersDetailsModel,
                            menuItems = it,
                            orderType = orderType,
                            orderDetailsViewType = OrderDetailsViewType.ORDER_ITEM_WITH_SPECIAL_REQUEST
                        )
                    )
                    orderDetailsViewTypesList.add(
                        OrderDetailsCreateDataModel(
                            ordersDetailsModel = ordersDetailsModel,
                            menuItems = it,
                            orderType = orderType,
                            orderDetailsViewType = OrderDetailsViewType.SPECIAL_INSTUCTIONS_ONLY
                        )
                    )
                } else {
                    // Items without instructions get the plain ORDER_ITEM layout and no
                    // instructions row.
                    orderDetailsViewTypesList.add(
                        OrderDetailsCreateDataModel(
                            ordersDetailsModel = ordersDetailsModel,
                            menuItems = it,
                            orderType = orderType,
                            orderDetailsViewType = OrderDetailsViewType.ORDER_ITEM
                        )
                    )
                }

                // The serving-option header is added only when the item has at least one option.
                // With three options the result is one title row and then three value rows.
                if (it.servingOptionModelList.size > 0) {
                    // Serving-option and extras headers share SERVING_OPTION_EXTRAS_TITLE and
                    // differ only by titleAndText. The header still carries menuItems so it stays
                    // tied to its item.
                    orderDetailsViewTypesList.add(
                        OrderDetailsCreateDataModel(
                            titleAndText = MooveetVendorApplication.instance?.getString(R.string.serving_option),
                            ordersDetailsModel = ordersDetailsModel,
                            menuItems = it,
                            orderType = orderType,
                            orderDetailsViewType = OrderDetailsViewType.SERVING_OPTION_EXTRAS_TITLE
                        )
                    )
                }

                // Each option becomes its own value row with servingOptionModel set and extras
                // left null. Extras rows below are the reverse, which is the only field that
                // separates the two kinds of value row.
                it.servingOptionModelList.forEach { servingOptionModel ->
                    orderDetailsViewTypesList.add(
                        OrderDetailsCreateDataModel(
                            ordersDetailsModel = ordersDetailsModel,
                            menuItems = it,
                            servingOptionModel = servingOptionModel,
                            orderType = orderType,
                            orderDetailsViewType = OrderDetailsViewType.SERVING_OPTION_EXTRAS_VALUE
                        )
                    )
                }

                // Same header rule as for serving options: it is skipped when extrasModelList is
                // empty.
                if (it.extrasModelList.size > 0) {
                    orderDetailsViewTypesList.add(
                        OrderDetailsCreateDataModel(
                            titleAndText = MooveetVendorApplication.instance?.getString(R.string.extras),
                            ordersDetailsModel = ordersDetailsModel,
                            menuItems = it,
                            orderType = orderType,
                            orderDetailsViewType = OrderDetailsViewType.SERVING_OPTION_EXTRAS_TITLE
                        )
                    )
                }
                // One value row per extra, with extras set and servingOptionModel null, listed
                // after all serving options of the same item.
                it.extrasModelList.forEach { extra ->
                    orderDetailsViewTypesList.add(
                        OrderDetailsCreateDataModel(
                            ordersDetailsModel = ordersDetailsModel,
                            menuItems = it,
                            extras = extra,
                            orderType = orderType,
                            orderDetailsViewType = OrderDetailsViewType.SERVING_OPTION_EXTRAS_VALUE
                        )
                    )
                }
                // A separator follows every item, including the last one, so the final separator
                // sits just before the payment header.
                orderDetailsViewTypesList.add(
                    OrderDetailsCreateDataModel(
                        ordersDetailsModel = ordersDetailsModel,
                        orderType = orderType,
                        orderDetailsViewType = OrderDetailsViewType.SEPARATION_LINE
                    )
                )
            }

            // The payment section is always added, even when the order has no items.
            orderDetailsViewTypesList.add(
                OrderDetailsCreateDataModel(
                    titleAndText = MooveetVendorApplication.instance?.getString(R.string.payment_cap),
                    ordersDetailsModel = ordersDetailsModel,
                    icon = getTheCorrectCategoryIcon(CategoryIcon.PAYMENT),
                    orderType = orderType,
                    orderDetailsViewType = OrderDetailsViewType.TITLE_CATEGORY
                )
            )
            // Two price rows follow the payment header, subtotal first. They are distinguished by
            // priceType.
            orderDetailsViewTypesList.add(
                OrderDetailsCreateDataModel(
                    titleAndText = MooveetVendorApplication.instance?.getString(R.string.sub_total),
                    ordersDetailsModel = ordersDetailsModel,
                    orderType = orderType,
                    priceType = PriceType.SUB_TOTAL,
                    orderDetailsViewType = OrderDetailsViewType.PRICE
                )
            )
            // Only this row sets isTotalPrice to true, so a renderer can style the total without
            // inspecting priceType.
            orderDetailsViewTypesList.add(
                OrderDetailsCreateDataModel(
                    titleAndText = MooveetVendorApplication.instance?.getString(R.string.total),
                    ordersDetailsModel = ordersDetailsModel,
                    orderType = orderType,
                    isTotalPrice = true,
                    priceType = PriceType.TOTAL_PRICES,
                    orderDetailsViewType = OrderDetailsViewType.PRICE
                )
            )
            // The restaurant comment header and its ADD_COMMENT row appear only when
            // restaurant_comment passes the check. They are the last rows of this layout, so no
            // BUTTONS row is added.
            if (ordersDetailsModel.restaurant_comment.isNotEmptyOrNullOrNullString()) {

                orderDetailsViewTypesList.add(
                    OrderDetailsCreateDataModel(
                        titleAndText = MooveetVendorApplication.instance?.getString(R.string.your_comment_cap),
                        ordersDetailsModel = ordersDetailsModel,
                        icon = getTheCorrectCategoryIcon(CategoryIcon.CLOUD_COMMENT),
                        orderType = orderType,
                        orderDetailsViewType = OrderDetailsViewType.TITLE_CATEGORY
                    )
                )
                orderDetailsViewTypesList.add(
                    OrderDetailsCreateDataModel(
                        ordersDetailsModel = ordersDetailsModel,
                        orderType = orderType,
                        orderDetailsViewType = OrderDetailsViewType.ADD_COMMENT
                    )
                )
            }


            // The list is returned in insertion order, and that order is the on-screen order of
            // the rows.
            return orderDetailsViewTypesList
        }

        /**
         * Layout for the approval flow. It shares the header, request, item and payment logic with
         * createTheOrderDetailModel, with these differences: no pick-up fallback after the smoking
         * section, instructions after extras, comment rows always present, a pick-up input for
         * take-away, and a closing BUTTONS row. Example for a take-away order with one plain item
         * and no comments or options: TOP_VIEW_WITH_DATE_AND_TIME, USERNAME, PHONE, meal title,
         * ORDER_ITEM, SEPARATION_LINE, payment title, two PRICE rows, comment title, ADD_COMMENT,
         * pick-up title, PICK_UP_TIME and BUTTONS. That makes 14 rows.
         */
        fun createTheOrderDetailModelFromOrdersToApproved(
            ordersDetailsModel: OrdersDetailsModel,
            orderType: Int
        ): MutableList<OrderDetailsCreateDataModel> {
            val orderDetailsViewTypesList = mutableListOf<OrderDetailsCreateDataModel>()
            orderDetailsViewTypesList.add(
                OrderDetailsCreateDataModel(
                    ordersDetailsModel = ordersDetailsModel,
                    drawableBackgroundTitle = getTheCorrectBackgroundFroTopView(orderType),
                    icon = getTheLogo(orderType),
                    orderType = orderType,
                    orderDetailsViewType = OrderDetailsViewType.TOP_VIEW_WITH_DATE_AND_TIME
                )
            )
            orderDetailsViewTypesList.add(
                OrderDetailsCreateDataModel(
                    ordersDetailsModel = ordersDetailsModel,
                    orderType = orderType,
                    orderDetailsViewType = OrderDetailsViewType.USERNAME
                )
            )
            orderDetailsViewTypesList.add(
                OrderDetailsCreateDataModel(
                    ordersDetailsModel = ordersDetailsModel,
                    orderType = orderType,
                    orderDetailsViewType = OrderDetailsViewType.PHONE
                )
            )
            if (ordersDetailsModel.customer_comment.isNotEmptyOrNullOrNullString()) {
                orderDetailsViewTypesList.add(
                    OrderDetailsCreateDataModel(
                        ordersDetailsModel = ordersDetailsModel,
                        orderType = orderType,
                        orderDetailsViewType = OrderDetailsViewType.GENERAL_REQUEST
                    )
                )
            }
            // Here the smoking section has no else branch. Pick-up time is handled near the end
            // instead, as an input row rather than a display row.
            if (ordersDetailsModel.smoking_preference.isNotEmptyOrNullOrNullString()) {
                orderDetailsViewTypesList.add(
                    OrderDetailsCreateDataModel(
                        titleAndText = MooveetVendorApplication.instance?.getString(R.string.smoking_preference)?.uppercase(Locale.getDefault()),
                        ordersDetailsModel = ordersDetailsModel,
                        icon = getTheCorrectCategoryIcon(CategoryIcon.SMOKING),
                        orderType = orderType,
                        orderDetailsViewType = OrderDetailsViewType.TITLE_CATEGORY
                    )
                )
                orderDetailsViewTypesList.add(
                    OrderDetailsCreateDataModel(
                        ordersDetailsModel = ordersDetailsModel,
                        orderType = orderType,
                        orderDetailsViewType = OrderDetailsViewType.SMOKING_PREFERENCE
                    )
                )
            }

            if (ordersDetailsModel.menuItemsList.isNotEmpty()) {
                orderDetailsViewTypesList.add(
                    OrderDetailsCreateDataModel(
                        titleAndText = MooveetVendorApplication.instance?.getString(R.string.meal_cap),
                        ordersDetailsModel = ordersDetailsModel,
                        icon = getTheCorrectCategoryIcon(CategoryIcon.MEAL),
                        orderType = orderType,
                        orderDetailsViewType = OrderDetailsViewType.TITLE_CATEGORY
                    )
                )
            }
            ordersDetailsModel.menuItemsList.forEach {
                // Only the item row is chosen here. Its matching SPECIAL_INSTUCTIONS_ONLY row is
                // added later, after the serving options and extras of the same item.
                if (it.special_instructions.isNotEmptyOrNullOrNullString()) {
                    orderDetailsViewTypesList.add(
                        OrderDetailsCreateDataModel(
                            ordersDetailsModel = ordersDetailsModel,
                            menuItems = it,
                            orderType = orderType,
                            orderDetailsViewType = OrderDetailsViewType.ORDER_ITEM_WITH_SPECIAL_REQUEST
                        )
                    )
                } else {
                    orderDetailsViewTypesList.add(
                        OrderDetailsCreateDataModel(
                            ordersDetailsModel = ordersDetailsModel,
                            menuItems = it,
                            orderType = orderType,
                            orderDetailsViewType = OrderDetailsViewType.ORDER_ITEM
                        )
                    )
                }

                if (it.servingOptionModelList.size > 0) {
                    orderDetailsViewTypesList.add(
                        OrderDetailsCreateDataModel(
                            titleAndText = MooveetVendorApplication.instance?.getString(R.string.serving_option),
                            ordersDetailsModel = ordersDetailsModel,
                            menuItems = it,
                            orderType = orderType,
                            orderDetailsViewType = OrderDetailsViewType.SERVING_OPTION_EXTRAS_TITLE
                        )
                    )
                }

                it.servingOptionModelList.forEach { servingOptionModel ->
                    orderDetailsViewTypesList.add(
                        OrderDetailsCreateDataModel(
                            ordersDetailsModel = ordersDetailsModel,
                            menuItems = it,
                            servingOptionModel = servingOptionModel,
                            orderType = orderType,
                            orderDetailsViewType = OrderDetailsViewType.SERVING_OPTION_EXTRAS_VALUE
                        )
                    )
                }

                if (it.extrasModelList.size > 0) {
                    orderDetailsViewTypesList.add(
                        OrderDetailsCreateDataModel(
                            titleAndText = MooveetVendorApplication.instance?.getString(R.string.extras),
                            ordersDetailsModel = ordersDetailsModel,
                            menuItems = it,
                            orderType = orderType,
                            orderDetailsViewType = OrderDetailsViewType.SERVING_OPTION_EXTRAS_TITLE
                        )
                    )
                }
                it.extrasModelList.forEach { extra ->
                    orderDetailsViewTypesList.add(
                        OrderDetailsCreateDataModel(
                            ordersDetailsModel = ordersDetailsModel,
                            menuItems = it,
                            extras = extra,
                            orderType = orderType,
                            orderDetailsViewType = OrderDetailsViewType.SERVING_OPTION_EXTRAS_VALUE
                        )
                    )
                }
                // Same check as above, so an item with the special-request layout always gets its
                // instructions row before its separator.
                if (it.special_instructions.isNotEmptyOrNullOrNullString()) {
                    orderDetailsViewTypesList.add(
                        OrderDetailsCreateDataModel(
                            ordersDetailsModel = ordersDetailsModel,
                            menuItems = it,
                            orderType = orderType,
                            orderDetailsViewType = OrderDetailsViewType.SPECIAL_INSTUCTIONS_ONLY
                        )
                    )
                }
                // As in the read-only builder, every item block ends with a separator.
                orderDetailsViewTypesList.add(
                    OrderDetailsCreateDataModel(
                        ordersDetailsModel = ordersDetailsModel,
                        orderType = orderType,
                        orderDetailsViewType = OrderDetailsViewType.SEPARATION_LINE
                    )
                )
            }

            orderDetailsViewTypesList.add(
                OrderDetailsCreateDataModel(
                    titleAndText = MooveetVendorApplication.instance?.getString(R.string.payment_cap),
                    ordersDetailsModel = ordersDetailsModel,
                    icon = getTheCorrectCategoryIcon(CategoryIcon.PAYMENT),
                    orderType = orderType,
                    orderDetailsViewType = OrderDetailsViewType.TITLE_CATEGORY
                )
            )
            orderDetailsViewTypesList.add(
                OrderDetailsCreateDataModel(
                    titleAndText = MooveetVendorApplication.instance?.getString(R.string.sub_total),
                    ordersDetailsModel = ordersDetailsModel,
                    orderType = orderType,
                    priceType = PriceType.SUB_TOTAL,
                    orderDetailsViewType = OrderDetailsViewType.PRICE
                )
            )
            orderDetailsViewTypesList.add(
                OrderDetailsCreateDataModel(
                    titleAndText = MooveetVendorApplication.instance?.getString(R.string.total),
                    ordersDetailsModel = ordersDetailsModel,
                    orderType = orderType,
                    isTotalPrice = true,
                    priceType = PriceType.TOTAL_PRICES,
                    orderDetailsViewType = OrderDetailsViewType.PRICE
                )
            )

            // Unlike the read-only builder, the comment header and ADD_COMMENT row are added even
            // when restaurant_comment is empty, so a comment can be entered during approval.
            orderDetailsViewTypesList.add(
                OrderDetailsCreateDataModel(
                    titleAndText = MooveetVendorApplication.instance?.getString(R.string.your_comment_cap),
                    ordersDetailsModel = ordersDetailsModel,
                    icon = getTheCorrectCategoryIcon(CategoryIcon.CLOUD_COMMENT),
                    orderType = orderType,
                    orderDetailsViewType = OrderDetailsViewType.TITLE_CATEGORY
                )
            )
            orderDetailsViewTypesList.add(
                OrderDetailsCreateDataModel(
                    ordersDetailsModel = ordersDetailsModel,
                    orderType = orderType,
                    orderDetailsViewType = OrderDetailsViewType.ADD_COMMENT
                )
            )
            // Compares the int orderType with the enum ordinal. Only take-away orders get the
            // pick-up input, and pickup_datetime is not consulted here, unlike the -1L check in
            // the read-only builder.
            if (orderType == OrdersModel.OrdersType.TAKE_AWAY_ORDER.ordinal) {
                // Uses the same CLOCK icon as the read-only pick-up title but a different title
                // string.
                orderDetailsViewTypesList.add(
                    OrderDetailsCreateDataModel(
                        titleAndText = MooveetVendorApplication.instance?.getString(R.string.enter_pickup_time),
                        ordersDetailsModel = ordersDetailsModel,
                        icon = getTheCorrectCategoryIcon(CategoryIcon.CLOCK),
                        orderType = orderType,
                        orderDetailsViewType = OrderDetailsViewType.TITLE_CATEGORY
                    )
                )
                // PICK_UP_TIME rows are produced only by this builder.
                orderDetailsViewTypesList.add(
                    OrderDetailsCreateDataModel(
                        ordersDetailsModel = ordersDetailsModel,
                        orderType = orderType,
                        orderDetailsViewType = OrderDetailsViewType.PICK_UP_TIME
                    )
                )
            }
            // BUTTONS is always the final row, so anything added after this point would appear
            // below the action buttons.
            orderDetailsViewTypesList.add(
                OrderDetailsCreateDataModel(
                    ordersDetailsModel = ordersDetailsModel,
                    orderType = orderType,
                    orderDetailsViewType = OrderDetailsViewType.BUTTONS
                )
            )

            return orderDetailsViewTypesList
        }

        /**
         * Any orderType other than the dine-in ordinal gets the take-away background, including
         * values that match no OrdersType. The double-bang throws a NullPointerException if the
         * application instance or its baseContext is null.
         */
        private fun getTheCorrectBackgroundFroTopView(orderType: Int): Drawable? {
            val context: Context = MooveetVendorApplication.instance?.baseContext!!
            // Only the dine-in ordinal takes the first branch. Every other int, take-away or
            // otherwise, falls through to the else.
            return if (orderType == OrdersModel.OrdersType.DINE_IN_ORDER.ordinal) {
                ContextCompat.getDrawable(context, R.drawable.ic_dine_in_title)
            } else {
                ContextCompat.getDrawable(context, R.drawable.ic_take_away_title)
            }
        }

        /**
         * Same two-way dine-in vs. other rule as the background helper, but it returns the
         * unframed logo drawable used as the header icon.
         */
        private fun getTheLogo(orderType: Int): Drawable? {
            val context: Context = MooveetVendorApplication.instance?.baseContext!!
            return if (orderType == OrdersModel.OrdersType.DINE_IN_ORDER.ordinal) {
                ContextCompat.getDrawable(context, R.drawable.ic_dine_in_without_frame)
            } else {
                ContextCompat.getDrawable(context, R.drawable.ic_take_away_without_frame)
            }
        }

        /**
         * The when is used as an expression, so it must cover every CategoryIcon constant. Adding
         * a constant without a branch here fails to compile.
         */
        private fun getTheCorrectCategoryIcon(categoryIcon: CategoryIcon): Drawable? {
            val context: Context = MooveetVendorApplication.instance?.baseContext!!
            return when (categoryIcon) {
                CategoryIcon.MEAL -> {
                    ContextCompat.getDrawable(context, R.drawable.ic_meal)
                }
                CategoryIcon.PAYMENT -> {
                    ContextCompat.getDrawable(context, R.drawable.ic_payment)
                }
                CategoryIcon.CLOUD_COMMENT -> {
                    ContextCompat.getDrawable(context, R.drawable.ic_cloud_comment)
                }
                CategoryIcon.CLOCK -> {
                    ContextCompat.getDrawable(context, R.drawable.ic_clock_black)
                }
                CategoryIcon.SMOKING -> {
                    ContextCompat.getDrawable(context, R.drawable.ic_smoking_black_icon)
                }
            }

        }

    }

    /**
     * Row kinds the renderer switches on. SMOKING_PREFERENCE is also used for the read-only
     * pick-up value row, and PICK_UP_TIME and BUTTONS come only from the approval builder.
     */
    enum class OrderDetailsViewType {
        TOP_VIEW_WITH_DATE_AND_TIME,
        USERNAME,
        PHONE,
        GENERAL_REQUEST,
        TITLE_CATEGORY,
        SMOKING_PREFERENCE,
        ORDER_ITEM_WITH_SPECIAL_REQUEST,
        ORDER_ITEM,
        SERVING_OPTION_EXTRAS_TITLE,
        SERVING_OPTION_EXTRAS_VALUE,
        PRICE,
        ADD_COMMENT,
        PICK_UP_TIME,
        BUTTONS,
        SEPARATION_LINE,
        SPECIAL_INSTUCTIONS_ONLY

    }

    /**
     * Private to this class. It only selects which drawable getTheCorrectCategoryIcon returns for
     * a TITLE_CATEGORY row.
     */
    private enum class CategoryIcon {
        MEAL,
        PAYMENT,
        CLOUD_COMMENT,
        CLOCK,
        SMOKING
    }

    /**
     * The price kind carried by each PRICE row. The builders emit SUB_TOTAL and then TOTAL_PRICES.
     */
    enum class PriceType {
        SUB_TOTAL,
        TAX_AND_FEES,
        TOTAL_PRICES
    }

}
