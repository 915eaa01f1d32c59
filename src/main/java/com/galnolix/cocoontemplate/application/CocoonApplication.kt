/*
 * Sets up process-wide services at startup: onCreate publishes the instance for getInstance,
 * builds a fixed-size thread pool and opens the greenDAO database and session. It then calls the
 * abstract hooks that subclasses implement for Fabric, Flurry, Firebase and the signing key.
 * deleteAllData later resets the database and the local stores to a first-run state.
 */
package com.galnolix.cocoontemplate.application

import android.app.Application

import com.galnolix.cocoontemplate.database.DaoMaster
import com.galnolix.cocoontemplate.database.DaoSession
import com.galnolix.cocoontemplate.preferences.PrefsUtils
import com.galnolix.cocoontemplate.sml.SData
import com.galnolix.cocoontemplate.sml.SecurePreHelper

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import org.greenrobot.greendao.database.Database

abstract class CocoonApplication : Application() {

    companion object {
        const val ENCRYPTED = false
        /**
         * Assigned first in onCreate; calling getInstance before that throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: CocoonApplication
        /**
         * These flags are held only in memory, so they go back to false when the process restarts
         * and when deleteAllData runs.
         */
        var isAcceptThePrivacyPolicy = false
        var isAcceptTermOfUse = false

        private val NUM_OF_CORES = Runtime.getRuntime().availableProcessors()

        /**
         * The database name (single anyway) just an example.
         */
        private var DB_NAME = "APP_DB"
        private const val DB_ENCR_NAME = "APP_ENCR_DB"

        @JvmStatic
        fun getInstance(): CocoonApplication = instance
    }

    /**
     * The daoSession instance through whole application.
     */
    lateinit var daoSession: DaoSession
        private set
    /**
     * Main thread pool executor
     */
    lateinit var threadPoolExecutor: ThreadPoolExecutor
        private set

    override fun onCreate() {
        super.onCreate()

        // Set before any init step so that code running during setup can reach getInstance.
        instance = this

        initThreadPoolExecutor()
        initGreenDao()
        initFabric()
        initFlurry()
        initFirebase()

        getSigningKey()
    }

    /**
     * Init greenDao and create database
     *
     */
    private fun initGreenDao() {
        val helper = object : DaoMaster.DevOpenHelper(this, DB_NAME) {
            // Sends schema upgrades to onDBUpgrade in place of the helper's own upgrade handling.
            override fun onUpgrade(db: Database, oldVersion: Int, newVersion: Int) {
                onDBUpgrade(db, oldVersion, newVersion)
            }
        }
        val db: Database = helper.writableDb

        daoSession = DaoMaster(db).newSession()
    }

    private fun onDBUpgrade(db: Database, oldVersion: Int, newVersion: Int) {
    }

    private fun initThreadPoolExecutor() {
        // Core and maximum size are both the core count and the queue is unbounded, so on 8 cores
        // at most 8 tasks run at once and the rest wait in the queue.
        threadPoolExecutor = ThreadPoolExecutor(NUM_OF_CORES, NUM_OF_CORES, 60, TimeUnit.SECONDS, LinkedBlockingQueue())
    }

    /**
     * Delete all tables in db and clear all local data
     *
     */
    fun deleteAllData() {
        // Tables are dropped and then recreated, so the existing daoSession keeps working against
        // an empty schema.
        DaoMaster.dropAllTables(getInstance().daoSession.database, true)

        // recreate all tables on DB
        DaoMaster.createAllTables(getInstance().daoSession.database, true)

        // reset secure local data
        SecurePreHelper.deleteAllSecureData()

        // clean SData
        SData.clear()

        PrefsUtils.instance()?.clearPreferences()

        isAcceptThePrivacyPolicy = false
        isAcceptTermOfUse = false
    }

    /**
     * Init Fabric
     *
     */
    abstract fun initFabric()

    /**
     * Init Flurry
     */
    abstract fun initFlurry()

    /**
     * Initialise firebase
     */
    abstract fun initFirebase()

    /**
     * Initialise signing key
     */
    abstract fun getSigningKey()
}
