/*
 * Holds JSON bodies for tests, written in the backend's snake_case field shapes. It has a fixed
 * restaurant and a fixed profile, plus builders for orders and menu items that vary by id and
 * service.
 */
package com.galnolix.cocoontemplate.database

/** Responses in the shapes the stand-in backend serves (stubs/backend/CONTRACT.md). */
object Fixtures {
    /**
     * The restaurant offers dine-in but not take-away, has no featured photo and has two cuisines.
     * Parsers therefore see a true and a false service flag and a null image.
     */
    const val RESTAURANT = """{"id": 1, "name": "Olive Tree", "phone_number": "+302100000000", "email": "info@olivetree.example",
        "published": false, "location": {"latitude": 37.9838, "longitude": 23.7275},
        "address": {"city": {"id": 1, "name": "Athens", "country": {"id": 1, "name": "Greece", "iso": "GR", "iso3": "GRC"}},
                    "city_id": 1, "address_line1": "Ermou 10", "address_line2": "", "postcode": "10563"},
        "has_dine_in": true, "has_takeaway": false, "has_smokers_table": false, "has_non_smokers_table": true,
        "logo": "https://app.backend.example/media/restaurant/1/logo.png", "featured_photo": null,
        "max_guests_per_order": 10, "cuisines": [{"id": 1, "name": "Greek", "slug": "greek"}, {"id": 3, "name": "Seafood", "slug": "seafood"}]}"""

    const val PROFILE = """{"id": 7, "first_name": "Maria", "last_name": "Papadopoulou", "phone_number": "+306900000001", "social_id": null}"""

    /**
     * dineIn picks the shape. order(5) gives order number "D-5" with guests and a smoking
     * preference but no pickup time, while order(5, false) gives "T-5" with a pickup time and no
     * guest fields. In both, has_basket is a string rather than a boolean.
     */
    fun order(id: Int, dineIn: Boolean = true) = if (dineIn)
        """{"id": $id, "order_number": "D-$id", "status": "OP", "availability_status": "A", "has_basket": "true",
            "datetime": "2021-03-05T19:30:00+0000", "no_of_guests": 2, "smoking_preference": "no-smoking",
            "ttl_price": "25.40", "ttl_price_currency": "EUR", "rejection_reason": "", "requested_pickup_datetime": null,
            "profile": $PROFILE}"""
    else
        """{"id": $id, "order_number": "T-$id", "status": "OP", "availability_status": "A", "has_basket": "true",
            "ttl_price": "9.00", "ttl_price_currency": "EUR", "rejection_reason": "",
            "requested_pickup_datetime": "2021-03-05T13:00:00+0000", "profile": $PROFILE}"""

    /**
     * options is inserted as raw JSON text, not quoted, so callers must pass a JSON value such as
     * an array. categoryId fills the nested category's id, name and slug.
     */
    fun menuItem(id: Int, categoryId: Int, dineIn: Boolean, takeAway: Boolean, options: String) =
        """{"id": $id, "name": "Item $id", "portion": "1", "description": "", "price": "8.50", "price_currency": "EUR",
            "include_in_dine_in": $dineIn, "include_in_takeaway": $takeAway, "vat_rate": 2, "published": true,
            "category": {"id": $categoryId, "name": "Category $categoryId", "slug": "c$categoryId"},
            "serving_options": $options, "extras": [{"name": "Extra feta", "price": "1.50", "price_currency": "EUR"}]}"""
}
