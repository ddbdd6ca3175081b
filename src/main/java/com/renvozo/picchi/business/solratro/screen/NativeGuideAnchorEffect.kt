/*
 * Resets the stored anchor bounds to null whenever the native guide is not showing; while it
 * shows, the bounds are left as they are.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect

/**
 * 清理引导锚点 bounds（弹窗关闭时清空）。
 */
suspend fun nativeGuideAnchorEffect(
    showNativeGuide: State<Boolean>,
    nativeGuideAnchorBoundsInRoot: MutableState<Rect?>
) {
    if (!showNativeGuide.value) {
        nativeGuideAnchorBoundsInRoot.value = null
    }
}
