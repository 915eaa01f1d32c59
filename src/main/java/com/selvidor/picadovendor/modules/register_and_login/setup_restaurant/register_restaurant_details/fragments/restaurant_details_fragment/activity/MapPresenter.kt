/*
 * Finds the device's current location once and turns coordinates into address parts for MapView.
 * requestUserCurrentLocation registers a one-shot listener, or asks the view to open location
 * settings. The listener reports the first fix through onUserCurrentLocationResponse and then
 * unregisters. getAddressFromLatitudeAndLongitude reverse-geocodes a point, looks up a city id in
 * the local city table, and reports the parts through onGetFullAddressResponse.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.restaurant_details_fragment.activity

import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.CityModel
import com.selvidor.mooveetapi.extension.isNotEmptyOrNullOrNullString
import com.selvidor.picadovendor.MooveetVendorApplication
import java.io.IOException
import java.util.Locale

class MapPresenter(var mapView: MapView) :
    BasePresenter<BaseView>(mapView) {
    // flag for GPS status
    private var isGPSEnable = false
    /**
     * Set on the first fix and never reset, so one presenter reports at most one current location.
     */
    private var gotUserLocation = false
    private var locationManager: LocationManager? = null
    private var locationListener: LocationListener? = null

    /**
     * Permission checks are left to the caller; MapActivity calls this only after confirming both
     * location permissions.
     */
    @SuppressLint("MissingPermission")
    fun requestUserCurrentLocation() {
        // The cast fails if the application instance is null.
        locationManager =
            MooveetVendorApplication.instance?.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Location is requested only when the GPS provider is switched on.
        isGPSEnable = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true

        locationListener = object : LocationListener {
            override fun onLocationChanged(location: Location?) {
                if (location != null && !gotUserLocation) {
                    gotUserLocation = true
                    mapView.onUserCurrentLocationResponse(
                        location.latitude,
                        location.longitude
                    )
                    locationManager!!.removeUpdates(locationListener)
                    locationManager = null
                    Log.d(
                        "currentLocation",
                        "${location.latitude}, ${location.longitude}"
                    )
                } else {
                    Log.d(
                        "currentLocation",
                        "NULL"
                    )
                }

            }

            override fun onStatusChanged(
                provider: String?,
                status: Int,
                extras: Bundle?
            ) {

            }

            override fun onProviderEnabled(provider: String?) {
            }

            override fun onProviderDisabled(provider: String?) {

            }

        }

        // Updates come from the network provider with no minimum time or distance, so the first
        // available fix ends the request.
        if (isGPSEnable) {
            // get the location by network provider
            locationManager!!.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER,
                0,
                0f,
                locationListener
            )
        } else {
            //request user to turn location services on
            mapView.requestToOpenGPSSetting()
        }

    }

    //get full address from lat lon
    fun getAddressFromLatitudeAndLongitude(lat: Double, lon: Double) {
        // Runs the geocoder on the calling thread and asks for at most one result.
        val geocoder = Geocoder(mapView.context, Locale.getDefault())
        val addresses: List<Address>? = try {
            geocoder.getFromLocation(
                lat, lon, 1
            )
        } catch (e: IOException) {
            // An I/O failure is treated like no result: the method returns and the view hears
            // nothing.
            null
        }

        // no address known for this position
        if (addresses == null || addresses.isEmpty()) {
            return
        }

        val address =
            addresses[0].thoroughfare
        val addressNumber = addresses[0].subThoroughfare
        val city = addresses[0].locality
        val state = addresses[0].adminArea
        val country = addresses[0].countryName
        val postalCode = addresses[0].postalCode
        val knownName = addresses[0].featureName
        Log.d(
            "currentLocationAddress",
            "Address $address \n Address number $addressNumber" + " \n City $city" + " \n State $state" + " \n $country" + " \n $postalCode" + " \n $knownName" + " \n $lat" + " \n $lon"
        )

        // Stays -1 when there is no usable state name to look up.
        var cityIdResult: Long = -1

        /*check whether the state is not null or empty, then look up the city with this name
         * in the local database and return back the relative city id from DB
         */
        if (isNotEmptyOrNullOrNullString(state)) {
            // The state (admin area) name is what gets looked up in the local city table.
            val cityModelResult = CityModel.getCityByName(state)
            cityIdResult = cityModelResult.id
        }

        // state is passed as both the city and the state argument, with cityIdResult coming from
        // that lookup.
        mapView.onGetFullAddressResponse(
            address, state, cityIdResult, state, addressNumber, country,
            postalCode, knownName, lat, lon
        )
    }
}
