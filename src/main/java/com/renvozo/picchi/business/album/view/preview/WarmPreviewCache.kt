/*
 * Starts a background prefetch of the selected photos at screen pixel size, but only when the
 * preview shows only selected media and at least one exists.
 */
package com.renvozo.picchi.business.album.view.preview

import android.content.Context
import android.content.res.Configuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun CoroutineScope.warmPreviewCache(
    previewData: PreviewData,
    configuration: Configuration,
    context: Context,
) {
    if (!previewData.onlySelectedMedia || previewData.initialSelectedMedia.isEmpty()) return
    // Density turns dp into pixels, so 360dp at 3.0 gives 1080px; coerceAtLeast keeps each side at
    // least 1.
    val widthPx = (configuration.screenWidthDp * context.resources.displayMetrics.density).toInt().coerceAtLeast(1)
    val heightPx = (configuration.screenHeightDp * context.resources.displayMetrics.density).toInt().coerceAtLeast(1)
    launch(Dispatchers.IO) {
        prefetchPreviewImages(previewData, context, widthPx, heightPx)
    }
}
