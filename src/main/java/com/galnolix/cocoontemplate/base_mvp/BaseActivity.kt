/*
 * Gives MVP screens a shared base: it loads stored session data if no token is in memory, then
 * builds the presenter, and routes presenter errors to a dialog, toast or snackbar. An "Invalid
 * token." error instead wipes the data and restarts the app. While resumed, the activity listens
 * for a local broadcast carrying an order id, a dine-in flag and a message, and shows a popup with
 * two choices. "Start over" opens an activity by class name. "Find another time" fetches the
 * dine-in or take-away order, reads its restaurant id and opens another activity with it.
 */
package com.galnolix.cocoontemplate.base_mvp

import android.app.Activity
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
import com.galnolix.cocoontemplate.base_classes.CocoonActivityHelper
import com.galnolix.cocoontemplate.network.CallHeaders
import com.galnolix.cocoontemplate.network.OkHttpSingleton
import com.galnolix.cocoontemplate.sml.SData
import com.galnolix.cocoontemplate.utils.Urls

import okhttp3.Request

import org.json.JSONObject

/**
 * T is the presenter type that each subclass builds in initPresenter; presenter is only usable
 * once onCreate has assigned it.
 */
abstract class BaseActivity<T : BasePresenter<*>> : CocoonActivityHelper(), BaseView {

