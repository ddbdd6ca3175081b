/*
 * Scrolls with animation to the project whose id matches the request, then calls
 * onScrollTargetHandled; a null id returns without calling it.
 */
package com.renvozo.picchi.business.sidebar.views

import androidx.compose.foundation.lazy.LazyListState
import app.editmessage.ProjectV2

/** 外部请求跳转到指定项目 */
internal suspend fun scrollToTarget(
    scrollTargetProjectId: String?,
    projects: List<ProjectV2>,
    listState: LazyListState,
    onScrollTargetHandled: () -> Unit,
) {
    val targetProjectId = scrollTargetProjectId ?: return
    val targetIndex = projects.indexOfFirst { it.id == targetProjectId }
    if (targetIndex >= 0) {
        listState.animateScrollToItem(targetIndex)
    }
    // This is reached even when no project has the id.
    onScrollTargetHandled()
}
