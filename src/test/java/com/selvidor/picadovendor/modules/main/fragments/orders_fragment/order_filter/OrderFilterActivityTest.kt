package com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_filter

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.TestBackend
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.models.FilteringListModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OrderFilterActivityTest {

    private fun start(filters: ArrayList<FilteringListModel>): OrderFilterActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), OrderFilterActivity::class.java)
            .putParcelableArrayListExtra("filter_choice_go_back", filters).putExtra("filter_choice_date_go_back", -1L)
        return Robolectric.buildActivity(OrderFilterActivity::class.java, intent).setup().get()
    }

    private fun OrderFilterActivity.tap(position: Int) {
        val list = findViewById<RecyclerView>(R.id.filtering_recycler_view)
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.clickViewDayOrOrder).performClick()
    }

    private fun OrderFilterActivity.saved(): List<FilteringListModel> {
        findViewById<View>(R.id.save).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
        return shadowOf(this).resultIntent.getParcelableArrayListExtra<FilteringListModel>(OrderFilterActivity.FILTER_CHOICE_KEY)!!
    }

    @Test
    fun aNewFilterListsDaysAndOrderTypesAndReturnsTheTappedOne() {
        val activity = start(arrayListOf())
        val list = activity.findViewById<RecyclerView>(R.id.filtering_recycler_view)
        TestBackend.waitFor { list.adapter!!.itemCount == 6 }

        activity.tap(4)
        TestBackend.waitFor { activity.saved().count { it.isSelected } == 1 }
        assertEquals(listOf("Dine-in"), activity.saved().filter { it.isSelected }.map { it.text })
    }

    @Test
    fun aSecondTapUnselectsAndResetStartsOver() {
        val activity = start(arrayListOf())
        val list = activity.findViewById<RecyclerView>(R.id.filtering_recycler_view)
        TestBackend.waitFor { list.adapter!!.itemCount == 6 }
        activity.tap(1)
        TestBackend.waitFor { activity.saved()[1].isSelected }
        activity.tap(1)
        TestBackend.waitFor { !activity.saved()[1].isSelected }

        activity.tap(5)
        TestBackend.waitFor { activity.saved()[5].isSelected }
        activity.findViewById<View>(R.id.reset).performClick()
        TestBackend.waitFor { activity.saved().none { it.isSelected } }
    }
}
