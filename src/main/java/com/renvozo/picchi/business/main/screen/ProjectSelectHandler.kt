/*
 * Handles a project tap in the sidebar. Tapping the project already selected in the sidebar view
 * model just closes the sidebar. With no network, a toast is shown and nothing else happens.
 * Otherwise the handler dispatches navigation to SolraTro for the tapped project. Because the
 * checks run in this order, re-selecting still closes the sidebar while offline.
 */
package com.renvozo.picchi.business.main.screen

import agent.action.NavigationTarget
import androidx.compose.runtime.State
import com.renvozo.picchi.R
import com.renvozo.picchi.business.main.model.AgentEnterFromType
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.sidebar.viewmodel.SidebarViewModel
import com.renvozo.picchi.business.sidebar.views.SidebarState
import com.renvozo.picchi.foundation.util.NetworkMonitor
import app.editmessage.ProjectV2
import app.navigation.AppRoute
import app.project.state.SidebarUiState
import toast.ToastUtil

class ProjectSelectHandler(
    val sidebarViewModel: SidebarViewModel,
    val sidebarState: SidebarState,
    val enterFrom: String,
    val eventViewModel: MainEventViewModel,
    val projectState: State<SidebarUiState>
) : (ProjectV2) -> Unit {
    override fun invoke(project: ProjectV2) {
        // This guard reads the view model's flow value. The later guard reads projectState
        // instead, and when that matches, invoke returns without closing the sidebar or
        // navigating.
        val uiState = sidebarViewModel.uiStateFlow.state.value
        if (project.id == uiState.selectedProjectId) {
            sidebarState.close()
            return
        }
        if (!NetworkMonitor.isNetworkAvailable()) {
            ToastUtil.show(R.string.main_network_abnormal)
            return
        }
        val projectId = projectState.value.selectedProjectId
        if (project.id == projectId) return
        // An exact match on the SolraTro route string gives PROJECT_MENU_LIST; any other enterFrom
        // gives HOME_MENU_LIST.
        val fromType = if (enterFrom == AppRoute.SolraTro.route) {
            AgentEnterFromType.PROJECT_MENU_LIST
        } else {
            AgentEnterFromType.HOME_MENU_LIST
        }
        eventViewModel.dispatchEvent(
            NavigationTarget.NavigateToSolraTro(
                project.id,
                fromType,
                -1,
                null
            )
        )
    }
}
