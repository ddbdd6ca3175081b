/*
 * Keeps a compare state consistent after a zoom change and mirrors its highlighted flag into a
 * separate zooming state.
 */
package com.renvozo.picchi.business.solratro.views.canvas

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.renvozo.picchi.foundation.components.CompareAnimationState

/** 缩放状态变化时重置偏移并同步放大状态 */
internal suspend fun updateZoomOverlay(
    zoomPanState: CompareAnimationState,
    isZoomingState: MutableState<Boolean>
) {
    // 缩放小于等于 1 时重置偏移
    if (zoomPanState.scale.floatValue <= 1f &&
        zoomPanState.getOffset() != Offset.Zero
    ) {
        // The nonzero check avoids writing the offset when it is already zero.
        zoomPanState.setOffset(Offset.Zero)
    }
    // 同步“放大中”标记
    isZoomingState.value = zoomPanState.isHighlighted.value
}
