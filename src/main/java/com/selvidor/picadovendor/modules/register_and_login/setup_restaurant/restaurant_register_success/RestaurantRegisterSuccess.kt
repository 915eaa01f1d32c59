/*
 * Shows the "ready to be published" screen at the end of restaurant setup, and the user can either
 * publish or go and edit availability. Publishing shows a progress dialog and asks the presenter
 * to fetch the restaurant data and request publication. When the presenter reports success through
 * onSuccessPublishedTheRestaurant, this activity switches to RestaurantRegisterPublishedActivity.
 * Editing availability opens MainActivity with the same GO_TO_AVAILABILITY extra that the
 * published screen uses. Both navigations clear the task, so this screen is not left behind.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.restaurant_register_success

import android.content.Intent
import android.os.Bundle
import com.galnolix.cocoontemplate.base_mvp.BaseActivity
import com.selvidor.mooveetapi.custom_view.WelcomeCustomView
import com.selvidor.mooveetapi.extension.setFullScreen
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.main.MainActivity
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_published.RestaurantRegisterPublishedActivity

class RestaurantRegisterSuccess : BaseActivity<RestaurantRegisterSuccessPresenter>(),
    RestaurantRegisterSuccessView, WelcomeCustomView.WelcomeCustomViewListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFullScreen()
        setContentView(R.layout.activity_restaurant_register_success)

        initViewAndData()
    }


    private fun initViewAndData() {
        val readyTitle: String = getString(R.string.your_restaurant_is_ready_to_be_published_upper_case)
        val descriptionText: String = getString(R.string.you_can_choose_to_publish_instantly_or_review_and_edit)
        val publishLabel: String = getString(R.string.publish_upper_case)
        findViewById<WelcomeCustomView>(R.id.restaurantSuccessRegistration).initRestaurantSuccessScreenWithListener(
            readyTitle,
            descriptionText,
            publishLabel
        )

        // Registers this activity for the view's button callbacks.
        findViewById<WelcomeCustomView>(R.id.restaurantSuccessRegistration).initListener(this)
    }

    override fun onEditAvailabilityClicked() {
        val intent = Intent(this,MainActivity::class.java)
        // Reusing the published screen's constant gives MainActivity the same key from either
        // screen.
        intent.putExtra(RestaurantRegisterPublishedActivity.GO_TO_AVAILABILITY,true)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

        startActivity(intent)
    }

    override fun onPublishClicked() {
        // The dialog is hidden in onSuccessPublishedTheRestaurant once the presenter reports
        // success.
        showProgressDialog()
        presenter.queryForRestaurantDataAndReqeustForPublish()
    }

    override fun onSuccessPublishedTheRestaurant() {
        // runOnUiThread moves the dialog and navigation work onto the main thread whatever thread
        // the presenter reports from; it runs at once if already there.
        runOnUiThread {
            hideProgressDialog()
            startActivity(Intent(this,RestaurantRegisterPublishedActivity::class.java).apply {
                // Clearing the task removes this prompt, so Back from the published screen does
                // not return here.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            })
        }
    }

    /**
     * Routes the back action to the activity's standard back handling.
     */
    override fun onBackButton() {
        onBackPressed()
    }

    /**
     * Gives the presenter this activity as its view, plus the class's simple name.
     */
    override fun initPresenter(): RestaurantRegisterSuccessPresenter =
        RestaurantRegisterSuccessPresenter(
            this,
            javaClass.simpleName
        )
}
