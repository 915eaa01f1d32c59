/*
 * Reads the stored restaurant through a callback and turns it into the view's preview data: a
 * success Resource, the cuisine types, the logo and the featured photo. The callback stores the
 * model and cuisine list before it builds that data. A missing restaurant is reported to the view
 * as a toast error instead.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.upload_photo_and_logo_fragment

import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.CuisineTypeModel
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.selvidor.mooveetapi.models.BasicRestaurantInformationModel
import com.selvidor.mooveetapi.models.Resource
import com.selvidor.picadovendor.R

class UploadPhotoAndLogoPresenter(var uploadPhotoAndLogoView: UploadPhotoAndLogoView, var simpleName: String) :
    BasePresenter<BaseView>(uploadPhotoAndLogoView) {


    /**
     * Assigned only after a non-null restaurant arrives; reading it before the first successful
     * load throws.
     */
    private lateinit var restaurantModel: RestaurantModel


    //Initialize an arrayList of cuisine type model
    private var cuisineTypeList: List<CuisineTypeModel> = arrayListOf()


    /**
     *Request restaurant data from local database
     */
    fun requestRestaurantDataFromLocalDatabase() {
        val restaurant = RestaurantModel.getRestaurant(object : RestaurantModel.OnRestaurantModel {
            override fun onRestaurantModelReceived(restaurantModel: RestaurantModel?) {
                if (restaurantModel != null) {
                    // Must be set before prepareDataToShow, which reads this field rather than the
                    // model.
                    cuisineTypeList = restaurantModel.cuisineTypeModelList
                    updateGlobalRestaurantModelWithTheUpdated(restaurantModel)
                    prepareDataToShow(restaurantModel)

                } else {
                    // The view then gets no onRestaurantRetrieved call; if the view has no
                    // context, the message passed is null.
                    uploadPhotoAndLogoView.onError(uploadPhotoAndLogoView.context?.getString(R.string.something_went_wrong), -1, BaseView.ErrorMessageBehavior.TOAST)
                }
            }


        })


        addParser(restaurant)
    }


    private fun updateGlobalRestaurantModelWithTheUpdated(restaurantModel: RestaurantModel) {
        this.restaurantModel = restaurantModel

    }


    private fun prepareDataToShow(it: RestaurantModel) {
        // The featured photo is passed as the cover argument.
        uploadPhotoAndLogoView.onRestaurantRetrieved(Resource.success(BasicRestaurantInformationModel.createModel(it)), cuisineTypeList, it.logo, it.featuredPhoto)
    }


    /**
     * When this is called, we stop all background process.
     */
    fun onPaused() {
        cancelAllBackgroundActions()
    }


    fun performContinueAction() {

    }


}
