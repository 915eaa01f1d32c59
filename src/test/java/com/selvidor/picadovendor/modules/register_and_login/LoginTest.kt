/*
 * Tests LoginPresenter with no screen, through a stub LoginView. The stub records which route the
 * presenter picks ("main", "set-up" or "login") and any error message. After an admin login, the
 * test waits for a route and then checks the saved token and access level. It also checks that the
 * start-up data was written to the DAO session: exactly one restaurant, plus non-empty country and
 * opening-hours-type lists.
 */
package com.selvidor.picadovendor.modules.register_and_login

import android.content.Context
import com.galnolix.cocoontemplate.application.CocoonApplication
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.sml.SData
import com.selvidor.picadovendor.TestBackend
import com.selvidor.picadovendor.modules.register_and_login.login.LoginPresenter
import com.selvidor.picadovendor.modules.register_and_login.login.LoginView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Stays null until the presenter calls back. The wait in the test keys on this.
     */
    private var route: String? = null
    private var error: String? = null
    private val view = object : LoginView {
        override fun getContext(): Context = RuntimeEnvironment.getApplication()
        override fun onError(message: String, statusCode: Int?, errorMessageBehavior: BaseView.ErrorMessageBehavior) {
            error = message
        }
        override fun onMainRequestCompleted(hasMenuCategory: Boolean) {
            // A restaurant with a menu category goes to "main", and one without goes to "set-up".
            route = if (hasMenuCategory) "main" else "set-up"
        }
        override fun onGoLogin() {
            route = "login"
        }
    }

    @Before
    fun setUp() {
        TestBackend.start()
        CocoonApplication.getInstance().deleteAllData()
    }

    @Test
    fun adminLoginSavesTheTokenStoresTheStartUpDataAndGoesToMain() {
        LoginPresenter(view, "test").login("admin", "admin-pass-1")
        TestBackend.waitFor { route != null }

        assertEquals("main", route)
        assertEquals(TestBackend.ADMIN_TOKEN, SData.token)
        // The access level is stored and compared as the string "ADMIN", not as a boolean.
        assertEquals("ADMIN", SData.isAdmin)
        val session = CocoonApplication.getInstance().daoSession
        // single() throws if zero or several restaurants were stored. This means the login must
        // save exactly one.
        assertEquals("Olive Tree", session.restaurantModelDao.loadAll().single().name)
        assertTrue(session.countryModelDao.loadAll().isNotEmpty())
        assertTrue(session.openingHoursTypesModelDao.loadAll().isNotEmpty())
    }
}
