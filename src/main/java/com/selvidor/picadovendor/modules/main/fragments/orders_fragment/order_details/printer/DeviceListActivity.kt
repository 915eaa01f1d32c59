/*
 * Lets the user pick a paired Bluetooth device and returns its address to the calling activity.
 */
package com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_details.printer

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter

import androidx.appcompat.app.AppCompatActivity

import com.selvidor.picadovendor.R

import kotlinx.android.synthetic.main.activity_device_list.*

/**
 * Lists the paired Bluetooth devices; a tap returns the device's address under "device_address".
 */
class DeviceListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_list)
        // The result is set first, so leaving without tapping a row reports RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED)
        // With no adapter or no bonded set, the list is empty. The same list builds the labels, so
        // a tapped position maps to its device.
        val devices = BluetoothAdapter.getDefaultAdapter()?.bondedDevices?.toList() ?: emptyList()
        paired_devices.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, devices.map { "${it.name}\n${it.address}" })
        paired_devices.setOnItemClickListener { _, _, position, _ ->
            setResult(Activity.RESULT_OK, Intent().putExtra("device_address", devices[position].address))
            finish()
        }
    }
}
