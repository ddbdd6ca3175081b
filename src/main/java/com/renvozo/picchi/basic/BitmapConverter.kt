/*
 * Turns HDR or wide-gamut bitmaps into ordinary 8-bit ARGB bitmaps by drawing them onto a new
 * canvas; other bitmaps pass through untouched.
 */
package com.renvozo.picchi.basic

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build

object BitmapConverter {

    /**
     * The Boolean tells the caller whether the first value is a new bitmap or the input itself.
     */
    fun normalizeBitmap(bitmap: Bitmap): Pair<Bitmap, Boolean> {
        // Check for HDR or wide-color config
        val isHdr = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && bitmap.hasGainmap()) ||
                bitmap.config == Bitmap.Config.RGBA_F16 ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && bitmap.config == Bitmap.Config.RGBA_1010102)

        val cs = bitmap.colorSpace
        // Wide colour is judged by substrings of the colour space name.
        val hasWideColor = cs != null && cs.name != null && (
                cs.name!!.contains("HLG") || cs.name!!.contains("PQ") || cs.name!!.contains("BT2020") || cs.name!!.contains("BT.2020") || cs.name!!.contains("Extended")
        )

        return if (isHdr || hasWideColor) {
            val sdr = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            sdr.setHasAlpha(bitmap.hasAlpha())
            val canvas = Canvas(sdr)
            // A null paint draws the source at the origin with no scaling, filling the same-sized
            // target.
            canvas.drawBitmap(bitmap, 0f, 0f, null)
            Pair(sdr, true)
        } else {
            Pair(bitmap, false)
        }
    }
}
