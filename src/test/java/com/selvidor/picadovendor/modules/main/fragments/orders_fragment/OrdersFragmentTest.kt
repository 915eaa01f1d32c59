package com.selvidor.picadovendor.modules.main.fragments.orders_fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.galnolix.cocoontemplate.database.OrdersModel
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.TestBackend
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.models.FilteringListModel
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.models.OrdersDataModel
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_details.OrderDetailsActivity
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_filter.OrderFilterActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class OrdersFragmentTest {

    @Before
    fun setUp() {
        TestBackend.start()
        TestBackend.signIn()
    }

    private fun startFragment(): OrdersFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = OrdersFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun RecyclerView.orderRows() =
        (0 until adapter!!.itemCount).count { adapter!!.getItemViewType(it) == OrdersDataModel.OrderViewType.ORDER.ordinal }

    private fun RecyclerView.rowOfType(type: OrdersDataModel.OrderViewType): View {
        measure(0, 0); layout(0, 0, 1000, 4000)
        val position = (0 until adapter!!.itemCount).first { adapter!!.getItemViewType(it) == type.ordinal }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun RecyclerView.titles(): List<String> {
        measure(0, 0); layout(0, 0, 1000, 20000)
        return (0 until adapter!!.itemCount).filter { adapter!!.getItemViewType(it) == OrdersDataModel.OrderViewType.DATE_TITLE.ordinal }
            .map { findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.month_text).text.toString() }
    }

    @Test
    fun confirmedOrdersAreListedUnderDateTitlesAndOpenTheirDetails() {
        val fragment = startFragment()
        val orders = fragment.requireView().findViewById<RecyclerView>(R.id.orders_adapter)
        TestBackend.waitFor { orders.orderRows() == 4 }

        assertEquals(listOf("04 March", "05 March"), orders.titles())
        orders.rowOfType(OrdersDataModel.OrderViewType.ORDER).findViewById<View>(R.id.click_order).performClick()
        val started = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(OrderDetailsActivity::class.java.name, started.component!!.className)
        assertEquals(true, started.getBooleanExtra(OrdersFragment.FROM_ORDER_FRAGMENT, false))
    }

    @Test
    fun aCustomerWithNoLastNameIsListedByFirstName() {
        @Suppress("UNCHECKED_CAST")
        (TestBackend.serverData()["customers"] as List<MutableMap<String, Any?>>).forEach { it["last_name"] = "" }
        val orders = startFragment().requireView().findViewById<RecyclerView>(R.id.orders_adapter)
        TestBackend.waitFor { orders.orderRows() == 4 }

        val name = orders.rowOfType(OrdersDataModel.OrderViewType.ORDER).findViewById<TextView>(R.id.user_name).text.toString()
        assertTrue(name in setOf("Maria", "Nikos", "Elena", "Marco", "Sofia"))
    }

    @Test
    fun theChosenOrderTypeFiltersTheListAndShowsAsAChip() {
        val fragment = startFragment()
        val root = fragment.requireView()
        val orders = root.findViewById<RecyclerView>(R.id.orders_adapter)
        TestBackend.waitFor { orders.orderRows() == 4 }

        root.findViewById<View>(R.id.filter_icon).performClick()
        val filterIntent = shadowOf(fragment.requireActivity()).nextStartedActivity
        val filterActivity = Robolectric.buildActivity(OrderFilterActivity::class.java, filterIntent).setup().get()
        val filters = filterActivity.findViewById<RecyclerView>(R.id.filtering_recycler_view)
        TestBackend.waitFor { filters.adapter!!.itemCount == 6 }
        filters.measure(0, 0); filters.layout(0, 0, 1000, 4000)
        filters.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<View>(R.id.clickViewDayOrOrder).performClick()
        TestBackend.waitFor { filters.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<View>(R.id.tick).visibility == View.VISIBLE }
        filterActivity.findViewById<View>(R.id.save).performClick()

        val result = shadowOf(filterActivity).resultIntent
        fragment.onActivityResult(OrdersFragment.FILTER_REQUEST_CODE, Activity.RESULT_OK, result)
        TestBackend.waitFor { orders.orderRows() == 2 }
        val chips = root.findViewById<RecyclerView>(R.id.filter_horizontal_adapter)
        assertEquals("Dine-in", chips.rowText(0))
    }

    private fun RecyclerView.rowText(position: Int): CharSequence {
        measure(0, 0); layout(0, 0, 1000, 200)
        return (findViewHolderForAdapterPosition(position)!!.itemView as TextView).text
    }

    @Test
    fun dayAndOrderTypeFiltersCombine() {
        val fragment = startFragment()
        val orders = fragment.requireView().findViewById<RecyclerView>(R.id.orders_adapter)
        TestBackend.waitFor { orders.orderRows() == 4 }
        val dineIn = FilteringListModel("Dine-in", null, true, OrdersModel.OrdersType.DINE_IN_ORDER.ordinal, null,
            FilteringListModel.FilteredViewType.ORDER_TYPE)
        val march5 = java.util.Calendar.getInstance().apply { set(2021, 2, 5, 12, 0) }.timeInMillis

        fragment.presenter.loadTheFilterData(arrayListOf(dineIn), march5)
        TestBackend.waitFor { orders.orderRows() == 1 }

        fragment.presenter.loadTheFilterData(arrayListOf(dineIn.copy(isSelected = false)), -1)
        TestBackend.waitFor { orders.orderRows() == 4 }
        val chips = fragment.requireView().findViewById<RecyclerView>(R.id.filter_horizontal_adapter)
        assertEquals(fragment.getString(R.string.select_filter), chips.rowText(0))
    }

    @Test
    fun eachDateGetsItsOwnTitleAndOnlyTodayAndTomorrowAreNamed() {
        val fragment = startFragment()
        val orders = fragment.requireView().findViewById<RecyclerView>(R.id.orders_adapter)
        TestBackend.waitFor { orders.orderRows() == 4 }
        val days = listOf(Calendar.getInstance().apply { set(2020, 11, 22) }, Calendar.getInstance().apply { set(2021, 0, 5) }) +
            listOf(-1 to 0, -1 to 1, 0 to 0, 0 to 1).map { (years, days) ->
                Calendar.getInstance().apply { add(Calendar.YEAR, years); add(Calendar.DAY_OF_MONTH, days) } }
        val json = days.mapIndexed { i, day -> """{"id": ${900 + i}, "status": "OC", "datetime": "${SimpleDateFormat("yyyy-MM-dd'T'12:00:00", Locale.US).format(day.time)}"}""" }
        OrdersModel().parseAndSave(JSONObject("""{"dine_in_orders": $json}"""), null)

        fragment.presenter.loadTheFilterData(arrayListOf(), -1)
        TestBackend.waitFor { orders.orderRows() == 10 }
        val lastYear = days.subList(2, 4).map { SimpleDateFormat("dd MMMM", Locale.US).format(it.time) }
        assertEquals(listOf("22 December", "05 January", "04 March", "05 March") + lastYear +
            listOf(fragment.getString(R.string.today), fragment.getString(R.string.tomorrow)), orders.titles())
    }
}
