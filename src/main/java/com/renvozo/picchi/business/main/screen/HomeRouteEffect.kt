/*
 * Reacts to a change of the main route by updating the home view model and, on the home route,
 * starting the home popup sequence. The route is compared with AppRoute.Home.route once and that
 * result drives each branch. On the home route, the Lora flag is turned on, the screen-state
 * callback fires, the Lora state is refreshed and a popup request is made, in that order. On any
 * other route, the Lora flag is turned off and a visible reply sheet is replaced.
 */
package com.renvozo.picchi.business.main.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.home.state.HomeUIState
import homeui.LoraReplyPopupSheet
import app.navigation.AppRoute
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.sidebar.views.SidebarState
import navigation.OverlayNavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

private fun homeRouteEffect(
    homeViewModel: HomeViewModel,
    currentRoute: String,
    context: Context,
    scope: CoroutineScope,
    currentOverlayRoute: String,
    sidebarState: SidebarState,
    homeUiState: State<HomeUIState>,
    isHomePopupSequenceRunning: MutableState<Boolean>,
    shouldRerunHomePopupSequence: MutableState<Boolean>,
    navController: OverlayNavController,
    overlayNavController: OverlayNavController,
    hasRequestedHomeOperationalPopupInLaunch: MutableState<Boolean>,
    shouldRunHomePopupOnResume: MutableState<Boolean>,
    eventViewModel: MainEventViewModel
) {
    val isCurrentHomeRoute = currentRoute == AppRoute.Home.route
    // The flag follows the route on every call. For example, moving from home to any other route
    // sets it to false.
    homeViewModel.isLoraEnabled.value = isCurrentHomeRoute
    if (isCurrentHomeRoute) {
        // The callback is optional. When it is null, nothing runs.
        homeViewModel.onHomeScreenStateChanged?.invoke()
    }
    // Leaving the home route resets the reply popup sheet
    if (!isCurrentHomeRoute && homeViewModel.uiState.value.loraReplyPopupSheet.visible) {
        // update sets the new state through the flow's atomic compare-and-set. A fresh
        // LoraReplyPopupSheet(0) takes the place of the visible one, and no other fields change.
        homeViewModel.uiState.update { it.copy(loraReplyPopupSheet = LoraReplyPopupSheet(0)) }
}
if (currentRoute == AppRoute.Home.route) {
        // The refresh is called before the popup request, so the request comes after the refresh
        // call returns.
        homeViewModel.refreshLoraState()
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
