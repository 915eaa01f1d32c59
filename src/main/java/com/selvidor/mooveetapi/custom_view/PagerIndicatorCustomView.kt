/*
 * Hosts a layout with a toolbar without images, a toolbar with cover and logo images, and a
 * preview-mode toolbar, marks which of four pager steps is current, and forwards button taps to
 * one registered listener. Cover and logo bitmaps are stored in preferences as strings and read
 * back whenever the image toolbar or the preview views are refreshed. The init block inflates the
 * layout, selects tab 0, loads any stored photos and wires the click handlers, all before a caller
 * can register a listener, so the arePhotosSet report made during construction reaches no one.
 * Callers register the listener first, then drive the view through setTheSelectedTab,
 * enablePreviewMode, loadUrlStringImageIntoImageView and showRestaurantCuisineTypes.
 */
package com.selvidor.mooveetapi.custom_view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.galnolix.cocoontemplate.database.CuisineTypeModel
import com.galnolix.cocoontemplate.image.ImagePicker
import com.galnolix.cocoontemplate.preferences.PrefsUtils
import com.selvidor.mooveetapi.R
import com.selvidor.mooveetapi.custom_view.main_restaurant_preview_custom_view.adapter.CuisineTypeAndTimeTableRecyclerViewAdapter
import com.selvidor.mooveetapi.extension.isNotEmptyOrNullOrNullString
import com.selvidor.mooveetapi.extension.loadBitmap
import com.selvidor.mooveetapi.extension.loadImageToImageView
import com.selvidor.mooveetapi.extension.setSelectViewPagerIndicator
import com.selvidor.mooveetapi.extension.setUnselectedViewPagerIndicator
import com.selvidor.mooveetapi.extension.showAndHideViews
import com.selvidor.mooveetapi.util.Converters

class PagerIndicatorCustomView: FrameLayout, View.OnClickListener {

    /**
     * Preference keys for the two photos; the prefs calls below also use the same values as string
     * literals, so a key change must be made in both places.
     */
    companion object {
        const val LOGO_PHOTO = "logo_photo"
        const val COVER_PHOTO = "cover_photo"
    }

    /**
     * Updated only by enablePreviewMode when preview mode is switched on; the views themselves are
     * filled from preferences, not from these fields.
     */
    private var coverImage: Bitmap? = null
    private var logoImage: Bitmap? = null
    /**
     * Stays null until initOnPagerIndicatorCustomViewListener is called; every callback goes
     * through ?., so taps and photo reports before registration are silently dropped.
     */
    private var onPagerIndicatorCustomViewListener: OnPagerIndicatorCustomViewListener? = null

    /**
     * Starts with null data; showRestaurantCuisineTypes supplies the list later. Property
     * initializers run before the init block, so the adapter already exists when initAdapter
     * attaches it.
     */
    private var adapter: CuisineTypeAndTimeTableRecyclerViewAdapter = CuisineTypeAndTimeTableRecyclerViewAdapter(
        null
    )

    init {
        // Inflating with a null parent means the layout_* attributes on the inflated root are
        // ignored, and the root is then added as this FrameLayout's only child.
        addView(LayoutInflater.from(context).inflate(R.layout.pager_indicator_custom_view_layout, null))
        initPagerIndicatorCustomView()
        initAdapter()
    }

