package com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.activity

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser
import com.galnolix.cocoontemplate.database.DeclineReasonsModel
import com.galnolix.cocoontemplate.database.OrdersModel
import com.selvidor.picadovendor.MooveetVendorApplication
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.TestBackend
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ReasonsToDeclineOrderActivityTest {

    @Before
    fun setUp() {
        TestBackend.start()
        TestBackend.signIn()
        var saved = false
        MooveetVendorApplication.mooveetApiInstance.RequestReasonsToDecline("test") { resource ->
            CocoonAsyncParser(DeclineReasonsModel::class.java, JSONArray(resource.data), CocoonAsyncParser.ResultListener<DeclineReasonsModel> { saved = true })
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        TestBackend.waitFor { saved }
    }

    /** Opens the screen for [orderId], picks the first listed reason and sends the decline. */
    private fun decline(orderId: Long, orderType: OrdersModel.OrdersType): Activity {
        val activity = Robolectric.buildActivity(ReasonsToDeclineOrderActivity::class.java, Intent()
            .putExtra("id_order_key", orderId).putExtra("order_type_key", orderType.ordinal)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.reasonsOfDeclineForOrdersRecyclerView)
        TestBackend.waitFor { (list.adapter?.itemCount ?: 0) == 5 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.declineReasonRadioButton).performClick()
        list.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<View>(R.id.sendDecline).performClick()
        return activity
    }

    @Test
    fun orderIsDeclinedWithTheChosenReason() {
        val activity = decline(202, OrdersModel.OrdersType.TAKE_AWAY_ORDER)

        TestBackend.waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun decliningAnOrderNoLongerWaitingShowsTheErrorAndStays() {
        val activity = decline(103, OrdersModel.OrdersType.DINE_IN_ORDER)

        TestBackend.waitFor {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString() == "Not found."
        }
        assertEquals(false, activity.isFinishing)
    }
}
