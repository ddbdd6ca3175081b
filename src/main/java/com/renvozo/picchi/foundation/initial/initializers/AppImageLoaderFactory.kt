/*
 * Builds the app-wide Coil image loader: EXIF orientation is respected for all images, crossfade
 * is off, and animated images go through AnimatedImageDecoder.
 */
package com.renvozo.picchi.foundation.initial.initializers

import android.app.Application
import coil3.ImageLoader
import android.content.Context
import coil3.SingletonImageLoader
import coil3.bitmapFactoryExifOrientationStrategy
import coil3.decode.ExifOrientationStrategy
import coil3.gif.AnimatedImageDecoder
import coil3.memory.MemoryCache
import coil3.request.crossfade

class AppImageLoaderFactory(val application : Application) : SingletonImageLoader.Factory{
    override fun newImageLoader(context: Context): ImageLoader {
        // Uses the stored application, not the context argument, which is ignored.
        return ImageLoader.Builder(application)
            .bitmapFactoryExifOrientationStrategy(ExifOrientationStrategy.RESPECT_ALL)
            .memoryCache {
                MemoryCache.Builder()
                    .maxSizePercent(application, 0.25)
                    .build()
            }
            .crossfade(false)
            .components{
                add(AnimatedImageDecoder.Factory())
            }
            .build()
    }
}
