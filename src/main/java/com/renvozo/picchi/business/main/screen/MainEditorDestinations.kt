package com.renvozo.picchi.business.main.screen

import agent.action.NavigationTarget
import android.app.Activity
import android.view.WindowManager
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import app.navigation.AppRoute
import com.renvozo.picchi.business.home.screen.InspirationsSupplementScreen
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.business.sidebar.viewmodel.SidebarViewModel
import com.renvozo.picchi.business.solratro.model.NavBtnType
import com.renvozo.picchi.business.solratro.screen.SolraTroScreen
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel

/**
 * MainScreen's editor destination (SolraTro, in the main host) and album destination (in the
 * overlay host).
 */
internal fun NavGraphBuilder.mainEditorDestination(
    innerPadding: PaddingValues,
    solraTroViewModel: SolraTroViewModel,
    sidebarViewModel: SidebarViewModel,
    mainEventViewModel: MainEventViewModel,
    showMenuBadge: () -> Boolean,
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
                    NavBtnType.Home -> mainEventViewModel.dispatchEvent(NavigationTarget.NavigateToHomePager())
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

internal fun NavGraphBuilder.mainAlbumDestination(
    innerPadding: PaddingValues,
    mainEventViewModel: MainEventViewModel,
) {
    composable<AppRoute.Album> { entry ->
        AlbumRouteContent(mainEventViewModel, innerPadding)(this, entry)
    }
}

internal fun NavGraphBuilder.mainInspirationsDestination(
    overlayNavController: NavHostController,
    mainEventViewModel: MainEventViewModel,
    homeViewModel: HomeViewModel,
) {
    composable<AppRoute.InspirationsSupplement> { entry ->
        val route = entry.toRoute<AppRoute.InspirationsSupplement>()
        InspirationsSupplementScreen(
            onClose = { overlayNavController.popBackStack() },
            eventViewModel = mainEventViewModel,
            viewModel = homeViewModel,
            source = route.source,
            sourceId = route.deeplink,
            isFirstLaunch = false,
            isMemberUser = SubscriptionRepo.isVipEffective(),
        )
    }
}
