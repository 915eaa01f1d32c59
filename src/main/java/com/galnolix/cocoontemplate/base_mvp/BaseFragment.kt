/*
 * Provides a base for MVP fragments: it makes sure session data is loaded, builds the presenter,
 * and turns errors into a dialog, toast or snack bar, or a full app restart on an invalid token.
 * While the fragment is resumed, it listens on the local broadcast bus for a declined-order
 * message. The popup this opens either goes back to the main screen or fetches the order's
 * details. In that case the restaurant id is read from the response and the payment screen opens.
 * The popup, both order requests and their callbacks share alertDialogPopup, which the success
 * path dismisses.
 */
package com.galnolix.cocoontemplate.base_mvp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.os.Process
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.galnolix.cocoontemplate.Interactor.BaseInteractor
import com.galnolix.cocoontemplate.R
import com.galnolix.cocoontemplate.application.CocoonApplication
import com.galnolix.cocoontemplate.base_classes.CocoonFragmentHelper
import com.galnolix.cocoontemplate.network.CallHeaders
import com.galnolix.cocoontemplate.network.OkHttpSingleton
import com.galnolix.cocoontemplate.sml.SData
import com.galnolix.cocoontemplate.utils.Urls
import okhttp3.Request
import org.json.JSONObject

abstract class BaseFragment<P : BasePresenter<out BaseView>> : CocoonFragmentHelper(), BaseView {

    /**
     * Set once in onCreate from initPresenter; reading it earlier throws because it is lateinit.
     */
    lateinit var presenter: P
        protected set

