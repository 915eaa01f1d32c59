/*
 * Sends the app's backend HTTP calls through one AsyncTask subclass per endpoint. Each is an inner
 * class of MooveetApiManager, so a caller creates it through a manager instance and then calls
 * execute(). Every task builds an OkHttp Request in doInBackground on a worker thread. In
 * onPostExecute, on the main thread, it hands that Request to OkHttpSingleton.instance() to be
 * sent. Results reach the listener lambda as a Resource<String>: the raw body through
 * Resource.success, or the status and error text through Resource.error, either inline or through
 * a named callback class that receives the task itself. Authorization comes from a token passed in
 * or from SData.token, read when the request is built.
 */
package com.selvidor.mooveetapi.network

import android.os.AsyncTask

import com.galnolix.cocoontemplate.network.CallHeaders
import com.galnolix.cocoontemplate.network.OkHttpSingleton
import com.galnolix.cocoontemplate.sml.SData
import com.selvidor.mooveetapi.models.Resource
import com.selvidor.mooveetapi.util.Urls

import okhttp3.FormBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

/**
 * Holds no state of its own. Every inner task class needs an outer instance, so a manager must
 * exist before any request task can be constructed.
 */
class MooveetApiManager {

    /**
     * Does no setup and returns the same instance, so a call site can chain creation and task
     * construction, e.g. MooveetApiManager().init().RequestCountries(name, listener).execute().
     */
    fun init() : MooveetApiManager{
        return this
    }

    /**
     * Fetches the country list without authorization. simpleName becomes the OkHttp tag and
     * listener receives the outcome. An AsyncTask instance can be executed only once, so each call
     * needs a new task.
     */
    inner class RequestCountries(var simpleName: String, var listener: (Resource<String>) -> Unit)
        : AsyncTask<Void, Void, Request>() {
        /**
         * Runs on the AsyncTask worker thread and only builds the request. No network I/O happens
         * here; the returned Request is handed on to onPostExecute.
         */
        override fun doInBackground(vararg params: Void): Request {
            // headers() replaces any headers set earlier on the builder with the whole set from
            // CallHeaders, so it must stay the only header call. tag() stores simpleName on the
            // Request, where request.tag() can read it back.
            return Request.Builder()
                .url("https://app.backend.example/api/common/locations/countries/")
                .get()
                .headers(CallHeaders.emptyHeaders())
                .tag(simpleName)
                .build()
        }

        /**
         * Runs on the main thread with the Request returned by doInBackground, and this is where
         * the call is actually started.
         */
        override fun onPostExecute(result: Request?) {
            super.onPostExecute(result)
            // Because of the safe call, a null from instance() means no request is sent and the
            // listener is never called, so a caller waiting on the listener gets no result in that
            // case.
            OkHttpSingleton.instance()?.execute(result, object : OkHttpSingleton.OkHttpResponse {
                override fun onResponse(response: String, url: String) {
                    // The body arrives as an unparsed String wrapped by Resource.success, so
                    // callers parse it themselves.
                    listener(Resource.success(response))
                }

                override fun onError(status: Int, error: String?) {
                    // orEmpty() turns a null error text into an empty string, and null fills the
                    // data slot. The listener therefore gets the HTTP status together with a
                    // non-null message.
                    listener(Resource.error(error.orEmpty(), null, status))
                }
            })
        }
    }

    /**
     * Same flow as RequestCountries but for the city list. No country or other parameter is added
     * to the URL.
     */
    inner class RequestCities(var simpleName: String, var listener: (Resource<String>) -> Unit)
        : AsyncTask<Void, Void, Request>() {
        override fun doInBackground(vararg params: Void): Request {
            return Request.Builder()
                .url("https://app.backend.example/api/common/locations/cities/")
                .get()
                .headers(CallHeaders.emptyHeaders())
                .tag(simpleName)
                .build()
        }

        override fun onPostExecute(result: Request?) {
            super.onPostExecute(result)
            OkHttpSingleton.instance()?.execute(result, object : OkHttpSingleton.OkHttpResponse {
                override fun onResponse(response: String, url: String) {
                    listener(Resource.success(response))
                }

                override fun onError(status: Int, error: String?) {
                    // Same error mapping as in RequestCountries: the status is kept and a null
                    // message becomes an empty string.
                    listener(Resource.error(error.orEmpty(), null, status))
                }
            })
        }
    }

