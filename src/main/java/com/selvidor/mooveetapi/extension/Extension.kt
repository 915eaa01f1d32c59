/*
 * Collects extension and top-level helpers used across the app's screens: launching activities
 * with typed intents and extras, committing fragment transactions, styling status bars, tabs,
 * buttons and text fields, loading images through Glide, reformatting time strings and hiding the
 * keyboard. Each helper acts only on its receiver or arguments and keeps no shared state. Several
 * extensions have a plain top-level twin that takes the receiver as an argument. The @JvmName on
 * each twin gives it its own JVM method name, because both would otherwise compile to the same
 * static signature. The observing function builds a property delegate that runs callbacks around
 * each assignment.
 */
package com.selvidor.mooveetapi.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.InputType
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputLayout
import com.selvidor.mooveetapi.R
import com.selvidor.mooveetapi.util.Constants
import com.selvidor.mooveetapi.util.Validations

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Reified T lets the target activity be given as a type argument, as in
 * startActivity<SomeActivity>(), with no Class parameter.
 */
inline fun <reified T : Activity> Activity.startActivity() {
    startActivity(Intent(this, T::class.java))
}

/**
 * The intent is built from the fragment's context, which is null until the fragment is attached,
 * so callers need an attached fragment.
 */
inline fun <reified T: Activity> Fragment.startActivity() {
    startActivity(Intent(this.context, T::class.java))
}

/**
 * The lambda runs with the new Intent as its receiver before launch, so callers can call putExtra
 * directly inside it; the Fragment and for-result variants below follow the same pattern.
 */
inline fun <reified T : Activity> Context.startActivityWithProperties(
    extra: Intent.() -> Unit
) {
    val intent = Intent(this, T::class.java)
    intent.extra()
    startActivity(intent)
}

/**
 * Only the ordinal is stored, as an Int, under a key that defaults to the enum's qualified class
 * name, so writer and reader pair up without an explicit key; reordering the enum's constants
 * changes what a stored ordinal maps to.
 */
inline fun <reified T: Enum<T>> Intent.putEnumExtra(enumVal: T,
                                                    key: String? = T::class.qualifiedName
): Intent =
    putExtra(key, enumVal.ordinal)

/**
 * -1 marks a missing value: an absent key yields getIntExtra's default of -1, which takeIf turns
 * into null; otherwise the ordinal indexes the enum constants, so a stored 2 returns the third
 * constant.
 */
inline fun <reified T: Enum<T>> Intent.getEnumExtra(key: String? = T::class.qualifiedName) =
    getIntExtra(key, -1)
        .takeIf{it != -1}
        ?.let{T::class.java.enumConstants?.get(it)}

inline fun <reified T : Activity> Fragment.startActivityWithProperties(
    extra: Intent.() -> Unit
) {
    val intent = Intent(this.context, T::class.java)
    intent.extra()
    startActivity(intent)
}

/**
 * The result comes back in the fragment's onActivityResult with the same requestCode.
 */
inline fun <reified T : Activity> Fragment.startActivityForResults(requestCode: Int, extra: Intent.() -> Unit) {
    val intent = Intent(this.context, T::class.java)
    intent.extra()
    startActivityForResult(intent, requestCode)
}

inline fun <reified T : Activity> Activity.startActivityForResults(requestCode: Int, extra: Intent.() -> Unit) {
    val intent = Intent(this, T::class.java)
    intent.extra()
    startActivityForResult(intent, requestCode)
}

/**
 * Begins a transaction, lets the lambda add or replace fragments, then commits; commit schedules
 * the work asynchronously and throws if called after the host's state has been saved.
 */
fun FragmentManager.inTransaction(func: FragmentTransaction.() -> Unit) {
    val fragmentTransaction = beginTransaction()
    fragmentTransaction.func()
    fragmentTransaction.commit()
}

/**
 * On API 23 and above only the light-status-bar flag is set, which darkens the status icons and
 * replaces any other system UI flags; below that the status bar is colored F8_white instead.
 */
