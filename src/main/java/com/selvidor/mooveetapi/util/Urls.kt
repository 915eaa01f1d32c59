/*
 * Builds the web service endpoint strings from one base address: the constants join MAIN_URL with
 * fixed path pieces at compile time, and the functions append a caller's id plus an action
 * segment. Segments such as USERS and RESTAURANTS end in "/", but MY, ACCOUNTS, DINE_IN and
 * TAKE_AWAY do not, so each join adds its own slash where one is needed. The constants fall into
 * general requests, customer sign-in flows and business (vendor) accounts, and most builders
 * extend one of them.
 */
package com.selvidor.mooveetapi.util

/**
 * Urls this object include all endpoints that used in web service server
 */
object Urls {
    /**
     * Request using these url
     */
    private const val MAIN_URL = "https://app.restaurants.example/api/"
    private const val USERS = "users/"
    private const val RESTAURANTS = "restaurants/"
    private const val MY = "my"
    private const val ORDERS = "orders/"
    /**
     * PASSWORD starts with "/" because it follows ACCOUNTS, which has none: COMMON + ACCOUNTS +
     * PASSWORD + "/reset/" gives MAIN_URL + "common/accounts/password/reset/".
     */
    private const val PASSWORD = "/password"
    const val COMMON = "common/"
    private const val PROFILES = "profiles/"
    private const val ACCOUNTS = "accounts"
    const val DINE_IN = "dine_in"
    /**
     * Gives MAIN_URL + "users/restaurants/dine_in/all/"; the "/all/" literal supplies both
     * slashes, since DINE_IN has none.
     */
    const val DINE_IN_ALL = MAIN_URL + USERS + RESTAURANTS + DINE_IN + "/all/"
    const val TAKE_AWAY = "take_away"
    const val USER_RESTAURANTS = MAIN_URL + USERS + RESTAURANTS
    const val TAKE_AWAY_ALL = MAIN_URL + USERS + RESTAURANTS + TAKE_AWAY + "/all/"
    const val LOGOUT_URL = MAIN_URL + USERS + ACCOUNTS + "/logout/"
    const val GOOGLE_LOGIN_URL = MAIN_URL + USERS + ACCOUNTS + "/google_login/"
    /**
     * USER_PROFILE and MY_PROFILE_URL resolve to the same string, MAIN_URL + "users/profiles/my/".
     */
    const val USER_PROFILE = MAIN_URL + USERS + PROFILES + MY + "/"
    const val MY_PROFILE_URL = MAIN_URL + USERS + PROFILES + MY + "/"
    const val LEGAL_DOCUMENTS_URL = MAIN_URL + COMMON + "static/legal_documents/"
    const val LEGAL_DOCUMENT_TYPES_URL = MAIN_URL + COMMON + "attributes/legal_document_types/"
    /**
     * Same string as VERIFY_PHONE_NUMBER_URL in the sign-in group below.
     */
    const val VERIFY_PHONE_NUMBER_FOR_USER = MAIN_URL + USERS + ACCOUNTS + "/verify_phone_number/"
    const val VALIDATE_CODE_UPDATE_PHONE_NUMBER_URL = MAIN_URL + USERS + PROFILES + MY + "/update_phone_number/"


