/*
 * Reopens a saved canvas project after the screen is recreated. It does this only if the editor
 * has no project yet and the user sits on the SolraTro route with the overlay stack empty. It
 * dispatches an open event rather than calling the view model directly, so the work goes through
 * the main event collector.
 */
package com.renvozo.picchi.business.main.screen

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.main.model.AgentEnterFromType
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.sidebar.views.SidebarState
import agentevent.AgentEvent
import navigation.AppRoute
import navhost.EditStateHolder

// 恢复之前打开的画布项目
suspend fun mainScreenRouteRestore(restoredCanvasProjectId:String?, solraTroViewModel: SolraTroViewModel, currentRoute:String?, currentOverlayRoute:String?, navController: EditStateHolder, overlayNavController: EditStateHolder, sidebarState: SidebarState, eventViewModel: MainEventViewModel) {
    // A null or blank id returns at once; orEmpty turns null into "".
    val canvasProjectId = restoredCanvasProjectId.orEmpty()
    if (canvasProjectId.isBlank()) return
    val currentCanvasProjectId = solraTroViewModel.canvasProjectId
    if (!currentCanvasProjectId.isNullOrBlank()) return
    // These route arguments are snapshots taken by the caller and are checked here before waiting.
    if (currentRoute != AppRoute.SolraTro.route || currentOverlayRoute != "overlay_empty") return
    Picchi.ensureMainReady()
    // 挂起期间页面状态可能已变化，恢复后重新校验
    val currentEntry = navController.currentBackStackEntry
    if (currentEntry?.destination?.route != AppRoute.SolraTro.route) return
    val currentOverlayEntry = overlayNavController.currentBackStackEntry
    if (currentOverlayEntry?.destination?.route != "overlay_empty") return
    val currentEditorCanvasProjectId = solraTroViewModel.canvasProjectId
    if (!currentEditorCanvasProjectId.isNullOrBlank()) return
    sidebarState.reset()
    // skipNavigation is true because the main route is already SolraTro; the collector then only
    // opens the project and closes overlays.
    eventViewModel.dispatchEvent(
        AgentEvent.SolraTroOpen(
            projectId = canvasProjectId,
            enterFrom = AgentEnterFromType.OTHER,
            -1,
            payload = null,
            skipNavigation = true
        )
    )

}