    /**
     * Unauthenticated GET for restaurant configuration. Unlike most tasks here it sets no tag on
     * the request, so request.tag() carries nothing caller-specific.
     */
    inner class RequestRestaurantConfiguration(var activityName: String, var listener: (Resource<String>) -> Unit)
        : AsyncTask<Void, Void, Request>() {
        override fun doInBackground(vararg p0: Void): Request {
            return Request.Builder()
                .url("https://app.backend.example/api/common/configuration/restaurants/")
                .get()
                .headers(CallHeaders.emptyHeaders())
                .build()
        }

        override fun onPostExecute(result: Request?) {
            super.onPostExecute(result)
            // Hands this task to RequestRestaurantConfigurationCallback instead of an inline
            // handler, so that class can reach the task's listener and other properties. Renaming
            // those properties affects that class too.
            OkHttpSingleton.instance()?.execute(result, RequestRestaurantConfigurationCallback(this))
        }
    }

    /**
     * Unauthenticated GET for opening-hours types. The reply goes through
     * RequestOpeningHoursTypeCallback, which receives this task.
     */
    inner class RequestOpeningHoursType(var simpleName: String, var listener: (Resource<String>) -> Unit)
        : AsyncTask<Void, Void, Request>() {
        override fun doInBackground(vararg params: Void): Request {
            return Request.Builder()
                .url("https://app.backend.example/api/vendors/attributes/time_table_types/")
                .get()
                .headers(CallHeaders.emptyHeaders())
                .tag(simpleName)
                .build()
        }

        override fun onPostExecute(result: Request?) {
            super.onPostExecute(result)
            OkHttpSingleton.instance()?.execute(result, RequestOpeningHoursTypeCallback(this))
        }
    }

    /**
     * Fetches opening hours from a path with no restaurant id, so the only caller-specific input
     * is the authorization header built from SData.token.
     */
    inner class RequestOpeningHours(var simpleName: String, var listener: (Resource<String>) -> Unit)
        : AsyncTask<Void, Void, Request>() {
        override fun doInBackground(vararg params: Void): Request {
            // SData.token is read when doInBackground runs, not when the task is created, so a
            // token changed between construction and execution is the one sent. toString()
            // produces the String passed to authorizedFormHeaders.
            return Request.Builder()
                .url("https://app.backend.example/api/vendors/restaurant/my/opening_hours/")
                .get()
                .headers(CallHeaders.authorizedFormHeaders(SData.token.toString()))
                .tag(simpleName)
                .build()
        }

        override fun onPostExecute(result: Request?) {
            super.onPostExecute(result)
            OkHttpSingleton.instance()?.execute(result, RequestOpeningHoursCallback(this))
        }
    }

    /**
     * Unauthenticated GET for dine-in order statuses, using the shared inline success and error
     * mapping.
     */
    inner class RequestDineInOrderStatuses(var simpleName: String, var listener: (Resource<String>) -> Unit)
        : AsyncTask<Void, Void, Request>() {
        override fun doInBackground(vararg params: Void): Request {
            return Request.Builder()
                .url("https://app.backend.example/api/common/attributes/dine_in_order_statuses/")
                .get()
                .headers(CallHeaders.emptyHeaders())
                .tag(simpleName)
                .build()
        }

        override fun onPostExecute(result: Request?) {
            super.onPostExecute(result)
            OkHttpSingleton.instance()?.execute(result, object : OkHttpSingleton.OkHttpResponse {
                override fun onResponse(response: String, url: String) {
                    listener(Resource.success(response))
                }

                override fun onError(status: Int, error: String?) {
                    listener(Resource.error(error.orEmpty(), null, status))
                }
            })
        }
    }

    /**
     * Unauthenticated GET for take-away order statuses. Its reply goes through
     * RequestTakeAwayOrderStatusesCallback, which is handed this task.
     */
    inner class RequestTakeAwayOrderStatuses(var simpleName: String, var listener: (Resource<String>) -> Unit)
        : AsyncTask<Void, Void, Request>() {
        override fun doInBackground(vararg params: Void): Request {
            return Request.Builder()
                .url("https://app.backend.example/api/common/attributes/take_away_order_statuses/")
                .get()
                .headers(CallHeaders.emptyHeaders())
                .tag(simpleName)
                .build()
        }

        override fun onPostExecute(result: Request?) {
            super.onPostExecute(result)
            OkHttpSingleton.instance()?.execute(result, RequestTakeAwayOrderStatusesCallback(this))
        }
    }

