/*
 * Measures a banner image's height-to-width ratio and writes it into Compose state, clearing the
 * state first so nothing stale stays while loading.
 */
package com.renvozo.picchi.business.subscription.view

import android.content.Context
import androidx.compose.runtime.MutableState
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadBannerAspectRatio(
    activeBanner: String?,
    bannerAspectRatio: MutableState<Float?>,
    context: Context
) {
    // Reset before any work, so a blank URL or a failed load leaves null instead of the previous
    // banner's ratio.
    bannerAspectRatio.value = null
    if (activeBanner.isNullOrBlank()) {
        return
    }

    val ratio = withContext(Dispatchers.IO) {
        // Any exception from building or running the request becomes null through getOrNull.
        runCatching {
            val request = ImageRequest.Builder(context)
                .data(activeBanner)
                .build()
            val result = SingletonImageLoader.get(context).execute(request)
            val image = result.image ?: return@runCatching null
            // Guards against division by zero; for example, a 600x300 image yields 0.5.
            if (image.width <= 0) return@runCatching null
            // Height relative to width
            image.height.toFloat() / image.width.toFloat()
        }.getOrNull()
    }
    bannerAspectRatio.value = ratio
}
