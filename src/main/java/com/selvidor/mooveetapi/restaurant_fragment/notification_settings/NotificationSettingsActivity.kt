/*
 * Shows the sound, vibrate and flash notification toggles and keeps them in step with stored
 * settings through the presenter. onCreate finds the views, wires the back arrow and sets up each
 * toggle with a tag and an unchecked start. It then shows a progress dialog and asks the presenter
 * for the current values, which come back through onGetNotificationValue. That callback replaces
 * the held model and sets each toggle. Each later toggle change writes into that same held model
 * and passes it, with all three views and the tag, to the presenter.
 */
package com.selvidor.mooveetapi.restaurant_fragment.notification_settings

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.galnolix.cocoontemplate.base_mvp.BaseActivity
import com.galnolix.cocoontemplate.permissions.PermissionManager
import com.selvidor.mooveetapi.R
import com.selvidor.mooveetapi.common_models.notification_settings.NotificationSettingsValueModel
import com.selvidor.mooveetapi.custom_view.NotificationCustomView

class NotificationSettingsActivity: BaseActivity<NotificationSettingsPresenter>(), NotificationSettingsView, View.OnClickListener, NotificationCustomView.NotificationCustomViewListener, PermissionManager.OnPermissionListener {

    private var back_arrow: ImageView? = null

    private var soundView: NotificationCustomView? = null
    private var vibrateView: NotificationCustomView? = null
    private var flashView: NotificationCustomView? = null

    /**
     * Starts all false, so a toggle changed before the load finishes still has a model to write
     * into; onGetNotificationValue swaps in the loaded one.
     */
    private var notificationSettingsValueModel = NotificationSettingsValueModel(false, false, false)

    /**
     * These permission callbacks only forward to the interface's default bodies.
     */
    override fun onPermissionCheckFinished() {
        super<PermissionManager.OnPermissionListener>.onPermissionCheckFinished()
    }

    override fun onPermissionGranted(permissionName: String) {
        super<PermissionManager.OnPermissionListener>.onPermissionGranted(permissionName)
    }

    override fun onPermissionDenied(permissionName: String) {
        super<PermissionManager.OnPermissionListener>.onPermissionDenied(permissionName)
    }

    override fun onPermissionAlreadyGranted(permissionName: String) {
        super<PermissionManager.OnPermissionListener>.onPermissionAlreadyGranted(permissionName)
    }

    override fun onNeverAskAgain(permissionName: String) {
        super<PermissionManager.OnPermissionListener>.onNeverAskAgain(permissionName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_settings)
        intiViewAndData()
    }

    override fun onPause() {
        presenter.onPause()
        super.onPause()
    }

    /**
     * Order matters: views must be found before listeners and toggles are set up, because those
     * steps use the fields through ?. and silently do nothing on null. The load request goes last
     * so the toggles exist when values arrive.
     */
    private fun intiViewAndData() {
        initView()
        initListeners()
        initNotificationCustomView()
        makeRequestForNotification()
    }

    private fun makeRequestForNotification() {
        // The dialog is hidden in onGetNotificationValue once values arrive.
        showProgressDialog()
        presenter.requestForNotification()
    }

    private fun initNotificationCustomView() {
        // Each tag string must match a branch in onNotificationCustomViewListener, or changes to
        // that toggle are ignored.
        soundView?.initTheNotificationCustomView(getString(R.string.sound_notification), "", "notification_sound", false, this)
        vibrateView?.initTheNotificationCustomView(getString(R.string.vibrate_notification), "", "notification_vibrate", false, this)
        flashView?.initTheNotificationCustomView(getString(R.string.flash_notification), "", "notification_flash", false, this)
    }

    private fun initView() {
        back_arrow = findViewById(R.id.back_arrow)
        soundView = findViewById(R.id.notification_sound)
        vibrateView = findViewById(R.id.notification_vibrate)
        flashView = findViewById(R.id.notification_flash)
    }

    private fun initListeners() {
        back_arrow?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Compares by reference, so only the bound back arrow triggers back navigation.
        if (v == back_arrow) {
            this.onBackPressed()
        }
    }

    override fun initPresenter(): NotificationSettingsPresenter {
        return NotificationSettingsPresenter(this, this::class.java.simpleName)
    }

    override fun onGetNotificationValue(notificationSettingsValueModel: NotificationSettingsValueModel) {

        // Wrapped in runOnUiThread because the callback may be delivered off the main thread, and
        // dialog and view updates must happen on it.
        runOnUiThread {
            hideProgressDialog()
            // Keeping the loaded object means later toggle changes edit the loaded values rather
            // than the all-false default.
            this.notificationSettingsValueModel = notificationSettingsValueModel

            var value = notificationSettingsValueModel.notifyViaSound
            soundView?.setTheValue(value)

            value = notificationSettingsValueModel.notifyViaVibrate
            vibrateView?.setTheValue(value)

            value = notificationSettingsValueModel.notifyViaFlash
            flashView?.setTheValue(value)

        }
    }

    override fun onNotificationCustomViewListener(tag: String, isChecked: Boolean) {
        showProgressDialog()
        // Each branch sets only the field for the changed toggle, then passes the whole model, all
        // three views and the tag to the presenter.
        when(tag) {
            "notification_sound" -> {
                notificationSettingsValueModel.notifyViaSound = isChecked
                presenter.checkTheSelectionToHaveTwoSelection(notificationSettingsValueModel, soundView, vibrateView, flashView, tag)
            }

            "notification_vibrate" -> {
                notificationSettingsValueModel.notifyViaVibrate = isChecked
                presenter.checkTheSelectionToHaveTwoSelection(notificationSettingsValueModel, soundView, vibrateView, flashView, tag)
            }

            "notification_flash" -> {
                notificationSettingsValueModel.notifyViaFlash = isChecked
                presenter.checkTheSelectionToHaveTwoSelection(notificationSettingsValueModel, soundView, vibrateView, flashView, tag)
            }
        }

    }
}
