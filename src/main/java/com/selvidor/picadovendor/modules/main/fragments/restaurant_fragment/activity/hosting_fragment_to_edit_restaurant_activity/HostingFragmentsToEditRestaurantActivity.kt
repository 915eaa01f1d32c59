/*
 * Shows one restaurant-editing screen, chosen by a string extra in the launching intent, inside a
 * single frame layout. On creation it reads that extra, writes an edit-mode flag to preferences,
 * adds the matching fragment and sets the toolbar title, then wires click handling. The back
 * button finishes through the normal back path. The publish view only gets a listener on the
 * opening-hours screen, where a click sends a local broadcast.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.activity.hosting_fragment_to_edit_restaurant_activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.galnolix.cocoontemplate.preferences.PrefsUtils
import com.selvidor.mooveetapi.extension.setCustomStatusBarColor
import com.selvidor.mooveetapi.extension.showAndHideViews
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.OpeningDaysHoursFragment
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.restaurant_details_fragment.RestaurantDetailsFragment
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.upload_photo_and_logo_fragment.UploadPhotoAndLogoFragment
import kotlinx.android.synthetic.main.activity_hosting_fragments_to_edit_restaurant.*

class HostingFragmentsToEditRestaurantActivity : AppCompatActivity(),
    View.OnClickListener {

    // Keys and values shared with callers: FRAGMENT_WANT_TO_SHOW is the intent extra key, the next
    // three are its accepted values, and the last two are the preference key and value written
    // before any fragment loads.
    companion object {
        const val FRAGMENT_WANT_TO_SHOW = "fragment_want_to_show"
        const val LOGO_AND_COVER_IMAGES = "logo_and_cover_images"
        const val MAIN_RESTAURANT_DETAILS = "main_restaurant_details"
        const val OPENING_HOURS = "opening_hours"
        const val IS_FOR_EDIT_MODE = "is_for_edit_mode"
        const val EDIT_ACTIVITY = "edit_activity"
    }

    // Stays null when the extra is absent, in which case no branch of loadFragment matches.
    private var fragmentToShow: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hosting_fragments_to_edit_restaurant)
        initViewAndData(savedInstanceState)
    }

    // getIntentData must run before loadFragment, because the branch choice reads fragmentToShow.
    private fun initViewAndData(savedInstanceState: Bundle?) {
        setCustomStatusBarColor()
        getIntentData()
        loadFragment()
        initListener()
    }

    private fun initListener() {
        editRestaurantDetailsBackButton.setOnClickListener(this)
    }

    private fun getIntentData() {
        fragmentToShow = intent?.getStringExtra(FRAGMENT_WANT_TO_SHOW)
    }

    private fun loadFragment() {
        // Written on every creation, including recreation, and before the branch choice, so it is
        // stored even when no fragment is shown.
        PrefsUtils.instance()?.saveStringToPrefs(IS_FOR_EDIT_MODE, EDIT_ACTIVITY)
        // Any other value, or null, matches no branch. The frame stays empty, the title is left
        // unset and the publish view gets no click listener.
        when (fragmentToShow) {
            LOGO_AND_COVER_IMAGES -> {
                //EDIT LOGO AND COVER IMAGES
                showAndHideViews(publishTextView, true)
                val uploadPhotoAndLogoFragment = UploadPhotoAndLogoFragment()
                editRestaurantDetailsToolbarTitle.text = getString(R.string.add_images)
                val fragmentManager: FragmentManager = supportFragmentManager
                val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
                // After recreation, such as a rotation, the fragment manager has already restored
                // the earlier fragment into the frame. This check skips the add so a second copy
                // is not stacked on top, and the newly built instance is simply not used.
                if (fragmentManager.findFragmentById(R.id.editRestaurantDetailsFrameLayout) == null)
                    fragmentTransaction.add(R.id.editRestaurantDetailsFrameLayout, uploadPhotoAndLogoFragment)
                // Committed even when nothing was added. An empty transaction has no effect.
                fragmentTransaction.commit()
            }
            MAIN_RESTAURANT_DETAILS -> {
                //EDIT OTHER RESTAURANT INFO
                showAndHideViews(publishTextView, true)
                val restaurantDetailsFragment = RestaurantDetailsFragment()
                editRestaurantDetailsToolbarTitle.text = getString(R.string.restaurant_details)
                val fragmentManager: FragmentManager = supportFragmentManager
                val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
                if (fragmentManager.findFragmentById(R.id.editRestaurantDetailsFrameLayout) == null)
                    fragmentTransaction.add(R.id.editRestaurantDetailsFrameLayout, restaurantDetailsFragment)
                fragmentTransaction.commit()
            }
            OPENING_HOURS -> {
                //OPENING HOURS EDIT
                showAndHideViews(publishTextView, false)
                val onboardingOpeningDaysHoursFragment = OpeningDaysHoursFragment()
                editRestaurantDetailsToolbarTitle.text = getString(R.string.opening_days_hours)
                val fragmentManager: FragmentManager = supportFragmentManager
                val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
                if (fragmentManager.findFragmentById(R.id.editRestaurantDetailsFrameLayout) == null)
                    fragmentTransaction.add(R.id.editRestaurantDetailsFrameLayout, onboardingOpeningDaysHoursFragment)
                fragmentTransaction.commit()

                //set on click listener
                publishTextView.setOnClickListener(this)
            }
        }


    }

    // Only two views are registered here: the back button and, on the opening-hours screen alone,
    // the publish view. So the else branch is reached only from the publish view.
    override fun onClick(v: View?) {
        if (v == editRestaurantDetailsBackButton) {
            onBackPressed()
        } else {
            // Carries only the action string with no extras. Any receiver registered for
            // "get_opening_hours" through the local broadcast manager in this process gets it.
            LocalBroadcastManager.getInstance(this).sendBroadcast(
                Intent("get_opening_hours")
            )
        }
    }
}
