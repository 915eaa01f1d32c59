/*
 * Callbacks the change-password presenter uses to pass entered passwords and the save result back.
 */
package com.selvidor.mooveetapi.restaurant_fragment.activity_change_password

import com.galnolix.cocoontemplate.base_mvp.BaseView

interface ChangePasswordView: BaseView {
    fun getTheNewAndConfirmPasswords(newPassword: String?, confirmPassword: String?)
    fun onSavePasswordResponse(success: Boolean)
}