    /**
     * Request using these url if user sign in with normal method
     */
    const val COUNTRIES_URL = MAIN_URL + COMMON + "locations/countries/"
    const val NORMAL_LOGIN_URL = MAIN_URL + USERS + ACCOUNTS + "/login/"
    const val CITIES_URL = MAIN_URL + COMMON + "locations/cities/"
    const val REGISTER_URL = MAIN_URL + USERS + ACCOUNTS + "/register/"
    const val VALIDATE_CODE_URL = MAIN_URL + USERS + ACCOUNTS + "/pre_validate_code/"
    const val VERIFY_PHONE_NUMBER_URL = MAIN_URL + USERS + ACCOUNTS + "/verify_phone_number/"
    const val VERIFY_EMAIL_URL = MAIN_URL + USERS + ACCOUNTS + "/verify_email/"
    const val PASSWORD_RESET_URL = MAIN_URL + COMMON + ACCOUNTS + PASSWORD + "/reset/"
    const val RESET_PASSOWRD_CONFIRM = MAIN_URL + COMMON + ACCOUNTS + PASSWORD + "/reset/confirm/"
    const val FACEBOOK_LOGIN_URL = MAIN_URL + USERS + ACCOUNTS + "/facebook_login/"
    const val CUISINE_TYPES_URL = MAIN_URL + COMMON + "configuration/cuisine_types/"
    const val RESTAURANT_CONFIG_URL = MAIN_URL + COMMON + "configuration/restaurants/"
    const val CHANGE_PASSWORD_URL = MAIN_URL + COMMON + ACCOUNTS + PASSWORD + "/change/"
    /**
     * Unlike DINE_IN_ALL, this has no mode segment: MAIN_URL + "users/restaurants/all/".
     */
    const val POST_FILTERS_FOR_USER_URL = MAIN_URL + USERS + RESTAURANTS + "all/"
    const val RESTAURANT_DETAILS_URL = MAIN_URL + USERS + RESTAURANTS
    /**
     * No trailing slash here; the customer order builders below insert "/" before the id.
     */
    const val GET_USER_DINE_IN_ORDERS_URL = MAIN_URL + USERS + ORDERS + DINE_IN
    const val GET_USER_TAKE_AWAY_ORDERS_URL = MAIN_URL + USERS + ORDERS + TAKE_AWAY
    /**
     * These stop at the mode segment with a slash; the builders getRestaurantAvailabilitySlots and
     * its siblings rebuild the same prefix from USER_RESTAURANTS and then add id and action.
     */
    const val USER_RESTAURANTS_DINE_IN_AVAILABILITY_SLOTS = USER_RESTAURANTS + DINE_IN + "/"
    const val USER_RESTAURANTS_DINE_IN_SEND_TABLE_REQUEST = USER_RESTAURANTS + DINE_IN + "/"
    const val USER_RESTAURANTS_TAKE_AWAY_REQUEST_AVAILABILITY_SLOTS = USER_RESTAURANTS + TAKE_AWAY + "/"
    const val USER_RESTAURANTS_INITIALIZE_TAKE_AWAY_ORDER_REQUEST = USER_RESTAURANTS + TAKE_AWAY + "/"
    /**
     * The payment builders add the mode, the id and the action to this base, which ends in
     * "orders/".
     */
    const val INITIALIZE_PAYMENT_URL = MAIN_URL + USERS + ORDERS
    const val POST_USER_NOTIFICATION_SETTINGS_URL = MAIN_URL + USERS + PROFILES + MY + "/update_notification_settings/"
    const val PUSH_NOTIFICATION_TOKEN_URL = MAIN_URL + COMMON + "push_notifications/tokens/"
    const val SET_RESTAURANT_TO_FAVOURITES_URL = MAIN_URL + USERS + RESTAURANTS + "set_favorite/"

