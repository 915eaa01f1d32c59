/*
 * Checks a password change on the device before it is sent with the stored token.
 * validateThePassword only clears the inline error and passes both values on.
 * requestForChangePassword runs the size and match checks again before any network call. Local
 * rejections and server errors both go through onFailure.
 */
package com.selvidor.mooveetapi.restaurant_fragment.activity_change_password

import android.os.AsyncTask

import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.sml.SData
import com.selvidor.mooveetapi.R
import com.selvidor.mooveetapi.custom_view.PasswordCustomView
import com.selvidor.mooveetapi.models.Resource
import com.selvidor.mooveetapi.network.MooveetApiManager
import com.selvidor.mooveetapi.util.Validations

class ChangePasswordPresenter(private val changePasswordView: ChangePasswordView, private val simpleName: String) :
    BasePresenter<ChangePasswordView>(changePasswordView) {

    private val mooveetApiManager = MooveetApiManager()

    /**
     * Clears the error under the new password once it has a valid size and matches its
     * confirmation, and hands both values to the view.
     */
    fun validateThePassword(passwordCustomView: PasswordCustomView, password: String, passwordConfirmation: String) {
        // Both checks must pass. Otherwise any error already under the field stays as it is, but
        // the view still gets the two values.
        if (Validations.checkThePasswordMinSizeAndMaxSize(password) && Validations.passwordValidation(password, passwordConfirmation)) {
            passwordCustomView.removeErrorFromFirstInputLayout()
        }
        changePasswordView.getTheNewAndConfirmPasswords(password, passwordConfirmation)
    }

    /**
     * The view is answered through onSavePasswordResponse for every call; a failure also
     * shows its message.
     */
    fun requestForChangePassword(currentPassword: String?, newPassword: String?, confirmPassword: String?) {
        // Nulls become empty strings, so the validations below always get non-null text.
        val oldPassword = currentPassword ?: ""
        val password = newPassword ?: ""
        val passwordConfirmation = confirmPassword ?: ""
        if (!Validations.passwordValidation(oldPassword, password, passwordConfirmation) ||
            !Validations.checkThePasswordMinSizeAndMaxSize(password)) {
            // The mismatch message wins when the two new values differ. Any other rejection gets
            // the requirements message, for example a too-short password typed the same way twice.
            val message = if (password != passwordConfirmation) R.string.password_do_not_match
            else R.string.password_does_not_match_with_requiremnts
            onFailure(changePasswordView.context.getString(message), null)
            return
        }

        addParser(
            mooveetApiManager.RequestToChangePassword(oldPassword, password, passwordConfirmation, SData.token!!, simpleName) { resource ->
                when (resource.status) {
                    // Only SUCCESS reports true. Every other status goes through onFailure with
                    // the server's message and status code.
                    Resource.Status.SUCCESS -> changePasswordView.onSavePasswordResponse(true)
                    else -> onFailure(getErrorMessage(resource.message, resource.statusCode), resource.statusCode)
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        )
    }

    private fun onFailure(message: String, statusCode: Int?) {
        // The view gets false first and then the message as a toast. Local rejections pass a null
        // status code.
        changePasswordView.onSavePasswordResponse(false)
        changePasswordView.onError(message, statusCode, BaseView.ErrorMessageBehavior.TOAST)
    }
}
