/*
 * Lets the user pick a restaurant's location on a Google map and returns the edited registration
 * rows to the caller. On creation it reads the row list and a row index from the intent, asks for
 * location permissions and loads the map asynchronously. Once permission is granted, MapPresenter
 * finds a current location, which becomes a draggable marker. Each location, whether from the
 * device or from dragging, is written as text latitude and longitude into the row at
 * adapterPosition and then reverse-geocoded so the address fields fill in. The Done button puts
 * the whole list into a result intent with RESULT_OK.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.restaurant_details_fragment.activity

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galnolix.cocoontemplate.base_mvp.BaseActivity
import com.galnolix.cocoontemplate.permissions.PermissionManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.selvidor.mooveetapi.extension.setCustomStatusBarColor
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.model.RestaurantRegistrationModel

class MapActivity : BaseActivity<MapPresenter>(), MapView,
    OnMapReadyCallback, PermissionManager.OnPermissionListener, GoogleMap.OnMarkerDragListener, View.OnClickListener {
    /**
     * Null until onMapReady. Marker and camera calls go through ?. so they do nothing before then.
     */
    private var mMap: GoogleMap? = null
    /**
     * Holds a location that arrived before the map existed, so onMapReady can place its marker.
     */
    private var pendingLocation: LatLng? = null
    private var restaurantDataList: MutableList<RestaurantRegistrationModel> = ArrayList()
    /**
     * Index of the row to edit. Each update writes to restaurantDataList[adapterPosition], so -1
     * (a missing extra) fails on the first write.
     */
    private var adapterPosition = -1

    //prepare presenter, and return to be used in BaseActivity
    override fun initPresenter(): MapPresenter {
        return MapPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)
        initViewAndData()
    }

    private fun initViewAndData() {
        setCustomStatusBarColor(this)
        // getIntentData must run before the permission request, because the permission callbacks
        // lead to code that indexes restaurantDataList.
        getIntentData()
        checkForLocationPermissions()
        initGoogleMap()
        initListener()
    }

    private fun initListener() {
        findViewById<TextView>(R.id.doneMapToolbarButton).setOnClickListener(this)
        findViewById<ImageView>(R.id.mapBackButton).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Views are matched by identity against a fresh findViewById lookup.
        if (v == findViewById<TextView>(R.id.doneMapToolbarButton)) {
            sendResultData()
        } else if (v == findViewById<ImageView>(R.id.mapBackButton)) {
            onBackPressed()
        }
    }

    private fun sendResultData() {
        val intent = Intent()
        intent.putExtra(
            "restaurant_details_model",
            restaurantDataList as ArrayList<RestaurantRegistrationModel>
        )
        // The result carries the full list, not only the edited row; the back button leaves
        // without setting a result here.
        this.setResult(Activity.RESULT_OK, intent)
        this.finish()
    }

    private fun checkForLocationPermissions() {
        PermissionManager.requestPermission(
            this,
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    /**
     * The intent must carry both extras: a missing list makes the non-null cast throw, and a
     * missing position leaves -1.
     */
    private fun getIntentData() {
        //receive data from intent
        restaurantDataList =
            intent?.getSerializableExtra("restaurant_details_model") as MutableList<RestaurantRegistrationModel>
        adapterPosition = intent.getIntExtra("adapter_position", -1)
    }

    private fun initGoogleMap() {
        // getMapAsync calls onMapReady later; if the fragment is not found, the map never loads
        // and mMap stays null.
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(this)
    }

    /**
     * Until this runs mMap is null; a location that arrives before then is kept in
     * pendingLocation and its marker is placed here.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        mMap = googleMap
        //allow marker to be dragged on GoogleMap
        mMap?.setOnMarkerDragListener(this)
        pendingLocation?.let {
            pendingLocation = null
            setCurrentUserLocationMarker(it.latitude, it.longitude)
        }
    }

    override fun onMarkerDragStart(marker: Marker?) {

    }

    override fun onMarkerDrag(marker: Marker?) {

    }

    /**
     * Writes the dropped position into the row, then asks for its address. The address response
     * may write the same coordinates again, along with the address fields.
     */
    override fun onMarkerDragEnd(marker: Marker?) {
        //check whether the marker has non null latitude and longitude values
        if (marker?.position?.latitude != null && marker.position?.longitude != null) {
            restaurantDataList[adapterPosition].latitude = marker.position?.latitude.toString()
            restaurantDataList[adapterPosition].longitude = marker.position?.longitude.toString()
            presenter.getAddressFromLatitudeAndLongitude(
                marker.position!!.latitude,
                marker.position?.longitude!!
            )
        }

        // This log runs even when the marker or its position is null.
        Log.d(
            "places",
            "SelectedPlace: ${marker?.position?.latitude} lon: ${marker?.position?.longitude} name ${marker?.title}"
        )
    }

    /**
     * Both coarse and fine location must be granted. The permission callbacks each carry one
     * permission name, so the pair is checked again before the presenter is asked.
     */
    private fun requestUserCurrentLocation() {
        //check whether user are given access of fine and coarse location of user's device
        val checkPermission =
            PermissionManager.isPermissionGranted(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) &&
                    PermissionManager.isPermissionGranted(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
        if (checkPermission) {
            //init get current user location method from Presenter
            presenter.requestUserCurrentLocation()
        }
    }

    /**
     * A fresh device location both moves the marker and starts reverse geocoding for the address
     * fields.
     */
    override fun onUserCurrentLocationResponse(latitude: Double, longitude: Double) {
        setCurrentUserLocationMarker(latitude, longitude)
        presenter.getAddressFromLatitudeAndLongitude(latitude, longitude)
    }

    private fun setCurrentUserLocationMarker(latitude: Double, longitude: Double) {
        // Before the map is ready, the location is only stored. The row still gets its coordinates
        // below, and onMapReady places the marker later.
        if (mMap == null) pendingLocation = LatLng(latitude, longitude)
        // Clearing first keeps a single marker on the map.
        mMap?.clear()
        val markerPosition = LatLng(latitude, longitude)
        mMap?.addMarker(MarkerOptions().position(markerPosition).draggable(true))
        // Centres the camera on the marker at zoom level 16.
        mMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(markerPosition, 16.0f))
        restaurantDataList[adapterPosition].latitude = latitude.toString()
        restaurantDataList[adapterPosition].longitude = longitude.toString()
    }

    /**
     * The dialog's button opens the system location settings screen.
     */
    override fun requestToOpenGPSSetting() {
        showAlertDialogToSendUserToSettings(
            "Alert",
            "Location services are disabled. Enable by opening settings",
            DialogInterface.OnClickListener { dialog, which ->
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
        )
    }

    /**
     * Copies each non-null value into the row at adapterPosition, so a gap in the geocoder result
     * keeps the earlier value. Address fields are written only if the row already has an
     * addressModel.
     */
    override fun onGetFullAddressResponse(
        address: String?,
        city: String?,
        cityId: Long?,
        state: String?,
        addressNumber: String?,
        country: String?,
        postalCode: String?,
        knownName: String?,
        lat: Double?,
        lon: Double?
    ) {

        if (address != null) {
            restaurantDataList[adapterPosition].addressModel?.addressLine1 = address
        }

        if (addressNumber != null) {
            restaurantDataList[adapterPosition].addressModel?.addressLine2 = addressNumber
        }

        if (city != null) {
            restaurantDataList[adapterPosition].addressModel?.cityName = city
        }

        if (cityId != null) {
            restaurantDataList[adapterPosition].addressModel?.cityId = cityId
        }

        if (country != null) {
            restaurantDataList[adapterPosition].addressModel?.countryName = country
        }

        if (postalCode != null) {
            restaurantDataList[adapterPosition].addressModel?.postCode = postalCode
        }

        if (lat != null) {
            restaurantDataList[adapterPosition].latitude = lat.toString()
        }

        if (lon != null) {
            restaurantDataList[adapterPosition].longitude = lon.toString()
        }
    }

    /**
     * Hands the result to PermissionManager, with this activity as the listener.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        PermissionManager.onRequestPermissionsResult(
            this, this, requestCode, permissions, grantResults
        )
    }

    /**
     * The already-granted path and the newly-granted path both lead to the same location request.
     */
    override fun onPermissionAlreadyGranted(permissionName: String) {
        requestUserCurrentLocation()
    }

    override fun onPermissionGranted(permissionName: String) {
        requestUserCurrentLocation()
    }

    /**
     * On denial no location is requested, so the map shows no marker and the row keeps the
     * coordinates it came with.
     */
    override fun onPermissionDenied(permissionName: String) {

    }

    override fun onNeverAskAgain(permissionName: String) {

    }

    override fun onPermissionCheckFinished() {

    }


}