    /**
     * Request using these url if user sign in for business
     */
    const val LOGIN_URL = MAIN_URL + "vendors/accounts/login/"
    /**
     * The vendor approve, decline and delete builders append an id to this base;
     * getUrlToApproveDineInOrder("7") gives MAIN_URL +
     * "vendors/orders/orders_to_approve/7/approve_dine_in_order/".
     */
    const val GET_ORDERS_TO_APPROVED_URL = MAIN_URL + "vendors/orders/orders_to_approve/"
    const val ORDER_LISTS_URL = MAIN_URL + "vendors/orders/confirmed_orders/"
    const val GET_RESTAURANT_MENU_URL = MAIN_URL + USERS + RESTAURANTS
    const val GET_RESTAURANT_DETAILS_URL = MAIN_URL + "vendors/restaurant/my/"
    const val PATCH_RESTAURANT_DATA_URL = MAIN_URL + "vendors/restaurant/my/"
    const val GET_DINE_IN_ORDER_STATUS_URL = MAIN_URL + COMMON + "attributes/dine_in_order_statuses/"
    const val GET_TAKE_AWAY_ORDER_STATUS_URL = MAIN_URL + COMMON + "attributes/take_away_order_statuses/"
    const val GET_VAT_RATES_URL = MAIN_URL + COMMON + "configuration/vat_rates/"
    const val GET_DECLINE_REASONS_URL = MAIN_URL + "vendor/configuration/decline_reasons/"
    const val OPENING_HOURS_TYPES_URL = MAIN_URL + "vendors/attributes/time_table_types/"
    const val OPENING_HOURS_URL = MAIN_URL + "vendors/restaurant/my/opening_hours/"
    const val PUT_RESTAURANT_OPENING_HOURS_URL = MAIN_URL + "vendors/restaurant/my/opening_hours/update/"
    const val GET_TABLE_REQUEST = MAIN_URL + "vendors/orders/table_requests/"
    /**
     * Private halves of the vendor order detail URLs: each prefix ends in "/", the id goes
     * between, and each suffix starts with "/", so no further separators are needed.
     */
    private const val ORDER_DETAILS_FOR_DINE_IN_NOT_CONFIRM_CONTINUE_URL = "/dine_in_order_details/"
    private const val ORDER_DETAILS_FOR_DINE_IN_NOT_CONFIRM_URL = MAIN_URL + "vendors/orders/orders_to_approve/"
    private const val ORDER_DETAILS_FOR_DINE_IN_CONTINUE_URL = "/dine_in_order_details/"
    const val ORDER_DETAILS_FOR_DINE_IN_URL = MAIN_URL + "vendors/orders/confirmed_orders/"
    private const val ORDER_DETAILS_FOR_TAKE_AWAY_NOT_CONFIRM_CONTINUE_URL = "/take_away_order_details/"
    private const val ORDER_DETAILS_FOR_TAKE_AWAY_NOT_CONFIRM_URL = MAIN_URL + "vendors/orders/orders_to_approve/"
    private const val ORDER_DETAILS_FOR_TAKE_AWAY_CONTINUE_URL = "/take_away_order_details/"
    const val ORDER_DETAILS_FOR_TAKE_AWAY_URL = MAIN_URL + "vendors/orders/confirmed_orders/"
    const val UPDATE_NOTIFICATION_SETTINGS = MAIN_URL + "vendors/vendor_profiles/my/update_notification_settings/"
    const val NOTIFICATION_SETTINGS_URL = MAIN_URL + "vendors/vendor_profiles/my/"
    const val PUBLISH_RESTAURANT_URL = MAIN_URL + "vendors/restaurant/my/publish/"
    const val AVAILABILITY_SLOTS_URL = MAIN_URL + "vendors/restaurant/my/availability_slots/"
    const val UPDATE_AVAILABILITY_SLOTS_URL = MAIN_URL + "vendors/restaurant/my/update_availability_slot/"
    const val PAGE_VIEWS_STATS_URL = MAIN_URL + "vendors/restaurant/my/pageviews_stats/"
    const val SUMMARY_STATS_URL = MAIN_URL + "vendors/restaurant/my/summary_stats/"
    const val ORDERS_STATS_URL = MAIN_URL + "vendors/restaurant/my/orders_stats/"
    const val SALES_STATS_URL = MAIN_URL + "vendors/restaurant/my/sales_stats/"
    /**
     * The menu GET, POST and PATCH constants share two path values; the builders below pick a
     * constant by the intended request, not by its content.
     */
    const val GET_MENU_CATEGORIES_URL = MAIN_URL + "vendors/restaurant/menu/categories/"
    const val GET_MENU_ITEMS_URL = MAIN_URL + "vendors/restaurant/menu/items/"
    const val POST_MENU_CATEGORIES = MAIN_URL + "vendors/restaurant/menu/categories/"
    const val POST_MENU_ITEMS = MAIN_URL + "vendors/restaurant/menu/items/"
    const val GET_MENU_ITEM = MAIN_URL + "vendors/restaurant/menu/items/"
    const val PATCH_MENU_ITEM = MAIN_URL + "vendors/restaurant/menu/items/"

    /**
     * "12" gives MAIN_URL + "vendors/restaurant/menu/categories/12/"; the id is inserted as given,
     * without encoding.
     */
    fun getUrlToUpdateMenuCategory(categoryId: String): String {
        return GET_MENU_CATEGORIES_URL + categoryId + "/"
    }

    fun getUrlToRequestSpecificMenuItem(menuItemId: String): String {
        return GET_MENU_ITEM + menuItemId + "/"
    }


    fun getUrlToPatchMenuItem(menuItemId: String): String {
        return PATCH_MENU_ITEM + menuItemId + "/"
    }

    /**
     * "5" gives MAIN_URL + "vendors/restaurant/menu/items/5/set_published_status/".
     */
    fun getUrlToPostMenuItemSetPublish(menuItemId: String): String {
        return POST_MENU_ITEMS + menuItemId + "/set_published_status/"
    }

