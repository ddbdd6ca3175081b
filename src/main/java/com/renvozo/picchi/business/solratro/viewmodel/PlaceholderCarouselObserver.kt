/*
 * Combines the editor placeholders with Picchi.configuredState, used as the foreground flag, and
 * hands each latest pair to a PlaceholderCarouselCollector built on this view model.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import com.renvozo.picchi.Picchi
import kotlinx.coroutines.flow.combine

/**
 * 后台期间不轮播；前台时根据候选数量与间隔决定单条展示或多条轮播。
 *
 * 行为要点：
 * - listener 内部维持文案候选顺序轮播；单条或 <= 0 时只显示静态文案，不启动轮播任务。
 */
internal suspend fun SolraTroViewModel.startEditorRecommendedPlaceholderObserver() {
    combine(
        Picchi.mainCase.homeCase.editorPlaceholders,
        Picchi.configuredState,
        ::pairWithForeground,
    ).collect(PlaceholderCarouselCollector(this))
}
