/*
 * Recentres the shared state whenever the scale is at most 1, writing the offset only when it is
 * not already zero.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.resetOffsetWhenUnscaled(state: CompareAnimationState) {
    // 不处于“超出原始比例”的缩放状态时，将平移恢复到居中（offset=0）
    if (state.scale.floatValue <= 1f) {
        if (state.getOffset() != Offset.Zero) {
            state.setOffset(Offset.Zero)
        }
    }
}