    /**
     * Authorized GET for decline reasons, using the form-style headers with SData.token read at
     * build time.
     */
    inner class RequestReasonsToDecline(var simpleName: String, var listener: (Resource<String>) -> Unit)
        : AsyncTask<Void, Void, Request>() {
        override fun doInBackground(vararg params: Void): Request {
            return Request.Builder()
                .url("https://app.backend.example/api/vendor/configuration/decline_reasons/")
                .get()
                .headers(CallHeaders.authorizedFormHeaders(SData.token.toString()))
                .tag(simpleName)
                .build()
        }

        override fun onPostExecute(result: Request?) {
            super.onPostExecute(result)
            OkHttpSingleton.instance()?.execute(result, RequestReasonsToDeclineCallback(this))
        }
    }

    /**
     * Unauthenticated GET for legal document types. It takes only a listener and sets no tag on
     * the request.
     */
    inner class RequestLegalDocumentTypes(var listener: (Resource<String>) -> Unit)
        : AsyncTask<Void, Void, Request>() {
        override fun doInBackground(vararg params: Void): Request {
            return Request.Builder()
                .url("https://app.backend.example/api/common/attributes/legal_document_types/")
                .get()
                .headers(CallHeaders.emptyHeaders())
                .build()
        }

        override fun onPostExecute(result: Request?) {
            super.onPostExecute(result)
            OkHttpSingleton.instance()?.execute(result, object : OkHttpSingleton.OkHttpResponse {
                override fun onResponse(response: String, url: String) {
                    listener(Resource.success(response))
                }

                override fun onError(status: Int, error: String?) {
                    listener(Resource.error(error.orEmpty(), null, status))
                }
            })
        }
    }

    /**
     * Fetches legal documents. Here tag() is called before headers(); the order does not matter
     * because they set different parts of the builder.
     */
    inner class RequestLegalDocument(var tag: String, var listener: (Resource<String>) -> Unit)
        : AsyncTask<Void, Void, Request>() {
        override fun doInBackground(vararg params: Void): Request {
            return Request.Builder()
                .url("https://app.backend.example/api/common/static/legal_documents/")
                .get()
                .tag(tag)
                .headers(CallHeaders.emptyHeaders())
                .build()
        }

        override fun onPostExecute(result: Request?) {
            super.onPostExecute(result)
            OkHttpSingleton.instance()?.execute(result, object : OkHttpSingleton.OkHttpResponse {
                override fun onResponse(response: String, url: String) {
                    listener(Resource.success(response))
                }

                override fun onError(status: Int, error: String?) {
                    listener(Resource.error(error.orEmpty(), null, status))
                }
            })
        }
    }

    /**
     * Changes the password with a POST form. It authorizes with the token passed in rather than
     * SData.token, so it works with whatever token the caller supplies.
     */
    inner class RequestToChangePassword(var oldPassword: String, var newPassword: String, var newPasswordConfirm: String,
                                        var token: String, var simpleName: String, var listener: (Resource<String>) -> Unit)
        : AsyncTask<Void, Void, Request>() {
        override fun doInBackground(vararg params: Void): Request {
            // FormBody url-encodes each value, so a password containing & or = stays one field
            // instead of splitting the form. An empty string is still sent as an empty field.
            return Request.Builder()
                .url("https://app.backend.example/api/common/accounts/password/change/")
                .post(
                    FormBody.Builder()
                        .add("old_password", oldPassword)
                        .add("new_password1", newPassword)
                        .add("new_password2", newPasswordConfirm)
                        .build()
                )
                .headers(CallHeaders.authorizedFormHeaders(token))
                .tag(simpleName)
                .build()
        }

        override fun onPostExecute(result: Request?) {
            super.onPostExecute(result)
            // The outcome goes through RequestToChangePasswordCallback, which receives this task
            // and so can reach the listener it holds.
            OkHttpSingleton.instance()?.execute(result, RequestToChangePasswordCallback(this))
        }
    }