fun Activity.setCustomStatusBarColor() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
        window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.F8_white)
    }
}

/**
 * Same branching as above; the color resource is used only on the pre-API-23 branch.
 */
fun Activity.setCustomStatusBarColor(idOfColor: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
        window.statusBarColor = ContextCompat.getColor(applicationContext, idOfColor)
    }
}

@JvmName("setCustomStatusBarColorOf")
fun setCustomStatusBarColor(activity: Activity) = activity.setCustomStatusBarColor()

/**
 * requestWindowFeature must run before setContentView, so this has to be called early in onCreate.
 */
fun Activity.setFullScreen() {
    this.requestWindowFeature(Window.FEATURE_NO_TITLE)
    this.window.setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN
    )
}

@JvmName("setFullScreenOf")
fun setFullScreen(activity: Activity) = activity.setFullScreen()

/**
 * Clears any compound drawables first, then puts either the ticked or the plain checkbox icon on
 * the right side.
 */
fun TextView.isTextViewTicked(isTicked: Boolean) {
    this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

    if (isTicked) {
        this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_ticked_checkbox_orange_background, 0)
    } else {
        this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checkbox, 0)
    }
}

// sideTag: 0 left, 1 top, 2 right, 3 bottom
fun TextView.setDrawable(sideTag: Int, drawableRes: Int) {
    // Indices follow the argument order of setCompoundDrawablesWithIntrinsicBounds; the other
    // three sides are cleared, and a sideTag outside 0..3 changes nothing.
    when(sideTag) {
        0 -> { this.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0) }
        1 -> { this.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0) }
        2 -> { this.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0) }
        3 -> { this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, drawableRes) }
    }
}

/**
 * drawableSideTag indexes compoundDrawables in left, top, right, bottom order, so the view must
 * already have a drawable on that side; unselectedTabWithDrawable reverses this to black and
 * semi-bold.
 */
fun TextView.selectTabWithDrawable(drawableSideTag: Int) {
    this.setTextColor(ContextCompat.getColor(this.context, R.color.orange))
    this.compoundDrawables[drawableSideTag].setTint(ContextCompat.getColor(this.context, R.color.orange))

    this.typeface = ResourcesCompat.getFont(this.context, R.font.open_sans_extra_bold)
}

fun TextView.changeTheFontTypeAndTextSize(fontId: Int, spTextSize: Float) {
    // The size is read as scale-independent pixels, so it follows the user's font scale.
    this.setTextSize(TypedValue.COMPLEX_UNIT_SP, spTextSize)
    this.typeface = ResourcesCompat.getFont(this.context, fontId)
}

fun TextView.unselectedTabWithDrawable(drawableSideTag: Int) {
    this.setTextColor(ContextCompat.getColor(this.context, R.color.black))
    this.compoundDrawables[drawableSideTag].setTint(ContextCompat.getColor(this.context, R.color.black))

    this.typeface = ResourcesCompat.getFont(this.context, R.font.open_sans_semi_bold)
}

fun EditText.setCorrectTextColorBasedOnEditTextStatus() {
    // A View holds only one focus listener, so this replaces any earlier one, including those set
    // by the password helpers below; losing focus with empty text keeps the orange color.
    this.setOnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
            this.setTextColor(ContextCompat.getColor(this.context, R.color.orange))
        } else if (!hasFocus && !this.text.isNullOrEmpty()) {
            this.setTextColor(ContextCompat.getColor(this.context, R.color.black))
        }
    }
}

fun EditText.setErrorMessageAccordingToSizePasswordInput(textInputLayout: TextInputLayout) {
    // The error appears only when focus leaves a field that fails the size check, but it is
    // cleared on any focus change once the text passes, so re-entering a corrected field removes
    // it.
    this.setOnFocusChangeListener { _, hasFocus ->
        if (!hasFocus && !Validations.checkThePasswordMinSizeAndMaxSize(this.text.toString())) {
            textInputLayout.error = this.context.getString(R.string.password_does_not_match_with_requiremnts)
            textInputLayout.setErrorTextColor(ContextCompat.getColorStateList(this.context, R.color.orange))
        } else if (Validations.checkThePasswordMinSizeAndMaxSize(this.text.toString())) {
            textInputLayout.error = null
            textInputLayout.setErrorTextColor(ContextCompat.getColorStateList(this.context, R.color.C0_grey))
        }
    }
}

