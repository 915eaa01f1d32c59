/*
 * Exercises LoginActivity under Robolectric against TestBackend. setUp starts the backend, clears
 * stored data and marks both the terms of use and the privacy policy as accepted, so each test
 * begins on the login form unless it turns a flag off afterwards. The login helper fills both
 * fields and clicks the button. Tests then check three things: a refused password shows the
 * server's message and stores no token, a large system font is held back, and unaccepted terms
 * open TermsOfUseActivity.
 */
package com.selvidor.picadovendor.modules.register_and_login

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.galnolix.cocoontemplate.application.CocoonApplication
import com.galnolix.cocoontemplate.sml.SData
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.TestBackend
import com.selvidor.picadovendor.modules.register_and_login.login.LoginActivity
import com.selvidor.picadovendor.modules.register_and_login.terms_of_use_and_privacy.terms_of_use.TermsOfUseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Before
    fun setUp() {
        TestBackend.start()
        CocoonApplication.getInstance().deleteAllData()
        CocoonApplication.isAcceptTermOfUse = true
        CocoonApplication.isAcceptThePrivacyPolicy = true
    }

    private fun login(username: String, password: String): LoginActivity {
        // setup() takes the activity through create, start and resume, so the views exist and are
        // attached before the fields are filled.
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.firstInputEditText).setText(username)
        activity.findViewById<EditText>(R.id.secondInputEditText).setText(password)
        // The click only starts the request. The caller must wait for its outcome before
        // asserting.
        activity.findViewById<View>(R.id.loginButton).performClick()
        return activity
    }

    @Test
    fun wrongPasswordShowsTheServerErrorAndSavesNothing() {
        login("admin", "wrong-pass")
        // The progress dialog is an AlertDialog too, with no message: wait for the one that has it.
        TestBackend.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text.isNullOrEmpty() == false }

        // The `!!` relies on the condition above, which has already seen a non-empty message view
        // on this dialog.
        val message = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text
        assertTrue(message.contains("Unable to log in with provided credentials."))
        // A null token shows that the refused login stored nothing.
        assertNull(SData.token)
    }

    @Test
    fun aLargeSystemFontIsCappedBeforeTheScreenIsInflated() {
        // The scale is set before the activity is built, so it applies from create() onward.
        RuntimeEnvironment.setFontScale(1.3f)
        // Only create() runs, so the check happens before the screen reaches start or resume.
        val metrics = Robolectric.buildActivity(LoginActivity::class.java).create().get().resources.displayMetrics

        // Android derives scaledDensity as density × fontScale. With density d, an uncapped 1.3
        // would give 1.3d. Exact equality (delta 0) means the effective scale was brought back to
        // 1.0.
        assertEquals(metrics.density, metrics.scaledDensity, 0f)
    }

    @Test
    fun termsOfUseOpenUntilAccepted() {
        // This overrides the true set in setUp, so only this test sees the terms as unaccepted.
        CocoonApplication.isAcceptTermOfUse = false
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        // nextStartedActivity takes the first intent the screen started. Building the screen alone
        // must therefore redirect to the terms screen.
        assertEquals(TermsOfUseActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
