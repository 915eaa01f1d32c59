package com.selvidor.picadovendor.modules.register_and_login

import android.content.Context
import com.galnolix.cocoontemplate.application.CocoonApplication
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.selvidor.picadovendor.TestBackend
import com.selvidor.picadovendor.launcher_activity.LauncherPresenter
import com.selvidor.picadovendor.launcher_activity.LauncherView
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.restaurant_register_success.RestaurantRegisterSuccessPresenter
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.restaurant_register_success.RestaurantRegisterSuccessView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PublishRestaurantTest {
    private var outcome: String? = null
    private val view = object : RestaurantRegisterSuccessView, LauncherView {
        override fun getContext(): Context = RuntimeEnvironment.getApplication()
        override fun onError(message: String, statusCode: Int?, errorMessageBehavior: BaseView.ErrorMessageBehavior) {
            outcome = message
        }
        override fun onSuccessPublishedTheRestaurant() {
            outcome = "published"
        }
        override fun onMainRequestCompleted(hasMenuCategory: Boolean) {
            outcome = "loaded"
        }
        override fun onGoLogin() {}
    }

    @Before
    fun setUp() {
        TestBackend.start()
        CocoonApplication.getInstance().deleteAllData()
    }

    private fun publishAs(token: String, accessLevel: String): String? {
        TestBackend.signIn(token, accessLevel)
        LauncherPresenter(view, "test").executeRequests()
        TestBackend.waitFor { outcome == "loaded" }
        outcome = null
        RestaurantRegisterSuccessPresenter(view, "test").queryForRestaurantDataAndReqeustForPublish()
        TestBackend.waitFor { outcome != null }
        return outcome
    }

    @Test
    fun adminPublishesTheStoredRestaurant() {
        assertEquals("published", publishAs(TestBackend.ADMIN_TOKEN, "ADMIN"))
    }

    @Test
    fun orderManagerIsRefused() {
        assertEquals("You do not have permission to perform this action.",
            publishAs(TestBackend.ORDER_MANAGER_TOKEN, "ORDER_MANAGER"))
    }
}