fun EditText.setErrorMessageAccordingToMatchPassword(textInputLayout: TextInputLayout, firstEditText: EditText) {
    this.setOnFocusChangeListener { _, hasFocus ->
        if (!hasFocus && !Validations.passwordValidation(this.text.toString(), firstEditText.text.toString())) {
            textInputLayout.error = this.context.getString(R.string.password_do_not_match)
            textInputLayout.setErrorTextColor(ContextCompat.getColorStateList(this.context, R.color.orange))
        } else if (Validations.passwordValidation(this.text.toString(), firstEditText.text.toString())) {
            textInputLayout.error = null
            textInputLayout.setErrorTextColor(ContextCompat.getColorStateList(this.context, R.color.C0_grey))
        }
    }
}

fun EditText.setCorrectInputType(inputType: String) {
    // Any other string leaves the current input type unchanged.
    when(inputType) {
        "text" -> this.inputType = InputType.TYPE_CLASS_TEXT
        "number" -> this.inputType = InputType.TYPE_CLASS_NUMBER
        "number_decimal_input_type" -> this.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    }
}

fun TextView.setSelectViewPagerIndicator() {
    this.background = ContextCompat.getDrawable(this.context, R.drawable.tab_indicator_selected)
    this.setTextColor(ContextCompat.getColor(this.context, R.color.white))
}

@JvmName("setSelectViewPagerIndicatorOf")
fun setSelectViewPagerIndicator(textView: TextView) = textView.setSelectViewPagerIndicator()

fun TextView.setUnselectedViewPagerIndicator() {
    this.background = ContextCompat.getDrawable(this.context, R.drawable.tab_indicator_unselected)
    this.setTextColor(ContextCompat.getColor(this.context, R.color.C3_grey))
}

@JvmName("setUnselectedViewPagerIndicatorOf")
fun setUnselectedViewPagerIndicator(textView: TextView) = textView.setUnselectedViewPagerIndicator()

fun View.showAndHideViews(shouldHideView: Boolean) {
    // GONE removes the view from layout, unlike the INVISIBLE used in showNumOnViewIfNeeded.
    this.visibility = if (shouldHideView) View.GONE else View.VISIBLE
}

@JvmName("showAndHideViewsOf")
fun showAndHideViews(view: View, shouldHideView: Boolean) = view.showAndHideViews(shouldHideView)

fun ImageView.loadBitmap(bitmap: Bitmap?) {
    // Null input is skipped, so the view keeps whatever image it already shows; Glide ties the
    // request to the view's context lifecycle.
    if (bitmap != null) {
        Glide.with(this.context).asBitmap().load(bitmap).into(this)
    }
}

fun ImageView.loadImageToImageView(urlImage: String?) {
    if (urlImage != null) {
        Glide.with(this.context).load(urlImage).into(this)
    }
}

fun ImageView.loadImageToImageView(drawableImage: Drawable?) {
    if (drawableImage != null) {
        Glide.with(this.context).load(drawableImage).into(this)
    }
}

fun WebView.loadHtml(dataToLoad: String) {
    // loadData treats the string as page content, not as a URL, with UTF-8 as the declared
    // encoding.
    this.loadData(dataToLoad, "text/html", "UTF-8");
}

fun Button.enableOrDisableTheButton(enable: Boolean) {
    // The enabled state and the background are switched together: orange when enabled, grey when
    // disabled.
    isEnabled = enable
    background = if (enable) {
        ContextCompat.getDrawable(this.context, R.drawable.orange_with_23_radious_background)
    } else {
        ContextCompat.getDrawable(this.context, R.drawable.c0_grey_with_23_radious_background)
    }
}

