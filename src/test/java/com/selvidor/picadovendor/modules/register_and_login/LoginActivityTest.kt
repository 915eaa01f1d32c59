package com.selvidor.picadovendor.modules.register_and_login

import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.galnolix.cocoontemplate.application.CocoonApplication
import com.galnolix.cocoontemplate.sml.SData
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.main.MainActivity
import com.selvidor.picadovendor.modules.register_and_login.login.LoginActivity
import com.selvidor.picadovendor.modules.register_and_login.terms_of_use_and_privacy.terms_of_use.TermsOfUseActivity
import com.selvidor.stubbackend.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Before
    fun setUp() {
        StubBackend.start()
        StubBackend.reset()
        CocoonApplication.getInstance().deleteAllData()
        CocoonApplication.isAcceptTermOfUse = true
        CocoonApplication.isAcceptThePrivacyPolicy = true
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun login(username: String, password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.firstInputEditText).setText(username)
        activity.findViewById<EditText>(R.id.secondInputEditText).setText(password)
        activity.findViewById<android.view.View>(R.id.loginButton).performClick()
        return activity
    }

    @Test
    fun adminLoginSavesTheTokenAndOpensMain() {
        val activity = login("admin", "admin-pass-1")
        var next: android.content.Intent? = null
        waitUntil { next = shadowOf(activity).nextStartedActivity; next != null }

        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertEquals("0a1d2m3i4n5t6o7k8e9n0a1d2m3i4n5t6o7k8e9n", SData.token)
        assertEquals("ADMIN", SData.isAdmin)
    }

    @Test
    fun wrongPasswordShowsTheErrorAndSavesNothing() {
        login("admin", "wrong-pass")
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog && (ShadowDialog.getLatestDialog() as AlertDialog).isShowing }

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text
            .contains("Unable to log in with provided credentials."))
        assertNull(SData.token)
    }

    @Test
    fun termsOfUseOpenUntilAccepted() {
        CocoonApplication.isAcceptTermOfUse = false
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        assertEquals(TermsOfUseActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
