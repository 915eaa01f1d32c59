/*
 * Companion helpers that rotate or scale bitmaps, encode images to Base64 JPEG text, and decode
 * image files. The rotate and resize helpers work in two steps: a filtered createScaledBitmap,
 * then createBitmap with a Matrix. Encoding compresses at JPEG quality 100 into memory before
 * calling Base64 with its default flags.
 */
package com.galnolix.cocoontemplate.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Base64

import java.io.ByteArrayOutputStream
import java.io.File

class BitmapUtilities {

    companion object {
        fun rotateBitmap(bitmap: Bitmap, rotation: Int): Bitmap {
            val matrix: Matrix = Matrix()
            matrix.postRotate(rotation.toFloat())

            // Width and height stay as given, so this step applies no resizing.
            var scaledBitmap =
                Bitmap.createScaledBitmap(
                    bitmap,
                    bitmap.getWidth(),
                    bitmap.getHeight(),
                    true
                )

            // The rotation matrix can swap the output dimensions, so a 400x300 bitmap rotated by
            // 90 degrees comes out 300x400.
            var rotatedBitmap: Bitmap =
                Bitmap.createBitmap(
                    scaledBitmap,
                    0,
                    0,
                    scaledBitmap.getWidth(),
                    scaledBitmap.getHeight(),
                    matrix,
                    true
                );
            return rotatedBitmap
        }

        fun convertToString(file: File): String {
            // If the file cannot be decoded, decodeFile returns null, and the compress call below
            // then throws a NullPointerException.
            val bitmap = BitmapFactory.decodeFile(file.absolutePath)
            val baos = ByteArrayOutputStream()
            bitmap.compress(
                Bitmap.CompressFormat.JPEG,
                100,
                baos
            )
            val byteArray: ByteArray = baos.toByteArray()
            val imageString: String = Base64.encodeToString(
                byteArray,
                Base64.DEFAULT
            )
            return imageString
        }

        fun resize(bitmap: Bitmap, size: Float): Bitmap {
            var width = bitmap.width
            var height = bitmap.height
            val matrix = Matrix()
            // Both sides scale by the same factor and toInt truncates them, so 1000x800 at 0.5
            // gives 500x400. A factor that drives a side to 0 makes this call throw.
            var scaledBitmap =
                Bitmap.createScaledBitmap(
                    bitmap,
                    (width * size).toInt(),
                    (height * size).toInt(),
                    true
                )

            // The matrix is still the identity here, so this step only copies the scaled bitmap.
            var resizedBitmap: Bitmap =
                Bitmap.createBitmap(
                    scaledBitmap,
                    0,
                    0,
                    scaledBitmap.getWidth(),
                    scaledBitmap.getHeight(),
                    matrix,
                    true
                );
            return resizedBitmap
        }

        fun convertToString(bitmap: Bitmap): String {
            val baos = ByteArrayOutputStream()
            bitmap.compress(
                Bitmap.CompressFormat.JPEG,
                100,
                baos
            )
            val byteArray: ByteArray = baos.toByteArray()
            // Base64.DEFAULT inserts line breaks into the output, and a receiver must accept them.
            return Base64.encodeToString(
                byteArray,
                Base64.DEFAULT
            )
        }

        fun convertToBitmap(file: File): Bitmap {
            val image = BitmapFactory.decodeFile(file.absolutePath)

            return image

        }
    }
}