    /**
     * Authorized GET for the restaurant details at the path with no id, using the token passed in.
     */
    inner class RequestRestaurantDetails(var token: String, var simpleName: String, var listener: (Resource<String>) -> Unit)
        : AsyncTask<Void, Void, Request>() {
        override fun doInBackground(vararg params: Void): Request {
            return Request.Builder()
                .url("https://app.backend.example/api/vendors/restaurant/my/")
                .get()
                .headers(CallHeaders.authorizedFormHeaders(token))
                .tag(simpleName)
                .build()
        }

        override fun onPostExecute(result: Request?) {
            super.onPostExecute(result)
            // Handled by RequestRestaurantDetailsCallback, which is given this task.
            OkHttpSingleton.instance()?.execute(result, RequestRestaurantDetailsCallback(this))
        }
    }

    /**
     * Unauthenticated GET for all cuisine types. RequestCuisineTypesForSpecificRestaurant below
     * needs an id and a token instead.
     */
    inner class RequestCuisineTypes(var simpleName: String, var listener: (Resource<String>) -> Unit)
        : AsyncTask<Void, Void, Request>() {
        override fun doInBackground(vararg params: Void): Request {
            return Request.Builder()
                .url("https://app.backend.example/api/common/configuration/cuisine_types/")
                .get()
                .headers(CallHeaders.emptyHeaders())
                .tag(simpleName)
                .build()
        }

        override fun onPostExecute(result: Request?) {
            super.onPostExecute(result)
            OkHttpSingleton.instance()?.execute(result, object : OkHttpSingleton.OkHttpResponse {
                override fun onResponse(response: String, url: String) {
                    listener(Resource.success(response))
                }

                override fun onError(status: Int, error: String?) {
                    listener(Resource.error(error.orEmpty(), null, status))
                }
            })
        }
    }

    /**
     * Fetches cuisine types for one restaurant and authorizes with the token passed in, not
     * SData.token.
     */
    inner class RequestCuisineTypesForSpecificRestaurant(var restaurantId: Long, var token: String, var simpleName: String,
                                                         var listener: (Resource<String>) -> Unit)
        : AsyncTask<Void, Void, Request>() {
        override fun doInBackground(vararg params: Void): Request {
            // Urls.getUrlForRestaurantCuisineById takes the id as text, so a restaurantId of 17 is
            // passed as "17" and the helper builds the full URL.
            return Request.Builder()
                .url(Urls.getUrlForRestaurantCuisineById(restaurantId.toString()))
                .get()
                .headers(CallHeaders.authorizedFormHeaders(token))
                .tag(simpleName)
                .build()
        }

        override fun onPostExecute(result: Request?) {
            super.onPostExecute(result)
            OkHttpSingleton.instance()?.execute(result, object : OkHttpSingleton.OkHttpResponse {
                override fun onResponse(response: String, url: String) {
                    listener(Resource.success(response))
                }

                override fun onError(status: Int, error: String?) {
                    listener(Resource.error(error.orEmpty(), null, status))
                }
            })
        }
    }

    /**
     * Unauthenticated GET for VAT rates. The reply is handled by RequestVatRatesCallback.
     */
    inner class RequestVatRates(var simpleName: String, var listener: (Resource<String>) -> Unit)
        : AsyncTask<Void, Void, Request>() {
        override fun doInBackground(vararg params: Void): Request {
            return Request.Builder()
                .url("https://app.backend.example/api/common/configuration/vat_rates/")
                .get()
                .headers(CallHeaders.emptyHeaders())
                .tag(simpleName)
                .build()
        }

        override fun onPostExecute(result: Request?) {
            super.onPostExecute(result)
            OkHttpSingleton.instance()?.execute(result, RequestVatRatesCallback(this))
        }
    }

    /**
     * Authorized GET for confirmed orders. It uses authorizedHeaders and passes SData.token
     * directly, with no toString() as the form-header calls use.
     */
    inner class RequestConfirmedOrder(var simpleName: String, var listener: (Resource<String>) -> Unit)
        : AsyncTask<Void, Void, Request>() {
        override fun doInBackground(vararg params: Void): Request {
            // headers() comes before url() here. The order does not matter, because the builder
            // keeps them separately and only one headers() call is made.
            return Request.Builder()
                .headers(CallHeaders.authorizedHeaders(SData.token))
                .url("https://app.backend.example/api/vendors/orders/confirmed_orders/")
                .get()
                .tag(simpleName)
                .build()
        }

        override fun onPostExecute(result: Request?) {
            super.onPostExecute(result)
            OkHttpSingleton.instance()?.execute(result, object : OkHttpSingleton.OkHttpResponse {
                override fun onResponse(response: String, url: String) {
                    listener(Resource.success(response))
                }

                override fun onError(status: Int, error: String?) {
                    listener(Resource.error(error.orEmpty(), null, status))
                }
            })
        }
    }

