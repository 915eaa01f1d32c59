/*
 * Checks form input: email format through the platform pattern, matching password pairs, and
 * password length and character rules. The character pattern is reached only through
 * checkThePasswordSizeAndValidatation, after its minimum-length check.
 */
package com.selvidor.mooveetapi.util

import android.util.Patterns
import java.util.regex.Matcher
import java.util.regex.Pattern

object Validations {

    private const val PASSWORD_SIZE = 8;

    private const val MAX_PASSWORD_SIZE = 25;

    /*
     * Check the entered email its valid or not
     */
    fun emailValidation(emailAddress: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()
    }

    /**
     * The old password only has to be non-empty; it is not compared with the new one.
     */
    fun passwordValidation(oldPassword: String, password: String, passwordConfirmation: String): Boolean {
        return oldPassword.isNotEmpty() && password.isNotEmpty() && passwordConfirmation.isNotEmpty() && password == passwordConfirmation
    }

    fun passwordValidation(password: String, passwordConfirmation: String): Boolean {
        return password.isNotEmpty() && passwordConfirmation.isNotEmpty() && password == passwordConfirmation
    }

    fun checkThePasswordSizeAndValidatation(password: String): Boolean {
        // There is no upper bound here, unlike checkThePasswordMinSizeAndMaxSize, and a
        // 7-character input fails without reaching the pattern.
        return if (password.length < PASSWORD_SIZE) {
            false
        } else {
            validateThePasswordWithSpecificPattern(password)
        }
    }

    fun checkThePasswordMinSizeAndMaxSize(password: String): Boolean {
        // Inclusive range of 8 to 25: length 25 passes and 26 fails.
        return password.length >= PASSWORD_SIZE && MAX_PASSWORD_SIZE >= password.length
    }

    private fun validateThePasswordWithSpecificPattern(password: String): Boolean {
        // Requires a digit, a lowercase letter, an uppercase letter, one of @ # $, and no
        // whitespace; "Abcdefg1@" passes, while "abcdefg1" fails.
        val PASSWORD_PATTERN: Pattern = Pattern.compile(
                "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#\$])(?=\\S+\$).{4,}\$");
        val matcher: Matcher = PASSWORD_PATTERN.matcher(password);
        return matcher.matches();

    }
}
