/*
 * Shows the confirmation screen for a restaurant that has just been published. It fills a
 * WelcomeCustomView with a congratulation title and a button label, then registers this activity
 * as that view's listener. Each of the view's two callbacks opens MainActivity in a fresh task.
 * The edit-availability path adds a true boolean extra under GO_TO_AVAILABILITY, while the publish
 * path sends no extra. The presenter adds no behaviour on this screen.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_published

import android.content.Intent
import android.os.Bundle
import com.galnolix.cocoontemplate.base_mvp.BaseActivity
import com.selvidor.mooveetapi.custom_view.WelcomeCustomView
import com.selvidor.mooveetapi.extension.setCustomStatusBarColor
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.main.MainActivity

class RestaurantRegisterPublishedActivity : BaseActivity<RestaurantRegisterPublishedPresenter>(),
    RestaurantRegisterPublishedView,WelcomeCustomView.WelcomeCustomViewListener {

    companion object{
        /**
         * RestaurantRegisterSuccess reuses this key, so changing its value changes the extra sent
         * from both screens.
         */
        const val GO_TO_AVAILABILITY = "go to availability"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_restaurant_register_publised)

        setCustomStatusBarColor()

        initViewAndData()
    }

    private fun initViewAndData() {
        findViewById<WelcomeCustomView>(R.id.restaurantSuccessRegistrationPublished).initWelcomeCustomViewForUserPublishedRestaurantWithListener(
            getString(R.string.congratulation_your_restaurant_has_been_published),
            getString(R.string.view_orders)
        )

        // Passes this activity to the view as its WelcomeCustomViewListener, which is how the two
        // click callbacks below are reached.
        findViewById<WelcomeCustomView>(R.id.restaurantSuccessRegistrationPublished).initListener(this)

    }

    override fun onEditAvailabilityClicked() {
        val intent = Intent(this,MainActivity::class.java)
        intent.putExtra(GO_TO_AVAILABILITY,true)
        // CLEAR_TASK together with NEW_TASK finishes every activity in the task, this one
        // included, so Back from MainActivity cannot return to the registration flow.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

        startActivity(intent)
    }

    /**
     * The restaurant is already published here, so this callback only opens MainActivity without
     * the availability extra.
     */
    override fun onPublishClicked() {
        val intent = Intent(this,MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

        startActivity(intent)
    }

    override fun initPresenter(): RestaurantRegisterPublishedPresenter =
        RestaurantRegisterPublishedPresenter(this, javaClass.simpleName)
}
