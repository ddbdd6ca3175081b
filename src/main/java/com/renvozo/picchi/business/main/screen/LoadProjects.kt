/*
 * Asks the sidebar view model to load the project list by sending LoadData.
 */
package com.renvozo.picchi.business.main.screen

import app.project.state.ProjectListEvent
import com.renvozo.picchi.business.sidebar.viewmodel.SidebarViewModel

internal fun loadProjects(sidebarViewModel: SidebarViewModel) {
    sidebarViewModel.handleIntent(ProjectListEvent.LoadData)
}