    protected lateinit var presenter: T
    /**
     * Keeps the popup that is showing so an order-details response can dismiss it before leaving;
     * each new popup replaces the reference.
     */
    internal var alertDialogPopup: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Session data is reloaded only when no token is in memory, and before the presenter is
        // created so the presenter can rely on it.
        if (SData.token == null) {
            SData.loadTheData()
        }
        presenter = initPresenter()
    }

    protected abstract fun initPresenter(): T

    override fun getContext(): Context {
        return this
    }

    override fun onResume() {
        super.onResume()
        //Register the broadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(showPopupWhenIsDeclined, IntentFilter(NOTIFY_THE_APP_TO_OPEN_THE_POPUP))
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(showPopupWhenIsDeclined)
    }

    override fun onError(message: String?, statusCode: Int?, errorMessageBehavior: BaseView.ErrorMessageBehavior) {
        hideProgressDialog()
        // Exact, case-sensitive match; a null message compares false and falls through to the else
        // branch.
        if (message.equals("Invalid token.", ignoreCase = false)) {
            // Clears all data, starts the launch activity in a fresh task with CLEAR_TASK and
            // NEW_TASK, then kills the process so no in-memory state survives.
            CocoonApplication.getInstance().deleteAllData()
            //Restart the app from its launch activity
            val i = CocoonApplication.getInstance().baseContext.packageManager
                    .getLaunchIntentForPackage(CocoonApplication.getInstance().baseContext.packageName)
            i?.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(i)
            Process.killProcess(Process.myPid())
            System.exit(0)
        } else {
            // Runs on the UI thread because the network callbacks below call this method too.
            runOnUiThread {
                when (errorMessageBehavior) {
                    BaseView.ErrorMessageBehavior.DIALOG -> showAlertDialog("", message, null)
                    BaseView.ErrorMessageBehavior.TOAST -> showToast(message)
                    BaseView.ErrorMessageBehavior.SNACK_BAR -> snackBar(message)
                    else -> {
                        //DO NOTHING
                    }
                }
            }
        }

    }

    /**
     * Reads the order id, dine-in flag and message from the broadcast and opens the cancel popup
     * only when a message is present.
     */
    private val showPopupWhenIsDeclined = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing order id defaults to -1 and a missing dine-in flag defaults to true.
            val order_id = intent?.getLongExtra(ORDER_ID_KEY, -1)!!
            val is_dine_in = intent.getBooleanExtra(IS_DINE_IN, true)
            val message = intent.getStringExtra(BODY_SHOW_MESSAGE_KEY)
            if (message != null) {
                showCancelByRestaurantDialog(message, order_id, is_dine_in)
            }
        }
    }

    private fun showCancelByRestaurantDialog(message: String, order_id: Long, is_dine_in: Boolean) {
        runOnUiThread {
            val layoutInflater = LayoutInflater.from(this)
            val popUpView = layoutInflater.inflate(R.layout.cancel_by_restaurant_popup_dialog_layout,
                    null)

            popUpView.findViewById<TextView>(R.id.subTextTextView).text = message
            // Start over passes -1 as the restaurant id together with the order's dine-in flag.
            popUpView.findViewById<View>(R.id.startOverTextView).setOnClickListener {
                startActivityByPackageAndName("com.selvidor.picado.modules.main_activity.MainActivity", -1, is_dine_in)

            }

            popUpView.findViewById<View>(R.id.findAnotherTime).setOnClickListener {
                // The progress dialog stays up until the request's onResponse or onError hides it;
                // the dine-in flag picks which order URL is queried.
                showProgressDialog()
                if (is_dine_in) {
                    makeRequestForDineInOrderDetails(order_id, is_dine_in)
                } else {
                    makeRequestForTakeAwayOrderDetails(order_id, is_dine_in)
                }
            }
            alertDialogPopup = AlertDialog.Builder(this)
                    .setView(popUpView)
                    .create()
            alertDialogPopup?.show()
        }

    }

    /**
     * Loads the target class by name and starts it in a cleared task with the notification flag,
     * restaurant id and dine-in extras; if the class name cannot be found, it only prints the
     * stack trace and starts nothing.
     */
    internal fun startActivityByPackageAndName(className: String, restaurantId: Long, isDineIn: Boolean) {
        try {
            var startActivity: Intent
            val clazz = Class.forName(className)
            startActivity = Intent(this, clazz)
            startActivity.putExtra(COME_FROM_NOTIFICATION_POPUP_KEY, true)
            startActivity.putExtra(RESTAURANT_ID_KEY, restaurantId)
            startActivity.putExtra(IS_DINE_IN, isDineIn)
            startActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(startActivity)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

    }

    internal fun makeRequestForDineInOrderDetails(order_id: Long, is_dine_in: Boolean) {
        // Without a token or an HTTP client, it returns without sending any request.
        val token = SData.token ?: return
        val okHttp = OkHttpSingleton.instance() ?: return
        okHttp.execute(Request.Builder()
                .url(Urls.getUrlForSpecificDineInOrder(order_id))
                .headers(CallHeaders.authorizedFormHeaders(token))
                .get()
                .tag(javaClass.simpleName).build(), object : OkHttpSingleton.OkHttpResponse {

            override fun onDataResponse(bs: ByteArray?, url: String, type: Int) {
                super.onDataResponse(bs, url, type)
            }

            override fun onExpired(initialRequest: Request, listener: OkHttpSingleton.OkHttpResponse, activity: Activity) {
                super.onExpired(initialRequest, listener, activity)
            }

            // Hides the progress dialog and dismisses the popup, then reads restaurant.id from the
            // body; optLong gives 0 when the id is absent.
            override fun onResponse(data: String, url: String) {
                hideProgressDialog()
                this@BaseActivity.alertDialogPopup?.dismiss()
                val restaurantObject = JSONObject(data)
                        .optJSONObject("restaurant")
                val restaurant_id = restaurantObject.optLong("id")
                startActivityByPackageAndName("com.selvidor.picado.modules.make_order.PaymentParentActivity", restaurant_id, is_dine_in)

            }

            override fun onError(code: Int, message: String?) {
                // Errors go through the activity's onError as a toast, so an "Invalid token."
                // message here also triggers the full restart.
                this@BaseActivity.onError(BaseInteractor().getErrorMessage(message, code), code, BaseView.ErrorMessageBehavior.TOAST)
            }
        })

    }

    /**
     * Follows the same flow as the dine-in request but queries the take-away order URL.
     */
    internal fun makeRequestForTakeAwayOrderDetails(order_id: Long, is_dine_in: Boolean) {
        val token = SData.token ?: return
        val okHttp = OkHttpSingleton.instance() ?: return

        okHttp.execute(Request.Builder()
                .url(Urls.getUrlForSpecificTakeAwayOrder(order_id))
                .headers(CallHeaders.authorizedFormHeaders(token))
                .get()
                .tag(javaClass.simpleName).build(), object : OkHttpSingleton.OkHttpResponse {

            override fun onDataResponse(bs: ByteArray?, url: String, type: Int) {
                super.onDataResponse(bs, url, type)
            }

            override fun onExpired(initialRequest: Request, listener: OkHttpSingleton.OkHttpResponse, activity: Activity) {
                super.onExpired(initialRequest, listener, activity)
            }

            override fun onResponse(data: String, url: String) {
                hideProgressDialog()
                this@BaseActivity.alertDialogPopup?.dismiss()
                val restaurantObject = JSONObject(data).optJSONObject("restaurant")
                val restaurant_id = restaurantObject.optLong("id")
                startActivityByPackageAndName("com.selvidor.picado.modules.make_order.PaymentParentActivity", restaurant_id, is_dine_in)

            }

            override fun onError(code: Int, message: String?) {
                this@BaseActivity.onError(BaseInteractor().getErrorMessage(message, code), code, BaseView.ErrorMessageBehavior.TOAST)
            }
        })

    }

    /**
     * Intent and broadcast keys shared by the sender of the popup broadcast, this receiver and the
     * activities started from the popup.
     */
    companion object {

        const val ORDER_ID_KEY = "order_id_key"
        const val IS_DINE_IN = "is_dine_in"
        const val NOTIFY_THE_APP_TO_OPEN_THE_POPUP = "notify_the_table_request_and_order_to_approve"
        const val BODY_SHOW_MESSAGE_KEY = "body_show_message_key"
        const val COME_FROM_NOTIFICATION_POPUP_KEY = "come_from_notification_popup_key"
        const val RESTAURANT_ID_KEY = "restaurant_id_key"
    }

    protected fun isTablet(): Boolean {
        // Masks out the size bits; for example a LARGE or XLARGE value returns true, while NORMAL
        // returns false.
        val tabletSize = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        val isTablet = tabletSize == Configuration.SCREENLAYOUT_SIZE_XLARGE
        val isLargeTablet = tabletSize == Configuration.SCREENLAYOUT_SIZE_LARGE
        return isTablet || isLargeTablet
    }

    protected fun isLargeTablet(): Boolean {
        // True only for LARGE, so an XLARGE screen is a tablet but not a large tablet.
        val tabletSize = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return tabletSize == Configuration.SCREENLAYOUT_SIZE_LARGE
    }

}
