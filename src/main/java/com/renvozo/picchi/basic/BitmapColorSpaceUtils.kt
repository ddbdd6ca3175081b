/*
 * Detects HDR or wide-gamut bitmaps and redraws them into a new ARGB_8888 bitmap, returning
 * ordinary bitmaps unchanged. The Boolean in the pair tells the caller whether a new bitmap was
 * made.
 */
package com.renvozo.picchi.basic

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build

/**
 * 对于宽色域 / HDR Bitmap，转成 ARGB_8888。
 * 普通 sRGB 照片保持原样。
 */
object BitmapColorSpaceUtils {
    /**
     * 若为 HDR 或宽色域（含 Gainmap、RGBA_F16、RGBA_1010102，或色彩空间名含 HLG/PQ/BT2020/Extended），
     * 重绘为 ARGB_8888 bitmap 并返回 true；否则返回原 bitmap 与 false。
     */
    fun convertToSrgbIfNeeded(bitmap: Bitmap): Pair<Bitmap, Boolean> {
        // The gainmap and RGBA_1010102 checks sit behind API-level guards. Colour-space names are
        // matched by substring.
        val isHdr = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
                bitmap.hasGainmap())
                || bitmap.config == Bitmap.Config.RGBA_F16
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                bitmap.config == Bitmap.Config.RGBA_1010102)
                || bitmap.colorSpace?.let { cs ->
                val name = cs.name
                name?.contains("HLG") == true || name?.contains("PQ") == true ||
                        name?.contains("BT2020") == true || name?.contains("BT.2020") == true ||
                        name?.contains("Extended") == true
            } == true
        if (!isHdr) return bitmap to false
        val newBmp = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888).apply {
            setHasAlpha(bitmap.hasAlpha())
        }
        // Drawing through a Canvas converts pixels into the new config. The source bitmap is not
        // recycled here, so the caller holds both.
        Canvas(newBmp).drawBitmap(bitmap, 0f, 0f, null)
        return newBmp to true
    }

}
