package com.galnolix.cocoontemplate.base_classes

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.galnolix.cocoontemplate.R
import com.galnolix.cocoontemplate.network.OkHttpSingleton
import com.google.android.material.snackbar.Snackbar

/**
 *
 * Helper for any Fragment. Provides helpful methods that can be used across app.
 * <p>
 * This implementation reduces boilerplate code, and make it more readable
 */
abstract class CocoonFragmentHelper : Fragment() {

    private val TAG = "CocoonFragmentHelper"

    protected var rootView: View? = null

    protected var isVisibleToUser: Boolean = false

    private var parserList: MutableList<AsyncTask<*, *, *>>? = null

    private var handlerList: MutableList<Handler>? = null

    private var alertDialogToSendUserToSettingsWithOptionToCancel: AlertDialog? = null

    private var alertDialog: AlertDialog? = null

    private var progressDialog: AlertDialog? = null

    /**
     * Method that returns the layout id of the layout associated with this fragment.
     *
     * @return The Layout Resource id of the fragment view
     */
    protected val layoutResource: Int
        get() = -1

    /**
     * We have fragment and we want to turn it into a ViewFragment: View based fragment
     * inside, and in that case, we need to inflate the view related to the child class
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // layoutResource is a final getter that always returns -1, so this branch is never taken
        // and rootView always comes from the base Fragment implementation.
        if (layoutResource != -1) {
            rootView = inflater.inflate(layoutResource, container, false)
        } else {
            rootView = super.onCreateView(inflater, container, savedInstanceState)
        }
        // init runs after rootView is assigned, so code inside it can call findViewById on this
        // fragment. It is final and empty, so subclasses cannot override it.
        init(savedInstanceState)
        return rootView
    }

    protected fun init(savedInstanceState: Bundle?) {}

    protected fun addHandler(handler: Handler) {
        // Lists are created on first use, so fragments that never register a Handler or AsyncTask
        // allocate nothing.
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
        if (handlerList != null && !handlerList!!.isEmpty()) {
            for (handler in handlerList!!) {
                // A null token removes every pending callback and message on this Handler, not
                // just the ones posted by this fragment.
                handler.removeCallbacksAndMessages(null)
            }
        }
    }

    private fun cancelAllParsers() {
        if (parserList != null && !parserList!!.isEmpty()) {
            for (parser in parserList!!) {
                // cancel(true) may interrupt the worker thread. Tasks stay in parserList after
                // cancelling, so the list only grows for the life of the fragment.
                parser.cancel(true)
            }
        }
    }

    /**
     * Everything started by this fragment is stopped when it leaves the foreground. AsyncTasks are
     * cancelled with interrupt, pending Handler callbacks and messages are dropped, and all three
     * tracked dialogs are dismissed. An open dialog would otherwise leak its window when the
     * activity is paused and destroyed.
     */
    override fun onPause() {
        super.onPause()
        cancelAllParsers()
        cancelAllHandlers()
        if (alertDialog != null) {
            alertDialog!!.dismiss()
        }
        if (progressDialog != null) {
            progressDialog!!.dismiss()
        }
        if (alertDialogToSendUserToSettingsWithOptionToCancel != null) {
            alertDialogToSendUserToSettingsWithOptionToCancel!!.dismiss()
        }
    }

    /**
     * Network requests are tagged with the concrete subclass name, so each fragment class cancels
     * only its own requests. Two live fragments of the same class share a tag and cancel each
     * other's requests.
     */
    override fun onStop() {
        super.onStop()
        val singleton = OkHttpSingleton.instance()
        singleton?.cancelRequest(javaClass.simpleName)
    }

