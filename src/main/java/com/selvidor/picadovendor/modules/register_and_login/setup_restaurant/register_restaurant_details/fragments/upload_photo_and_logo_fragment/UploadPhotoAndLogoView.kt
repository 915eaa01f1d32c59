/*
 * Declares the callbacks the presenter uses to reach its fragment: restaurant preview data with
 * cuisine types, logo and cover, and progress-dialog signals.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.upload_photo_and_logo_fragment

import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.CuisineTypeModel
import com.selvidor.mooveetapi.models.BasicRestaurantInformationModel
import com.selvidor.mooveetapi.models.Resource

interface UploadPhotoAndLogoView :BaseView{
    fun onHideProgressDialog()
    fun onPhotosUploaded()
    fun onRestaurantRetrieved(restaurantDetails: Resource<List<BasicRestaurantInformationModel>>, cuisineTypeModel: List<CuisineTypeModel>, logo: String, cover: String)

}
