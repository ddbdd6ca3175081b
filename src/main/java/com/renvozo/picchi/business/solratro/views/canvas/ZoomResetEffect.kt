package com.renvozo.picchi.business.solratro.views.canvas

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import com.renvozo.picchi.foundation.components.CompareAnimationState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

/** 页面切换重置缩放/位置 */
internal suspend fun CoroutineScope.runZoomReset(
    pagerState: PagerState,
    zoomPanStates: Map<String, CompareAnimationState>,
    isManualSwitch: Ref.BooleanRef,
    onPagerChange: (Int) -> Unit
) {
    // 监听 Pager 页面变化，重置所有页缩放/位置并回调页面变化
    snapshotFlow { pagerState.currentPage }
        .distinctUntilChanged()
        .collect(ZoomResetCollector(zoomPanStates, isManualSwitch, onPagerChange))
}
