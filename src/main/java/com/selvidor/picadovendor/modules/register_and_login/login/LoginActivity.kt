/*
 * Login screen. The custom view reports the typed credentials and the button click; the activity
 * keeps the latest pair and hands it to LoginPresenter. When the start-up requests finish, it
 * opens the main screen or the restaurant set-up as a new task. If either the terms of use or the
 * privacy policy is not yet accepted, the terms screen opens on top at start.
 */
package com.selvidor.picadovendor.modules.register_and_login.login

import android.content.Intent
import android.os.Bundle
import com.galnolix.cocoontemplate.application.CocoonApplication
import com.galnolix.cocoontemplate.base_mvp.BaseActivity
import com.selvidor.mooveetapi.custom_view.TwoTextInputLayoutCustomView
import com.selvidor.mooveetapi.extension.setFullScreen
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.main.MainActivity
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.setup_restaurant_welcome_screen.SetupRestaurantWelcomeScreenActivity
import com.selvidor.picadovendor.modules.register_and_login.terms_of_use_and_privacy.terms_of_use.TermsOfUseActivity
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity<LoginPresenter>(), LoginView,
    TwoTextInputLayoutCustomView.TwoTextInputLayoutListener {

    // These hold the values the custom view reported last; a click before any report sends empty
    // strings.
    private var username = ""
    private var password = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullScreen()
        setContentView(R.layout.activity_login)
        // Registers this activity as the listener for both the credentials and the login click.
        loginCustomView.initMerchantLoginWithListener(this)
        // The terms of use and the privacy policy are accepted before signing in; logging out resets
        // both flags.
        if (!CocoonApplication.isAcceptTermOfUse || !CocoonApplication.isAcceptThePrivacyPolicy) {
            startActivity(Intent(this, TermsOfUseActivity::class.java))
        }
    }

    override fun onPause() {
        super.onPause()
        presenter.onPaused()
    }

    override fun initPresenter(): LoginPresenter = LoginPresenter(this, javaClass.simpleName)

    override fun onEmailAddressAndPasswordFilled(emailAddress: String, password: String) {
        username = emailAddress
        this.password = password
    }

    override fun onLoginButtonClicked() {
        // The progress dialog stays up until onMainRequestCompleted hides it.
        showProgressDialog()
        presenter.login(username, password)
    }

    override fun onMainRequestCompleted(hasMenuCategory: Boolean) {
        hideProgressDialog()
        // A restaurant with menu categories goes to the main screen, and one without goes to the
        // set-up welcome screen. Clearing the task stops Back from returning to login.
        val intent = if (hasMenuCategory) Intent(this, MainActivity::class.java)
        else Intent(this, SetupRestaurantWelcomeScreenActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    override fun onGoLogin() {
    }
}
