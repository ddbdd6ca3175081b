package com.renvozo.picchi.business.main.screen

import agent.action.NavigationTarget
import android.app.Activity
import android.view.WindowManager
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.navigation.AppRoute
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.sidebar.viewmodel.SidebarViewModel
import com.renvozo.picchi.business.sidebar.views.SidebarState
import com.renvozo.picchi.business.solratro.model.NavBtnType
import com.renvozo.picchi.business.solratro.screen.SolraTroScreen
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel

/**
 * MainScreen's editor destination (SolraTro, in the main host). The album and inspirations
 * destinations of the overlay host are in MainAlbumDestination.kt and MainInspirationsDestination.kt.
 */
internal fun NavGraphBuilder.mainEditorDestination(
    innerPadding: PaddingValues,
    solraTroViewModel: SolraTroViewModel,
    sidebarViewModel: SidebarViewModel,
    mainEventViewModel: MainEventViewModel,
    showMenuBadge: () -> Boolean,
    sidebarState: SidebarState,
    navController: NavHostController,
    overlayNavController: NavHostController,
) {
    composable(AppRoute.SolraTro.route) {
        val context = LocalContext.current
        SolraTroScreen(
            innerPadding = innerPadding,
            agentViewModel = solraTroViewModel,
            sidebarViewModel = sidebarViewModel,
            navHostController = navController,
            overlayNavController = overlayNavController,
            eventViewModel = mainEventViewModel,
            onMenuClick = { type ->
                when (type) {
                    // The banner's menu (as on Home) opens the project sidebar.
                    NavBtnType.Home -> sidebarState.open()
                    NavBtnType.Back -> navController.popBackStack()
                }
            },
            onTitleClick = null,
            onSaveMedia = { path -> mainEventViewModel.dispatchEvent(NavigationTarget.NavigateToSave(listOf(path))) },
            onShareMedia = null,
            // Screenshots of protected projects are blocked through the window's secure flag.
            onScreenCaptureProtectionChanged = { protect ->
                (context as? Activity)?.window?.let { window ->
                    if (protect) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                    } else {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                    }
                }
            },
            showMenuBadge = showMenuBadge(),
            onMoreClick = null,
            onFeedbackClick = null,
        )
    }
}
