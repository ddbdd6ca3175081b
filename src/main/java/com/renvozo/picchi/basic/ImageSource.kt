/*
 * Lazily reads an image's dimensions and EXIF orientation from a content URI and caches each after
 * its first successful read. getSize calls getOrientation so the size matches upright display.
 */
package com.renvozo.picchi.basic

import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import appcontext.AppContextHolder
import ui.geometry.IntSize

class ImageSource(val uri: Uri) {
    private var cachedSize: IntSize? = null
    private var cachedOrientation: Int? = null
    
    fun getSize(): IntSize {
        cachedSize?.let {
            return it
        }
        
        val options = BitmapFactory.Options()
        try {
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true
            AppContextHolder.context.contentResolver.openInputStream(uri)?.use {
                BitmapFactory.decodeStream(it, null, options)
            }
        } catch (e: Exception) {
            // Failures return Zero without caching, so a later call retries.
            return IntSize.Zero
        }
        
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return IntSize.Zero
        }
        
        // EXIF 方向 5-8 表示 90°/270° 旋转（含镜像），宽高互换。
        val orientation = getOrientation()
        // For example, a 4000x3000 image with orientation 6 reports 3000x4000.
        val size = when (orientation) {
            in 5..8 -> IntSize(options.outHeight, options.outWidth)
            else -> IntSize(options.outWidth, options.outHeight)
        }
        cachedSize = size
        return size
    }
    
    fun getOrientation(): Int {
        cachedOrientation?.let {
            return it
        }
        
        // A null stream or read error falls back to ORIENTATION_NORMAL, and that fallback is
        // cached, so it is never retried.
        val orientation = try {
            AppContextHolder.context.contentResolver.openInputStream(uri)?.use {
                ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            }
        } catch (e: Exception) {
            ExifInterface.ORIENTATION_NORMAL
        } ?: ExifInterface.ORIENTATION_NORMAL

        cachedOrientation = orientation
        return orientation
    }
}
