/*
 * Builds a PasswordCustomView in a Robolectric activity and wires it the way the change-password
 * screen does. It then moves focus between the two fields. An empty first password must show the
 * requirements error, while a valid matching pair clears it and reaches the listener.
 */
package com.selvidor.mooveetapi.custom_view

import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputLayout
import com.selvidor.mooveetapi.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PasswordCustomViewTest {

    @Test
    fun newPasswordIsFlaggedWhenEmptyAndAcceptedWhenValid() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val passwordView = PasswordCustomView(activity)
        activity.setContentView(passwordView)
        // Set by the listener, it stays null until both fields hold an accepted, matching
        // password.
        var entered: Pair<String, String>? = null
        // Set up as the change password screen does
        passwordView.setListenersToEditText()
        passwordView.setFocusListenersToEditTextForErrorMessage()
        passwordView.initMerchantChangePasswordWithListener(object : PasswordCustomView.PasswordCustomViewListener {
            override fun onPasswordEntered(password: String, passwordConfirmation: String) {
                entered = password to passwordConfirmation
            }
        })
        passwordView.setInputType(129, 129)
        val first = passwordView.findViewById<EditText>(R.id.firstPasswordEditText)
        val second = passwordView.findViewById<EditText>(R.id.secondPasswordEditText)
        val firstLayout = passwordView.findViewById<TextInputLayout>(R.id.firstPasswordInputLayout)

        // Moving focus from the first field to the second is what runs the check on the first.
        first.requestFocus()
        second.requestFocus()
        assertEquals(activity.getString(R.string.password_does_not_match_with_requiremnts), firstLayout.error)

        first.setText("Secret#123")
        second.setText("Secret#123")
        // The same focus move runs the check again, now on the filled fields.
        first.requestFocus()
        second.requestFocus()
        assertNull(firstLayout.error)
        assertEquals("Secret#123" to "Secret#123", entered)
    }
}
