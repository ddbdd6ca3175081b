/*
 * Decodes an image file on the IO dispatcher into a Bitmap downsampled so both sides fit within
 * maxSize. A bounds-only pass reads the dimensions, then a second decode applies a power-of-two
 * sample size. A null path or any Throwable yields null, and errors are logged through
 * CrashEventLogger.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.graphics.BitmapFactory

import com.renvozo.library.appcia.crash.CrashEventLogger
import com.renvozo.picchi.foundation.util.SafeLogger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 解码显示用 Bitmap
 */
internal suspend fun decodeDisplayBitmap(path: String?, maxSize: Int) = withContext(Dispatchers.IO) {
    if (path == null) {
        return@withContext null
    }
    try {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        // 按 2 的幂增大采样率，直到宽高都不超过 maxSize
        var sampleSize = 1
        // For example, 4000x3000 with maxSize 1080: 4000 and 2000 both exceed it, so sampleSize
        // ends at 4, giving 1000x750.
        while (options.outWidth / sampleSize > maxSize || options.outHeight / sampleSize > maxSize) {
            sampleSize *= 2
        }
        val decodeOptions = BitmapFactory.Options().apply { inSampleSize = sampleSize.coerceAtLeast(1) }
        BitmapFactory.decodeFile(path, decodeOptions)
    } catch (throwable: Throwable) {
        CrashEventLogger.logWithThrowable(
            "decodeBitmapForDisplay failed: ",
            throwable.message,
            SafeLogger,
            "LayerFlowEffectMapTest",
            throwable
        )
        null
    }
}
