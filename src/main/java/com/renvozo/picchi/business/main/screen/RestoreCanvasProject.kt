/*
 * Reopens a remembered canvas project only when an id is given, no project is loaded, and the main
 * and overlay routes are the canvas and overlay_empty. After waiting for Picchi's main case, it
 * compares values read from both controllers with those two routes and checks the project again.
 * Any mismatch returns silently. Otherwise it snaps the sidebar closed and dispatches
 * NavigateToSolraTro for the collector to handle.
 */
package com.renvozo.picchi.business.main.screen

import agent.action.NavigationTarget
import app.navigation.AppRoute
import navhost.OverlayNavController
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.main.model.AgentEnterFromType
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.sidebar.views.SidebarState

internal suspend fun restoreCanvasProject(
    restoredCanvasProjectId: String?,
    solraTroViewModel: SolraTroViewModel,
    currentRoute: String?,
    currentOverlayRoute: String?,
    navController: OverlayNavController,
    overlayNavController: OverlayNavController,
    sidebarState: SidebarState,
    eventViewModel: MainEventViewModel,
) {
    // A null or blank id ends the call at once.
    if (restoredCanvasProjectId.isNullOrBlank()) return
    if (!solraTroViewModel.projectId.isNullOrBlank()) return
    if (currentRoute != AppRoute.SolraTro.route || currentOverlayRoute != "overlay_empty") return
    Picchi.waitForMainCase()
    if (navController.b.h()?.b?.e != AppRoute.SolraTro.route) return
    if (overlayNavController.b.h()?.b?.e != "overlay_empty") return
    if (!solraTroViewModel.projectId.isNullOrBlank()) return
    sidebarState.snapToClosed()
    eventViewModel.dispatchEvent(
        NavigationTarget.NavigateToSolraTro(
            restoredCanvasProjectId ?: "",
            AgentEnterFromType.OTHER,
            -1,
            null,
            true
        )
    )
}
