package com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_details.printer

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.widget.ListView
import com.selvidor.picadovendor.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceListActivityTest {

    @Test
    fun thePairedPrinterIsListedAndItsAddressReturned() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setBondedDevices(setOf(adapter.getRemoteDevice("00:11:22:33:44:55")))
        val activity = Robolectric.buildActivity(DeviceListActivity::class.java).setup().get()
        val list = activity.findViewById<ListView>(R.id.paired_devices)

        assertEquals(1, list.adapter.count)
        list.performItemClick(list, 0, 0)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("00:11:22:33:44:55", shadowOf(activity).resultIntent.getStringExtra("device_address"))
    }
}
