/*
 * Lets the user change their password by collecting the current, new and confirmation values from
 * two custom input views and sending them to the presenter. Listener callbacks (onTextChange,
 * getTheNewAndConfirmPasswords) copy the typed values into three nullable fields, which are also
 * written to and read back from the saved instance state. Submitting shows a progress dialog and
 * hands the three fields to the presenter. onSavePasswordResponse then hides the dialog and closes
 * the screen on success.
 */
package com.selvidor.mooveetapi.restaurant_fragment.activity_change_password

import android.os.Bundle
import android.view.View
import com.galnolix.cocoontemplate.base_mvp.BaseActivity
import com.selvidor.mooveetapi.R
import com.selvidor.mooveetapi.custom_view.PasswordCustomView
import com.selvidor.mooveetapi.custom_view.SingleTextInputCustomView
import com.selvidor.mooveetapi.extension.setCustomStatusBarColor
import kotlinx.android.synthetic.main.activity_change_password.*

class ChangePasswordActivity : BaseActivity<ChangePasswordPresenter>(),
ChangePasswordView,
View.OnClickListener,
SingleTextInputCustomView.OnSingleTextInputCustomViewListener,
PasswordCustomView.PasswordCustomViewListener {

    companion object {
        const val CURRENT_PASSWORD_SAVE_INSTANCE = "current_password_save_instance"
        const val NEW_PASSWORD_SAVE_INSTANCE = "new_password_save_instance"
        const val CONFIRM_PASSWORD_SAVE_INSTANCE = "confirm_password_save_instance"
    }

    // These fields stay null until a listener reports text or a saved state restores them, and
    // they are sent unchanged on submit, so the presenter can receive nulls.
    private var currentPassword: String? = null
    private var newPassword: String? = null
    private var confirmPassword: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)

        setCustomStatusBarColor()
        initViewAndData()
        // Runs after initViewAndData so the input views are already configured before restored
        // values are pushed into them.
        restoreData(savedInstanceState)
    }

    private fun restoreData(savedInstanceState: Bundle?) {
        savedInstanceState?.apply {
            currentPassword = getString(CURRENT_PASSWORD_SAVE_INSTANCE, null)
            newPassword = getString(NEW_PASSWORD_SAVE_INSTANCE, null)
            confirmPassword = getString(CONFIRM_PASSWORD_SAVE_INSTANCE, null)

            // New and confirm values are pushed to the view only as a pair; if either is null,
            // neither is shown, though the fields still keep what was read.
            if (newPassword != null && confirmPassword != null) {
                passwordTwoTextInputLayout.setRestoredValues(newPassword!!, confirmPassword!!)
            }

            if (currentPassword != null) {
               current_password.onRestoreData(currentPassword!!)
            }

        }
    }

    private fun initViewAndData() {
        initTextInputLayout()
        initListeners()
    }

    // A null field is stored as null and read back as null by restoreData.
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(CURRENT_PASSWORD_SAVE_INSTANCE, currentPassword)
        outState.putString(NEW_PASSWORD_SAVE_INSTANCE, newPassword)
        outState.putString(CONFIRM_PASSWORD_SAVE_INSTANCE, confirmPassword)
        super.onSaveInstanceState(outState)
    }

    private fun initTextInputLayout() {
        passwordTwoTextInputLayout.setListenersToEditText()
        passwordTwoTextInputLayout.setFocusListenersToEditTextForErrorMessage()
        passwordTwoTextInputLayout.initMerchantChangePasswordWithListener(this)
        // 129 = TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD
        passwordTwoTextInputLayout.setInputType(
            129,
            129
        )

            val hint = getString(R.string.enter_current_password)
            current_password.initSingleTextInputCustomViewWithValueAndInputType(
                "current_password_tag",
                hint,
                "",
                129,
                this
            )

            current_password.setNextButtonToSoftKey()

    }

    override fun getTheNewAndConfirmPasswords(newPassword: String?, confirmPassword: String?) {
        // A null argument is ignored, so it never clears an earlier value, while an empty string
        // does overwrite it.
        if (newPassword != null) this.newPassword = newPassword
        if (confirmPassword != null) this.confirmPassword = confirmPassword
    }

    override fun onPasswordEntered(password: String, passwordConfirmation: String) {
        presenter.validateThePassword(
            passwordTwoTextInputLayout,
            password,
            passwordConfirmation
        )
    }

    override fun initPresenter(): ChangePasswordPresenter {
        return ChangePasswordPresenter(this, this.javaClass.simpleName)
    }


    private fun initListeners() {
        back_arrow.setOnClickListener(this)
        submit_change_password.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            submit_change_password -> makeRequestToChangePassword()

            back_arrow -> onBackPressed()
        }
    }

    private fun makeRequestToChangePassword() {
        // The dialog stays up until onSavePasswordResponse hides it.
        showProgressDialog()
        presenter.requestForChangePassword(currentPassword, newPassword, confirmPassword)
    }

    override fun onTextChange(tag: String, textViewValue: String, adapterPosition: Int) {
        // Tag and position are not checked, so every text change reported here is taken as the
        // current password.
        currentPassword = textViewValue
    }

    override fun onSavePasswordResponse(success: Boolean) {
        // Wrapped in runOnUiThread so the response can be delivered from any thread; on failure
        // the dialog is hidden but the screen and its fields stay as they are.
        runOnUiThread {
            hideProgressDialog()

            if (success) {
                showToast(getString(R.string.password_changed_successfully))
                onBackPressed()
            }
        }
    }

    override fun onNextEditText() {
        // Moves focus from the current-password field to the new-password inputs when its next
        // soft key is pressed.
        passwordTwoTextInputLayout.focusOnFirstEditText()
    }
}
