/*
 * Detects sidebar open and close transitions by comparing the sidebar's current value with the
 * open flag kept from the previous call. It then updates page-duration analytics and, when the
 * sidebar closes on the Home route, requests the home popup sequence. Most parameters are only
 * passed through to requestHomePopupSequence.
 */
package com.renvozo.picchi.business.main.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.home.state.HomeUIState
import app.navigation.AppRoute
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.sidebar.views.SidebarState
import com.renvozo.picchi.business.sidebar.views.SidebarValue
import com.renvozo.picchi.foundation.util.PageUseDurationAnalyticsUtil
import kotlinx.coroutines.CoroutineScope
import nav.OverlayNavController

/**
 * The same sidebarWasOpen state must be passed on every call, because it carries the previous
 * value between calls. Calls where the value has not changed only rewrite the flag.
 */
internal fun handleSidebarOpenChange(
    sidebarState: SidebarState,
    sidebarWasOpen: MutableState<Boolean>,
    currentRoute: String,
    context: Context,
    scope: CoroutineScope,
    currentOverlayRoute: String?,
    homeViewModel: HomeViewModel,
    homeUiState: State<HomeUIState>,
    isHomePopupSequenceRunning: MutableState<Boolean>,
    shouldRerunHomePopupSequence: MutableState<Boolean>,
    navController: OverlayNavController,
    overlayNavController: OverlayNavController,
    hasRequestedHomeOperationalPopupInLaunch: MutableState<Boolean>,
    shouldRunHomePopupOnResume: MutableState<Boolean>,
    eventViewModel: MainEventViewModel
) {
    // Only SidebarValue.Open counts as open; any other value is treated as closed.
    val sidebarOpen = sidebarState.currentValue.value == SidebarValue.Open
    when {
        // On a closed-to-open change, the SIDEBAR page leave is reported first and the SIDEBAR
        // page is entered after it.
        sidebarOpen && !sidebarWasOpen.value -> {
            PageUseDurationAnalyticsUtil.reportPageLeave(PageUseDurationAnalyticsUtil.Page.SIDEBAR)
            PageUseDurationAnalyticsUtil.enterPage(PageUseDurationAnalyticsUtil.Page.SIDEBAR)
        }

        // On an open-to-closed change, main-page timing restarts with a flag telling whether the
        // route is Home. For example, closing the sidebar on Home passes true.
        !sidebarOpen && sidebarWasOpen.value -> {
            PageUseDurationAnalyticsUtil.enterMainPage(currentRoute == AppRoute.Home.route)
            // The popup sequence is requested only on the Home route; on other routes, closing the
            // sidebar affects analytics alone.
            if (currentRoute == AppRoute.Home.route) {
                requestHomePopupSequence(
                    context = context,
                    scope = scope,
                    currentRoute = currentRoute,
                    currentOverlayRoute = currentOverlayRoute,
                    sidebarState = sidebarState,
                    homeViewModel = homeViewModel,
                    homeUiState = homeUiState,
                    isHomePopupSequenceRunning = isHomePopupSequenceRunning,
                    shouldRerunHomePopupSequence = shouldRerunHomePopupSequence,
                    navController = navController,
                    overlayNavController = overlayNavController,
                    hasRequestedHomeOperationalPopupInLaunch = hasRequestedHomeOperationalPopupInLaunch,
                    shouldRunHomePopupOnResume = shouldRunHomePopupOnResume,
                    eventViewModel = eventViewModel
                )
            }
        }
    }
    // The flag is written after the when, so the next call compares against this call's value. If
    // it were set first, no transition would ever be detected.
    sidebarWasOpen.value = sidebarOpen
}
