/*
 * Runs the four-step restaurant set-up in a ViewPager, and each save press is routed by the
 * current page. Steps 0, 1 and 3 are handed to their fragments by local broadcast, while step 2
 * stores the picked photos through the presenter. A step moves on only when its save reports back:
 * onRestaurantDataPatch opens step 1, onOpeningHoursUpdated opens step 2 and
 * onPhotoStoreSuccessful opens step 3. The presenter follows onResume and onPause, so its
 * broadcast receiver is live only while the screen is in front. A picked image goes through
 * ImagePicker and puts the pager indicator into a preview that lasts until the next step-2 save.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.galnolix.cocoontemplate.base_mvp.BaseActivity
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.CuisineTypeModel
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.galnolix.cocoontemplate.image.ImagePicker
import com.galnolix.cocoontemplate.preferences.PrefsUtils
import com.selvidor.mooveetapi.custom_view.PagerIndicatorCustomView
import com.selvidor.mooveetapi.extension.showAndHideViews
import com.selvidor.mooveetapi.models.Resource
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.adapter.ReviewingViewPagerAdapter
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.OpeningDaysHoursFragment
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.model.OpeningHoursModelToSubmit
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.upload_photo_and_logo_fragment.UploadPhotoAndLogoFragment
import kotlinx.android.synthetic.main.activity_register_restaurant_details.*

/**
 * The four set-up steps: 0 restaurant details, 1 opening days and hours, 2 photo and logo, 3 menu.
 * Each step is saved before the next one opens.
 */
