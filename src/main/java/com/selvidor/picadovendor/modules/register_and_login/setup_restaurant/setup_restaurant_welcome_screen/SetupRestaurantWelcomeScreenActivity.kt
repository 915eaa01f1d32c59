/*
 * Shows a full-screen welcome page for a vendor starting restaurant setup and opens the restaurant
 * details form when the user presses start. onCreate switches to full screen before inflating the
 * layout, then fills the welcome view's title and subtitle and registers this activity as the
 * view's listener, so the view's start button calls back into onStartButtonClicked.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.setup_restaurant_welcome_screen

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.selvidor.mooveetapi.custom_view.WelcomeCustomView
import com.selvidor.mooveetapi.extension.setCustomStatusBarColor
import com.selvidor.mooveetapi.extension.setFullScreen
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.RegisterRestaurantDetailsActivity
import kotlinx.android.synthetic.main.activity_setuprestaurant.*

class SetupRestaurantWelcomeScreenActivity : AppCompatActivity(),
    WelcomeCustomView.WelcomeCustomViewListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullScreen()
        setContentView(R.layout.activity_setuprestaurant)
        initViewAndData()
    }

    /**
     * initialize the view and data.
     */
    private fun initViewAndData() {
        initWelcomeCustomView()
        setCustomStatusBarColor()
    }

    private fun initWelcomeCustomView() {
        val title = getString(R.string.welcome_to_nmooveet_nmanager)
        val subTitle =
            getString(R.string.let_s_publish_your_restaurant_in_n4_east_steps_amp_start_selling_n_instantly)
        welcomeCustomView.initWelcomeCustomViewForVendorWithListener(title, subTitle)
        // Without this registration, the start button would never reach onStartButtonClicked.
        welcomeCustomView.initListener(this)
    }

    override fun onStartButtonClicked() {
        // This screen is not finished, so pressing back from the details form returns here.
        startActivity(Intent(this, RegisterRestaurantDetailsActivity::class.java))
    }
}