    /**
     * Loads one dine-in order by id, picking one of two URL helpers with comeFromOrderFragment.
     */
    inner class RequestDineInDetailsOrder(var id: Long, var simpleName: String, var comeFromOrderFragment: Boolean,
                                          var listener: (Resource<String>) -> Unit)
        : AsyncTask<Void, Void, Request>() {
        override fun doInBackground(vararg params: Void): Request {
            // If comeFromOrderFragment is true the id goes to Urls.getUrlForDineInOrder, otherwise
            // to Urls.getUrlForNotConfirmDineInOrder. For id 42 and false, the request targets the
            // not-confirmed URL for 42. The method is GET either way.
            return Request.Builder()
                .headers(CallHeaders.authorizedHeaders(SData.token))
                .url(
                    if (comeFromOrderFragment) Urls.getUrlForDineInOrder(id)
                    else Urls.getUrlForNotConfirmDineInOrder(id)
                )
                .get()
                .tag(simpleName)
                .build()
        }

        override fun onPostExecute(result: Request?) {
            super.onPostExecute(result)
            OkHttpSingleton.instance()?.execute(result, object : OkHttpSingleton.OkHttpResponse {
                override fun onResponse(response: String, url: String) {
                    listener(Resource.success(response))
                }

                override fun onError(status: Int, error: String?) {
                    listener(Resource.error(error.orEmpty(), null, status))
                }
            })
        }
    }

    /**
     * Same URL choice as RequestDineInDetailsOrder, but with the take-away helpers.
     */
    inner class RequestTakeAwayDetailsOrder(var id: Long, var simpleName: String, var comeFromOrderFragment: Boolean,
                                            var listener: (Resource<String>) -> Unit)
        : AsyncTask<Void, Void, Request>() {
        override fun doInBackground(vararg params: Void): Request {
            return Request.Builder()
                .headers(CallHeaders.authorizedHeaders(SData.token))
                .url(
                    if (comeFromOrderFragment) Urls.getUrlForTakeAwayOrder(id)
                    else Urls.getUrlForNotConfirmTakeAwayOrder(id)
                )
                .get()
                .tag(simpleName)
                .build()
        }

        override fun onPostExecute(result: Request?) {
            super.onPostExecute(result)
            // The reply goes through RequestTakeAwayDetailsOrderCallback, which receives this
            // task.
            OkHttpSingleton.instance()?.execute(result, RequestTakeAwayDetailsOrderCallback(this))
        }
    }

    /**
     * POSTs to the logout endpoint with one form field. The Boolean success is sent as its
     * toString() text, "true" or "false".
     */
    inner class LogoutRequest(var success: Boolean, var simpleName: String, var listener: (Resource<String>) -> Unit)
        : AsyncTask<Void, Void, Request>() {
        override fun doInBackground(vararg params: Void): Request {
            return Request.Builder()
                .headers(CallHeaders.authorizedHeaders(SData.token))
                .tag(simpleName)
                .post(
                    FormBody.Builder()
                        .add("success", success.toString())
                        .build()
                )
                .url("https://app.backend.example/api/users/accounts/logout/")
                .build()
        }

        override fun onPostExecute(result: Request?) {
            super.onPostExecute(result)
            // The reply is passed on unparsed, so the caller judges the outcome of logout from the
            // body or the error status.
            OkHttpSingleton.instance()?.execute(result, object : OkHttpSingleton.OkHttpResponse {
                override fun onResponse(response: String, url: String) {
                    listener(Resource.success(response))
                }

                override fun onError(status: Int, error: String?) {
                    listener(Resource.error(error.orEmpty(), null, status))
                }
            })
        }
    }