    /**
     * Holds the declined-order popup so a request callback can dismiss it after the details
     * arrive; it is replaced each time a new popup is shown.
     */
    var alertDialogPopup: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loads stored session data only when no token is in memory, so the order requests below
        // can find a token.
        if (SData.token == null)
            SData.loadTheData()
        // Subclasses build their presenter here; this runs after super.onCreate and after the data
        // load.
        presenter = initPresenter()
    }

    protected abstract fun initPresenter(): P

    /**
     * Returns the hosting activity, which is null when the fragment is detached; the popup and
     * receiver code here skip their work on that null.
     */
    override fun getContext(): Context? = activity

    override fun onError(
        message: String?,
        statusCode: Int?,
        errorMessageBehavior: BaseView.ErrorMessageBehavior
    ) {

        // The progress dialog is hidden on every path, including the restart path.
        hideProgressDialog()
        // Compares the whole message text exactly; any other wording falls through to the normal
        // display.
        if (message == "Invalid token.") {
            // Clear stored data and restart the app from its launcher activity
            CocoonApplication.getInstance().deleteAllData()
            val intent =
                CocoonApplication.getInstance().baseContext.packageManager.getLaunchIntentForPackage(
                    CocoonApplication.getInstance().baseContext.packageName
                )
            // CLEAR_TASK with NEW_TASK starts the launcher activity in a fresh task with the old
            // back stack removed.
            intent?.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            // The process is killed right after the activity is started, so no in-memory state
            // carries over into the relaunched app.
            Process.killProcess(Process.myPid())
            System.exit(0)
        } else {
            // Posted to the UI thread because this can be called from a network callback, as the
            // order requests below do.
            activity?.runOnUiThread {
                when (errorMessageBehavior) {

                    BaseView.ErrorMessageBehavior.DIALOG -> {
                        showAlertDialog("", message!!, null)
                    }
                    BaseView.ErrorMessageBehavior.TOAST -> {
                        showToast(message!!)
                    }
                    BaseView.ErrorMessageBehavior.SNACK_BAR -> {
                        snackBar(message!!)
                    }

                }
            }
        }
    }
    /**
     * Inflates the declined-order popup with the given text. Start over opens the main screen with
     * restaurant id -1. Find another time shows progress and fetches the order as dine-in or
     * take-away, depending on isDineIn.
     */
    private fun showCancelByRestaurantDialog(title : String, orderId : Long, isDineIn : Boolean){
        activity?.runOnUiThread{
            val context = context ?: return@runOnUiThread
            val view  = LayoutInflater.from(context).inflate(R.layout.cancel_by_restaurant_popup_dialog_layout, null)
            val subTextTextView = view.findViewById<TextView>(R.id.subTextTextView)
            subTextTextView.text = title
            view.findViewById<View>(R.id.startOverTextView).setOnClickListener {

                startActivityByPackageAndName("com.selvidor.picado.modules.main_activity.MainActivity", -1, isDineIn)
            }
            view.findViewById<View>(R.id.findAnotherTime).setOnClickListener {
                showProgressDialog()
                if (isDineIn)
                    makeRequestForDineInOrderDetails(orderId, isDineIn)
                else
                    makeRequestForTakeAwayOrderDetails(orderId, isDineIn)
            }
            // Keeps the dialog reference so the request callbacks can dismiss it once the details
            // load.
            this.alertDialogPopup = AlertDialog.Builder(context).setView(view).create()
            alertDialogPopup?.show()
        }
    }
    /**
     * Loads the activity class by name at run time; if the class is absent, the error is only
     * printed and nothing starts. The extras mark the launch as coming from the popup.
     */
    internal fun startActivityByPackageAndName(className: String, restaurantId : Long, isDineIn : Boolean) {
        try {
            val intent = Intent(context, Class.forName(className))
            intent.putExtra("come_from_notification_popup_key", true)
            intent.putExtra("restaurant_id_key", restaurantId)
            intent.putExtra("is_dine_in", isDineIn)
            // The new activity replaces the whole task, so the back button does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)

            startActivity(intent)

        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

    }

    internal fun makeRequestForDineInOrderDetails(orderId: Long, isDineIn: Boolean) {
        // Returns without sending a request when no token is stored.
        val token = SData.token ?: return
        OkHttpSingleton.instance()?.execute(
            Request.Builder()
                .url(Urls.getUrlForSpecificDineInOrder(orderId))
                .headers(CallHeaders.authorizedFormHeaders(token))
                .get()
                .tag(this.javaClass.simpleName)
                .build(), object : OkHttpSingleton.OkHttpResponse {
                // On success the restaurant id is read from the nested restaurant object and
                // passed to the payment screen; optLong yields 0 when the id key is missing.
                override fun onResponse(data: String, url: String) {
                    hideProgressDialog()
                    alertDialogPopup?.dismiss()
                    val json = JSONObject(data)
                    val jsonRestaurant = json.optJSONObject("restaurant")
                    val restaurantId = jsonRestaurant.optLong("id")
                    startActivityByPackageAndName("com.selvidor.picado.modules.make_order.PaymentParentActivity", restaurantId, isDineIn)
                }

                // Failures become a toast through the fragment's onError, after BaseInteractor
                // maps the status and message to text.
                override fun onError(status: Int, message: String?) {
                    val errorMessage =
                        BaseInteractor().getErrorMessage(message, status)
                    onError(
                        errorMessage,
                        status,
                        BaseView.ErrorMessageBehavior.TOAST
                    )
                }

            })
    }
    /**
     * Same flow as the dine-in request; only the order URL differs.
     */
    internal fun makeRequestForTakeAwayOrderDetails(orderId: Long, isDineIn: Boolean) {
        val token = SData.token ?: return
        OkHttpSingleton.instance()?.execute(
            Request.Builder()
                .url(Urls.getUrlForSpecificTakeAwayOrder(orderId))
                .headers(CallHeaders.authorizedFormHeaders(token))
                .get()
                .tag(this.javaClass.simpleName)
                .build(), object : OkHttpSingleton.OkHttpResponse {
                override fun onResponse(data: String, url: String) {
                    hideProgressDialog()
                    alertDialogPopup?.dismiss()
                    val json = JSONObject(data)
                    val jsonRestaurant = json.optJSONObject("restaurant")
                     val restaurantId = jsonRestaurant.optLong("id")
                    startActivityByPackageAndName("com.selvidor.picado.modules.make_order.PaymentParentActivity", restaurantId, isDineIn)
                }

                override fun onError(status: Int, message: String?) {
                    val errorMessage =
                        BaseInteractor().getErrorMessage(message, status)
                    onError(
                        errorMessage,
                        status,
                        BaseView.ErrorMessageBehavior.TOAST
                    )
                }

            })
    }

    /**
     * Receives the declined-order broadcast. The order id defaults to -1 and dine-in to true when
     * absent, and no popup appears unless body text is present.
     */
    private val showPopupWhenIsDeclined = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val orderId = intent!!.getLongExtra("order_id_key",-1)
            val isDineIn = intent.getBooleanExtra("is_dine_in", true)
            val text = intent.getStringExtra("body_show_message_key")
            if (text != null)
                showCancelByRestaurantDialog(text, orderId, isDineIn)

        }
    }

    /**
     * Registered only while resumed, with the matching unregister in onPause, so the popup shows
     * only on a visible fragment.
     */
    override fun onResume() {
        super.onResume()
        context?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(
                showPopupWhenIsDeclined, IntentFilter("notify_the_table_request_and_order_to_approve")
            )
        }

    }


    override fun onPause() {
        super.onPause()
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(
                showPopupWhenIsDeclined
            )
        }

    }

    /**
     * True when the masked screen-size value is 3 or 4; for example, a screenLayout that masks to
     * 2 gives false.
     */
    protected fun isTablet(): Boolean {
        return ((this.resources.configuration.screenLayout
                and Configuration.SCREENLAYOUT_SIZE_MASK) == 4
                || (this.resources.configuration.screenLayout
                and Configuration.SCREENLAYOUT_SIZE_MASK) == 3)
    }

    /**
     * Accepts only the masked value 3, so a device whose value is 4 counts as a tablet here but
     * not as a large tablet.
     */
    protected fun isLargeTablet(): Boolean {

        return ((this.resources.configuration.screenLayout
                and Configuration.SCREENLAYOUT_SIZE_MASK) == 3)
    }

}
