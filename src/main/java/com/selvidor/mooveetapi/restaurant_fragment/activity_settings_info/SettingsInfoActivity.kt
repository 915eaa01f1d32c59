/*
 * Shows one of several settings info pages, chosen by an enum passed in the launching intent. The
 * enum is read first, then a branch sets the toolbar title and reveals either the text view or the
 * web view. For terms and privacy pages a progress dialog is shown and the presenter is asked for
 * legal data, which comes back through onGetTheData and is rendered as HTML in the web view.
 */
package com.selvidor.mooveetapi.restaurant_fragment.activity_settings_info

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import com.galnolix.cocoontemplate.base_mvp.BaseActivity
import com.selvidor.mooveetapi.R
import com.selvidor.mooveetapi.common_models.restaurant_models.RestaurantSettingsModel.RestaurantSettingsViewType
import com.selvidor.mooveetapi.common_models.restaurant_models.RestaurantSettingsModel.RestaurantSettingsViewType.*
import com.selvidor.mooveetapi.extension.loadHtml
import kotlinx.android.synthetic.main.activity_settings_info.*

class SettingsInfoActivity : BaseActivity<SettingsInfoPresenter>(),
SettingsInfoView {

    companion object {
        const val RESTAURANT_SETTINGS_VIEW_TYPE_KEY = "restaurant_settings_view_type_key"
    }

    // Null when the intent has no such extra; then no page is set up and only the back arrow
    // works.
    private var restaurantSettingsViewType: RestaurantSettingsViewType? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_info)

        initViewAndData()
    }

    private fun initViewAndData() {
        getIntentData()
        // Needs getIntentData to have run first, since it branches on the type that call reads.
        getTheCorrectView()
        initListeners()
    }

    private fun initListeners() {
        back_arrow.setOnClickListener { onBackPressed() }
    }

    private fun getTheCorrectView() {
        restaurantSettingsViewType?.let {
            when(it) {
                ABOUT_MOOVEET -> {
                    title_toolbar.text = getString(R.string.about_mooveet)
                    textView.visibility = View.VISIBLE
                    textView.text = getString(R.string.about_us)

                    // Lets long about text scroll inside the TextView itself.
                    textView.movementMethod = ScrollingMovementMethod()
                }
                CONTACT_US -> {
                    title_toolbar.text = getString(R.string.contact_us)
                    // No text is set here, so whatever the layout defines is shown.
                    textView.visibility = View.VISIBLE
                }
                TERMS_AND_CONDITIONS -> {
                    title_toolbar.text = getString(R.string.terms_and_conditions)
                    // The type code is passed unchanged to the presenter to pick which legal text
                    // to fetch.
                    makeRequestForLegalData("VTC")
                    webView.visibility = View.VISIBLE
                }
                PRIVACY_POLICY -> {
                    title_toolbar.text = getString(R.string.privacy_policy)
                    makeRequestForLegalData("VPP")
                    webView.visibility = View.VISIBLE
                }
                ABOUT_THE_APP -> {
                    title_toolbar.text = getString(R.string.about_the_app)
                    textView.visibility = View.VISIBLE
                    company_created.visibility = View.VISIBLE
                }
                else -> {}
            }
        }
    }

    private fun makeRequestForLegalData(type: String) {
        showProgressDialog()
        presenter.requestForPrivacyPolicy(type)
    }

    // Touches views directly, so it must be called on the main thread.
    override fun onGetTheData(legalData: String) {
        hideProgressDialog()
        webView.loadHtml(legalData)
    }

    private fun getIntentData() {
        // The nullable cast yields null for a missing extra, but throws if the extra holds some
        // other serializable type.
        restaurantSettingsViewType = intent.getSerializableExtra(RESTAURANT_SETTINGS_VIEW_TYPE_KEY) as RestaurantSettingsViewType?
    }

    override fun initPresenter(): SettingsInfoPresenter {
        return SettingsInfoPresenter(this, this.javaClass.simpleName)
    }
}
