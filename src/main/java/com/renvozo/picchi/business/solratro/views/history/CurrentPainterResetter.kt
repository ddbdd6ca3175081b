/*
 * Drops the held painter whenever no history document is current, so the painter does not outlive
 * a cleared selection.
 */
package com.renvozo.picchi.business.solratro.views.history

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.painter.Painter
import app.agent.display.HistoryDocument

private class CurrentPainterResetter(
    private val currentAsset: State<HistoryDocument?>,
    private val currentPainter: MutableState<Painter?>
) {
    suspend operator fun invoke() {
        if (currentAsset.value == null) {
            currentPainter.value = null
        }
    }
}