    /**
     * Method to change the color of the status bar. De API level for this to work is 21.
     * If the device's OS is below API 21, this method will not work.
     *
     * @param color The color as a color resource integer.
     */
    protected fun setStatusBarColor(color: Int) {
        if (activity != null) {
            // Setting statusBarColor requires API 21, so on older devices this call does nothing.
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and the translucent status flag
            // cleared, or the color is not drawn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = activity!!.window

                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

                // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

                // finally change the color
                window.statusBarColor = ContextCompat.getColor(activity!!, color)
            }
        }
    }

    /**
     * Convenience method to find a View in the layout of associated with this fragment
     *
     * @param id The identifier, usually an R.id.[VIEW_NAME]
     * @return A View object with the given Id
     */
    protected fun findViewById(id: Int): View? {
        // This returns null before onCreateView has run, and also returns null when the id is not
        // found.
        return if (rootView != null) {
            rootView!!.findViewById(id)
        } else null
    }

    /**
     * Called when the visibility of this fragment on a View Pager changes.
     *
     * @param isVisibleToUser True if we are visible, otherwise false
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The value is cached so subclasses can read isVisibleToUser. It is updated only through
        // this deprecated ViewPager hint, so it stays false under other visibility mechanisms.
        this.isVisibleToUser = isVisibleToUser
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Changes the title of the activity
     *
     * This method will work only if the activity inherits from CocoonActivityHelper
     *
     * @param title The title to set
     */
    protected fun setTitle(title: String) {
        try {
            val activity = cocoonActivity
            if (activity != null) {
                activity.title = title
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Simple method to display toast
     *
     * @param message The message to display, as a String
     */
    protected fun showToast(message: String) {
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Simple method to display toast
     *
     * @param message The message to display, as a String
     */
    protected fun showToastLengthLong(message: String) {
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Simple method to display toast
     *
     * @param message The message to display, as a resource id
     */
    protected fun showToast(message: Int) {
        if (activity != null) {
            Toast.makeText(activity, getString(message), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Simple method to display alert dialog
     *
     * @param title           Title of the alert dialog
     * @param message         Message of the alert dialog
     * @param dialogInterface Listener created to toast / handle the event when "OK" button is pressed
     */
    protected fun showAlertDialog(title: String, message: String, dialogInterface: DialogInterface.OnClickListener?) {
        // Dismisses any alert shown by this helper before building a new one, so only one
        // alertDialog is tracked at a time. A dialog that is not dismissed would no longer be
        // referenced and could not be closed from onPause.
        hideAlertDialog()
        if (activity != null) {
            if (context != null) {
                // The builder and show() run on the UI thread, so these methods can be called from
                // a background thread or an AsyncTask callback. Because the block is posted,
                // alertDialog is assigned only after this method returns when it is called off the
                // main thread.
                activity!!.runOnUiThread {
                    alertDialog = AlertDialog.Builder(context!!).setTitle(title).setMessage(message)
                            .setPositiveButton(R.string.ok, dialogInterface)
                            .setCancelable(false).create()
                    alertDialog!!.show()
                }
            }
        }
    }

    /**
     * Simple method to display alert dialog
     *
     * @param title           Title of the alert dialog
     * @param message         Message of the alert dialog
     * @param positiveText    Text in the button of the alert dialog
     * @param dialogInterface Listener created to toast / handle the event when "OK" button is pressed
     */
    protected fun showAlertDialogWithButton(title: String, message: String, positiveText: String, dialogInterface: DialogInterface.OnClickListener?) {
        hideAlertDialog()
        if (activity != null) {
            if (context != null) {
                activity!!.runOnUiThread {
                    alertDialog = AlertDialog.Builder(context!!).setTitle(title).setMessage(message)
                            .setPositiveButton(positiveText, dialogInterface)
                            .setCancelable(false).create()
                    alertDialog!!.show()
                }
            }
        }
    }

    /**
     * Simple method to display alert dialog
     *
     * @param title           Title of the alert dialog
     * @param message         Message of the alert dialog
     * @param positiveText    Text in the positive button of the alert dialog
     * @param negativeText    Text in the negative button of the alert dialog
     * @param dialogInterface Listener created to toast / handle the event when "OK" button is pressed
     */
    protected fun showAlertDialogWithTwoButtons(title: String, message: String, positiveText: String, negativeText: String, dialogInterface: DialogInterface.OnClickListener?) {
        hideAlertDialog()
        if (activity != null) {
            if (context != null) {
                activity!!.runOnUiThread {
                    alertDialog = AlertDialog.Builder(context!!).setTitle(title).setMessage(message)
                            .setPositiveButton(positiveText, dialogInterface).setNegativeButton(negativeText, dialogInterface)
                            .setCancelable(false).create()
                    alertDialog!!.show()
                }
            }
        }
    }

    /**
     * Simple method to display alert dialog
     *
     * @param title           Title of the alert dialog
     * @param optionsList     List of options to display in the alert
     * @param dialogInterface Listener created to toast / handle the event when click on an option
     */
    protected fun showAlertDialogWithListOfOptions(title: String, optionsList: Array<String>, dialogInterface: DialogInterface.OnClickListener?) {
        hideAlertDialog()
        if (activity != null) {
            if (context != null) {
                activity!!.runOnUiThread {
                    alertDialog = AlertDialog.Builder(context!!).setTitle(title)
                            .setItems(optionsList, dialogInterface).create()
                    alertDialog!!.show()
                }
            }
        }
    }

    /**
     * Simple method to display alert dialog that only has the option to send the user to their settings
     * This is used ex. when the user has disabled a permission specifically and has made a check to never see the dialog.
     *
     * @param title           Title of the alert dialog
     * @param message         Message of the alert dialog
     * @param dialogInterface Listener created to toast / handle the event when "OK" button is pressed
     */
    protected fun showAlertDialogToSendUserToSettings(title: String, message: String, dialogInterface: DialogInterface.OnClickListener?) {
        hideAlertDialog()
        if (activity != null) {
            if (context != null) {
                activity!!.runOnUiThread {
                    // Unlike the other alerts, this one is cancelable, so the user can dismiss it
                    // with back or an outside tap without the listener being called.
                    alertDialog = AlertDialog.Builder(context!!).setTitle(title).setMessage(message)
                            .setPositiveButton(getString(R.string.open_settings), dialogInterface)
                            .create()
                    alertDialog!!.show()
                }
            }
        }
    }

    /**
     * Alert dialog that sends the user to their settings, with additional options to never show it again or cancel
     * This is used ex. when the user has disabled a permission specifically and has made a check to never see the dialog.
     *
     * @param title           Title of the alert dialog
     * @param message         Message of the alert dialog
     * @param dialogInterface Listener created to toast / handle the event when any button is pressed
     */
    protected fun showAlertDialogToSendUserToSettingsWithOptionToCancel(title: String, message: String, dialogInterface: DialogInterface.OnClickListener?) {
        // The settings dialog with a cancel option is tracked apart from alertDialog, so opening
        // it does not close an ordinary alert and hideAlertDialog does not close it.
        hideAlertDialogToSendUserToSettingsWithOptionToCancel()
        if (activity != null) {
            if (context != null) {
                activity!!.runOnUiThread {
                    alertDialogToSendUserToSettingsWithOptionToCancel = AlertDialog.Builder(context!!).setTitle(title)
                            .setMessage(message).setPositiveButton(getString(R.string.open_settings), dialogInterface)
                            .setNeutralButton("Don't show it again", dialogInterface)
                            .setNegativeButton(getString(R.string.cancel_caption), dialogInterface).create()
                    alertDialogToSendUserToSettingsWithOptionToCancel!!.show()
                }
            }
        }
    }

    protected fun hideAlertDialog() {
        if (alertDialog != null) {
            alertDialog!!.dismiss()
        }
    }

    protected fun hideAlertDialogToSendUserToSettingsWithOptionToCancel() {
        if (alertDialogToSendUserToSettingsWithOptionToCancel != null) {
            alertDialogToSendUserToSettingsWithOptionToCancel!!.dismiss()
        }
    }

    /**
     * Popup menu with icons so we can handle events in menu item click
     *
     * @param baseView          View to attach the pop up menu
     * @param menuToShow        Resource id of the menu we want to show
     * @param onMenuItemClicked Listener where we will handle menu events
     */
    @SuppressLint("RestrictedApi")
    protected fun showPopUpMenu(baseView: View, menuToShow: Int, onMenuItemClicked: PopupMenu.OnMenuItemClickListener) {
        // rootView must be non-null, so this method is only usable between onCreateView and the
        // view's destruction.
        val context = rootView!!.context
        val popUp = PopupMenu(context, baseView)
        val inflater = popUp.menuInflater
        inflater.inflate(menuToShow, popUp.menu)
        popUp.setOnMenuItemClickListener(onMenuItemClicked)
        val menuHelper: MenuPopupHelper?
        menuHelper = MenuPopupHelper(context!!, popUp.menu as MenuBuilder, baseView)
        menuHelper.setForceShowIcon(true)
        menuHelper.show()
    }


    fun showProgressDialog() {
        if (activity != null) {
            activity!!.runOnUiThread {
                val inflater = LayoutInflater.from(activity)
                // A null parent means the layout's root layout params are ignored. The dialog view
                // sets the size.
                val dialogLayout = inflater.inflate(R.layout.layout_progress_dialog, null)

                // hideProgressDialog is called here, inside the posted block, so the old and new
                // dialog are swapped on the UI thread in order.
                hideProgressDialog()
                progressDialog = AlertDialog.Builder(activity!!).setTitle(null).setView(dialogLayout).setCancelable(false).create()
                if (progressDialog != null) {
                    progressDialog!!.show()
                }
            }
        }
    }

    protected fun showProgressDialog(message: String) {
        if (activity != null) {
            activity!!.runOnUiThread {
                val inflater = LayoutInflater.from(activity)
                val dialogLayout = inflater.inflate(R.layout.layout_progress_dialog, null)

                hideProgressDialog()
                progressDialog = AlertDialog.Builder(activity!!).setTitle(message)
                        .setView(dialogLayout).setCancelable(false).create()
                if (progressDialog != null) {
                    progressDialog!!.show()
                }
            }
        }
    }

    protected fun hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog!!.dismiss()
        }
    }

    protected fun snackBar(message: String) {
        // This throws if the fragment is not attached, because activity is asserted non-null,
        // unlike the toast and dialog helpers, which do nothing in that case.
        Snackbar.make(activity!!.findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show()
    }

    protected fun snackBar(message: Int) {
        Snackbar.make(activity!!.findViewById(android.R.id.content), getString(message), Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Private method that returns the parent activity for this fragment.
     *
     * @return The parent activity; throws an Exception if it is not a CocoonActivityHelper.
     */
    private val cocoonActivity: CocoonActivityHelper?
        @Throws(Exception::class)
        get() {
            // This throws when the host activity is not a CocoonActivityHelper, so the getter
            // never returns null in practice. setTitle catches the exception and only prints it.
            if (activity is CocoonActivityHelper) {
                return activity as CocoonActivityHelper
            }
            throw Exception("Parent activity should extend CocoonActivity to use this method")
        }
}
