/*
 * Screen for editing an existing restaurant. On start it shows a progress dialog and asks the
 * presenter for data, which comes back through onDataReadyToShow to fill the title, the list
 * adapter and the publish button. Adapter callbacks either open
 * HostingFragmentsToEditRestaurantActivity, whose OK result triggers a reload, or start an image
 * crop whose result enters a preview mode. Saving from the preview uploads the photo through the
 * presenter, then onPhotosUploaded leaves the preview and reloads. restaurantModel and isLogoImage
 * are the state shared between these steps.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.activity.edit_restaurant_details

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.galnolix.cocoontemplate.base_mvp.BaseActivity
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.galnolix.cocoontemplate.image.ImagePicker
import com.galnolix.cocoontemplate.preferences.PrefsUtils
import com.selvidor.mooveetapi.custom_view.main_restaurant_preview_custom_view.adapter.CuisineTypeAndTimeTableRecyclerViewAdapter
import com.selvidor.mooveetapi.extension.loadBitmap
import com.selvidor.mooveetapi.extension.loadImageToImageView
import com.selvidor.mooveetapi.extension.setCustomStatusBarColor
import com.selvidor.mooveetapi.extension.showAndHideViews
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.activity.hosting_fragment_to_edit_restaurant_activity.HostingFragmentsToEditRestaurantActivity
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.adapters.RestaurantDetailsAdapter
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.models.RestaurantDetailsModel
import com.theartofdev.edmodo.cropper.CropImage
import kotlinx.android.synthetic.main.activity_edit_restaurant_details.*

class EditRestaurantDetailsActivity : BaseActivity<EditRestaurantDetailsPresenter>(), EditRestaurantDetailsView,
    CuisineTypeAndTimeTableRecyclerViewAdapter.OnCuisineTypeAndTimeTableRecyclerViewAdapter,
    RestaurantDetailsAdapter.OnRestaurantDetailsAdapterListener,
    View.OnClickListener {

    // Created in initAdapter before the first data request, so onDataReadyToShow can fill it.
    private var adapter: RestaurantDetailsAdapter? = null

    // Stays null until the presenter first delivers data, so the publish and save actions do
    // nothing until then.
    private var restaurantModel: RestaurantModel? = null
    // Set just before a crop is started and read when its result arrives and when uploading, so it
    // tells both steps whether the image is the logo or the cover.
    private var isLogoImage: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_restaurant_details)
        initViewAndData(savedInstanceState)
    }

    private fun initViewAndData(savedInstanceState: Bundle?) {
        setCustomStatusBarColor(this)
        // Stored in shared preferences before the adapter is built.
        PrefsUtils.instance()?.saveStringToPrefs("is_for_edit_mode", "edit_activity")
        initAdapter()
        initListener()
        // The progress dialog stays up until onDataReadyToShow hides it.
        showProgressDialog()
        presenter.requestOpeningHours()
    }

    private fun initListener() {
        editRestaurantDetailsBackButton.setOnClickListener(this)
    }

    private fun initAdapter() {
        adapter = RestaurantDetailsAdapter(this, this)
        editRestaurantDetailsRecyclerView.adapter = adapter
    }

    override fun onClick(v: View?) {
        when (v) {
            editRestaurantDetailsBackButton -> onBackPressed()
            // The preview buttons are looked up again on each click, and they only have this
            // listener while preview mode is on.
            editRestaurantActivityPreviewMode.findViewById<TextView>(R.id.cancelRestaurantDetailsButton) -> disablePreViewMode()
            editRestaurantActivityPreviewMode.findViewById<TextView>(R.id.saveAndPublishRestaurantDetailsButton) -> updatePhotoAndLogo()
            publishRestaurantButton -> {
                if (restaurantModel != null) {
                    showProgressDialog()
                    presenter.requestToPublishTheRestaurant(restaurantModel!!)
                }
            }
        }
    }

    private fun updatePhotoAndLogo() {
        showProgressDialog()
        if (restaurantModel != null) {
            // The flag picks which of the two images the presenter uploads. The dialog is hidden
            // only after the reload that follows onPhotosUploaded.
            presenter.updateRestaurantPhotos(restaurantModel!!, isLogoImage)
        }
    }

    private fun enablePreviewMode(bitmap: Bitmap) {
        // Each view gets the opposite flag to the one disablePreViewMode passes, which swaps the
        // preview panel with the list and toolbar.
        showAndHideViews(editRestaurantActivityPreviewMode, false)
        showAndHideViews(editRestaurantDetailsRecyclerView, true)
        showAndHideViews(editRestaurantDetailsToolbar, true)
        editRestaurantActivityPreviewMode.findViewById<TextView>(R.id.cancelRestaurantDetailsButton).setOnClickListener(this)
        editRestaurantActivityPreviewMode.findViewById<TextView>(R.id.saveAndPublishRestaurantDetailsButton).setOnClickListener(this)
        setImageToCorrectView(bitmap)
    }

    private fun disablePreViewMode() {
        showAndHideViews(editRestaurantActivityPreviewMode, true)
        showAndHideViews(editRestaurantDetailsRecyclerView, false)
        showAndHideViews(editRestaurantDetailsToolbar, false)
        // Clearing the listeners stops the hidden preview buttons from reaching onClick.
        editRestaurantActivityPreviewMode.findViewById<TextView>(R.id.cancelRestaurantDetailsButton).setOnClickListener(null)
        editRestaurantActivityPreviewMode.findViewById<TextView>(R.id.saveAndPublishRestaurantDetailsButton).setOnClickListener(null)
    }

    // For a logo crop, the bitmap goes to the logo preview and to the "logo_photo" preference,
    // while the cover preview loads restaurantModel.featuredPhoto. A cover crop does the reverse,
    // using "cover_photo" and restaurantModel.logo.
    private fun setImageToCorrectView(bitmap: Bitmap) {
        if (restaurantModel != null) {
            //we have logo.
            if (isLogoImage) {
                PrefsUtils.instance()
                    ?.saveStringToPrefs("logo_photo", ImagePicker.convertToString(bitmap))
                editRestaurantActivityPreviewMode.findViewById<ImageView>(R.id.previewLogoRestaurantDetailsImage)
                    .loadBitmap(bitmap)

                editRestaurantActivityPreviewMode.findViewById<ImageView>(R.id.previewCoverRestaurantDetailsImage)
                    .loadImageToImageView(restaurantModel!!.featuredPhoto)
                //we have cover photo.
            } else {
                PrefsUtils.instance()
                    ?.saveStringToPrefs("cover_photo", ImagePicker.convertToString(bitmap))
                editRestaurantActivityPreviewMode.findViewById<ImageView>(R.id.previewCoverRestaurantDetailsImage)
                    .loadBitmap(bitmap)

                editRestaurantActivityPreviewMode.findViewById<ImageView>(R.id.previewLogoRestaurantDetailsImage)
                    .loadImageToImageView(restaurantModel!!.logo)
            }
        }
    }

    private fun initPublishRestaurantButtonIfNeeded(restaurantModel: RestaurantModel) {
        // A published restaurant gets the same flag as after a successful publish, and its button
        // has no listener. An unpublished one gets the other flag and a click handler.
        if (restaurantModel.published) {
            showAndHideViews(publishRestaurantButton, true)
            publishRestaurantButton.setOnClickListener(null)
        } else {
            showAndHideViews(publishRestaurantButton, false)
            publishRestaurantButton.setOnClickListener(this)
        }
    }

    override fun onDataReadyToShow(
        restaurantModel: RestaurantModel,
        restaurantDetailsModel: MutableList<RestaurantDetailsModel>
    ) {
        // Only the dialog is hidden outside runOnUiThread. The model, title, list and button are
        // updated inside it.
        hideProgressDialog()
        runOnUiThread {
            this.restaurantModel = restaurantModel
            restaurantDetailsTitle.text =
                restaurantModel.name + " - " + restaurantModel.addressModel.cityName
            adapter?.showData(restaurantDetailsModel, isFromEditRestaurantActivity = true)
            initPublishRestaurantButtonIfNeeded(restaurantModel)
        }

    }

    override fun onPhotosUploaded() {
        // Reloading after the upload shows the new images in the list and ends the dialog started
        // in updatePhotoAndLogo.
        disablePreViewMode()
        presenter.requestOpeningHours()
    }

    override fun onSuccessPublishedTheRestaurant() {
        runOnUiThread {
            hideProgressDialog()
            showAndHideViews(publishRestaurantButton, true)
        }
    }

    override fun onEditOpeningHoursClicked() {
        // All three edit launches use request code 69, and onActivityResult does not tell them
        // apart.
        startActivityForResult(
            Intent(this, HostingFragmentsToEditRestaurantActivity::class.java).putExtra(
                "fragment_want_to_show",
                "opening_hours"
            ), 69
        )
    }

    override fun onEditRestaurantDetailsClicked() {
        startActivityForResult(
            Intent(this, HostingFragmentsToEditRestaurantActivity::class.java).putExtra(
                "fragment_want_to_show",
                "main_restaurant_details"
            ), 69
        )
    }

    override fun onEditCoverPhotoClicked() {
        isLogoImage = false
        CropImage.activity()
            .setAspectRatio(2, 1.50.toInt())
            .start(this)
    }

    override fun onEditLogoClicked() {
        isLogoImage = true
        CropImage.activity()
            .setRequestedSize(61, 63)
            .start(this)
    }

    override fun onEditCuisineTypeClicked() {
        // Opens the same "main_restaurant_details" fragment as onEditRestaurantDetailsClicked.
        startActivityForResult(
            Intent(
                this, HostingFragmentsToEditRestaurantActivity::class.java
            ).putExtra(
                "fragment_want_to_show",
                "main_restaurant_details"
            ),
            69
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                // The cropped image is read back from its URI as a full bitmap before the preview
                // is shown.
                val resultUri = result.uri
                val bitmap =
                    MediaStore.Images.Media.getBitmap(contentResolver, resultUri)
                enablePreviewMode(bitmap)
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                val error = result.error
            }
        } else {
            // Any other request that ends with RESULT_OK, such as code 69 from the hosting
            // activity, reloads the data.
            if (resultCode == RESULT_OK) {
                presenter.requestOpeningHours()
            }
        }
    }

    // Passes this screen as the view and its simple class name.
    override fun initPresenter(): EditRestaurantDetailsPresenter =
        EditRestaurantDetailsPresenter(this, this::class.java.simpleName)
}