    constructor(context: Context) :  super(context)
    constructor(context: Context, attrs: AttributeSet) :  super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :  super(context, attrs, defStyleAttr)

    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.pagerIndicatorinnerHorizontalRecyclerView).adapter = adapter
    }

    private fun initPagerIndicatorCustomView() {
        // Tab 0 is not 2, so this also leaves the toolbar without images visible and the image
        // toolbar hidden.
        setTheSelectedTab(0)
        initPhotos()
        initClickListeners()
    }

    private fun initPhotos() {
        setCoverAndLogoImagesToLayoutWithImage()
    }

    fun initOnPagerIndicatorCustomViewListener(onPagerIndicatorCustomViewListener: OnPagerIndicatorCustomViewListener) {
        this.onPagerIndicatorCustomViewListener = onPagerIndicatorCustomViewListener
    }

    private fun initClickListeners() {
        // Each button is looked up inside its own toolbar; onClick repeats the same lookups to
        // work out which one was tapped.
        findViewById<View>(R.id.toolbarWithoutImage).findViewById<TextView>(R.id.saveToolbarButton).setOnClickListener(this)
        findViewById<View>(R.id.toolbarWithoutImage).findViewById<ImageView>(R.id.backButtonRegisterRestaurantDetails).setOnClickListener(this)
        findViewById<View>(R.id.toolbarWithImage).findViewById<ImageView>(R.id.withImageBackButtonRegisterRestaurantDetails).setOnClickListener(this)
        findViewById<View>(R.id.toolbarWithImage).findViewById<TextView>(R.id.uploadPhotoButton).setOnClickListener(this)
        findViewById<View>(R.id.toolbarWithImage).findViewById<TextView>(R.id.uploadLogoButton).setOnClickListener(this)
        findViewById<View>(R.id.toolbarWithImage).findViewById<TextView>(R.id.changeLogo).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Matching is by view identity against fresh lookups, and any other view does nothing. The
        // cover button passes false, while both the upload-logo and change-logo buttons pass true.
        when {
            v == findViewById<View>(R.id.toolbarWithoutImage).findViewById<TextView>(R.id.saveToolbarButton) -> {
                onPagerIndicatorCustomViewListener?.onSaveButtonClicked()
            }
            v == findViewById<View>(R.id.toolbarWithoutImage).findViewById<ImageView>(R.id.backButtonRegisterRestaurantDetails) ||
                    v == findViewById<View>(R.id.toolbarWithImage).findViewById<ImageView>(R.id.withImageBackButtonRegisterRestaurantDetails) -> {
                onPagerIndicatorCustomViewListener?.onBackButtonClicked()
            }
            v == findViewById<View>(R.id.toolbarWithImage).findViewById<TextView>(R.id.uploadPhotoButton) -> {
                onPagerIndicatorCustomViewListener?.onUploadPhotoButtonClicked(false)
            }
            v == findViewById<View>(R.id.toolbarWithImage).findViewById<TextView>(R.id.uploadLogoButton) -> {
                onPagerIndicatorCustomViewListener?.onUploadPhotoButtonClicked(true)
            }
            v == findViewById<View>(R.id.toolbarWithImage).findViewById<TextView>(R.id.changeLogo) -> {
                onPagerIndicatorCustomViewListener?.onUploadPhotoButtonClicked(true)
            }
        }
    }

    fun setToolbarTitle(title: String) {
        val titleCharSequence: CharSequence = title
        findViewById<View>(R.id.toolbarWithoutImage).findViewById<TextView>(R.id.activityTitle).text = titleCharSequence
        findViewById<View>(R.id.toolbarWithImage).findViewById<TextView>(R.id.withImageActivityTitle).text = titleCharSequence
    }

    /**
     * Exactly one of the two toolbars is visible afterwards: true shows the image toolbar, false
     * shows the plain one.
     */
    fun changeBackgroundColor(shouldShowBackgroundView: Boolean) {
        if (shouldShowBackgroundView) {
            findViewById<View>(R.id.toolbarWithoutImage).visibility = View.GONE
            findViewById<View>(R.id.toolbarWithImage).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.toolbarWithoutImage).visibility = View.VISIBLE
            findViewById<View>(R.id.toolbarWithImage).visibility = View.GONE
        }
    }

    /**
     * Clears all four indicators on the plain toolbar and then selects one of them. On the image
     * toolbar, the first indicator is always unselected and the third is always selected. For
     * example, position 2 shows the image toolbar and selects the third plain indicator. A
     * position outside 0..3 shows the plain toolbar and leaves none of its indicators selected.
     */
    fun setTheSelectedTab(selectedTabPosition: Int) {
        changeBackgroundColor(shouldShowBackgroundView = selectedTabPosition == 2)
        setUnselectedViewPagerIndicator(findViewById<View>(R.id.toolbarWithoutImage).findViewById(R.id.
        firstIndicatorTextView))
        setUnselectedViewPagerIndicator(findViewById<View>(R.id.toolbarWithoutImage).findViewById(R.id.
        secondIndicatorTextView))
        setUnselectedViewPagerIndicator(findViewById<View>(R.id.toolbarWithoutImage).findViewById(R.id.
        thirdIndicatorTextView))
        setUnselectedViewPagerIndicator(findViewById<View>(R.id.toolbarWithoutImage).findViewById(R.id.
        fourthIndicatorTextView))
        setUnselectedViewPagerIndicator(findViewById<View>(R.id.toolbarWithImage).findViewById(R.id.withImageFirstIndicatorTextView))
        setSelectViewPagerIndicator(findViewById<View>(R.id.toolbarWithImage).findViewById(R.id.withImageThirdIndicatorTextView))
        when(selectedTabPosition) {
            0 -> {
                setSelectViewPagerIndicator(findViewById<View>(R.id.toolbarWithoutImage).findViewById(R.id.firstIndicatorTextView))
            }
            1 -> {
                setSelectViewPagerIndicator(findViewById<View>(R.id.toolbarWithoutImage).findViewById(R.id.secondIndicatorTextView))
            }
            2 -> {
                setSelectViewPagerIndicator(findViewById<View>(R.id.toolbarWithoutImage).findViewById(R.id.thirdIndicatorTextView))
            }
            3 -> {
                setSelectViewPagerIndicator(findViewById<View>(R.id.toolbarWithoutImage).findViewById(R.id.fourthIndicatorTextView))
            }
        }
    }

    /**
     * The image toolbar and the preview toolbar always get opposite flags, and the flags swap when
     * preview mode is turned off. When turning preview on, bitmapImage must be non-null, because
     * it is dereferenced with !! before it is encoded into preferences.
     */
    fun enablePreviewMode(shouldEnablePreviewMode: Boolean, bitmapImage: Bitmap?, isLogoButtonClicked: Boolean, context: Context) {
        if (shouldEnablePreviewMode) {
            showAndHideViews(findViewById<View>(R.id.toolbarWithImage), true)
            showAndHideViews(findViewById<View>(R.id.toolbarForPreviewMode), false)
            // A true isLogoButtonClicked replaces the stored logo, and false replaces the stored
            // cover. The other photo keeps whatever was saved earlier.
            if (isLogoButtonClicked) {
                this.logoImage = bitmapImage
                PrefsUtils.instance()?.saveStringToPrefs("logo_photo", ImagePicker.convertToString(this.logoImage!!))
            } else {
                this.coverImage = bitmapImage
                PrefsUtils.instance()?.saveStringToPrefs("cover_photo", ImagePicker.convertToString(this.coverImage!!))
            }
            // Both preview images are read back from preferences, not from the bitmap just passed
            // in. This lets the preview also show the photo that was saved earlier.
            if(PrefsUtils.instance()?.getStringFromPrefs("logo_photo").isNullOrEmpty().not()) {
                findViewById<View>(R.id.toolbarForPreviewMode).findViewById<ImageView>(R.id.previewLogoImage).loadBitmap(
                    loadImageFromSharedPreferenceBasedOnKey(LOGO_PHOTO)
                )
            }
            if(PrefsUtils.instance()?.getStringFromPrefs("cover_photo").isNullOrEmpty().not()) {
                findViewById<View>(R.id.toolbarForPreviewMode).findViewById<ImageView>(R.id.previewCoverImage).loadBitmap(
                    loadImageFromSharedPreferenceBasedOnKey(COVER_PHOTO)
                )
            }
        } else {
            // Leaving preview mode repaints the image toolbar from preferences, which also reports
            // arePhotosSet to the listener.
            showAndHideViews(findViewById<View>(R.id.toolbarWithImage), false)
            showAndHideViews(findViewById<View>(R.id.toolbarForPreviewMode), true)
            setCoverAndLogoImagesToLayoutWithImage()
        }
    }

    fun showRestaurantCuisineTypes(cuisineTypeList: List<CuisineTypeModel>) {
        adapter.showData(cuisineTypeList)
    }

    /**
     * Both arguments are image URLs or paths passed to the loader extension. An empty or missing
     * value leaves that image and its buttons unchanged. The listener hears true only when both
     * strings pass the check, for example a logo and a cover given together.
     */
    fun loadUrlStringImageIntoImageView(logo: String, cover: String) {
        var isLogoImageSet = false
        var isCoverImageSet = false

        if (logo.isNotEmptyOrNullOrNullString()) {
            isLogoImageSet = true
            findViewById<View>(R.id.toolbarWithImage).findViewById<ImageView>(R.id.logoImage).loadImageToImageView(logo)
            showAndHideViews(findViewById<View>(R.id.toolbarWithImage).findViewById(R.id.changeLogo), false)
            showAndHideViews(findViewById<View>(R.id.toolbarWithImage).findViewById(R.id.uploadLogoButton), true)
        }
        if (cover.isNotEmptyOrNullOrNullString()) {
            isCoverImageSet = true
            findViewById<View>(R.id.toolbarWithImage).findViewById<ImageView>(R.id.photoImageView).loadImageToImageView(cover)
            findViewById<View>(R.id.toolbarWithImage).findViewById<TextView>(R.id.uploadPhotoButton).text = context.getString(R.string.change_photo)
            findViewById<View>(R.id.toolbarWithImage).findViewById<TextView>(R.id.uploadPhotoButton).background = ContextCompat.getDrawable(
                context, R.drawable.rounded_23_background_with_orange_80)
        }
        onPagerIndicatorCustomViewListener?.arePhotosSet((isLogoImageSet && isCoverImageSet))
    }

    /**
     * Rebuilds the image toolbar from stored photos. With a logo stored but no cover, the logo is
     * loaded, the logo button visibility flags are set one way, the cover stays untouched, and
     * arePhotosSet(false) is sent. Unlike the logo, a missing cover has no else branch, so earlier
     * cover text and background are kept.
     */
    private fun setCoverAndLogoImagesToLayoutWithImage() {
        var isLogoImageSet = false
        var isCoverImageSet = false

        if(PrefsUtils.instance()?.getStringFromPrefs("logo_photo").isNullOrEmpty().not()) {
            isLogoImageSet = true
            findViewById<View>(R.id.toolbarWithImage).findViewById<ImageView>(R.id.logoImage).loadBitmap(
                loadImageFromSharedPreferenceBasedOnKey(LOGO_PHOTO)
            )
            showAndHideViews(findViewById<View>(R.id.toolbarWithImage).findViewById(R.id.changeLogo), false)
            showAndHideViews(findViewById<View>(R.id.toolbarWithImage).findViewById(R.id.uploadLogoButton), true)
        } else {
            showAndHideViews(findViewById<View>(R.id.toolbarWithImage).findViewById(R.id.changeLogo), true)
            showAndHideViews(findViewById<View>(R.id.toolbarWithImage).findViewById(R.id.uploadLogoButton), false)
        }
        if(PrefsUtils.instance()?.getStringFromPrefs("cover_photo").isNullOrEmpty().not()) {
            isCoverImageSet = true
            findViewById<View>(R.id.toolbarWithImage).findViewById<ImageView>(R.id.photoImageView).loadBitmap(
                loadImageFromSharedPreferenceBasedOnKey(COVER_PHOTO)
            )
            findViewById<View>(R.id.toolbarWithImage).findViewById<TextView>(R.id.uploadPhotoButton).text = context.getString(R.string.change_photo)
            findViewById<View>(R.id.toolbarWithImage).findViewById<TextView>(R.id.uploadPhotoButton).background = ContextCompat.getDrawable(
                context, R.drawable.rounded_23_background_with_orange_80)
        }

        onPagerIndicatorCustomViewListener?.arePhotosSet((isLogoImageSet && isCoverImageSet))
    }

    /**
     * Callers must first check that the key holds a non-empty string. The value is decoded back
     * into a bitmap, and a missing preferences instance, a missing string or a failed decode all
     * throw through the !! operators.
     */
    private fun loadImageFromSharedPreferenceBasedOnKey(key: String): Bitmap {
        return Converters.convertStringToBitmap(PrefsUtils.instance()?.getStringFromPrefs(key)!!)!!
    }
    /**
     * onUploadPhotoButtonClicked receives true for the logo and false for the cover. arePhotosSet
     * is sent after each photo refresh, and is true only when both the logo and the cover were
     * found.
     */
    interface OnPagerIndicatorCustomViewListener {
        fun onSaveButtonClicked()
        fun onBackButtonClicked()
        fun onUploadPhotoButtonClicked(isLogoButtonClicked: Boolean)
        fun arePhotosSet(arePhotosSet: Boolean)
    }
}
