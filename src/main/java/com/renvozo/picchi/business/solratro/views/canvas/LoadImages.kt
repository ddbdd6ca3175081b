/*
 * Loads each image path in turn through the shared Coil loader, and each request suspends until it
 * finishes before the next one starts.
 */
package com.renvozo.picchi.business.solratro.views.canvas

import android.content.Context
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.crossfade
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal suspend fun loadImages(scope: CoroutineScope, imagePathList: List<String>, context: Context) {
    imagePathList.forEach { path ->
        if (!scope.isActive)  return@forEach
        val request = ImageRequest.Builder(context)
            .data(path)
            .memoryCacheKey(path)
            .crossfade(false)
            .build()
        SingletonImageLoader.get(context).execute(request)
    }
}
