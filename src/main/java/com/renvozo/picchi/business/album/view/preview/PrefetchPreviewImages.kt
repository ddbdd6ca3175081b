/*
 * Runs requests through Coil's shared loader one after another, each awaited before the next
 * starts, so every decoded result is placed in the memory cache under its key.
 */
package com.renvozo.picchi.business.album.view.preview

import android.content.Context
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.size.Size
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

// Loads each selected photo at screen size under its memory cache key, stopping once the scope is cancelled.
internal suspend fun CoroutineScope.prefetchPreviewImages(
    previewData: PreviewData,
    context: Context,
    widthPx: Int,
    heightPx: Int,
) {
    for (photo in previewData.initialSelectedMedia) {
        // Checked once per photo, so cancellation takes effect between requests.
        if (!isActive) return
        // The result key also serves as the placeholder key, so an image already cached under it
        // can show while loading; crossfade is turned off.
        val request = ImageRequest.Builder(context)
            .data(photo.uri)
            .memoryCacheKey(photo.buildMemoryCacheKey(false))
            .placeholderMemoryCacheKey(photo.buildMemoryCacheKey(false))
            .size(Size(widthPx, heightPx))
            .crossfade(false)
            .build()
        SingletonImageLoader.get(context).execute(request)
    }
}