class RegisterRestaurantDetailsActivity : BaseActivity<RegisterRestaurantDetailsPresenter>(),
    RegisterRestaurantDetailsView, PagerIndicatorCustomView.OnPagerIndicatorCustomViewListener,
    UploadPhotoAndLogoFragment.UploadPhotoAndLogoFragmentListener,
    OpeningDaysHoursFragment.OpeningDaysHoursFragmentListener, ImagePicker.ImageListener {

    // The companion's openingHoursModelToSubmit outlives any one activity instance.
    // OpeningDaysHoursPresenter both seeds it from the stored hours and builds the PUT body from
    // it.
    companion object {
        /**
         * Filled by the opening hours steps and read when they are submitted.
         */
        var openingHoursModelToSubmit = OpeningHoursModelToSubmit()
    }

    // Holds the last value reported through arePhotosSet. It decides whether a step-2 save stores
    // the photos or shows the missing-photos dialog.
    private var arePhotosSet = false
    // Records which slot, logo or cover, the next picked image is for. It is set before the picker
    // opens and passed on to the indicator's preview.
    private var isLogoButtonClicked = false
    // True from a picked image until the next step-2 save closes the preview. That save then runs
    // again with this false.
    private var isInPreviewMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_restaurant_details)
        // The shared step fragments run in set-up mode (not edit mode) here.
        PrefsUtils.instance()?.saveStringToPrefs("is_for_edit_mode", "")
        registerRestaurantPagerIndicator.setToolbarTitle(getString(R.string.restaurant_details))
        registerRestaurantPagerIndicator.initOnPagerIndicatorCustomViewListener(this)
        registerRestaurantViewPager.adapter = ReviewingViewPagerAdapter(supportFragmentManager, 0)
        registerRestaurantViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                registerRestaurantPagerIndicator.setTheSelectedTab(position)
                // The Continue button is hidden only on step 2, the photo step, and shown on every
                // other page.
                registerRestaurantContinueButton.showAndHideViews(position != 2)
            }
        })
        // onPageSelected does not fire for the first page, so the button's starting state is set
        // here.
        registerRestaurantContinueButton.showAndHideViews(true)
        registerRestaurantContinueButton.setOnClickListener { onSaveButtonClicked() }
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPaused()
    }

    override fun initPresenter() = RegisterRestaurantDetailsPresenter(this, javaClass.simpleName)

    private fun goToStep(position: Int) {
        // runOnUiThread lets network and parser callbacks move the pager, which must only be
        // changed on the main thread.
        runOnUiThread { registerRestaurantViewPager.currentItem = position }
    }

    private fun sendBroadcast(action: String) {
        // Local broadcasts reach only receivers registered in this app. Each action string must
        // match the filter of the fragment or presenter listening for it, as "get_opening_hours"
        // matches the one in OpeningDaysHoursPresenter.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(action))
    }

    override fun onSaveButtonClicked() {
        // Each branch only starts a save. The move to the next step happens in the matching
        // callback further down.
        when (registerRestaurantViewPager.currentItem) {
            0 -> sendBroadcast("notify_register_restaurant_fragment_save_button_clicked")
            1 -> sendBroadcast("get_opening_hours")
            2 -> if (isInPreviewMode) {
                // Leaving the preview shows the picked photos in the toolbar and reports whether
                // both are set.
                isInPreviewMode = false
                registerRestaurantPagerIndicator.enablePreviewMode(false, null, isLogoButtonClicked, this)
                // On re-entry the preview is off, so the photos are stored if both are set, and
                // otherwise the missing-photos dialog appears. One press therefore both ends the
                // preview and attempts the save.
                onSaveButtonClicked()
            } else if (arePhotosSet) {
                showProgressDialog()
                presenter.storePhotos()
            } else {
                onError(getString(R.string.add_your_logo_and_cover_photo), -1, BaseView.ErrorMessageBehavior.DIALOG)
            }
            3 -> sendBroadcast("notify_toolbar_next_button_clicked")
        }
    }

    override fun onBackButtonClicked() {
        onBackPressed()
    }

    override fun onBackPressed() {
        // Back walks one step back through the pager and leaves the screen only from step 0.
        if (registerRestaurantViewPager.currentItem > 0) {
            goToStep(registerRestaurantViewPager.currentItem - 1)
        } else {
            super.onBackPressed()
        }
    }

    override fun onUploadPhotoButtonClicked(isLogoButtonClicked: Boolean) {
        this.isLogoButtonClicked = isLogoButtonClicked
        ImagePicker.chooseFromGalleryOrCamera(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // ImagePicker reads the result and calls onImagePicked on this listener.
        ImagePicker.onActivityResult(requestCode, resultCode, data, this, this)
    }

    override fun onImagePicked(bitmap: Bitmap?) {
        // A null bitmap, such as from a cancelled pick, changes nothing and leaves any current
        // preview as it was.
        bitmap?.let {
            isInPreviewMode = true
            registerRestaurantPagerIndicator.enablePreviewMode(true, it, isLogoButtonClicked, this)
        }
    }

    override fun arePhotosSet(arePhotosSet: Boolean) {
        this.arePhotosSet = arePhotosSet
    }

    // ---------- RegisterRestaurantDetailsView ----------
    override fun onSaveAndContinueButtonClicked(restaurantModelToSubmit: RestaurantModel) {
        showProgressDialog()
        // Reached from the presenter's SAVE_AND_CONTINUE receiver with the model the details
        // fragment built.
        presenter.patchRestaurantDetails(restaurantModelToSubmit)
    }

    override fun onRestaurantDataPatch(restaurantData: Resource<RestaurantModel>) {
        if (restaurantData.status == Resource.Status.SUCCESS) {
            hideProgressDialog()
            // Tells the step fragments the details are saved before step 1 opens.
            sendBroadcast("notify_restaurant_details_fragments_that_basic_request_finished")
            goToStep(1)
        } else {
            onError(restaurantData.message, restaurantData.statusCode, BaseView.ErrorMessageBehavior.DIALOG)
        }
    }

    override fun onPhotoStoreSuccessful() {
        hideProgressDialog()
        // Step 3, the menu, opens only after the photos are stored.
        goToStep(3)
    }

    // ---------- step listeners ----------
    override fun onOpeningHoursUpdated() {
        // Called by the opening-hours fragment once its save completes, which moves the set-up on
        // to the photo step.
        goToStep(2)
    }

    override fun onLogoAndCoverReceivedFromRemote(logo: String, cover: String) {
        registerRestaurantPagerIndicator.loadUrlStringImageIntoImageView(logo, cover)
    }

    override fun onRestaurantCuisineTypeReceived(cuisineTypeList: List<CuisineTypeModel>) {
        registerRestaurantPagerIndicator.showRestaurantCuisineTypes(cuisineTypeList)
    }
}
