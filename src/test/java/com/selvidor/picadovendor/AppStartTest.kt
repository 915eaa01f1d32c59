package com.selvidor.picadovendor

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.galnolix.cocoontemplate.application.CocoonApplication
import com.selvidor.picadovendor.launcher_activity.LauncherActivity
import com.selvidor.picadovendor.modules.main.MainActivity
import com.selvidor.picadovendor.modules.register_and_login.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app's start in its host, as the README's start command runs it: the launcher with no
 * session routes to login, the seeded ADMIN signs in, and Main opens with the admin's tabs.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Before
    fun setUp() {
        TestBackend.start()
        // With no stored session, the launcher routes to login.
        CocoonApplication.getInstance().deleteAllData()
    }

    @Test
    fun launcherRoutesToLoginAndTheAdminReachesMain() {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // nextStartedActivity takes the intent off the queue; it is reused so login starts with
        // the same extras.
        val toLogin = shadowOf(launcher).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, toLogin.component!!.className)

        // Both acceptances are set before the login screen is built and clicked.
        CocoonApplication.isAcceptTermOfUse = true
        CocoonApplication.isAcceptThePrivacyPolicy = true
        val login = Robolectric.buildActivity(LoginActivity::class.java, toLogin).setup().get()
        login.findViewById<EditText>(R.id.firstInputEditText).setText("admin")
        login.findViewById<EditText>(R.id.secondInputEditText).setText("admin-pass-1")
        // Enabled, the button shows its layout's white background and orange text, with no theme tint over them.
        assertNull(login.findViewById<Button>(R.id.loginButton).backgroundTintList)
        login.findViewById<Button>(R.id.loginButton).performClick()
        // Peeking leaves the intent queued for the next line to take.
        TestBackend.waitFor { shadowOf(login).peekNextStartedActivity() != null }
        val toMain = shadowOf(login).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        // ADMIN gets the full tab bar; the reduced one stays hidden.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.bottomTabs).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.bottomTabsNotAdmin).visibility)

        // Main's inbox loads in the background: let it finish here, not inside the next test.
        val settled = System.currentTimeMillis() + 2000
        val pool = CocoonApplication.getInstance().threadPoolExecutor
        TestBackend.waitFor { System.currentTimeMillis() > settled && pool.activeCount == 0 && pool.queue.isEmpty() }
    }
}
