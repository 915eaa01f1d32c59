/*
 * Backs the restaurant-details step of restaurant registration by loading data, turning it into
 * rows for a list, and keeping those rows and a RestaurantModel in step as the user edits. Data
 * comes from the remote API (RequestRestaurantDetails), from the local database (countries,
 * cities, cuisine types and the stored restaurant), and from
 * RestaurantRegistrationModel.CreateRestaurantDetailModel, which builds the row list the view
 * shows. Text and picker callbacks write each value both into a row and into the restaurant model
 * that is submitted later. Background tasks are handed to addParser, and the view must pair
 * onResume with onPaused so the two local broadcast receivers are registered only while the screen
 * is active.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.restaurant_details_fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.AddressModel
import com.galnolix.cocoontemplate.database.CityModel
import com.galnolix.cocoontemplate.database.CountryModel
import com.galnolix.cocoontemplate.database.CuisineTypeModel
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.galnolix.cocoontemplate.network.CallHeaders
import com.galnolix.cocoontemplate.network.OkHttpSingleton
import com.galnolix.cocoontemplate.sml.SData
import com.selvidor.mooveetapi.models.Resource
import com.selvidor.mooveetapi.network.MooveetApiManager
import com.selvidor.picadovendor.MooveetVendorApplication
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.helper.RegisterRestaurantHelper
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.model.RestaurantRegistrationModel

import java.io.Serializable

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * simpleName is passed unchanged to RequestRestaurantDetails as the second argument.
 */
class RestaurantDetailsPresenter (var restaurantDetailsView: RestaurantDetailsView, var simpleName:String): BasePresenter<BaseView>(restaurantDetailsView) {
    /**
     * Read once at construction; while it is null, requestRestaurantData does nothing.
     */
    private var mooveetApiManager: MooveetApiManager? = null
    private val restaurantRegistrationModel:RestaurantRegistrationModel
    /**
     * Starts as an empty RestaurantModel and is swapped by updateRestaurantModelToSubmit. The save
     * receiver and onModelReadyToShow read it, but onTextChangeUpdateValues and
     * checkIfSelectedCuisineIsAlreadyAdded write to a parameter of the same name instead.
     */
    private var restaurantModelToSubmit: RestaurantModel
    /**
     * Written by UpdateAdapterListIfCuisineTypeNotExist and read by the callback that
     * checkIfSelectedCuisineIsAlreadyAdded passes to it.
     */
    private var isCuisineTypeExist = false

    init {
        mooveetApiManager = MooveetVendorApplication.mooveetApiInstance
        restaurantModelToSubmit= RestaurantModel()
        restaurantRegistrationModel= RestaurantRegistrationModel()
    }

