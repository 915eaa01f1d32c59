package com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_details.printer

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.os.Handler

import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_details.OrderDetailsPresenter

import java.io.IOException
import java.util.UUID

import kotlin.concurrent.thread

/**
 * Holds the connection to a Bluetooth (SPP) printer. Every state change is sent to the handler as
 * MESSAGE_STATE_CHANGE with the new state in arg1.
 */
class BluetoothService(context: Context, private val handler: Handler) {

    private var socket: BluetoothSocket? = null

    /**
     * Counts connect calls. A connect thread acts only if no later connect has started since.
     */
    private var connectAttempt = 0

    /**
     * Every assignment posts a message, even one that keeps the same value.
     */
    var state = STATE_NONE
        @Synchronized get
        @Synchronized private set(value) {
            field = value
            handler.obtainMessage(OrderDetailsPresenter.MESSAGE_STATE_CHANGE, value, -1).sendToTarget()
        }

    /**
     * Ready and not connected; also the state a failed or lost connection falls back to.
     */
    @Synchronized
    fun start() {
        closeSocket()
        state = STATE_LISTEN
    }

    /**
     * The socket connects on a background thread; a stop or another connect meanwhile drops it.
     */
    @Synchronized
    fun connect(device: BluetoothDevice) {
        closeSocket()
        // For example, a second connect raises the count to 2, so the first thread, holding 1,
        // closes its socket when it finishes.
        val attempt = ++connectAttempt
        state = STATE_CONNECTING
        thread {
            try {
                val connecting = device.createRfcommSocketToServiceRecord(SPP_UUID)
                // connect() blocks, so it runs outside the lock and does not hold up stop() or
                // start().
                connecting.connect()
                synchronized(this) {
                    // A stop() in the meantime leaves the state at NONE, so the new socket is
                    // closed instead of kept.
                    if (attempt == connectAttempt && state == STATE_CONNECTING) {
                        socket = connecting
                        state = STATE_CONNECTED
                    } else connecting.close()
                }
            } catch (e: IOException) {
                synchronized(this) {
                    // Only the current attempt falls back to LISTEN; a stale failure leaves the
                    // state alone.
                    if (attempt == connectAttempt && state == STATE_CONNECTING) start()
                }
            }
        }
    }

    @Synchronized
    fun stop() {
        closeSocket()
        state = STATE_NONE
    }

    fun write(out: ByteArray?) {
        // The socket is taken under the lock and written outside it. A null out or no connection
        // sends nothing.
        val connected = synchronized(this) { if (state == STATE_CONNECTED) socket else null } ?: return
        try {
            connected.outputStream.write(out ?: return)
        } catch (e: IOException) {
            // A write failure closes the socket and returns to LISTEN.
            start()
        }
    }

    private fun closeSocket() {
        try {
            socket?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        socket = null
    }

    companion object {
        const val STATE_NONE = 0
        const val STATE_LISTEN = 1
        const val STATE_CONNECTING = 2
        const val STATE_CONNECTED = 3

        /**
         * Serial Port Profile service UUID.
         */
        private val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
