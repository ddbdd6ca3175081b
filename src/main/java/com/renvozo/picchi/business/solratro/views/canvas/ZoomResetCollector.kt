/*
 * Resets every compare state in the map to scale 1, zero offset and cleared flags on each page
 * value, then reports the page unless it was marked manual.
 */
package com.renvozo.picchi.business.solratro.views.canvas

import com.renvozo.picchi.foundation.components.CompareAnimationState
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class ZoomResetCollector(
    private val zoomPanStates: Map<String, CompareAnimationState>,
    private val isManualSwitch: Ref.BooleanRef,
    private val onPagerChange: (Int) -> Unit
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        zoomPanStates.forEach { (_, state) ->
            state.setScale(1f)
            state.setOffset(Offset.Zero)
            state.isPressed.value = false
            state.isHighlighted.value = false
            state.isComparing.value = false
        }

        // Flagged switches are not reported.
        if (!isManualSwitch.element) {
            onPagerChange(value)
        }
        // Reset each time so the flag applies to one page change only.
        isManualSwitch.element = false
    }
}
