package com.renvozo.picchi.basic

import android.graphics.Bitmap
import android.graphics.Matrix

object ExifBitmapRotator {
    /**
     * 根据 EXIF orientation 旋转 bitmap。
     * - 1: Normal（正常，不旋转）
     * - 2: Flip horizontal（水平翻转）
     * - 3: Rotate 180°
     * - 4: Flip vertical（垂直翻转）
     * - 5: Transpose（对角线翻转）
     * - 6: Rotate 90° CW（顺时针 90°）
     * - 7: Transverse（反对角线翻转）
     * - 8: Rotate 270° CW（逆时针 90°）
     */
    fun rotateByExifOrientation(bitmap: Bitmap, orientation: Int): Bitmap {
        if (orientation == 1) return bitmap

        val matrix = Matrix()
        // Each post call applies after the earlier ones, so 5 rotates 90° then mirrors and 7
        // rotates 270° then mirrors. Values outside 1–8 return the input unchanged.
        when (orientation) {
            2 -> matrix.postScale(-1f, 1f) // 水平翻转
            3 -> matrix.postRotate(180f)   // 180°
            4 -> matrix.postScale(1f, -1f) // 垂直翻转
            5 -> {
                matrix.postRotate(90f)
                matrix.postScale(-1f, 1f)
            } // 顺时针90° + 水平翻转
            6 -> matrix.postRotate(90f)        // 顺时针90°
            7 -> {
                matrix.postRotate(270f)
                matrix.postScale(-1f, 1f)
            } // 逆时针90° + 水平翻转
            8 -> matrix.postRotate(270f)        // 逆时针90° (顺时针270°)
            else -> return bitmap
        }

        // Any Exception returns the input itself, so callers can get back the same instance they
        // passed.
        return try {
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)!!
        } catch (e: Exception) {
            bitmap
        }
    }
}
