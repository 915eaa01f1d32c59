/*
 * Stand-in for Android-Image-Cropper's CropImageActivity (the library is not served by any
 * registry). It asks the system for an image, cuts the largest centred part of the asked aspect
 * ratio, shrinks it to fit inside the requested size, saves it in the cache dir and returns its uri.
 */
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import java.io.File
import java.io.IOException

/**
 * Picks an image through the system picker, keeps its largest centred part of the requested aspect
 * ratio, shrinks that to fit the requested size and returns the uri of a cached JPEG, all with no
 * crop screen, unlike the library's activity, which lets the user move and resize the crop window
 * before saving.
 */
class CropImageActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE_REQUEST_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val picked = data?.data
        if (requestCode != PICK_IMAGE_REQUEST_CODE || resultCode != RESULT_OK || picked == null) {
            setResult(RESULT_CANCELED)
        } else {
            try {
                val source = contentResolver.openInputStream(picked)?.use { BitmapFactory.decodeStream(it) }
                    ?: throw IOException("Cannot read the image at $picked")
                val file = File.createTempFile("cropped", ".jpg", cacheDir)
                file.outputStream().use { crop(source).compress(Bitmap.CompressFormat.JPEG, 90, it) }
                setResult(RESULT_OK, Intent().setData(Uri.fromFile(file)))
            } catch (e: Exception) {
                setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, Intent().putExtra(CropImage.EXTRA_ERROR, e))
            }
        }
        finish()
    }

    private fun crop(source: Bitmap): Bitmap {
        val aspectX = intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0)
        val aspectY = intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0)
        var width = source.width
        var height = source.height
        if (aspectX > 0 && aspectY > 0) {
            if (width * aspectY > height * aspectX) width = height * aspectX / aspectY else height = width * aspectY / aspectX
        }
        val cropped = Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2, width, height)
        val reqWidth = intent.getIntExtra(CropImage.EXTRA_WIDTH, 0)
        val reqHeight = intent.getIntExtra(CropImage.EXTRA_HEIGHT, 0)
        if (reqWidth <= 0 || reqHeight <= 0 || (width <= reqWidth && height <= reqHeight)) return cropped
        val scale = minOf(reqWidth.toFloat() / width, reqHeight.toFloat() / height)
        return Bitmap.createScaledBitmap(cropped, (width * scale).toInt().coerceAtLeast(1), (height * scale).toInt().coerceAtLeast(1), true)
    }

    private companion object {
        const val PICK_IMAGE_REQUEST_CODE = 1
    }
}
