/*
 * Handles a project picked in the sidebar. Depending on the case, it closes the sidebar, stops
 * with an offline toast, ignores the pick, or dispatches navigation to that project with an entry
 * type based on where the sidebar was opened.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.runtime.State
import app.editmessage.ProjectV2
import com.renvozo.picchi.business.main.model.AgentEnterFromType
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.sidebar.viewmodel.SidebarViewModel
import com.renvozo.picchi.business.sidebar.views.SidebarState
import agent.action.NavigationTarget
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.foundation.util.NetworkMonitor
import app.navigation.AppRoute
import toast.ToastUtil

class SidebarProjectSelectLambda(
    private val sidebarViewModel: SidebarViewModel,
    private val sidebarState: SidebarState,
    private val enterFromSource: String,
    private val eventViewModel: MainEventViewModel,
    private val solraTroUiState: State<String?>
) : (ProjectV2) -> Unit {
    override fun invoke(project: ProjectV2) {
        // Picking the project that is already current in projectManager only closes the sidebar,
        // and this happens before the network check.
        if (project.id == Picchi.mainCase.projectManager.currentProjectFlow.value?.id) {
            sidebarState.close()
            return
        }
        if (!NetworkMonitor.isConnected()) {
            ToastUtil.show(com.renvozo.picchi.business.main.R.string.network_offline_toast)
            return
        }
        val currentId = solraTroUiState.value
        // No navigation happens when the id matches solraTroUiState's value, and unlike the first
        // check the sidebar stays open.
        if (project.id == currentId) return
        // The entry type is PROJECT_MENU_LIST only when enterFromSource equals the SolraTro route
        // string.
        val fromType = if (enterFromSource == AppRoute.SolraTro.route) {
            AgentEnterFromType.PROJECT_MENU_LIST
        } else {
            AgentEnterFromType.HOME_MENU_LIST
        }
        eventViewModel.dispatchEvent(NavigationTarget.NavigateToSolraTro(project.id, fromType, -1, null))
    }
}
