/*
 * Drives the terms-of-use and privacy-policy screens under Robolectric. Each test builds one
 * activity and waits for the HTML its WebView was given. It then taps the screen's buttons and
 * checks the acceptance flags held on CocoonApplication, along with the screen's next step.
 */
package com.selvidor.picadovendor.modules.register_and_login

import android.view.View
import android.webkit.WebView
import com.galnolix.cocoontemplate.application.CocoonApplication
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.TestBackend
import com.selvidor.picadovendor.modules.register_and_login.terms_of_use_and_privacy.privacy_policy.PrivacyPolicyActivity
import com.selvidor.picadovendor.modules.register_and_login.terms_of_use_and_privacy.terms_of_use.TermsOfUseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TermsOfUseAndPrivacyPolicyTest {

    /**
     * Both flags live on CocoonApplication rather than on an activity, so they are cleared here to
     * give every test a screen that nothing has accepted yet.
     */
    @Before
    fun setUp() {
        TestBackend.start()
        CocoonApplication.isAcceptTermOfUse = false
        CocoonApplication.isAcceptThePrivacyPolicy = false
    }

    /**
     * Only HTML passed through WebView.loadData is recorded in lastLoadData, so a screen that used
     * loadUrl or loadDataWithBaseURL would never satisfy this wait.
     */
    private fun loadedHtml(webView: WebView): String {
        TestBackend.waitFor { shadowOf(webView).lastLoadData != null }
        return shadowOf(webView).lastLoadData.data
    }

    @Test
    fun termsOfUseShowTheVendorTermsAndAcceptLeadsToThePrivacyPolicy() {
        val activity = Robolectric.buildActivity(TermsOfUseActivity::class.java).setup().get()

        assertTrue(loadedHtml(activity.findViewById(R.id.legalWebView)).contains("Vendor terms and conditions"))
        activity.findViewById<View>(R.id.acceptButton).performClick()
        assertTrue(CocoonApplication.isAcceptTermOfUse)
        activity.findViewById<View>(R.id.nextButton).performClick()

        // Accepting and then tapping Next must start the privacy policy and also finish the terms
        // screen.
        assertEquals(PrivacyPolicyActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun privacyPolicyShowsTheVendorPolicyAndASecondTapWithdrawsAcceptance() {
        val activity = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()

        assertTrue(loadedHtml(activity.findViewById(R.id.legalWebView)).contains("Vendor privacy policy"))
        activity.findViewById<View>(R.id.acceptButton).performClick()
        assertTrue(CocoonApplication.isAcceptThePrivacyPolicy)
        assertTrue(activity.findViewById<View>(R.id.nextButton).isEnabled)
        // A second tap on the same button withdraws acceptance, and Next follows the flag in both
        // directions.
        activity.findViewById<View>(R.id.acceptButton).performClick()
        assertFalse(CocoonApplication.isAcceptThePrivacyPolicy)
        assertFalse(activity.findViewById<View>(R.id.nextButton).isEnabled)
    }
}
