/*
 * Resolves a picked Uri to a file path and decodes it into a preview Bitmap capped at 1080 pixels
 * per side, using the same bounds-then-sample approach as decodeDisplayBitmap. It then publishes
 * the path and bitmap into Compose state on the main dispatcher. Only the state update switches
 * dispatcher; decoding runs in the caller's context.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import androidx.compose.runtime.MutableState

import com.renvozo.library.appcia.crash.CrashEventLogger
import com.renvozo.picchi.foundation.util.SafeLogger
import com.renvozo.picchi.foundation.util.UriFileUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import toast.ToastUtil

/**
 * 解码预览图片的协程
 */
internal suspend fun decodePreviewCoroutine(
    context: Context,
    uri: Uri,
    selectedImagePath: MutableState<String?>,
    previewBitmap: MutableState<Bitmap?>
) {
    val filePath = UriFileUtil.resolveFilePath(context, uri)
    val bitmap = if (filePath == null) {
        null
    } else {
        try {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(filePath, options)
            val maxSize = 1080
            // 按 2 的幂增大采样率，直到宽高都不超过 maxSize
            var sampleSize = 1
            // For example, 1920x1080: 1920 exceeds 1080, so sampleSize becomes 2 and the preview
            // decodes at 960x540.
            while (options.outWidth / sampleSize > maxSize || options.outHeight / sampleSize > maxSize) {
                sampleSize *= 2
            }
            val decodeOptions = BitmapFactory.Options().apply { inSampleSize = sampleSize.coerceAtLeast(1) }
            BitmapFactory.decodeFile(filePath, decodeOptions)
        } catch (throwable: Throwable) {
            CrashEventLogger.logWithThrowable(
                "decodePreviewBitmap failed: ",
                throwable.message,
                SafeLogger,
                "LayerFlowEffectMapTest",
                throwable
            )
            null
        }
    }
    withContext(Dispatchers.Main) {
        selectedImagePath.value = filePath
        // The previous preview is recycled before it is replaced, so nothing may keep drawing it
        // afterwards.
        previewBitmap.value?.recycle()
        previewBitmap.value = bitmap
        // Toasts only when the Uri could not be resolved; a decode failure just leaves the preview
        // null.
        if (filePath == null) {
            ToastUtil.show("图片加载失败")
        }
    }
}