    /**
     * SData.token!! throws if no token is stored, even when the API manager exists.
     */
    fun requestRestaurantData(){
        if (mooveetApiManager != null){
            // Runs on the thread pool, so it may overlap other tasks started here.
            addParser(mooveetApiManager!!.RequestRestaurantDetails(SData.token!!, simpleName,
                    RequestRestaurantDataCallback(RestaurantDetailsPresenter@this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))
        }
    }

    /**
     * Sends a PATCH whose JSON body comes from RegisterRestaurantHelper with false as its second
     * argument. Nothing is sent when OkHttpSingleton.instance() returns null, and the reply goes
     * to RequestToPatchRestaurantDetailsCallback.
     */
    fun requestToPatchRestaurantDetails(restaurantModel:RestaurantModel){
        val singleton= OkHttpSingleton.instance()
        if (singleton != null) {
            singleton.execute(Request.Builder()
                    .url("https://app.vendor-platform.example/api/vendors/restaurant/my/")
                    .headers(CallHeaders.authorizedFormHeaders(SData.token!!))
                    .patch(RegisterRestaurantHelper.createJSONObjectToPatchRestaurantDetails(restaurantModel,false).toString().toRequestBody(OkHttpSingleton.JSON))
                    .build(), RequestToPatchRestaurantDetailsCallback(RestaurantDetailsPresenter@this))
        }
    }

    fun requestCuisineTypes(){
        // The list always reaches the view wrapped in Resource.success, because this callback has
        // no error branch.
        addParser(CuisineTypeModel.getCuisineTypes(object : CuisineTypeModel.OnCuisineTypeModel {
            override fun onCuisineTypeList(list: MutableList<CuisineTypeModel>) {
                val cuisineTypeResponseStatus=Resource.success(list)
                restaurantDetailsView.onCuisineTypesResponse(cuisineTypeResponseStatus)
            }
        }))
    }

    /**
     * Gives the view the country list plus a names array in the same order, so names[i] is the
     * name of countries[i].
     */
    fun requestCountriesFromLocal(){
        addParser (CountryModel.getAllCountries(object :CountryModel.OnCountryModel{
            var countryNames= Array(1){""}
            var index=0
            var countryList:MutableList<CountryModel>?=null

            override fun onCountriesReceived(countries: MutableList<CountryModel>?) {
                // A null list throws here rather than reaching the view.
                countries!!.let {
                    countryList=countries
                    countryNames= Array(it.size) { "" }
                    for (item in it){
                        item.let {
                            countryNames[index]=it.name
                            index++
                        }
                    }
                    restaurantDetailsView.onCountriesResponse(countryList!!,countryNames)
                }
            }
        }))
    }

    /**
     * Works like requestCountriesFromLocal: cityNames[i] matches cities[i], and a null list
     * throws.
     */
    fun requestCitiesFromLocal(){
        addParser (CityModel.getAllCities(object :CityModel.OnCityModel{
            var cityNames= Array(1){""}
            var index=0
            var cityList:MutableList<CityModel>?=null

            override fun onCitiesResponse(cities: MutableList<CityModel>?) {
                cities!!.let {
                    cityList=cities
                    cityNames= Array(it.size) { "" }
                    for (item in it){
                        item.let {
                            cityNames[index]=it.name
                            index++
                        }
                    }
                    restaurantDetailsView.onCitiesResponse(cityList!!,cityNames)
                }
            }
        }))
    }

    /**
     * Loads the stored restaurant, then copies location data from registrationRestaurantModelList
     * into each LOCATION row of adapter and into that restaurant. index counts every row, so the
     * two lists must line up by position: a LOCATION row at position 3 takes element 3.
     */
    fun updateLocationValues(adapter: MutableList<RestaurantRegistrationModel>, registrationRestaurantModelList: List<RestaurantRegistrationModel>){
        RestaurantModel.getRestaurant (object :RestaurantModel.OnRestaurantModel{
            override fun onRestaurantModelReceived(restaurantModel: RestaurantModel) {
                var index = 0
                for (item in adapter){
                    item.let {
                        if (it.viewType == RestaurantRegistrationModel.ViewType.LOCATION){
                            restaurantModel.apply {
                                addressModel= registrationRestaurantModelList[index].addressModel
                                // The row keeps the raw text, but the restaurant only takes text
                                // that parses. With latitude "" the stored double stays, while the
                                // row holds "".
                                latitude= registrationRestaurantModelList[index].latitude.toDoubleOrNull() ?: latitude
                                longitude= registrationRestaurantModelList[index].longitude.toDoubleOrNull() ?: longitude
                            }

                            it.apply {
                                addressModel= registrationRestaurantModelList[index].addressModel
                                latitude= registrationRestaurantModelList[index].latitude
                                longitude= registrationRestaurantModelList[index].longitude
                            }
                        }
                        index++
                    }
                }
                restaurantDetailsView.onLocationUpdateComplete(restaurantModel,adapter)
            }
        })
    }

    /**
     * The view gets the built rows together with the restaurantModelToSubmit field, not the
     * restaurantModel argument that the rows were built from.
     */
    fun createModelForRestaurantDetails(restaurantModel:RestaurantModel){
        addParser(restaurantRegistrationModel.CreateRestaurantDetailModel(restaurantModel,
         { registrationRestaurantModelList -> run {
             val restaurantResponseStatus=Resource.success(registrationRestaurantModelList)
             restaurantDetailsView.onModelReadyToShow(restaurantResponseStatus,restaurantModelToSubmit)
         } }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))
    }

    /**
     * The serial executor runs successive cuisine picks one at a time in order, so each scan sees
     * the rows that earlier picks inserted.
     */
    fun checkIfSelectedCuisineIsAlreadyAdded(singleTextInputValue: String, adapterList:MutableList<RestaurantRegistrationModel>, restaurantModelToSubmit: RestaurantModel
                                             , adapterPosition: Int, cuisineType: CuisineTypeModel
    ){
        addParser(UpdateAdapterListIfCuisineTypeNotExist(singleTextInputValue, restaurantModelToSubmit, adapterList,
                adapterPosition, cuisineType, {
            // The list argument is ignored; the flag comes from the field that onPostExecute set
            // just before.
            restaurantDetailsView.isCuisineExist(isCuisineTypeExist, adapterList)
        }).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR))
    }