fun String.addDoubleZeroAtTheEndOfTimes(): String {
    // Appends ":00" to any string shorter than Constants.NORMAL_TIME_LENGHT, so "12:30" becomes
    // "12:30:00"; strings of that length or longer pass through unchanged.
    return if (this.length < Constants.NORMAL_TIME_LENGHT) "$this:00" else this
}

@JvmName("addDoubleZeroAtTheEndOfTimesOf")
fun addDoubleZeroAtTheEndOfTimes(time: String) = time.addDoubleZeroAtTheEndOfTimes()

fun String.removeDoubleZeroAtTheEndOfTimes(): String {
    // removeRange(5..7) drops the characters at indices 5, 6 and 7, so "12:30:00" comes out as
    // "12:30"; this applies only when the length equals the constant.
    return if (this.length == Constants.NORMAL_TIME_LENGHT) this.removeRange(5..7) else this
}

@JvmName("removeDoubleZeroAtTheEndOfTimesOf")
fun removeDoubleZeroAtTheEndOfTimes(time: String) = time.removeDoubleZeroAtTheEndOfTimes()

/**
 * The literal text "null" also counts as empty, which catches values produced by converting a null
 * to a string.
 */
fun String?.isNotEmptyOrNullOrNullString() = this != null && this != "" && this != "null"

@JvmName("isNotEmptyOrNullOrNullStringOf")
fun isNotEmptyOrNullOrNullString(value: String?) = value.isNotEmptyOrNullOrNullString()

fun TextView.showNumOnViewIfNeeded(shouldShowNumberView: Boolean, num: Int, backgroundView: View?) {
    // INVISIBLE hides both views but keeps their layout space; when hidden, the previous text
    // stays in place.
    if (shouldShowNumberView) {
        backgroundView?.visibility = View.VISIBLE
        this.visibility = View.VISIBLE
        this.text = "$num"
    } else {
        backgroundView?.visibility = View.INVISIBLE
        this.visibility = View.INVISIBLE
    }
}

fun GridLayoutManager.gridLayoutGridView(span: Int): GridLayoutManager {
    // Every position spans the same number of columns: with a spanCount of 2, span 1 puts two
    // items on a row and span 2 gives each item a full row. The same manager is returned for
    // chaining.
    this.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return span
        }
    }

    return this
}

fun EditText.removeCountryCode(phoneNumber: String) {
    if (phoneNumber.isNotEmptyOrNullOrNullString()) {
        // Every occurrence of "+357" is removed, not only a leading one; an empty or "null" value
        // leaves the field as it is.
        this.setText(phoneNumber.replace("+357", ""))
    }
}

fun Context.hideKeyboard(view: View) {
    val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Activity.hideKeyboard() {
    // Uses the focused view's window token, or a newly created View when nothing has focus.
    hideKeyboard(currentFocus ?: View(this))
}

fun Fragment.hideKeyboard() {
    // Does nothing if the fragment has no view or is no longer attached to an activity.
    view?.let { activity?.hideKeyboard(it) }
}

/**
 * Returns a delegate for use with "by": willSet runs before each assignment and didSet after it.
 * Because beforeChange always returns true, every new value is stored, even one equal to the old
 * value.
 */
inline fun <T> observing(
    initialValue: T,
    crossinline willSet: () -> Unit = {},
    crossinline didSet: () -> Unit = {}
) =
    object : ObservableProperty<T>(initialValue) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: T,
            newValue: T) = didSet()
        override fun beforeChange(
            property: KProperty<*>,
            oldValue: T,
            newValue: T): Boolean {
            willSet();
            return true;
        }
    }


fun TextView.setWidthHeightAndPadding(width: Int, height: Int, left: Int, top: Int,  right: Int, bottom: Int) {
    // Values are in pixels; setWidth and setHeight fix the size exactly rather than setting a
    // minimum.
    this.setWidth(width)
    this.setHeight(height)
    this.setPadding(left, top, right, bottom)
}
