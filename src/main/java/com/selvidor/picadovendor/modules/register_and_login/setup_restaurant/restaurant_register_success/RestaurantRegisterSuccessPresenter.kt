/*
 * Publishes a newly registered restaurant and confirms it by reading it back from the server. The
 * stored restaurant model is loaded, turned into a patch JSON string on a background thread, and
 * sent as a publish request. If that request succeeds, the restaurant details are fetched remotely
 * and parsed before the view is told publishing succeeded. Each asynchronous step is passed to
 * addParser, and onPause calls cancelAllBackgroundActions. A non-success status from either
 * network call is shown through the view's onError as a toast.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.restaurant_register_success

import android.os.AsyncTask

import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser
import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.galnolix.cocoontemplate.sml.SData
import com.selvidor.mooveetapi.models.Resource
import com.selvidor.mooveetapi.network.MooveetApiManager
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.helper.RegisterRestaurantHelper

import org.json.JSONObject

class RestaurantRegisterSuccessPresenter(registerSuccessView: RestaurantRegisterSuccessView,private var activityName : String) : BasePresenter<RestaurantRegisterSuccessView>(registerSuccessView) {


    /**
     * Remote Manager
     */
    private val mooveetApiManager = MooveetApiManager()
    /**
     * Held as a property so the network and parser callbacks can reach the view.
     */
    var registerSuccessView = registerSuccessView

    /**
     * Starts the chain: stored model, then JSON, then publish request, then remote details fetch,
     * then the success callback.
     */
    fun queryForRestaurantDataAndReqeustForPublish() {
        addParser(RestaurantModel.getRestaurant(object : RestaurantModel.OnRestaurantModel {
            override fun onRestaurantModelReceived(model: RestaurantModel) {
                createTheRestaurantJson(model) { data ->
                    requestForPublish(data)
                }
            }

        }))
    }

    internal fun createTheRestaurantJson(
        restaurantModel: RestaurantModel,
        listener: (String) -> Unit
    ) {
        // The JSON is built in doInBackground, and the listener runs in onPostExecute, which
        // AsyncTask calls on the main thread.
        addParser(object : AsyncTask<Void, Void, String>() {
            override fun doInBackground(vararg p0: Void?): String {
                val jsonObject =
                    RegisterRestaurantHelper.createJSONObjectToPatchRestaurantDetails(
                        restaurantModel,
                        false
                    )
                return jsonObject.toString()
            }

            override fun onPostExecute(result: String?) {
                super.onPostExecute(result)
                // A null result skips the listener, so the publish request is never sent.
                result?.let {
                    listener.invoke(it)
                }
            }


        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))
    }


    /**
     * get the restaurant details from the server
     */
    private fun getTheRestaurantDetailsRemotely() {
        // SData.token!! throws if no token has been stored.
        addParser(
            mooveetApiManager.RequestRestaurantDetails(SData.token!!,activityName) { resource: Resource<String> ->
                when (resource.status) {
                    Resource.Status.SUCCESS -> {
                        // On success with null data, the chain ends and the view gets neither a
                        // success nor an error callback.
                        resource.data?.let { json ->
                            addParser(
                                CocoonAsyncParser(
                                    RestaurantModel::class.java,
                                    JSONObject(json),
                                    object : CocoonAsyncParser.ObjectResultListener<RestaurantModel> {
                                        // The parsed model is not used, and the view is notified
                                        // even when it is null.
                                        override fun onParse(`object`: RestaurantModel?) {
                                            registerSuccessView.onSuccessPublishedTheRestaurant()
                                        }
                                    }
                                )
                            )

                        }
                    }
                    else -> {
                        registerSuccessView.onError(
                            getErrorMessage(
                                resource.message, resource.statusCode
                            ), resource.statusCode, BaseView.ErrorMessageBehavior.TOAST
                        )

                    }

                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        )
    }

    /**
     * request publishing of the restaurant
     */
    internal fun requestForPublish(jsonAsString: String) {
        addParser(
            mooveetApiManager.RequestForPublishedRestaurant(
                jsonAsString,activityName
            ) { resource ->

                when (resource.status) {
                    Resource.Status.SUCCESS -> {
                        // Only a non-null body moves on to the details fetch, and the body's
                        // content is ignored.
                        resource.data?.let { _ ->
                            getTheRestaurantDetailsRemotely()
                        }

                    }
                    else -> {
                        registerSuccessView.onError(
                            getErrorMessage(
                                resource.message, resource.statusCode
                            ), resource.statusCode, BaseView.ErrorMessageBehavior.TOAST
                        )

                    }

                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        )
    }

    /**
     * Stops the background work the base presenter tracks when the screen pauses.
     */
    fun onPause() {
        cancelAllBackgroundActions()
    }
}
