/*
 * Collects the project manager's active project and tracks the previous id, acting only when a
 * project disappears while the editor route is on top of the back stack.
 */
package com.renvozo.picchi.business.main.screen

import agent.action.NavigationTarget
import app.navigation.AppRoute
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import navigation.OverlayNavController

// Returns to the home pager when the active project is cleared while the agent editor is shown.
internal suspend fun observeActiveProject(
    navController: OverlayNavController,
    eventViewModel: MainEventViewModel,
    solraTroViewModel: SolraTroViewModel,
) {
    // Seeded before collecting, so a project that is already null at start is not treated as
    // cleared.
    var prev = Picchi.mainCase.projectManager.activeProject.value?.id
    Picchi.mainCase.projectManager.activeProject.collect { project ->
        val current = project?.id
        val backStackEntry = navController.controller.currentBackStackEntry()
        val onEditor = backStackEntry?.b?.e == AppRoute.SolraTro.route
        // Only a non-null to null change counts; a switch between projects or null staying null
        // does nothing.
        if (prev != null && current == null && onEditor) {
            eventViewModel.clearPendingPage()
            solraTroViewModel.editorState.isActive = false
            eventViewModel.dispatchEvent(NavigationTarget.NavigateToHomePager.HomePagerScreen(true))
        }
        prev = current
    }
}