    /**
     * id 42 gives MAIN_URL + "vendors/orders/confirmed_orders/42/dine_in_order_details/"; the
     * take-away form below differs only in its suffix.
     */
    fun getUrlForDineInOrder(id: Long): String {
        return ORDER_DETAILS_FOR_DINE_IN_URL + id + ORDER_DETAILS_FOR_DINE_IN_CONTINUE_URL
    }

    fun getUrlForTakeAwayOrder(id: Long): String {
        return ORDER_DETAILS_FOR_TAKE_AWAY_URL + id + ORDER_DETAILS_FOR_TAKE_AWAY_CONTINUE_URL
    }

    /**
     * Same shape as the confirmed form, but under orders_to_approve.
     */
    fun getUrlForNotConfirmDineInOrder(id: Long): String {
        return ORDER_DETAILS_FOR_DINE_IN_NOT_CONFIRM_URL + id + ORDER_DETAILS_FOR_DINE_IN_NOT_CONFIRM_CONTINUE_URL
    }

    fun getUrlForNotConfirmTakeAwayOrder(id: Long): String {
        return ORDER_DETAILS_FOR_TAKE_AWAY_NOT_CONFIRM_URL + id + ORDER_DETAILS_FOR_TAKE_AWAY_NOT_CONFIRM_CONTINUE_URL
    }

    /**
     * Approve and decline share GET_TABLE_REQUEST and differ only in the final action segment.
     */
    fun getUrlToApproveTableRequest(requestedTableId: String): String {
        return GET_TABLE_REQUEST + requestedTableId + "/approve/"
    }

    fun getUrlToDeclineTableRequest(requestedTableId: String): String {
        return GET_TABLE_REQUEST + requestedTableId + "/decline/"
    }

    fun getUrlToApproveDineInOrder(dineInOrderId: String): String {
        return GET_ORDERS_TO_APPROVED_URL + dineInOrderId + "/approve_dine_in_order/"
    }

    fun getUrlToApproveTakeAwayOrder(takeAwayOrderId: String): String {
        return GET_ORDERS_TO_APPROVED_URL + takeAwayOrderId + "/approve_take_away_order/"
    }

    fun getUrlToDeclineDineInOrder(dineInOrderId: String): String {
        return GET_ORDERS_TO_APPROVED_URL + dineInOrderId + "/decline_dine_in_order/"
    }

    fun getUrlToDeclineTakeAwayOrder(takeAwayOrderId: String): String {
        return GET_ORDERS_TO_APPROVED_URL + takeAwayOrderId + "/decline_take_away_order/"
    }

    /**
     * The path has no mode segment, so the id gives MAIN_URL +
     * "vendors/orders/orders_to_approve/<id>/delete_order/" whatever kind of order it names.
     */
    fun getUrlToDeleteOrder(takeAwayOrderId: String): String {
        return GET_ORDERS_TO_APPROVED_URL + takeAwayOrderId + "/delete_order/"
    }

    /**
     * The "/" is added because the base ends at "dine_in": orderId 42 gives MAIN_URL +
     * "users/orders/dine_in/42", with no trailing slash, unlike the action builders below.
     */
    fun getUrlForSpecificDineInOrder(orderId: Long): String {
        return GET_USER_DINE_IN_ORDERS_URL + "/" + orderId
    }

    /**
     * Dine-in and take-away actions share some names, such as add_to_basket, but not others:
     * repeat_order against repeat_take_away_order_request, and cancel_table against cancel_order.
     */
    fun getUrlForRepeatDineInOrder(orderId: Long): String {
        return GET_USER_DINE_IN_ORDERS_URL + "/" + orderId + "/repeat_order/"
    }

    fun getUrlForCancelOrder(orderId: Long): String {
        return GET_USER_DINE_IN_ORDERS_URL + "/" + orderId + "/cancel_table/"
    }

    fun getUrlForAddItemToBasket(orderId: Long): String {
        return GET_USER_DINE_IN_ORDERS_URL + "/" + orderId + "/add_to_basket/"
    }

    fun getUrlForEditItemQuantity(orderId: Long): String {
        return GET_USER_DINE_IN_ORDERS_URL + "/" + orderId + "/edit_item_quantity/"
    }

    fun getUrlForDeleteItemFromBasket(orderId: Long): String {
        return GET_USER_DINE_IN_ORDERS_URL + "/" + orderId + "/delete_item/"
    }

