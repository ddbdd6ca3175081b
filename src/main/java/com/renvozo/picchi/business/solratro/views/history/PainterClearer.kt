/*
 * Drops the held painter once no media item is current, and leaves it unchanged while an item is
 * present.
 */
package com.renvozo.picchi.business.solratro.views.history

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.painter.Painter
import agent.display.MediaItem

internal class PainterClearer(
    private val currentAsset: State<MediaItem?>,
    private val currentPainter: MutableState<Painter?>,
) {
    fun clearIfNoAsset() {
        if (currentAsset.value == null) {
            currentPainter.value = null
        }
    }
}
