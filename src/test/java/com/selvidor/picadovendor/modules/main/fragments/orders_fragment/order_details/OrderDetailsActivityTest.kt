package com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_details

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.galnolix.cocoontemplate.application.CocoonApplication
import com.galnolix.cocoontemplate.database.OrdersModel
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.galnolix.cocoontemplate.preferences.PrefsUtils
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.TestBackend
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_details.models.OrderDetailsCreateDataModel.OrderDetailsViewType
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_details.printer.DeviceListActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.PipedInputStream
import java.io.PipedOutputStream
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class OrderDetailsActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val printer: BluetoothDevice by lazy { BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55") }

    @Before
    fun setUp() {
        TestBackend.start()
        TestBackend.signIn()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
    }

    private fun start(id: Long, type: OrdersModel.OrdersType, fromOrders: Boolean = true): OrderDetailsActivity {
        val intent = Intent(app, OrderDetailsActivity::class.java).putExtra("id_order_key", id)
            .putExtra("order_type_key", type.ordinal).putExtra("from_order_fragment", fromOrders)
        return Robolectric.buildActivity(OrderDetailsActivity::class.java, intent).setup().get()
    }

    private fun OrderDetailsActivity.rows(): RecyclerView = findViewById<RecyclerView>(R.id.order_details_recycler_view).apply {
        TestBackend.waitFor { adapter!!.itemCount > 0 }
        measure(0, 0); layout(0, 0, 1000, 20000)
    }

    private fun RecyclerView.types() = (0 until adapter!!.itemCount).map { OrderDetailsViewType.values()[adapter!!.getItemViewType(it)] }

    private fun RecyclerView.row(type: OrderDetailsViewType, nth: Int = 0): View =
        findViewHolderForAdapterPosition((0 until adapter!!.itemCount).filter { types()[it] == type }[nth])!!.itemView

    @Test
    fun aConfirmedOrderShowsCustomerItemsAndTotalAndDialsThePhone() {
        val activity = start(103, OrdersModel.OrdersType.DINE_IN_ORDER)
        val rows = activity.rows()

        assertEquals("Sofia Dimitriou", rows.row(OrderDetailsViewType.USERNAME).findViewById<TextView>(R.id.user_name_order_details).text)
        assertEquals(3, rows.types().count { it == OrderDetailsViewType.ORDER_ITEM })
        assertEquals(OrderDetailsViewType.ADD_COMMENT, rows.types().last())
        assertEquals("See you soon", rows.row(OrderDetailsViewType.ADD_COMMENT).findViewById<TextView>(R.id.added_comment).text.toString())
        rows.row(OrderDetailsViewType.PHONE).findViewById<View>(R.id.click_phone).performClick()
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+306900000005", dial.data.toString())
    }

    @Test
    fun anOrderToApproveEndsWithPickupTimeAndButtons() {
        val rows = start(201, OrdersModel.OrdersType.TAKE_AWAY_ORDER, fromOrders = false).rows()

        assertEquals(listOf(OrderDetailsViewType.ADD_COMMENT, OrderDetailsViewType.TITLE_CATEGORY,
            OrderDetailsViewType.PICK_UP_TIME, OrderDetailsViewType.BUTTONS), rows.types().takeLast(4))
    }

    @Test
    fun anUnknownOrderShowsTheServerMessage() {
        start(999, OrdersModel.OrdersType.DINE_IN_ORDER)
        TestBackend.waitFor { ShadowDialog.getLatestDialog() is AlertDialog }

        assertEquals("Not found.", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text)
    }

    @Test
    fun withoutAPrinterPrintAsksForOneAndKeepsTheChosenAddress() {
        val activity = start(103, OrdersModel.OrdersType.DINE_IN_ORDER)
        activity.rows()

        activity.findViewById<View>(R.id.print_button).performClick()
        TestBackend.waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(DeviceListActivity::class.java.name, request.intent.component!!.className)

        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("device_address", printer.address))
        assertEquals(printer.address, PrefsUtils.instance()!!.getStringFromPrefs(OrderDetailsActivity.ADDRESS_KEY))
    }

    @Test
    fun theSavedPrinterConnectsAndPrintsTheBill() {
        CocoonApplication.getInstance().daoSession.restaurantModelDao.insert(RestaurantModel(JSONObject("""{"id": 1, "name": "Olive Tree"}""")))
        PrefsUtils.instance()!!.saveStringToPrefs(OrderDetailsActivity.ADDRESS_KEY, printer.address)
        val sink = PipedInputStream(1 shl 16)
        shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).setOutputStream(PipedOutputStream(sink))
        val activity = start(203, OrdersModel.OrdersType.TAKE_AWAY_ORDER)
        activity.rows()

        activity.findViewById<View>(R.id.print_button).performClick()
        var printed = ""
        TestBackend.waitFor {
            while (sink.available() > 0) printed += sink.read().toChar()
            printed.endsWith("\u001dVB\u0000")
        }

        assertTrue(printed.startsWith("\u001ba\u0001\u001ba\u0001\u001d!\u0011"))
        assertTrue(printed.contains("Olive Tree\n"))
        // The pickup time, not the unset datetime (-1): its date, whatever the time zone the run is in.
        assertTrue(printed.contains("Date: 04/3/2021 - "))
        assertTrue(printed.contains("Moussaka (QTY:2)"))
        assertTrue(printed.contains("TOTAL AMOUNT"))
    }
}
