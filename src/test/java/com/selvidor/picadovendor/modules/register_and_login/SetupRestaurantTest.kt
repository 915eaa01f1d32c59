/*
 * Walks the restaurant set-up flow one screen at a time against TestBackend. The screens covered
 * are: the launcher sign-in, the welcome screen, the pager steps of
 * RegisterRestaurantDetailsActivity, the logo upload, publishing, and the published screen's two
 * exits. signedInThroughTheLauncher signs in and returns the launcher's next intent, leaving
 * stored data for later screens to read. setUpScreen builds the details screen and records its
 * controller so tearDown can take it down. nextStarted waits for a started intent and then
 * consumes it, so repeated calls see successive intents.
 */
package com.selvidor.picadovendor.modules.register_and_login

import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.galnolix.cocoontemplate.application.CocoonApplication
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.TestBackend
import com.selvidor.picadovendor.launcher_activity.LauncherActivity
import com.selvidor.picadovendor.modules.main.MainActivity
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.RegisterRestaurantDetailsActivity
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.fragment.TakeAwayAndDineInMenuFragment
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_published.RestaurantRegisterPublishedActivity
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.restaurant_register_success.RestaurantRegisterSuccess
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.setup_restaurant_welcome_screen.SetupRestaurantWelcomeScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SetupRestaurantTest {

    /**
     * Only setUpScreen adds to this list. Activities built elsewhere in the tests are not torn
     * down here.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        TestBackend.start()
        CocoonApplication.getInstance().deleteAllData()
    }

    /** Leaving the set-up screens unregisters their receivers, so none answers a later test's broadcast. */
    @After
    fun tearDown() {
        // Each controller is taken back through pause, stop and destroy in that order, matching
        // the reverse of the lifecycle it was built through.
        controllers.forEach { it.pause().stop().destroy() }
    }

    private fun setUpScreen() = Robolectric.buildActivity(RegisterRestaurantDetailsActivity::class.java).setup().also { controllers.add(it) }.get()

    private fun nextStarted(activity: android.app.Activity): Intent {
        // peekNextStartedActivity leaves the intent in place, so the condition can be checked
        // repeatedly without using it up.
        TestBackend.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        // This call removes the intent. A second nextStarted call therefore waits for a newer one.
        return shadowOf(activity).nextStartedActivity
    }

    /** Signs in through the launcher, which stores the restaurant and the lists the set-up reads. */
    private fun signedInThroughTheLauncher(): Intent {
        TestBackend.signIn()
        // The launcher's own next intent is returned. Callers that only need the stored data
        // ignore it.
        return nextStarted(Robolectric.buildActivity(LauncherActivity::class.java).setup().get())
    }

    @Test
    fun launcherWithTokenLoadsTheRestaurantAndOpensMain() {
        assertEquals(MainActivity::class.java.name, signedInThroughTheLauncher().component!!.className)
    }

    @Test
    fun welcomeScreenStartsTheSetUp() {
        val activity = Robolectric.buildActivity(SetupRestaurantWelcomeScreenActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.letsStartButton).performClick()

        assertEquals(RegisterRestaurantDetailsActivity::class.java.name, nextStarted(activity).component!!.className)
    }

    @Test
    fun restaurantDetailsStepIsSavedBeforeTheOpeningHoursStep() {
        signedInThroughTheLauncher()
        val activity = setUpScreen()
        val pager = activity.findViewById<ViewPager>(R.id.registerRestaurantViewPager)
        val details = activity.findViewById<RecyclerView>(R.id.restaurantDetailsRecyclerView)
        // Saving before the rows exist would submit a details form with no data loaded.
        TestBackend.waitFor { (details.adapter?.itemCount ?: 0) > 0 }

        activity.findViewById<TextView>(R.id.saveToolbarButton).performClick()
        // Page 0 is the details step. Reaching page 1 shows the save succeeded and the pager moved
        // on.
        TestBackend.waitFor { pager.currentItem == 1 }

        assertEquals(1, pager.currentItem)
    }

    @Test
    fun detailsStepOpensWithEmptyCountryAndCityForARestaurantWithNoCityYet() {
        // The served restaurant is edited before sign-in, so the launcher stores an address whose
        // city_id is null.
        @Suppress("UNCHECKED_CAST")
        ((TestBackend.serverData()["restaurant"] as MutableMap<String, Any?>)["address"] as MutableMap<String, Any?>)["city_id"] = null
        signedInThroughTheLauncher()
        val activity = setUpScreen()
        val details = activity.findViewById<RecyclerView>(R.id.restaurantDetailsRecyclerView)
        TestBackend.waitFor { (details.adapter?.itemCount ?: 0) > 0 }
        // The list is measured and laid out at 1080×4000 so it creates and binds row views.
        // Without layout, findViewById below would find no rows.
        details.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        details.layout(0, 0, 1080, 4000)

        for (field in listOf(R.id.countrySingleTextInput, R.id.citySingleTextInput)) {
            // Both the country and the city fields must open blank, rather than filled with any
            // placeholder text.
            assertEquals("", details.findViewById<View>(field).findViewById<EditText>(R.id.singleEditText).text.toString())
        }
    }

    @Test
    fun menuStepSaveOpensTheSuccessScreenOnce() {
        signedInThroughTheLauncher()
        val activity = setUpScreen()
        // The pager jumps straight to page 3, the menu step. The test then waits until two
        // TakeAwayAndDineInMenuFragment instances are resumed inside the pages' child fragment
        // managers.
        activity.findViewById<ViewPager>(R.id.registerRestaurantViewPager).currentItem = 3
        TestBackend.waitFor {
            activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .count { it is TakeAwayAndDineInMenuFragment && it.isResumed } == 2
        }

        activity.findViewById<TextView>(R.id.saveToolbarButton).performClick()
        assertEquals(RestaurantRegisterSuccess::class.java.name, nextStarted(activity).component!!.className)
        // No second intent may follow. This is what shows the success screen opened only once for
        // one click.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun uploadLogoOpensTheGalleryWithThePermissionsTheManifestAsksFor() {
        signedInThroughTheLauncher()
        val app = CocoonApplication.getInstance()
        // The system grants what the manifest asks for, and nothing else.
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions)
        val activity = setUpScreen()

        activity.findViewById<View>(R.id.toolbarWithImage).findViewById<View>(R.id.uploadLogoButton).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView.performItemClick(null, 0, 0)

        // The gallery must be started for a result with ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).nextStartedActivityForResult?.intent?.action)
    }

    @Test
    fun publishPublishesTheRestaurantAndOpensThePublishedScreen() {
        // The sign-in is needed because publishing calls the backend with the stored restaurant.
        signedInThroughTheLauncher()
        val activity = Robolectric.buildActivity(RestaurantRegisterSuccess::class.java).setup().get()
        activity.findViewById<View>(R.id.publishButton).performClick()

        assertEquals(RestaurantRegisterPublishedActivity::class.java.name, nextStarted(activity).component!!.className)
    }

    @Test
    fun publishedScreenOpensMainOnOrdersOrOnAvailability() {
        // No sign-in is needed here: both buttons on this screen only start MainActivity.
        val activity = Robolectric.buildActivity(RestaurantRegisterPublishedActivity::class.java).setup().get()

        activity.findViewById<View>(R.id.editAvailabilityButton).performClick()
        val toAvailability = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toAvailability.component!!.className)
        // The availability button sets GO_TO_AVAILABILITY to true.
        assertTrue(toAvailability.getBooleanExtra(RestaurantRegisterPublishedActivity.GO_TO_AVAILABILITY, false))

        activity.findViewById<View>(R.id.publishButton).performClick()
        val toOrders = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toOrders.component!!.className)
        // The publish button leaves the extra out entirely. A false value would also fail this
        // check, since hasExtra would still be true.
        assertTrue(!toOrders.hasExtra(RestaurantRegisterPublishedActivity.GO_TO_AVAILABILITY))
    }
}