    /**
     * Reads the vendor profile. No method is set on the builder, and OkHttp's Request.Builder
     * defaults to GET, so this is a GET like the fetches above.
     */
    inner class RequestForNotificationSettings(var simpleName: String, var listener: (Resource<String>) -> Unit)
        : AsyncTask<Void, Void, Request>() {
        override fun doInBackground(vararg params: Void): Request {
            return Request.Builder()
                .headers(CallHeaders.authorizedHeaders(SData.token))
                .tag(simpleName)
                .url("https://app.backend.example/api/vendors/vendor_profiles/my/")
                .build()
        }

        override fun onPostExecute(result: Request?) {
            super.onPostExecute(result)
            OkHttpSingleton.instance()?.execute(result, object : OkHttpSingleton.OkHttpResponse {
                override fun onResponse(response: String, url: String) {
                    listener(Resource.success(response))
                }

                override fun onError(status: Int, error: String?) {
                    listener(Resource.error(error.orEmpty(), null, status))
                }
            })
        }
    }

    /**
     * Posts notification settings as a JSON body with the media type OkHttpSingleton.JSON.
     */
    inner class RequestUpdateForNotificationSettings(var jsonObject: JSONObject, var simpleName: String,
                                                     var listener: (Resource<String>) -> Unit)
        : AsyncTask<Void, Void, Request>() {
        override fun doInBackground(vararg params: Void): Request {
            // The JSONObject is serialised by toString() here, on the worker thread, so changes
            // made to it after execute() but before this runs are included in the body.
            return Request.Builder()
                .headers(CallHeaders.authorizedHeaders(SData.token))
                .tag(simpleName)
                .post(
                    jsonObject.toString().toRequestBody(
                        OkHttpSingleton.JSON
                    )
                )
                .url("https://app.backend.example/api/vendors/vendor_profiles/my/update_notification_settings/")
                .build()
        }

        override fun onPostExecute(result: Request?) {
            super.onPostExecute(result)
            // The outcome goes through RequestUpdateForNotificationSettingsCallback, which is
            // handed this task.
            OkHttpSingleton.instance()?.execute(result, RequestUpdateForNotificationSettingsCallback(this))
        }
    }

    /**
     * Publishes the restaurant. jsonObject is a String here and goes into the body exactly as
     * given, with no parsing or checking in this class.
     */
    inner class RequestForPublishedRestaurant(var jsonObject: String,var simpleName: String, var listener: (Resource<String>) -> Unit)
        : AsyncTask<Void, Void, Request>() {

        override fun doInBackground(vararg params: Void): Request {
            return Request.Builder()
                .headers(CallHeaders.authorizedHeaders(SData.token))
                .tag(simpleName)
                .post(
                    jsonObject.toRequestBody(
                        OkHttpSingleton.JSON
                    )
                )
                .url("https://app.backend.example/api/vendors/restaurant/my/publish/")
                .build()
        }

        override fun onPostExecute(result: Request?) {
            super.onPostExecute(result)
            OkHttpSingleton.instance()?.execute(result, object : OkHttpSingleton.OkHttpResponse {
                override fun onResponse(response: String, url: String) {
                    listener(Resource.success(response))
                }

                override fun onError(status: Int, error: String?) {
                    listener(Resource.error(error.orEmpty(), null, status))
                }
            })
        }
    }

    /**
     * Registers a push-notification token, which involves two tokens: the constructor's token is
     * the form field value, while SData.token authorizes the call. Inside this class the bare name
     * token means the constructor property.
     */
    inner class RequestForPushNotificationToken(var token: String,var simpleName: String, var listener: (Resource<String>) -> Unit)
        : AsyncTask<Void, Void, Request>() {
        override fun doInBackground(vararg params: Void): Request {
            // The form field is named "token" and FormBody url-encodes its value. An empty token
            // is still sent as an empty field rather than being skipped.
            return Request.Builder()
                .headers(CallHeaders.authorizedHeaders(SData.token))
                .tag(simpleName)
                .post(
                    FormBody.Builder()
                        .add("token", token)
                        .build()
                )
                .url("https://app.backend.example/api/common/push_notifications/tokens/")
                .build()
        }

        override fun onPostExecute(result: Request?) {
            super.onPostExecute(result)
            OkHttpSingleton.instance()?.execute(result, object : OkHttpSingleton.OkHttpResponse {
                override fun onResponse(response: String, url: String) {
                    listener(Resource.success(response))
                }

                override fun onError(status: Int, error: String?) {
                    listener(Resource.error(error.orEmpty(), null, status))
                }
            })
        }
    }
}
