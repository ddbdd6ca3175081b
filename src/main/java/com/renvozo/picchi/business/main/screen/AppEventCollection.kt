/*
 * Listens to the account event stream and, after each login, registration or account switch, asks
 * for the home popup sequence to run again. It first waits for Picchi.waitForMainCase. It then
 * asks canShowHomePopup whether the popup may show. Only then does it pass every shared flag and
 * controller on to requestHomePopupSequence, so the shared popup state changes in one place only.
 */
package com.renvozo.picchi.business.main.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.home.state.HomeUIState
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.sidebar.views.SidebarState
import navigation.OverlayNavController
import account.AccountActions
import com.renvozo.picchi.foundation.service.AccountManager
import kotlinx.coroutines.CoroutineScope

private suspend fun appEventCollection(
    navController: OverlayNavController,
    overlayNavController: OverlayNavController,
    homeViewModel: HomeViewModel,
    sidebarState: SidebarState,
    context: Context,
    scope: CoroutineScope,
    currentRoute: String,
    currentOverlayRoute: String,
    homeUiState: State<HomeUIState>,
    isHomePopupSequenceRunning: MutableState<Boolean>,
    shouldRerunHomePopupSequence: MutableState<Boolean>,
    hasRequestedHomeOperationalPopupInLaunch: MutableState<Boolean>,
    shouldRunHomePopupOnResume: MutableState<Boolean>,
    eventViewModel: MainEventViewModel
) {
    // collect keeps this function suspended while the stream is collected, and handles events one
    // at a time. A slow wait at waitForMainCase holds back the handling of later events. The route
    // strings passed on below are the ones given when collection started.
    AccountManager.readonlyEvents.collect { event ->
        when (event) {
            is AccountActions.LoginAction,
            is AccountActions.RegisterAction,
            is AccountActions.SwitchAccountAction -> {
                // This wait comes before the visibility check, so that check reads the navigation,
                // home and sidebar state only after the wait returns.
                Picchi.waitForMainCase()
                // When canShowHomePopup returns false, the event is dropped. No request is kept
                // for later from this path.
                if (canShowHomePopup(navController, overlayNavController, homeViewModel, sidebarState)) {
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
            else -> {
                // ignore other events
            }
        }
    }
}
