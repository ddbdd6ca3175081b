/*
 * Suspends the caller for half a second, then snaps the given sidebar state to closed.
 */
package com.renvozo.picchi.business.main.screen

import com.renvozo.picchi.business.sidebar.views.SidebarState
import kotlinx.coroutines.delay

/**
 * 延迟 500ms 后将侧边栏吸附回关闭状态。
 */
internal suspend fun closeSidebarAfterDelay(sidebarState: SidebarState) {
    delay(500)
    sidebarState.snapToClosed()
}
