/*
 * Builds the Coil image loader. It respects all EXIF orientation tags, turns crossfade off, adds
 * an animated image decoder, and limits the memory cache to a share of memory.
 */
package com.renvozo.picchi.foundation.initial.initializers

import android.app.Application
import android.content.Context
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.bitmapFactoryExifOrientationStrategy
import coil3.decode.ExifOrientationStrategy
import coil3.gif.AnimatedImageDecoder
import coil3.memory.MemoryCache
import coil3.request.crossfade

class ImageLoaderFactory(val application: Application) : SingletonImageLoader.Factory {

    override fun newImageLoader(context: Context): ImageLoader {
        // Builds from the stored application, not the context argument.
        val builder = ImageLoader.Builder(application)
            .bitmapFactoryExifOrientationStrategy(ExifOrientationStrategy.RESPECT_ALL)
            .crossfade(false)

        // maxSizePercent takes a fraction, so 0.2 limits the cache to 20% of the memory Coil
        // derives from the application.
        builder.memoryCache { MemoryCache.Builder().maxSizePercent(application, 0.2).build() }

        builder.components {
            add(AnimatedImageDecoder.Factory())
        }
        return builder.build()
    }
}
