/*
 * Loads the restaurant being set up from the local database and shows it as a preview. Loading
 * starts when the fragment becomes visible or is recreated from saved state. The presenter answers
 * through onRestaurantRetrieved, which passes logo, cover and cuisine types to the host and then
 * fills the preview view. The host listener is held only between onAttach and onDetach, and
 * pausing asks the presenter to cancel its background work.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.upload_photo_and_logo_fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galnolix.cocoontemplate.base_mvp.BaseFragment
import com.galnolix.cocoontemplate.database.CuisineTypeModel
import com.selvidor.mooveetapi.custom_view.main_restaurant_preview_custom_view.MainRestaurantPreviewCustomView
import com.selvidor.mooveetapi.models.BasicRestaurantInformationModel
import com.selvidor.mooveetapi.models.Resource
import com.selvidor.picadovendor.R

class UploadPhotoAndLogoFragment :
        BaseFragment<UploadPhotoAndLogoPresenter>(), UploadPhotoAndLogoView ,
        MainRestaurantPreviewCustomView.OnMainRestaurantPreviewCustomViewListener{


    /**
     * Set only when the host context implements the listener interface; while it is null, every
     * forwarding call below is skipped.
     */
    private var uploadPhotoAndLogoFragmentListener: UploadPhotoAndLogoFragmentListener? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates only when no root view exists yet; otherwise the existing view is returned
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_add_photo_and_logo, container, false)
        }
        savedInstanceState?.let { restoreData(savedInstanceState) }


        return rootView
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is UploadPhotoAndLogoFragmentListener) {
            uploadPhotoAndLogoFragmentListener = context
        }
    }


    override fun onDetach() {
        super.onDetach()
        uploadPhotoAndLogoFragmentListener = null
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The data is requested again each time the fragment is reported visible.
        if (isVisibleToUser) {
            initViewAndData()
        }
    }


    /**
     * The bundle's contents are never read; restoring just reloads everything from the local
     * database.
     */
    private fun restoreData(savedInstanceState: Bundle) {
        initViewAndData()
    }


    private fun initViewAndData() {
        presenter.requestRestaurantDataFromLocalDatabase()
    }


    override fun onRestaurantRetrieved(restaurantDetails: Resource<List<BasicRestaurantInformationModel>>, cuisineTypeModel: List<CuisineTypeModel>, logo: String, cover: String) {
        // The host gets logo, cover and cuisine types before the preview is filled; nothing is
        // forwarded when no listener is attached.
        uploadPhotoAndLogoFragmentListener?.onLogoAndCoverReceivedFromRemote(logo, cover)
        uploadPhotoAndLogoFragmentListener?.onRestaurantCuisineTypeReceived(cuisineTypeModel)

        rootView?.findViewById<MainRestaurantPreviewCustomView>(R.id.mainRestaurantPreview)?.let {
            // The data is force-unwrapped, so a Resource whose data is null throws here.
            it.initMainRestaurantPreviewCustomViewWithListener(restaurantDetails.data!!, isComingFromVendorSide = true, onMainRestaurantPreviewCustomViewListener = this)

        }
    }


    override fun onPhotosUploaded() {
        hideProgressDialog()
    }


    override fun onHideProgressDialog() {
        hideProgressDialog()
    }


    /**
     * Implemented by the host activity to receive the logo, cover and cuisine types
     */
    interface UploadPhotoAndLogoFragmentListener {
        fun onLogoAndCoverReceivedFromRemote(logo: String, cover: String)

        fun onRestaurantCuisineTypeReceived(cuisineTypeList: List<CuisineTypeModel>)

        fun arePhotosSet(arePhotosSet: Boolean)
    }


    override fun onPause() {
        super.onPause()
        // Lets the presenter cancel its background work while the fragment is paused.
        presenter.onPaused()
    }


    override fun initPresenter(): UploadPhotoAndLogoPresenter {
        return UploadPhotoAndLogoPresenter(this, this::class.java.simpleName)
    }
}
