/*
 * Starts collecting MainEventViewModel's event stream and sends each event through one
 * MainScreenEventCollector built from the given holders and view models.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.runtime.State
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.sidebar.views.SidebarState
import agentevent.AgentEvent
import navhost.EditStateHolder
import homeui.HomeUiState

suspend fun mainScreenEventLaunch(eventViewModel:MainEventViewModel, navController: EditStateHolder, overlayNavController: EditStateHolder, sidebarState: SidebarState, solraTroViewModel: SolraTroViewModel, homeViewModel: HomeViewModel, homeUiState: State<HomeUiState>) {
    // This call returns only when the flow completes or the calling coroutine is cancelled, so
    // this function occupies its coroutine for as long as events are collected.
    eventViewModel.events.collect(
        MainScreenEventCollector<AgentEvent>(
            navController = navController,
            overlayNavController = overlayNavController,
            sidebarState = sidebarState,
            solraTroViewModel = solraTroViewModel,
            homeViewModel = homeViewModel,
            homeUiState = homeUiState
        )
    )
}
