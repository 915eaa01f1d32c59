/*
 * Abstract AppCompatActivity base that gives subclasses shared dialog, toast, snackbar and
 * status-bar helpers and ties cleanup to the lifecycle. On create and resume it caps the system
 * font scale at 1.0. It also installs a font-path interceptor through ViewPump and wraps the base
 * context, so inflated views pass through that interceptor. Async tasks and handlers that
 * subclasses register are cancelled in onPause. onStop cancels network requests tagged with the
 * subclass's simple name and dismisses both dialogs.
 */
package com.galnolix.cocoontemplate.base_classes

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.galnolix.cocoontemplate.R
import com.galnolix.cocoontemplate.network.OkHttpSingleton
import com.google.android.material.snackbar.Snackbar

import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper

import java.util.ArrayList

abstract class CocoonActivityHelper : AppCompatActivity() {

    /**
     * One slot per dialog kind, so each show call overwrites the previous reference after
     * dismissing the old dialog.
     */
    private var progressDialog: AlertDialog? = null
    private var alertDialog: AlertDialog? = null

    /**
     * Created lazily on the first addParser call, so null means nothing has been registered yet.
     */
    private var parserList: MutableList<AsyncTask<*, *, *>>? = null
    private var handlerList: MutableList<Handler>? = null

    private val BACK_PRESS_EXIT_DELAY: Long = 1500
    /**
     * Stays true for BACK_PRESS_EXIT_DELAY milliseconds after the first back press and is then
     * reset by mHandler.
     */
    private var mCanExit: Boolean = false
    private val mHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val configuration = resources.configuration

        // Runs before the Calligraphy setup, so the capped scale is already applied when the view
        // pipeline is configured.
        adjustFontScale(configuration)

