package com.renvozo.picchi.business.solratro.views.canvas

import androidx.compose.foundation.pager.PagerState
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.h

/** Agent 事件驱动 Pager 滚动 */
internal suspend fun CoroutineScope.scrollPagerToAgentPage(
    agentVM: SolraTroViewModel,
    pagerState: PagerState,
    isManualSwitch: Ref.BooleanRef
) {
    // 监听 Agent 事件并驱动 Pager 跳页
    agentVM.eventFlow
        .h()
        .collect(
            PageChangeFilterCollector(
                PagerScrollCollector(pagerState, isManualSwitch),
                pagerState
            )
        )
}
