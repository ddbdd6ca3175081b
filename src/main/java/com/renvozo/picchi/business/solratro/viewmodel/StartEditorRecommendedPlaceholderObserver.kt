package com.renvozo.picchi.business.solratro.viewmodel

import com.renvozo.picchi.Picchi
import kotlinx.coroutines.flow.combine

/**
 * 监听首页推荐输入数据和应用前台状态，输出当前显示项，并在配置可轮播时按间隔切换输入框
 * placeholder 与提示词实际填入的 `loadingState3`。
 */
internal suspend fun startEditorRecommendedPlaceholderObserver(
    model: SolraTroViewModel
) {
    // A change in either flow re-emits the pair, which restarts or pauses the carousel.
    Picchi.mainCase.homeResourceManager.floatingBannerFlow.combine(Picchi.readyFlow) { info, isReady ->
        // An unknown readiness (null) counts as not ready.
        info to (isReady == true)
    }.collect(PlaceholderCarouselCollector(model))
}