        initCalligraphy()
    }

    /**
     * ViewPump.init sets a process-wide instance, so each activity creation re-installs the same
     * interceptor configuration.
     */
    private fun initCalligraphy() {
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(
                    CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                            .setFontAttrId(R.attr.fontPath)
                            .build()
                    )
                )
                .build()
        )
    }


    override fun onResume() {
        super.onResume()

        val configuration = resources.configuration
        adjustFontScale(configuration)
    }

    fun setTitle(title: String) {}

    override fun onStop() {
        super.onStop()
        Log.d("onStoplo", javaClass.simpleName)
        // The request tag is the concrete subclass's simple name. The safe call skips cancellation
        // when instance() returns null.
        OkHttpSingleton.instance()?.cancelRequest(javaClass.simpleName)

        alertDialog?.dismiss()
        progressDialog?.dismiss()
    }

    /**
     * color is a color resource id resolved through ContextCompat, not an ARGB value. Below API 21
     * the call does nothing.
     */
    protected fun setStatusBarColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // finally change the color

            window.statusBarColor = ContextCompat.getColor(this@CocoonActivityHelper, color)
        }
    }


    /**
     * Example: a fontScale of 1.3 becomes 1.0, and with a density of 2.0 scaledDensity becomes 2.0
     * instead of 2.6. Scales at or below 1.0 are left untouched.
     */
    private fun adjustFontScale(configuration: Configuration) {
        if (configuration.fontScale > 1.0f) {
            configuration.fontScale = 1.0f
            val metrics = resources.displayMetrics
            val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getMetrics(metrics)
            metrics.scaledDensity = configuration.fontScale * metrics.density
            createConfigurationContext(configuration)
        }
    }

    /**
     * Duplicates are allowed. Clearing the same handler twice in cancelAllHandlers has no extra
     * effect.
     */
    protected fun addHandler(handler: Handler) {
        if (handlerList == null) {
            handlerList = ArrayList()
        }
        handlerList!!.add(handler)
    }

    protected fun addParser(asyncTask: AsyncTask<*, *, *>) {
        if (parserList == null) {
            parserList = ArrayList()
        }
        parserList!!.add(asyncTask)
    }


    private fun cancelAllHandlers() {
        if (handlerList != null) {
            for (handler in handlerList!!) {
                // A null token removes every pending callback and message posted to this handler.
                handler.removeCallbacksAndMessages(null)
            }
        }
    }

    private fun cancelAllParsers() {
        if (parserList != null) {
            for (task in parserList!!) {
                // Passing true lets a task that is already running be interrupted, not only tasks
                // that are still queued.
                task.cancel(true)
            }
        }

    }

    override fun onPause() {
        super.onPause()
        cancelAllParsers()
        cancelAllHandlers()
    }

    protected fun showToast(message: String?) {
        runOnUiThread { Toast.makeText(this@CocoonActivityHelper, message, Toast.LENGTH_SHORT).show() }
    }

    /**
     * Unlike the String overload, this one shows the toast directly, so it must be called from a
     * thread with a Looper, normally the main thread.
     */
    protected fun showToast(message: Int) {
        Toast.makeText(this@CocoonActivityHelper, getString(message), Toast.LENGTH_SHORT).show()
    }

    /**
     * Always NO_ID here.
     */
    val containerViewId: Int
        get() = View.NO_ID

    protected fun showAlertDialog(title: String?, message: String?, dialogInterface: DialogInterface.OnClickListener?) {
        // The previous dialog is dismissed on the calling thread before the new one is posted.
        // Because setCancelable(false) is used, only the OK button closes the dialog.
        hideAlertDialog()
        runOnUiThread {
            alertDialog = AlertDialog.Builder(this@CocoonActivityHelper)
                .setTitle(title).setMessage(message)
                .setPositiveButton(R.string.ok, dialogInterface).setCancelable(false).create()

            alertDialog!!.show()
        }
    }

    protected fun showAlertDialogWithButton(
        title: String,
        message: String,
        positiveText: String,
        dialogInterface: DialogInterface.OnClickListener?
    ) {
        hideAlertDialog()
        runOnUiThread {
            alertDialog = AlertDialog.Builder(this@CocoonActivityHelper)
                .setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, dialogInterface).setCancelable(false).create()

            alertDialog!!.show()
        }
    }

    protected fun showAlertDialogWithTwoButtons(
        title: String,
        message: String,
        positiveText: String,
        negativeText: String,
        dialogInterface: DialogInterface.OnClickListener?
    ) {
        hideAlertDialog()
        runOnUiThread {
            alertDialog = AlertDialog.Builder(this@CocoonActivityHelper)
                .setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, dialogInterface).setNegativeButton(negativeText, null)
                .setCancelable(false).create()
            alertDialog!!.show()
        }
    }

    protected fun showAlertDialogToSendUserToSettings(
        title: String,
        message: String,
        dialogInterface: DialogInterface.OnClickListener?
    ) {
        hideAlertDialog()
        runOnUiThread {
            alertDialog = AlertDialog.Builder(this@CocoonActivityHelper)
                .setTitle(title).setMessage(message)
                .setPositiveButton("Open Settings", dialogInterface)
                .setNegativeButton("Cancel", dialogInterface).create()

            alertDialog!!.show()
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // The wrapping makes every layout inflated in this activity go through the interceptors
        // installed in initCalligraphy.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    protected fun hideAlertDialog() {
        alertDialog?.dismiss()
    }

    fun showProgressDialog() {
        // Inflation runs on the calling thread before the post. The null root means the layout's
        // root parameters are ignored.
        val customView = LayoutInflater.from(this).inflate(R.layout.layout_progress_dialog, null)
        runOnUiThread {
            hideProgressDialog()
            // A null title leaves only the custom progress view. A non-cancelable dialog can be
            // closed only through hideProgressDialog or onStop.
            progressDialog = AlertDialog.Builder(this@CocoonActivityHelper).setTitle(null).setView(customView)
                .setCancelable(false).create()
            progressDialog!!.show()
        }
    }

    protected fun showProgressDialog(message: String) {
        val customView = LayoutInflater.from(this).inflate(R.layout.layout_progress_dialog, null)
        runOnUiThread {
            hideProgressDialog()
            progressDialog = AlertDialog.Builder(this@CocoonActivityHelper).setTitle(message).setView(customView)
                .setCancelable(false).create()
            progressDialog!!.show()
        }
    }

    protected fun hideProgressDialog() {
        progressDialog?.dismiss()
    }

    protected fun snackBar(message: String?) {
        // toString turns a null message into the literal text "null". The bar anchors to the
        // activity's content view.
        Snackbar.make(findViewById<View>(android.R.id.content), message.toString(), Snackbar.LENGTH_SHORT).show()
    }

    protected fun snackBar(message: Int) {
        Snackbar.make(findViewById<View>(android.R.id.content), getString(message), Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Example: the first press shows the toast and opens a 1500 ms window. A second press inside
     * that window moves the whole task to the back without finishing it. After the window ends,
     * the next press starts over.
     */
    protected fun doubleBackPressExit() {
        if (mCanExit) {
            moveTaskToBack(true)
        } else {
            Toast.makeText(this, R.string.press_back_again_to_exit, Toast.LENGTH_SHORT).show()

            mCanExit = true
            mHandler.postDelayed({ mCanExit = false }, BACK_PRESS_EXIT_DELAY)
        }
    }
}
