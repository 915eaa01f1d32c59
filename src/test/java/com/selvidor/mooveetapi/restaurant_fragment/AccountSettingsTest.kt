/*
 * Drives the account settings screens as Robolectric activities against a running test backend
 * with a user signed in. The helpers fill and submit the change-password form, open notification
 * settings and wait for their values, tap a notification row, and open the info screen for a type
 * passed as an intent extra. The tests cover a successful change, a notification change that is
 * kept, the static about screens and the loaded terms. They then check three rules: the old
 * password is refused after a change, a mismatch is caught before any request, and at least two
 * notification types must stay on.
 */
package com.selvidor.mooveetapi.restaurant_fragment

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.selvidor.mooveetapi.R
import com.selvidor.mooveetapi.common_models.restaurant_models.RestaurantSettingsModel.RestaurantSettingsViewType
import com.selvidor.mooveetapi.custom_view.NotificationCustomView
import com.selvidor.mooveetapi.restaurant_fragment.activity_change_password.ChangePasswordActivity
import com.selvidor.mooveetapi.restaurant_fragment.activity_settings_info.SettingsInfoActivity
import com.selvidor.mooveetapi.restaurant_fragment.notification_settings.NotificationSettingsActivity
import com.selvidor.picadovendor.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountSettingsTest {

    @Before
    fun setUp() {
        TestBackend.start()
        // Runs before every test, so each one starts with the backend up and a user signed in.
        TestBackend.signIn()
    }

    private fun changePassword(current: String, password: String, confirmation: String): ChangePasswordActivity {
        val activity = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        // The current-password field is a nested view, so its EditText is looked up inside that
        // container.
        activity.findViewById<View>(R.id.current_password).findViewById<EditText>(R.id.singleEditText).setText(current)
        activity.findViewById<EditText>(R.id.firstPasswordEditText).setText(password)
        activity.findViewById<EditText>(R.id.secondPasswordEditText).setText(confirmation)
        // The activity is returned right after the click, and callers wait for its outcome
        // themselves.
        activity.findViewById<View>(R.id.submit_change_password).performClick()
        return activity
    }

    private fun openNotificationSettings(): NotificationSettingsActivity {
        val activity = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().get()
        // Waiting for the sound switch to read on is how the helper knows the stored values have
        // arrived.
        TestBackend.waitFor { switch(activity, R.id.notification_sound).getTheValue() }
        return activity
    }

    private fun switch(activity: NotificationSettingsActivity, id: Int) = activity.findViewById<NotificationCustomView>(id)

    /**
     * The tap goes to the inner click view, not to the row itself.
     */
    private fun toggle(activity: NotificationSettingsActivity, id: Int) =
        switch(activity, id).findViewById<View>(R.id.click_noti_view).performClick()

    private fun openSettingsInfo(type: RestaurantSettingsViewType): SettingsInfoActivity {
        // The type extra chooses which content the single info activity shows.
        val intent = Intent(RuntimeEnvironment.getApplication(), SettingsInfoActivity::class.java)
            .putExtra(SettingsInfoActivity.RESTAURANT_SETTINGS_VIEW_TYPE_KEY, type)
        return Robolectric.buildActivity(SettingsInfoActivity::class.java, intent).setup().get()
    }

    @Test
    fun changePasswordSavesTheNewPasswordAndCloses() {
        val activity = changePassword("admin-pass-1", "new-pass-11", "new-pass-11")

        // Success is read from the activity finishing and from the toast it leaves.
        TestBackend.waitFor { activity.isFinishing }
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun notificationSettingsLoadAndKeepAChange() {
        val activity = openNotificationSettings()
        // Each row shows at its own height, so each can be seen and tapped.
        val rows = listOf(R.id.notification_sound, R.id.notification_vibrate, R.id.notification_flash).map { switch(activity, it) }
        // Each row's height must be positive and below a third of the window, so none is collapsed
        // and none fills the screen.
        assertTrue(rows.all { it.height in 1 until activity.window.decorView.height / 3 })
        assertTrue(switch(activity, R.id.notification_vibrate).getTheValue())
        // The starting values are sound and vibrate on, flash off.
        assertFalse(switch(activity, R.id.notification_flash).getTheValue())

        toggle(activity, R.id.notification_flash)
        // The dialog closing marks the end of the save request.
        TestBackend.waitFor { !ShadowDialog.getLatestDialog().isShowing }

        val reopened = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().get()
        // A fresh activity that reads flash as on shows the change was stored, not just displayed.
        TestBackend.waitFor { switch(reopened, R.id.notification_flash).getTheValue() }
    }

    @Test
    fun aboutAndAboutTheAppShowStaticText() {
        val about = openSettingsInfo(RestaurantSettingsViewType.ABOUT_MOOVEET)
        val aboutText = about.findViewById<TextView>(R.id.textView)
        assertEquals(View.VISIBLE, aboutText.visibility)
        // The about text is static, so it is checked right after setup without waiting.
        assertTrue(aboutText.text.startsWith("Mooveet for restaurants is the app"))

        val aboutTheApp = openSettingsInfo(RestaurantSettingsViewType.ABOUT_THE_APP)
        assertEquals(View.VISIBLE, aboutTheApp.findViewById<View>(R.id.company_created).visibility)
    }

    @Test
    fun termsAndConditionsLoadTheVendorDocument() {
        val activity = openSettingsInfo(RestaurantSettingsViewType.TERMS_AND_CONDITIONS)
        val webView = activity.findViewById<WebView>(R.id.webView)

        // The document arrives through a request, so the test waits until the WebView has been
        // given data.
        TestBackend.waitFor { shadowOf(webView).lastLoadData != null }
        assertTrue(shadowOf(webView).lastLoadData.data.contains("Vendor terms and conditions"))
    }

    // Rules and error paths

    @Test
    fun theOldPasswordIsRefusedOnceChanged() {
        // The first change must finish before the second starts, so the backend already holds the
        // new password when the old one is sent again.
        val changed = changePassword("admin-pass-1", "new-pass-11", "new-pass-11")
        TestBackend.waitFor { changed.isFinishing }

        val activity = changePassword("admin-pass-1", "other-pass-22", "other-pass-22")

        TestBackend.waitFor {
            ShadowToast.getTextOfLatestToast() == "Your old password was entered incorrectly. Please enter it again."
        }
        // A refused change keeps the screen open.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aMismatchedConfirmationIsShownWithoutARequest() {
        val activity = changePassword("admin-pass-1", "new-pass-11", "new-pass-12")
        // Only the main looper is run, with no wait on the backend, so the toast must come from
        // the local check.
        ShadowLooper.idleMainLooper()

        assertEquals("Password do not match", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun switchingOffBelowTwoSelectionsIsUndone() {
        val activity = openNotificationSettings()

        // With sound and vibrate on and flash off, turning sound off would leave one type on,
        // below the two required.
        toggle(activity, R.id.notification_sound)
        ShadowLooper.idleMainLooper()

        // The switch is set back on, and the reason is shown in a toast.
        assertTrue(switch(activity, R.id.notification_sound).getTheValue())
        assertEquals("At least two notification types must stay on", ShadowToast.getTextOfLatestToast())
    }
}
