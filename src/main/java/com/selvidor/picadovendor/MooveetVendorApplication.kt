/*
 * Application entry point that, when the process starts, records itself and a ready
 * MooveetApiManager in companion properties so any code can reach them without a Context. Both are
 * lateinit, so reading either before onCreate has run throws UninitializedPropertyAccessException.
 */
package com.selvidor.picadovendor

import androidx.lifecycle.LifecycleObserver

import com.galnolix.cocoontemplate.application.CocoonApplication
import com.google.android.libraries.places.api.Places
import com.selvidor.mooveetapi.network.MooveetApiManager

class MooveetVendorApplication :
    CocoonApplication(),
    LifecycleObserver {

    companion object {
        lateinit var instance: MooveetVendorApplication
            private set

        lateinit var mooveetApiInstance: MooveetApiManager
            private set

        /**
         * The same values in the call form most callers use; the JVM names differ only so they
         * don't clash with the property getters.
         */
        @JvmName("instanceOfApplication")
        fun getInstance(): MooveetVendorApplication = instance

        @JvmName("instanceOfMooveetApi")
        fun getMooveetApiInstance(): MooveetApiManager = mooveetApiInstance
    }

    override fun onCreate() {
        super.onCreate()

        // instance is assigned first, so it is already set while the API manager is being built.
        init()
        initMooveetApi()
    }

    private fun init() {
        instance = this
    }

    private fun initMooveetApi() {
        // Stores whatever init() returns, so init must hand back the configured manager.
        mooveetApiInstance = MooveetApiManager().init()
    }

    private fun initPlacesSDK() {
        Places.initialize(applicationContext, getString(R.string.google_map_api));
    }

    override fun getSigningKey() {
    }

    override fun initFlurry() {
    }

    override fun initFirebase() {
    }

    override fun initFabric() {
    }

}