    /**
     * Copies the picked country (name, id, iso, iso3) or city (name, id) into the address of the
     * row at adapterPosition only. restaurantModelToSubmit is not touched. An unknown tag or a
     * null model leaves the rows unchanged, but onDataUpdated is still called with true.
     */
    fun setUpdateValuesForCountryAndCityBasedOnSourceTag(sourceTag: String, countryModel: CountryModel?, cityModel: CityModel?,
                                                         adapterList: MutableList<RestaurantRegistrationModel>, adapterPosition: Int){
        when(sourceTag){
            "country" -> {
                countryModel?.let {
                    adapterList[adapterPosition].let {
                        it.addressModel.countryName=countryModel.name
                        it.addressModel.countryId=countryModel.id
                        it.addressModel.iso=countryModel.iso
                        it.addressModel.iso3=countryModel.iso3
                    }
                }
            }
            "city" ->{
                cityModel?.let {
                    adapterList[adapterPosition].let {
                        it.addressModel.cityName=cityModel.name
                        it.addressModel.cityId=cityModel.id
                    }
                }
            }
        }
        restaurantDetailsView.onDataUpdated(adapterList,true)
    }

    /**
     * Writes each edited value to both the given model and the row at adapterPosition. Address
     * fields are skipped on the model when its addressModel is null, yet the row is always
     * updated.
     */
    fun onTextChangeUpdateValues(tag: String, textViewValue:String, adapterList: MutableList<RestaurantRegistrationModel>, restaurantModelToSubmit: RestaurantModel,
                                 adapterPosition: Int){
        when(tag){
            "restaurant" -> {
                restaurantModelToSubmit.name=textViewValue
                adapterList[adapterPosition].name=textViewValue
            }
            "country"-> {
                restaurantModelToSubmit.addressModel?.countryName=textViewValue
                adapterList[adapterPosition].addressModel.countryName=textViewValue
            }
            "city"->{
                restaurantModelToSubmit.addressModel?.cityName=textViewValue
                adapterList[adapterPosition].addressModel.cityName=textViewValue
            }
            "street"->{
                restaurantModelToSubmit.addressModel?.addressLine1=textViewValue
                adapterList[adapterPosition].addressModel.addressLine1=textViewValue
            }
            "number"->{
                restaurantModelToSubmit.addressModel?.addressLine2=textViewValue
                adapterList[adapterPosition].addressModel.addressLine2=textViewValue
            }
            "post_code"->{
                restaurantModelToSubmit.addressModel?.postCode=textViewValue
                adapterList[adapterPosition].addressModel.postCode=textViewValue
            }
            "longitude"->{
                // Text that does not parse, such as "-", leaves the model's last coordinate in
                // place while the row stores "-".
                textViewValue.toDoubleOrNull()?.let { restaurantModelToSubmit.longitude=it }
                adapterList[adapterPosition].longitude=textViewValue
            }
            "latitude"->{
                textViewValue.toDoubleOrNull()?.let { restaurantModelToSubmit.latitude=it }
                adapterList[adapterPosition].latitude=textViewValue
            }
            "max_guest"->{
                // An empty field counts as 0 guests. Any other text goes through toInt, so it must
                // be a whole number.
                if (textViewValue.isEmpty()){
                    restaurantModelToSubmit.maxGuestPerOrder=0;
                    adapterList[adapterPosition].maxGuestOrder=0
                }else {
                    restaurantModelToSubmit.maxGuestPerOrder=textViewValue.toInt();
                    adapterList[adapterPosition].maxGuestOrder=textViewValue.toInt()
                }
            }
        }
    }

    /**
     * Later save broadcasts and onModelReadyToShow use this reference from now on.
     */
    fun updateRestaurantModelToSubmit(restaurantModelToSubmit: RestaurantModel){
        this.restaurantModelToSubmit=restaurantModelToSubmit
    }

