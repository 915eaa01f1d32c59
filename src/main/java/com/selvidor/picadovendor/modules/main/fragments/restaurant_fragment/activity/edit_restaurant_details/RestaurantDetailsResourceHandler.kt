/*
 * Turns the result of a restaurant-details request into view updates for the edit screen. On
 * success the body is parsed, and then the restaurant is looked up through
 * RestaurantModel.getRestaurant; both steps are registered with the presenter as parsers. With
 * justUpdate set, the view is only told that the restaurant was published. Otherwise the opening
 * hours, filtered by service type, are built into detail rows for display.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.activity.edit_restaurant_details

import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.OpeningHoursModel
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.selvidor.mooveetapi.util.Constants
import com.selvidor.mooveetapi.models.Resource
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.models.RestaurantDetailsModel
import org.json.JSONObject

/**
 * Is itself a function from Resource<String> to Unit, so an instance can be passed directly as a
 * result callback.
 */
internal class RestaurantDetailsResourceHandler(private val presenter: EditRestaurantDetailsPresenter, private val justUpdate: Boolean, private val restaurantOpeningHours: List<OpeningHoursModel>?) : (Resource<String>) -> Unit {

    override fun invoke(resource: Resource<String>) {
        // Only SUCCESS is read as data. Every other status is shown to the view as a toast, using
        // the presenter's message for the resource's message and status code.
        when (resource.status) {
            Resource.Status.SUCCESS -> {
                // A success with null data does nothing and reports no error either.
                resource.data?.let {
                    presenter.addParser(CocoonAsyncParser(RestaurantModel::class.java, JSONObject(it), object : CocoonAsyncParser.ObjectResultListener<RestaurantModel> {
                        override fun onParse(model: RestaurantModel?) {

                            // The restaurant that is shown comes from this lookup rather than from
                            // the model just parsed. The returned object is registered with the
                            // presenter below, like the parser above.
                            val restaurant = RestaurantModel.getRestaurant(object : RestaurantModel.OnRestaurantModel {
                                override fun onRestaurantModelReceived(model: RestaurantModel?) {
                                    // A null lookup ends the chain quietly, so neither the rows
                                    // nor the published signal reach the view.
                                    if (model == null) return

                                    when (justUpdate) {
                                        false -> {
                                            // Dine-in opening hours are preferred; take-away ones are used when there are none
                                            val dineInHours = restaurantOpeningHours?.asSequence()?.filter { it.type == Constants.DINE_IN_CODE.`val` }?.toMutableList()
                                            // Example: hours of both dine-in and take-away type
                                            // give a one-element list here and take the dine-in
                                            // path. Hours of take-away type only, an empty list or
                                            // null fall through to the take-away filter.
                                            if (dineInHours?.size ?: 0 > 0) {
                                                RestaurantDetailsModel.createModelForEditRestaurantDetailsActivity(model, dineInHours, dineInRestaurantDetailsCallback(this@RestaurantDetailsResourceHandler, model))
                                            } else {
                                                // This list may itself be empty or null and is still
                                                // passed on.
                                                val takeawayHours = restaurantOpeningHours?.asSequence()?.filter { it.type == Constants.TAKE_AWAY_CODE.`val` }?.toMutableList()
                                                RestaurantDetailsModel.createModelForEditRestaurantDetailsActivity(model, takeawayHours, takeAwayRestaurantDetailsCallback(this@RestaurantDetailsResourceHandler, model))
                                            }
                                        }
                                        else -> presenter.editRestaurantDetailsView.onSuccessPublishedTheRestaurant()
                                    }
                                }
                            })

                            presenter.addParser(restaurant)
                        }
                    }))
                }
            }
            else -> presenter.editRestaurantDetailsView.onError(presenter.getErrorMessage(resource.message, resource.statusCode), resource.statusCode, BaseView.ErrorMessageBehavior.TOAST)
        }
    }

    /**
     * Builds the callback that passes the finished rows to the view as a mutable copy, together
     * with the restaurant they belong to.
     */
    private fun dineInRestaurantDetailsCallback(handler: RestaurantDetailsResourceHandler, model: RestaurantModel): (List<RestaurantDetailsModel>) -> Unit =
        { rows -> handler.presenter.editRestaurantDetailsView.onDataReadyToShow(model, rows.toMutableList()) }

    /**
     * Take-away rows reach the view exactly as dine-in rows do; the two names only mark which
     * filter produced the hours.
     */
    private fun takeAwayRestaurantDetailsCallback(handler: RestaurantDetailsResourceHandler, model: RestaurantModel) =
        dineInRestaurantDetailsCallback(handler, model)
}
