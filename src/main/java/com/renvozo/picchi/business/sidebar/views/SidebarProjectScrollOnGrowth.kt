/*
 * Jumps the list to item 0 when there are more than three projects and the count has risen since
 * the last call, then stores the new count for the next comparison.
 */
package com.renvozo.picchi.business.sidebar.views

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import app.editmessage.ProjectV2

/** 项目新增时若超过 3 个，自动滚动到顶部 */
internal suspend fun scrollOnProjectGrowth(
    projects: List<ProjectV2>,
    listState: LazyListState,
    previousSize: MutableIntState,
) {
    if (projects.size > 3 && projects.size > previousSize.intValue) {
        listState.scrollToItem(0)
    }
    previousSize.intValue = projects.size
}
