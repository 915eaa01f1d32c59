/*
 * Lets a user pick an image from the gallery or capture one with the camera, from either an
 * Activity or a CocoonFragmentHelper, and turns the returned image into a Bitmap for an
 * ImageListener. The choose and take methods check permissions, then start a pick or capture
 * intent with a request code. The host's result callback must forward the result to
 * onActivityResult or onActivityResultFragment, which decode the image and call the listener. The
 * camera path shares state through prefs: startCamera stores the capture URI under
 * "last_image_uri" and the result handler reads it back. Helpers then resize, rotate or
 * Base64-encode the bitmap.
 */
package com.galnolix.cocoontemplate.image

import android.Manifest
import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Base64
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.galnolix.cocoontemplate.base_classes.CocoonFragmentHelper
import com.galnolix.cocoontemplate.permissions.PermissionManager
import com.galnolix.cocoontemplate.preferences.PrefsUtils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

class ImagePicker {

    /**
     * Called once per successful result with the decoded bitmap, or with null when decoding fails
     * or a needed resolver is missing.
     */
    interface ImageListener {
        fun onImagePicked(bitmap: Bitmap?)
    }

    companion object {
        /**
         * Request codes passed to startActivityForResult; the result handlers compare against
         * these same values to tell the two flows apart.
         */
        private const val GALLERY = 1
        private const val CAMERA = 2
        private const val MINIMUM_WIDTH = 500
        /**
         * Target length of the longest side after resizeForPreviewAndUpload scales an image.
         */
        private const val MAX_IMAGE_SIDE = 650


        fun choosePhotoFromGallery(activity: Activity) {
            openGallery(activity)
        }

        fun choosePhotoFromGallery(cocoonFragment: CocoonFragmentHelper) {
            openGallery(cocoonFragment)
        }

        /**
         * Checks the camera permission and then the storage permission but does not request
         * either. The first one missing shows a toast and stops before startCamera runs.
         */
        fun takePhotoFromCamera(activity: Activity) {
            if (!PermissionManager.permissionGranted(
                    activity,
                    Manifest.permission.CAMERA
                )
            ) {
                Toast.makeText(activity, "Camera permission not granted", Toast.LENGTH_SHORT).show()
                return
            }
            if (!PermissionManager.permissionGranted(
                    activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                Toast.makeText(activity, "Write ext storage permission not granted", Toast.LENGTH_SHORT).show()
                return
            }
            startCamera(activity)
        }

        fun takePhotoFromCamera(cocoonFragmentHelper: CocoonFragmentHelper) {
            if (!PermissionManager.permissionGrantedFragment(
                    cocoonFragmentHelper,
                    Manifest.permission.CAMERA
                )
            ) {
                Toast.makeText(cocoonFragmentHelper.context, "Camera permission not granted", Toast.LENGTH_SHORT)
                    .show()
                return
            }
            if (!PermissionManager.permissionGrantedFragment(
                    cocoonFragmentHelper,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                Toast.makeText(
                        cocoonFragmentHelper.context,
                        "Write ext storage permission not granted",
                        Toast.LENGTH_SHORT
                    )
                    .show()
                return
            }
            startCamera(cocoonFragmentHelper)
        }

        /**
         * Item index 0 opens the gallery and index 1 takes the camera path, so each choice still
         * runs its own permission check.
         */
        fun chooseFromGalleryOrCamera(activity: Activity){
            val dialog = AlertDialog.Builder(activity)
            dialog.setTitle(null)
            dialog.setItems(arrayOf<CharSequence>("Select photo from gallery", "Capture photo from camera")
            ) { di, i ->
                when (i) {
                    0 -> {
                        openGallery(activity)
                    }
                    1 -> {
                        takePhotoFromCamera(activity)
                    }
                }
            }
            dialog.show()
        }

        fun chooseFromGalleryOrCamera(cocoonFragmentHelper: CocoonFragmentHelper){
            // A fragment without a context throws here before any dialog is built.
            val dialog = AlertDialog.Builder(cocoonFragmentHelper.context ?: throw NullPointerException())
            dialog.setTitle(null)
            dialog.setItems(arrayOf<CharSequence>("Select photo from gallery", "Capture photo from camera")
            ) { di, i ->
                when (i) {
                    0 -> {
                        openGallery(cocoonFragmentHelper)
                    }
                    1 -> {
                        takePhotoFromCamera(cocoonFragmentHelper)
                    }
                }
            }
            dialog.show()
        }

        // The capture target is kept in prefs so the result handler can read it back.
        private fun startCamera(context: Activity){
            // Inserts a new MediaStore row so the camera app has a content URI to write the
            // full-size photo into.
            val values = ContentValues()
            values.put(MediaStore.Images.Media.TITLE, "New Picture")
            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera")
            val imageUri: Uri? = context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
            // Must be saved before the intent starts, because the CAMERA branch of the result
            // handlers reads it back. A null insert result is saved as the text "null".
            PrefsUtils.instance()?.saveStringToPrefs("last_image_uri", imageUri.toString())
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            context.startActivityForResult(intent, CAMERA)
        }

        private fun startCamera(context: CocoonFragmentHelper){
            val values = ContentValues()
            values.put(MediaStore.Images.Media.TITLE, "New Picture")
            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera")
            // If the helper has no context, the URI stays null and the intent is sent without a
            // usable output target.
            val imageUri: Uri? = context.context?.contentResolver?.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
            PrefsUtils.instance()?.saveStringToPrefs("last_image_uri", imageUri.toString())
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            context.startActivityForResult(intent, CAMERA)
        }

        /**
         * Only READ_EXTERNAL_STORAGE is checked. When it is missing, a toast is shown and no
         * intent is started.
         */
        private fun openGallery(context: Activity) {
            if (!PermissionManager.permissionGranted(
                    context,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            ) {
                Toast.makeText(context, "read ext storage permission not granted", Toast.LENGTH_SHORT).show()
                return
            }
            val galleryIntent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            context.startActivityForResult(galleryIntent, GALLERY)
        }

        private fun openGallery(context: CocoonFragmentHelper) {
            if (!PermissionManager.permissionGrantedFragment(
                    context,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            ) {
                Toast.makeText(
                    context.context ?: throw NullPointerException(),
                    "read ext storage permission not granted",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            val galleryIntent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            context.startActivityForResult(galleryIntent, GALLERY)
        }

        /**
         * Does nothing unless resultCode is RESULT_OK. A gallery result with null data also
         * returns without calling the listener.
         */
        fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?,
            activity: Activity,
            listener: ImageListener
        ) {
            if (resultCode == RESULT_OK && requestCode == GALLERY) {
                if (data != null) {
                    val contentURI = data.data
                    try {
                        var bitmap: Bitmap? = null
                        // From Android Q the image is decoded with ImageDecoder; older versions
                        // use MediaStore.Images.Media.getBitmap on the same URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (contentURI != null) {
                                val source = ImageDecoder.createSource(activity.contentResolver, contentURI)
                                if (source != null) {
                                    bitmap = ImageDecoder.decodeBitmap(source)
                                }
                            }
                        } else {
                            bitmap = MediaStore.Images.Media.getBitmap(
                                activity.contentResolver,
                                contentURI
                            )
                        }
                        listener.onImagePicked(bitmap)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        listener.onImagePicked(null)
                    }
                }
            } else if (resultCode == RESULT_OK && requestCode == CAMERA) {
                // The camera intent returns no image in data, so the URI saved by startCamera is
                // read back from prefs and decoded instead.
                val bitmapUri: String? = PrefsUtils.instance()?.getStringFromPrefs("last_image_uri")
                try {
                    var bitmap: Bitmap? = null
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val bitmapUri1 = Uri.parse(bitmapUri)
                        if (bitmapUri1 != null) {
                            val source = ImageDecoder.createSource(activity.contentResolver, bitmapUri1)
                            if (source != null) {
                                bitmap = ImageDecoder.decodeBitmap(source)
                            }
                        }
                    } else {
                        bitmap = MediaStore.Images.Media.getBitmap(
                            activity.contentResolver,
                            Uri.parse(bitmapUri)
                        )
                    }
                    listener.onImagePicked(bitmap)
                } catch (e: IOException) {
                    e.printStackTrace()
                    listener.onImagePicked(null)
                }
            }
        }

        /**
         * Works like onActivityResult but gets the content resolver through the helper's activity.
         * If that activity is null, the Q branch leaves bitmap null and the listener receives
         * null.
         */
        fun onActivityResultFragment(
            requestCode: Int,
            resultCode: Int,
            data: Intent?,
            cocoonFragmentHelper: CocoonFragmentHelper,
            listener: ImageListener
        ) {
            if (resultCode == RESULT_OK && requestCode == GALLERY) {
                if (data != null) {
                    val contentURI = data.data
                    try {
                        var bitmap: Bitmap? = null
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (contentURI != null) {
                                val source = cocoonFragmentHelper.activity?.contentResolver?.let {
                                    ImageDecoder.createSource(
                                        it,
                                        contentURI
                                    )
                                }
                                if (source != null) {
                                    bitmap = ImageDecoder.decodeBitmap(source)
                                }
                            }
                        } else {
                            bitmap = MediaStore.Images.Media.getBitmap(
                                cocoonFragmentHelper.activity?.contentResolver,
                                contentURI
                            )
                        }
                        listener.onImagePicked(bitmap)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        listener.onImagePicked(null)
                    }
                }
            } else if (resultCode == RESULT_OK && requestCode == CAMERA) {
                val bitmapUri: String? = PrefsUtils.instance()?.getStringFromPrefs("last_image_uri")
                try {
                    var bitmap: Bitmap? = null
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val bitmapUri1 = Uri.parse(bitmapUri)
                        if (bitmapUri1 != null) {
                            val source = cocoonFragmentHelper.activity?.contentResolver?.let {
                                ImageDecoder.createSource(
                                    it,
                                    bitmapUri1
                                )
                            }
                            if (source != null) {
                                bitmap = ImageDecoder.decodeBitmap(source)
                            }
                        }
                    } else {
                        bitmap = MediaStore.Images.Media.getBitmap(
                            cocoonFragmentHelper.activity?.contentResolver,
                            Uri.parse(bitmapUri)
                        )
                    }
                    listener.onImagePicked(bitmap)
                } catch (e: IOException) {
                    e.printStackTrace()
                    listener.onImagePicked(null)
                }
            }
        }

        /**
         * A null bitmap throws NullPointerException when the longest side is computed.
         */
        fun resizeForPreviewAndUpload(bitmap: Bitmap?): Bitmap?{
            val longestSide = bitmap?.height?.let { bitmap.width.coerceAtLeast(it) } ?: throw NullPointerException()
            // Longest sides from 500 to 650 are returned unchanged. Anything else is scaled so
            // that side becomes 650: 1300 gives factor 0.5 and 400 gives 1.625, so small images
            // are enlarged.
            return when(longestSide){
                in 0..499,in 651..Int.MAX_VALUE -> {
                    bitmap?.let {
                        BitmapUtilities.resize(
                            it, calculateResizeFactor(
                                longestSide
                            )
                        )
                    }
                }
                else -> {
                    bitmap
                }
            }
        }

    // Scale factor that brings the longest side to MAX_IMAGE_SIDE.
    private fun calculateResizeFactor(maxSide: Int): Float{
        return MAX_IMAGE_SIDE.toFloat() / maxSide
    }

    /**
     * First makes a same-size filtered copy of the bitmap, then draws it through a matrix rotated
     * by the given degrees. For example, a 400x300 image rotated 90 comes out 300x400. A null
     * input returns null.
     */
    fun rotateImage(bitmap: Bitmap?, rotation: Int): Bitmap? {
        val matrix = Matrix()
        matrix.postRotate(rotation.toFloat())
        val originalImage = bitmap?.let { Bitmap.createScaledBitmap(it, bitmap.width, bitmap.height, true) }
        return originalImage?.let { Bitmap.createBitmap(it, 0, 0, originalImage.width, originalImage.height, matrix, true) }
    }

    /**
     * Decodes the file, re-encodes it as JPEG at quality 100 and returns Base64 text. With
     * Base64.DEFAULT, the text contains line breaks.
     */
    fun convertToString(file: File): String{
        val bm = BitmapFactory.decodeFile(file.absolutePath)
        val baos = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
    }

    /**
     * Same encoding as the file overload, but skips the decode step.
     */
    fun convertToString(bitmap: Bitmap): String{
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
    }

    fun convertToBitmap(file: File): Bitmap{
        return BitmapFactory.decodeFile(file.absolutePath)
    }

    /**
     * Both dimensions are multiplied by size and truncated by toInt, so 1300x975 at 0.5 becomes
     * 650x487.
     */
    fun resize(bitmap: Bitmap, size: Float): Bitmap {
        val matrix = Matrix()
        var bmap = Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width * size).toInt(),
            (bitmap.height * size).toInt(),
            true
        )
        // The matrix is the identity, so this only copies the scaled bitmap at the same size.
        bmap = Bitmap.createBitmap(bmap, 0, 0, bmap.width, bmap.height, matrix, true)
        return bmap
    }
    }
}
