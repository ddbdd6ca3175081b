/*
 * Wraps the screen content and a sidebar panel in one full-size box and routes its nested scroll
 * events to a connection built from the sidebar state. Drawing is then handed to
 * PushSidebarContainerContent. A remembered copy of the last sidebar value lets an effect spot a
 * Closed-to-Open change and, for a logged-in user, prefetch VIP info.
 */
package com.renvozo.picchi.business.sidebar.views

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.VipManager

/**
 * 推拉式侧边栏容器
 */
@Composable
fun PushSidebarContainer(
    sidebarState: SidebarState,
    sidebarContent: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // rememberCoroutineScope returns the same scope across recompositions and cancels it when this
    // composable leaves, so work the state launches on it is tied to this container.
    sidebarState.scope = scope

    val density = LocalDensity.current
    val scrimColor = Color.Black.copy(alpha = 0.4f)
    val nestedScrollConnection = remember(sidebarState) {
        SidebarContainerScrollConnection(sidebarState)
    }
    val sidebarValue = sidebarState.currentValue.value
    val isOpen = sidebarState.isOpen
    // This is unkeyed, so it survives recompositions. Seeding it with the first value means a
    // sidebar that starts Open does not count as an opening.
    val previousSidebarValue = remember {
        mutableStateOf(sidebarValue)
    }

    // 侧边栏由 Closed 变为 Open 且已登录时，通知 VipManager
    LaunchedEffect(sidebarValue) {
        val previous = previousSidebarValue.value
        // For example, going from Closed to Open restarts the effect with previous Closed and
        // current Open, so the prefetch runs, but going from Open to Closed does not.
        if (previous == SidebarValue.Closed && sidebarValue == SidebarValue.Open) {
            if (AccountManager.isLogin()) {
                // Refreshes the VIP info the opened sidebar shows.
                VipManager.payWindowHelper.prefetchVipInfo {}
            }
        }
        previousSidebarValue.value = sidebarValue
    }

    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .testTag("sidebar_container_drag_surface")
            .nestedScroll(nestedScrollConnection),
    ) {
        PushSidebarContainerContent(
            state = sidebarState,
            density = density,
            scrimContent = content,
            showScrim = isOpen,
            scrimColor = scrimColor,
            panelContent = sidebarContent,
        ).invoke(this)
    }
}
