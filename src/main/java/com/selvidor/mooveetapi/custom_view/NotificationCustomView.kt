/*
 * Renders one labelled row with a switch and reports each tap on the row as a tag plus the
 * switch's new state. The constructors only inflate and add the layout.
 * initTheNotificationCustomView then fills in the texts, sets the starting switch state, stores
 * the tag and listener and registers the click handler, so taps do nothing before it runs. The
 * on/off value lives only in the switch and is read back through getTheValue.
 */
package com.selvidor.mooveetapi.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.selvidor.mooveetapi.R

class NotificationCustomView : FrameLayout, View.OnClickListener {

    constructor(context: Context) : super(context) {
        addView(
            LayoutInflater.from(context).inflate(
                R.layout.notification_label_layout_adapter,
                null
            )
        )
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(
            LayoutInflater.from(context).inflate(
                R.layout.notification_label_layout_adapter,
                null
            )
        )
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        addView(
            LayoutInflater.from(context).inflate(
                R.layout.notification_label_layout_adapter,
                null
            )
        )
    }

    companion object {
        const val NOTIFICATION_SMS = "notification_sms"
        const val NOTIFICATION_SOUND = "notification_sound"
        const val NOTIFICATION_FLASH = "notification_flash"
        const val NOTIFICATION_VIBRATE = "notification_vibrate"
        const val NOTIFICATION_EMAIL = "notification_email"
    }

    fun initTheNotificationCustomView(
        name_of_noti: String,
        description_of_noti: String,
        tag: String,
        switchCompatValue: Boolean,
        notificationCustomViewListener: NotificationCustomViewListener
    ) {
        findViewById<TextView>(R.id.name_of_category).text = name_of_noti
        findViewById<TextView>(R.id.description_of_category).text = description_of_noti

        findViewById<SwitchCompat>(R.id.switch_compat).isChecked = switchCompatValue

        this.notificationCustomViewListener = notificationCustomViewListener

        // The tap target is click_noti_view, not the switch itself; onClick does the toggling.
        findViewById<View>(R.id.click_noti_view).setOnClickListener(this)

        this.tag = tag
    }

    private var notificationCustomViewListener: NotificationCustomViewListener? = null

    /**
     * Passed back unchanged with every callback, so one listener can tell several rows apart.
     */
    private var tag = ""

    /**
     * Changes the switch without calling the listener, unlike a tap.
     */
    fun setTheValue(switchCompatValue: Boolean) {
        findViewById<SwitchCompat>(R.id.switch_compat).isChecked = switchCompatValue
    }

    fun getTheValue(): Boolean {
        return findViewById<SwitchCompat>(R.id.switch_compat).isChecked
    }

    /**
     * Flips the switch first and then reads it back for the callback, so the listener gets the new
     * state. A switch that was off reports true.
     */
    override fun onClick(v: View?) {
        findViewById<SwitchCompat>(R.id.switch_compat).isChecked =
            !findViewById<SwitchCompat>(R.id.switch_compat).isChecked

        notificationCustomViewListener?.onNotificationCustomViewListener(
            tag,
            findViewById<SwitchCompat>(R.id.switch_compat).isChecked
        )
    }

    interface NotificationCustomViewListener {
        fun onNotificationCustomViewListener(tag: String, isChecked: Boolean)
    }
}
