/*
 * Shows the full-screen launch logo and has the presenter run its startup requests each time the
 * screen resumes. It then opens the next screen from the presenter's callbacks: the main screen
 * when a menu category exists, restaurant-details registration when it doesn't, or login through
 * onGoLogin. Each next screen replaces the whole task, and the presenter is paused whenever the
 * screen leaves the foreground.
 */
package com.selvidor.picadovendor.launcher_activity

import android.content.Intent
import android.os.Bundle

import com.galnolix.cocoontemplate.base_mvp.BaseActivity
import com.selvidor.mooveetapi.extension.setFullScreen
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.main.MainActivity
import com.selvidor.picadovendor.modules.register_and_login.login.LoginActivity
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.RegisterRestaurantDetailsActivity
import kotlinx.android.synthetic.main.activity_launcher.*

class LauncherActivity: BaseActivity<LauncherPresenter>(), LauncherView {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullScreen()
        setContentView(R.layout.activity_launcher)
        launcherLogo.initManagerLauncher()
    }

    override fun onResume() {
        // Runs before super.onResume() and on every resume, not only on first creation, so the
        // requests are repeated after the app returns from the background.
        initViewAndData()
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPaused()
    }

    override fun initPresenter(): LauncherPresenter {
        return LauncherPresenter(this, this::class.java.simpleName)
    }

    private fun initViewAndData() {
        presenter.executeRequests()
    }

    override fun onMainRequestCompleted(hasMenuCategory: Boolean) {
        if (hasMenuCategory) {
            val intent = Intent(this, MainActivity::class.java)
            // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing back on the
            // next screen cannot return to the launcher.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        } else {
            val intent = Intent(this, RegisterRestaurantDetailsActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
    }

    override fun onGoLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }
}
