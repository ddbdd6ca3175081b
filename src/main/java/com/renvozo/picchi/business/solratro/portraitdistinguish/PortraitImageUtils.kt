/*
 * Turns local photos into bitmaps by converting a file URI to a path, decoding with a power-of-two
 * sample size, correcting Exif orientation, and scaling to a longest-edge limit. The functions
 * share no state.
 */
package com.renvozo.picchi.business.solratro.portraitdistinguish

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import java.io.File
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * 本地图片采样解码、Exif 方向修正、按最大边等比缩放
 */
object PortraitImageUtils {

    fun decodeSampled(maxSide: Int?, path: String): Bitmap? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)

        val width = options.outWidth
        val height = options.outHeight

        // Bounds of zero or below mean the bounds-only pass read no image, so no full decode is
        // attempted.
        if (width <= 0 || height <= 0) return null

        val decodeOptions = BitmapFactory.Options().apply {
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }

        var sampleSize = 1
        val target = maxSide?.takeIf { it > 0 }

        if (target != null) {
            // Doubling stops once the sampled longest edge is at most twice the target. For
            // example, 4000×3000 with maxSide 1000 stops at 2 and decodes about 2000×1500. A null
            // or non-positive maxSide keeps sample size 1.
            while (max(width / sampleSize, height / sampleSize) > target * 2) {
                sampleSize *= 2
            }
        }

        decodeOptions.inSampleSize = sampleSize.coerceAtLeast(1)

        return BitmapFactory.decodeFile(path, decodeOptions)
    }

    /**
     * A missing file or unreadable tag counts as orientation 1, and unlisted values also leave the
     * matrix as identity.
     */
    fun applyExifRotation(bitmap: Bitmap, path: String): Bitmap {
        // Exif orientation, 1 = normal
        val orientation = readExifOrientation(path) ?: 1

        val matrix = Matrix()
        when (orientation) {
            6 -> matrix.setRotate(90f) // rotate 90
            3 -> matrix.setRotate(180f) // rotate 180
            8 -> matrix.setRotate(-90f) // rotate 270
            2 -> matrix.setScale(-1f, 1f) // flip horizontal
            4 -> matrix.setScale(1f, -1f) // flip vertical
            5 -> { // transpose
                matrix.setRotate(90f)
                matrix.postScale(-1f, 1f)
            }
            7 -> { // transverse
                matrix.setRotate(-90f)
                matrix.postScale(-1f, 1f)
            }
            else -> Unit
        }

        // The input is returned as is for identity. Otherwise a new filtered bitmap is created,
        // and the input is not recycled here.
        if (matrix.isIdentity) return bitmap

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    fun readExifOrientation(path: String): Int? {
        if (!File(path).isFile) return null

        return try {
            ExifInterface(path)
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        } catch (e: Throwable) {
            null
        }
    }

    fun toLocalPath(photoUri: String): String? {
        if (photoUri.isBlank()) return null
        if (!photoUri.startsWith("file://")) return photoUri

        return try {
            Uri.parse(photoUri).path
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Scale bitmap so that longest edge = [maxSide]. Image no larger than [maxSide]
     * is returned unchanged.
     */
    fun scaleToMax(bitmap: Bitmap, maxSide: Int): Bitmap {
        val longest = max(bitmap.width, bitmap.height)
        if (longest <= maxSide) return bitmap

        // For example, 3000×2000 with maxSide 1000 gives ratio 1/3 and a 1000×667 result, with
        // each side kept at 1 pixel or more.
        val ratio = maxSide.toFloat() / longest
        val w = (bitmap.width * ratio).roundToInt().coerceAtLeast(1)
        val h = (bitmap.height * ratio).roundToInt().coerceAtLeast(1)

        return Bitmap.createScaledBitmap(bitmap, w, h, true)
    }
}