    fun getUrlForSpecificTakeAwayOrder(orderId: Long): String {
        return GET_USER_TAKE_AWAY_ORDERS_URL + "/" + orderId
    }

    fun getUrlForRepeatTakeAwayOrder(orderId: Long): String {
        return GET_USER_TAKE_AWAY_ORDERS_URL + "/" + orderId + "/repeat_take_away_order_request/"
    }

    fun getUrlForAddTakeAwayItemToBasket(orderId: Long): String {
        return GET_USER_TAKE_AWAY_ORDERS_URL + "/" + orderId + "/add_to_basket/"
    }

    fun getUrlForCancelTakeAwayOrder(orderId: Long): String {
        return GET_USER_TAKE_AWAY_ORDERS_URL + "/" + orderId + "/cancel_order/"
    }

    fun getUrlForEditItemQuantityTakeAway(orderId: Long): String {
        return GET_USER_TAKE_AWAY_ORDERS_URL + "/" + orderId + "/edit_item_quantity/"
    }

    fun getUrlForDeleteItemFromBasketTakeAway(orderId: Long): String {
        return GET_USER_TAKE_AWAY_ORDERS_URL + "/" + orderId + "/delete_item/"
    }

    /**
     * restaurantId 3 gives MAIN_URL + "users/restaurants/3/menu/".
     */
    fun getRestaurantIdAndCreateRestaurantMenuURL(restaurantId: Long): String {
        return GET_RESTAURANT_MENU_URL + restaurantId + "/menu/"
    }

    fun getUrlForRestaurantDetails(restaurantId: Long): String {
        return RESTAURANT_DETAILS_URL + restaurantId + "/"
    }

    fun getUrlForRestaurantDetailsReportPageView(restaurantId: Long): String {
        return RESTAURANT_DETAILS_URL + restaurantId + "/report_page_view/"
    }

    /**
     * Puts the mode between the orders base and the id: orderId 42 gives MAIN_URL +
     * "users/orders/dine_in/42/initialize_payment/". The take-away and authorize variants change
     * only the mode or the last action.
     */
    fun getOrderIdForInitializePaymentURL(orderId: Long): String {
        return INITIALIZE_PAYMENT_URL + DINE_IN + "/$orderId/initialize_payment/"
    }

    fun getOrderIdForInitializeTakeAwayPaymentUrl(orderId: Long): String {
        return INITIALIZE_PAYMENT_URL + TAKE_AWAY + "/$orderId/initialize_payment/"
    }

    fun getOrderIdForAuthorizePaymentUrl(orderId: Long): String {
        return INITIALIZE_PAYMENT_URL + DINE_IN + "/$orderId/authorize_payment/"
    }

    fun getOrderIdForAuthorizeTakeAwayPaymentUrl(orderId: Long): String {
        return INITIALIZE_PAYMENT_URL + TAKE_AWAY + "/$orderId/authorize_payment/"
    }

    /**
     * Utilities url for the request
     */
    fun getUrlForRestaurantCuisineById(restaurantId: String): String {
        return CUISINE_TYPES_URL + restaurantId + "/"
    }

    fun getSpecificRestaurantById(id: Long): String {
        return USERS + id
    }

    /**
     * USER_RESTAURANTS ends in "/", and the literal "/" separates the mode from the id:
     * restaurantId 3 gives MAIN_URL + "users/restaurants/dine_in/3/availability_slots/".
     */
    fun getRestaurantAvailabilitySlots(restaurantId: Long): String {
        return USER_RESTAURANTS + DINE_IN + "/" + restaurantId + "/availability_slots/"
    }

    fun getRestaurantSendTableRequest(restaurantId: Long): String {
        return USER_RESTAURANTS + DINE_IN + "/" + restaurantId + "/send_table_request/"
    }

    /**
     * Take-away counterpart of the slot lookup, ending in pickup_time_slots; the initialize
     * builder below uses the same prefix.
     */
    fun getRestaurantTakeAwayRequestTimeSlot(restaurantId: Long): String {
        return USER_RESTAURANTS + TAKE_AWAY + "/" + restaurantId + "/pickup_time_slots/"
    }

    fun getTheInitializeTakeAwayOrderRequest(restaurantId: Long): String {
        return USER_RESTAURANTS + TAKE_AWAY + "/" + restaurantId + "/initialize_take_away_order_request/"
    }
}
