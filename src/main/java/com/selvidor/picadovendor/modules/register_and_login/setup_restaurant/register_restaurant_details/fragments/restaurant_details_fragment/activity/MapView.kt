/*
 * Declares the callbacks MapPresenter uses to give MapActivity a device location, a request to
 * open location settings, and reverse-geocoded address parts, which are all nullable.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.restaurant_details_fragment.activity

import com.galnolix.cocoontemplate.base_mvp.BaseView

interface MapView : BaseView {
    fun onUserCurrentLocationResponse(latitude: Double, longitude: Double)
    fun requestToOpenGPSSetting()
    fun onGetFullAddressResponse(
        address: String?,
        city: String?,
        cityId: Long?,
        state: String?,
        addressNumber:String?,
        country: String?,
        postalCode: String?,
        knownName: String?,
        lat: Double?,
        lon: Double?
    )
}
