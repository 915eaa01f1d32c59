/*
 * Stand-in for Android-Image-Cropper's CropImage entry point (the library is not served by any
 * registry): a builder that starts CropImageActivity, and the reading of that activity's result.
 */
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Builds the crop activity intent and reads its result back, using its own intent extras instead
 * of the library's.
 */
object CropImage {
    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203
    const val CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204

    internal const val EXTRA_ASPECT_X = "aspect_x"
    internal const val EXTRA_ASPECT_Y = "aspect_y"
    internal const val EXTRA_WIDTH = "requested_width"
    internal const val EXTRA_HEIGHT = "requested_height"
    internal const val EXTRA_ERROR = "error"

    @JvmStatic
    fun activity() = ActivityBuilder()

    /**
     * Returns a result holding nulls when data is null, unlike the library, which returns null.
     */
    @JvmStatic
    fun getActivityResult(data: Intent?) =
        ActivityResult(data?.data, data?.getSerializableExtra(EXTRA_ERROR) as? Exception)

    class ActivityBuilder internal constructor() {
        private val options = Intent()

        fun setAspectRatio(aspectRatioX: Int, aspectRatioY: Int) = apply {
            options.putExtra(EXTRA_ASPECT_X, aspectRatioX).putExtra(EXTRA_ASPECT_Y, aspectRatioY)
        }

        fun setRequestedSize(reqWidth: Int, reqHeight: Int) = apply {
            options.putExtra(EXTRA_WIDTH, reqWidth).putExtra(EXTRA_HEIGHT, reqHeight)
        }

        fun start(activity: Activity) {
            val intent = Intent(activity, CropImageActivity::class.java).putExtras(options)
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        }
    }

    class ActivityResult(val uri: Uri?, val error: Exception?)
}
