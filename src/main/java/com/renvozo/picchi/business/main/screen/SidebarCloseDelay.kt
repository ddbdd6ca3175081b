/*
 * Waits 500 ms, then snaps the sidebar closed; cancelling during the wait leaves it unchanged.
 */
package com.renvozo.picchi.business.main.screen

import com.renvozo.picchi.business.sidebar.views.SidebarState
import kotlinx.coroutines.delay

/**
 * 延时 500 ms 后重置侧边栏状态
 */
suspend fun sidebarCloseDelay(sidebarState: SidebarState) {
    delay(500L)
    sidebarState.snapToClosed()
}
