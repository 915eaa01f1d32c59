/*
 * Robolectric tests that parse JSON fixtures into the database entities through each model's
 * parseAndSave and then read them back through the models' static queries. They check which saves
 * replace earlier rows, which records are kept apart, and how the queries filter by type, date,
 * tab or rate. Most queries answer through a callback, so the answer helper turns the callback
 * into a return value by waiting on TestBackend until it fires. Where lazily loaded relations are
 * checked, the session is cleared first so they are read from the stored rows.
 */
package com.galnolix.cocoontemplate.database

import com.galnolix.cocoontemplate.application.CocoonApplication
import com.selvidor.picadovendor.TestBackend
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EntityRulesTest {

    /**
     * A getter rather than a stored field, so each use reads the session the application singleton
     * holds at that moment.
     */
    private val daoSession get() = CocoonApplication.getInstance().daoSession

    /**
     * Bridges a callback-style query to a plain return value: the query gets a receiver that
     * stores its argument, and the test blocks until that argument is non-null. A query that hands
     * over null never ends the wait, so this helper suits only queries that answer with a value.
     */
    private fun <T> answer(query: ((T) -> Unit) -> Unit): T {
        var result: T? = null
        // The query may call back at once or later; either way the closure writes into the local
        // result.
        query { result = it }
        TestBackend.waitFor { result != null }
        return result!!
    }

    @Test
    fun tableRequestsReplaceAllOrdersAndOrdersToApproveAreKeptApart() {
        // One object carries both order lists, one order under each key, so both kinds are saved
        // in a single call.
        OrdersModel().parseAndSave(JSONObject("""{"dine_in_orders": [${Fixtures.order(101)}], "take_away_orders": [${Fixtures.order(102, false)}]}"""), null)
        val toApprove = answer<List<OrdersModel>> { done -> OrdersModel.getOrdersToApproved { done(it) } }
        // The ids are sorted because the query promises no order; both 101 and 102 must come back
        // as orders to approve.
        assertEquals(listOf(101L, 102L), toApprove.map { it.id }.sorted())
        // The profile is a relation of the order, so this checks it was stored and linked along
        // with the order.
        assertEquals("Maria", toApprove[0].myProfile.first_name)

        // A bare array of orders is the table-request form; the assertions below show that this
        // save drops the two orders saved above.
        OrdersModel().parseAndSave(JSONArray("[${Fixtures.order(3)}]"), null)

        val tables = answer<List<OrdersModel>> { done -> OrdersModel.getTableRequest { done(it) } }
        assertEquals(listOf(3L), tables.map { it.id })
        // One row in total: 101 and 102 are gone and only table request 3 remains.
        assertEquals(1, OrdersModel.getAllOrder().size)
    }

    @Test
    fun aSingleTableRequestIsFoundByItsDate() {
        // A single order object with an extra argument array; the filter below must find it as a
        // table request.
        OrdersModel().parseAndSave(JSONObject(Fixtures.order(4)), arrayOf("4"))

        // Filters by a list of day strings and a list of type ordinals; order 4 has to fall on
        // 2021-03-05 to be found.
        val found = OrdersModel.getFilteringData(listOf("2021-03-05"), listOf(OrdersModel.OrdersType.TABLE_REQUEST.ordinal))
        assertEquals(listOf(4L), found.map { it.id })
    }

    @Test
    fun theRestaurantIsReplacedAndKeepsItsAddressAndCuisines() {
        // The first save uses a different name, so a count of one below proves the second save
        // replaced the restaurant rather than adding a row.
        RestaurantModel().parseAndSave(JSONObject(Fixtures.RESTAURANT.replace("Olive Tree", "Old name")), null)
        RestaurantModel().parseAndSave(JSONObject(Fixtures.RESTAURANT), null)
        // Clears the session's cached entities so the restaurant, its address and its cuisines are
        // reloaded from the stored rows.
        daoSession.clear()

        val restaurant = answer<RestaurantModel> { done -> RestaurantModel.getRestaurant { done(it) } }

        assertEquals(1L, daoSession.restaurantModelDao.count())
        assertEquals("Olive Tree", restaurant.name)
        assertEquals("Athens", restaurant.addressModel.cityName)
        assertEquals("GRC", restaurant.addressModel.iso3)
        assertEquals(listOf("Greek", "Seafood"), restaurant.cuisineTypeModelList.map { it.name })
        // Passes only if a freshly built cuisine with id 3 equals the stored one, so it depends on
        // CuisineTypeModel's equality.
        assertTrue(restaurant.cuisineTypeModelList.contains(CuisineTypeModel(3L, "Seafood", "seafood")))
    }

    @Test
    fun declineReasonsAreAnsweredByTypeKey() {
        // One reason per type key; only the dine_in one may come back for the dine-in key.
        DeclineReasonsModel().parseAndSave(JSONArray("""[{"id": 1, "type": "table_request", "reason_text": "We are fully booked"},
            {"id": 2, "type": "dine_in", "reason_text": "Kitchen closed"}, {"id": 3, "type": "take_away", "reason_text": "Too busy"}]"""), null)

        val reasons = answer<List<DeclineReasonsModel>> { done ->
            DeclineReasonsModel.getListWithDeclineReasonsByTypeKey(DeclineReasonsModel.getDineInTypeKeyForDeclineReasons()) { done(it) }
        }

        assertEquals(listOf("Kitchen closed"), reasons.map { it.reason_text })
    }

    @Test
    fun menuItemsAreAnsweredByCategoryAndTabWithTheirOptionsReplaced() {
        val options = """[{"name": "Large", "price": "2.00", "price_currency": "EUR"}]"""
        // Item 1 carries one serving option and item 2 none, and the two are built with opposite
        // flags, so only item 1 belongs to the dine-in tab.
        MenuItems().parseAndSave(JSONArray("[${Fixtures.menuItem(1, 1, true, false, options)}, ${Fixtures.menuItem(2, 1, false, true, "[]")}]"), null)
        // Saving item 1 again must replace its serving options rather than add a second "Large".
        MenuItems().parseAndSave(JSONArray("[${Fixtures.menuItem(1, 1, true, false, options)}]"), null)
        daoSession.clear()

        val dineIn = answer<List<MenuItems>> { done -> MenuItems.getMenuItemsByCategoryIdAndSelectedTab(1L, true) { done(it) } }

        assertEquals(listOf(1L), dineIn.map { it.id })
        assertEquals(listOf("Large"), dineIn[0].servingOptionModelList.map { it.name })
        assertEquals(1, dineIn[0].extrasModelList.size)
        // The extras table still holds two rows while item 1 lists one extra, so extras rows are
        // not cleared the way serving options are.
        assertEquals(2L, daoSession.extrasModelDao.count())
    }

    @Test
    fun orderDetailsKeepTheirLinesProfileAndTable() {
        // Unlike the other models, parseAndSave here returns the built entity, which the
        // assertions below read directly.
        val details = OrdersDetailsModel().parseAndSave(JSONObject("""{"id": 101, "order_number": "D-101",
            "last_update": "2021-03-05T18:00:00.000000+0000", "status": "OP", "datetime": "2021-03-05T19:30:00+0000",
            "no_of_guests": 2, "table_name": "Table 4", "ttl_price": "25.40", "ttl_price_currency": "EUR",
            "requested_pickup_datetime": null, "pickup_datetime": null, "profile": ${Fixtures.PROFILE},
            "menu_items": [{"id": 1001, "menu_item": 1, "name": "Greek salad", "quantity": 2, "special_instructions": null,
              "ttl_price": "19.21", "ttl_price_currency": "EUR", "serving_options": [],
              "extras": [{"name": "Extra feta", "price": "1.50", "price_currency": "EUR"}]}]}"""), null)
        // Attaches the session so the entity's lazy relations, such as its profile and menu lines,
        // can be loaded from the database.
        details.__setDaoSession(daoSession)

        assertEquals("Table 4", details.tableName)
        assertEquals("Papadopoulou", details.myProfile.last_name)
        assertEquals(listOf("Greek salad"), details.menuItemsList.map { it.name })
        // The JSON null must arrive as null and not as text.
        assertNull(details.menuItemsList[0].special_instructions)
        assertEquals("Extra feta", details.menuItemsList[0].extrasModelList[0].name)
    }

    @Test
    fun openingHoursAreAnsweredByTimeTableTypeWithSpecialAndClosedDaysStored() {
        // Maps the type letters D and T that the opening hours below use onto the dine-in and
        // take-away codes.
        OpeningHoursTypesModel().parseAndSave(JSONArray("""[{"val": "D", "display": "Dine-in", "code": "dine_in"},
            {"val": "T", "display": "Take-away", "code": "take_away"}]"""), null)
        OpeningHoursModel().parseAndSave(JSONObject("""{"opening_hours": [
            {"id": 1, "week_day": 1, "start_time": "12:00:00", "end_time": "23:00:00", "type": "D"},
            {"id": 2, "week_day": 1, "start_time": "12:00:00", "end_time": "16:00:00", "type": "T"}],
            "special_days_opening_hours": [{"special_day": "2021-03-25", "start_time": "18:00:00", "end_time": "22:00:00"}],
            "closed_days": [{"special_day": "2021-04-30"}]}"""), null)

        val takeAway = answer<List<OpeningHoursModel>> { done -> OpeningHoursModel.getTakeAwayOpeningHours { done(it) } }
        val closed = answer<List<CloseDaysModel>> { done -> CloseDaysModel.getClosedDays { done(it) } }

        // Of the two Monday rows, only id 2 has type T, so it is the only take-away one.
        assertEquals(listOf(2L), takeAway.map { it.restaurantOpeningHourId })
        assertEquals(1L, daoSession.specialDaysOpeningHoursModelDao.count())
        assertEquals(1, closed.size)
    }

    @Test
    fun theZeroVatRateIsTheOneOfZeroPercent() {
        // The zero rate is listed second, so it has to be found by its rate and not by its
        // position.
        VatRates().parseAndSave(JSONArray("""[{"id": 2, "name": "13%", "rate": "13.00"}, {"id": 1, "name": "0%", "rate": "0.00"}]"""), null)

        val zero = answer<VatRates> { done -> VatRates.getZeroVATRate { done(it) } }

        assertEquals(1L, zero.id)
    }

    @Test
    fun analyticsAreAnsweredByTypeAndStats() {
        // The type's ordinal is passed as text in the argument array; the returned list holds one
        // daily and one monthly row, hence the size of 2 checked below.
        val all = AnalyticsModel().parseAndSave(JSONObject("""{"daily_stats": [{"date": "2021-03-01", "count": 31}],
            "monthly_stats": [{"month": 3, "count": 830}]}"""), arrayOf(AnalyticsModel.AnalyticsType.TOTAL_PAGE_VIEW.ordinal.toString()))
        // A sales save with a monthly amount, stored under a different type from the page views.
        AnalyticsModel().parseAndSave(JSONObject("""{"daily_stats": [], "monthly_stats": [{"month": 3, "amount": "1520.00"}]}"""),
            arrayOf(AnalyticsModel.AnalyticsType.TOTAL_SALE.ordinal.toString()))

        val monthlyViews = AnalyticsModel.getTheAnalyticsByAnalyticsTypeAndAnalyticsStats(
            AnalyticsModel.AnalyticsType.TOTAL_PAGE_VIEW, AnalyticsModel.AnalyticsStats.MONTHLY_STATS)

        assertEquals(2, all.size)
        // Only the page-view monthly count of 830 comes back; the sales monthly row is excluded by
        // its type.
        assertEquals(listOf(830), monthlyViews.map { it.count })
        // Clears every analytics row, leaving the table empty.
        AnalyticsModel.removeAll()
        assertEquals(0L, daoSession.analyticsModelDao.count())
    }
}
