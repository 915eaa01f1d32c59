/*
 * Gives bottom-navigation screens the same presenter setup as the main base activity: it loads
 * session data if no token is in memory, then creates the presenter through initPresenter. Errors
 * hide the progress dialog and are shown as a dialog, toast or snackbar. An "Invalid token."
 * message gets no restart here.
 */
package com.galnolix.cocoontemplate.base_mvp

import android.content.Context
import android.os.Bundle

import com.galnolix.cocoontemplate.sml.SData
import com.galnolix.cocoontemplate.tabs_utils.BottomNavigationView

abstract class BaseActivityBottomNavigationView<T : BasePresenter<*>>: BottomNavigationView(), BaseView{

    protected lateinit var presenter: T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (SData.token == null) {
            SData.loadTheData()
        }
        presenter = initPresenter()
    }

    protected abstract fun initPresenter(): T

    override fun getContext(): Context {
        return this
    }

    override fun onError(message: String?, statusCode: Int?, errorMessageBehavior: BaseView.ErrorMessageBehavior) {
        hideProgressDialog()
                // Unlike BaseActivity, this does not switch to the UI thread, so callers must
                // already be on it.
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
