/*
 * Decides, after an overlay route change, whether the home popup sequence may be asked to run. A
 * closed overlay means the route string equals "overlay_empty". When it is closed, the code pauses
 * 350 ms before reading the home and sidebar state, so those reads come after the pause. A request
 * is sent only when four things hold: the main route is home, the overlay is closed, no supplement
 * is showing, and the sidebar is closed.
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
import navigation.OverlayNavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private suspend fun overlayPopupEffect(
    currentOverlayRoute: String,
    currentRoute: String,
    sidebarState: SidebarState,
    homeUiState: State<HomeUIState>,
    context: Context,
    scope: CoroutineScope,
    homeViewModel: HomeViewModel,
    isHomePopupSequenceRunning: MutableState<Boolean>,
    shouldRerunHomePopupSequence: MutableState<Boolean>,
    navController: OverlayNavController,
    overlayNavController: OverlayNavController,
    hasRequestedHomeOperationalPopupInLaunch: MutableState<Boolean>,
    shouldRunHomePopupOnResume: MutableState<Boolean>,
    eventViewModel: MainEventViewModel
) {
    // delay can be cancelled. If the calling coroutine is cancelled during the pause, nothing
    // after it runs and no request is made.
    if (currentOverlayRoute == "overlay_empty") {
        delay(350)
    }
    val isHomeRoute = currentRoute == AppRoute.Home.route
    val isOverlayRouteClosed = currentOverlayRoute == "overlay_empty"
    // These two values are read after the pause. The two route strings are parameters and keep the
    // values they had at call time.
    val homeShowingSupplement = homeUiState.value.showingSupplement
    val sidebarOpen = sidebarState.isOpen
    // Example: with the home route, "overlay_empty", no supplement and the sidebar shut, the
    // request is sent after 350 ms. With any other overlay route, there is no pause and no
    // request.
    if (isHomeRoute && isOverlayRouteClosed && !homeShowingSupplement) {
        if (!sidebarOpen) {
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
                eventViewModel = eventViewModel,
            )
        }
    }
}