    /**
     * On the save-button broadcast, sends the current restaurantModelToSubmit back out under the
     * action save_and_continue. The cast throws ClassCastException if RestaurantModel is not
     * Serializable.
     */
    private val sendSubmitModelToRegisterRestaurantDetailsActivity: BroadcastReceiver = object :BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            LocalBroadcastManager.getInstance(restaurantDetailsView.context!!).sendBroadcast(Intent("save_and_continue")
                    .putExtra("restaurant_details_object_to_submit",restaurantModelToSubmit as Serializable))
        }
    }

    /**
     * When the basic-request-finished broadcast arrives, reloads the stored restaurant and
     * rebuilds the rows the same way createModelForRestaurantDetails does.
     */
    private val getNotifyToLoadRestaurantDataFromLocalDatabase: BroadcastReceiver = object :BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            RestaurantModel.getRestaurant (object :RestaurantModel.OnRestaurantModel{
                override fun onRestaurantModelReceived(restaurantModel: RestaurantModel) {
                    addParser(restaurantRegistrationModel.CreateRestaurantDetailModel(restaurantModel,
                            { registrationRestaurantModelList -> run {
                                val restaurantResponseStatus=Resource.success(registrationRestaurantModelList)
                                restaurantDetailsView.onModelReadyToShow(restaurantResponseStatus,restaurantModelToSubmit)
                            } }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))
                }
            })
        }
    }


    /**
     * Registers both receivers against the view's context; context!! throws if the view has none.
     */
    fun onResume(){
        LocalBroadcastManager.getInstance(restaurantDetailsView.context!!).registerReceiver(sendSubmitModelToRegisterRestaurantDetailsActivity,
                IntentFilter("notify_register_restaurant_fragment_save_button_clicked"))
        LocalBroadcastManager.getInstance(restaurantDetailsView.context!!).registerReceiver(getNotifyToLoadRestaurantDataFromLocalDatabase,
                IntentFilter("notify_restaurant_details_fragments_that_basic_request_finished"))
    }

    /**
     * Calls cancelAllBackgroundActions, then unregisters the same two receivers that onResume
     * registered.
     */
    fun onPaused(){
        cancelAllBackgroundActions()
        LocalBroadcastManager.getInstance(restaurantDetailsView.context!!).unregisterReceiver(sendSubmitModelToRegisterRestaurantDetailsActivity)
        LocalBroadcastManager.getInstance(restaurantDetailsView.context!!).unregisterReceiver(getNotifyToLoadRestaurantDataFromLocalDatabase)
    }

    /**
     * Runs as an inner class so that it can write the outer isCuisineTypeExist flag. It edits
     * adapterList and the given model in place, either adding a new cuisine or replacing the one
     * in the chosen row.
     */
    inner class UpdateAdapterListIfCuisineTypeNotExist(var singleTextInputValue: String, var restaurantModelToSubmit: RestaurantModel,
                                                       private val adapterList: MutableList<RestaurantRegistrationModel>, private val adapterPosition: Int,
                                                       var cuisineType: CuisineTypeModel, var listener: (List<RestaurantRegistrationModel>) -> Unit
    ): AsyncTask<Void, Void, Boolean>() {
        /**
         * Ends up as the cuisine of the row at adapterPosition, since that row always matches
         * itself in the scan below.
         */
        private var cuisineTypeToBeReplaced:CuisineTypeModel

         init {
            cuisineTypeToBeReplaced= CuisineTypeModel()
        }

        /**
         * Clears the shared isCuisineTypeExist flag before scanning. The flag becomes true if any
         * row already holds an equal cuisine type; onPostExecute sets it again from this task's
         * result, because the callback passed in from checkIfSelectedCuisineIsAlreadyAdded reads
         * that field.
         */
        override fun doInBackground(vararg params: Void): Boolean? {
            isCuisineTypeExist=false

            // Uses == and therefore CuisineTypeModel.equals, so one match anywhere in the rows
            // blocks the change.
            adapterList.forEachIndexed { index, item->
                if (cuisineType==(item.cuisineType))
                    isCuisineTypeExist=true
            }

            // Empty input means a new cuisine: it is added to the model, set on the row, and a
            // blank CUISINE_TYPE_VALUES row is inserted after it. For adapterPosition 4 the new
            // row lands at 5 and later rows shift down by one.
            if (!isCuisineTypeExist && singleTextInputValue.isEmpty()) {
                restaurantModelToSubmit.cuisineTypeModelList.add(cuisineType)
                adapterList[adapterPosition].cuisineType = cuisineType
                adapterList.add(adapterPosition + 1, RestaurantRegistrationModel("", "", "", "", "", "", AddressModel(), false, false, 0,
                        false, false, null, false, "", RestaurantRegistrationModel.ViewType.CUISINE_TYPE_VALUES))
            } else if (!isCuisineTypeExist){ //the user replaces an already selected cuisine type with a new one
                // Holds the last matching index in the model's cuisine list, or 0 when no entry
                // matches.
                var indexToBeReplaced = 0
                adapterList.forEach { if (it.cuisineType == adapterList[adapterPosition].cuisineType)
                    cuisineTypeToBeReplaced=it.cuisineType!!
                }

                restaurantModelToSubmit.cuisineTypeModelList.forEachIndexed { index, item ->
                    if (item==cuisineTypeToBeReplaced) indexToBeReplaced=index }

                adapterList[adapterPosition].cuisineType=cuisineType
                // Replacing the entry in place keeps the order of the model's cuisine list.
                restaurantModelToSubmit.cuisineTypeModelList[indexToBeReplaced]=this.cuisineType
            }
            return isCuisineTypeExist
        }

        /**
         * Runs on the main thread after the scan, so the listener can update the view directly.
         */
        override fun onPostExecute(cuisineExist: Boolean?) {
            super.onPostExecute(cuisineExist)
            isCuisineTypeExist = cuisineExist == true
            listener(adapterList)
        }
    }


}
