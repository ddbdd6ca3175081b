/*
 * Shows the people-choosing portrait page, built from the SolraTro view model's portrait items and
 * its shared distinguish session. When there are no items to show, it leaves the page by popping
 * the given controller. The extension function at the end registers this route and the validation
 * route under AppRoute keys, with the overlay controller handed in.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.navigation.AppRoute
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.solratro.views.portraitdistinguish.PortraitDistinguishScreen

class PortraitDistinguishRoute(
    private val solraTroViewModel: SolraTroViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The sources come in the order the editor's entry put them (current picture first).
        val session = solraTroViewModel.portraitDistinguishSession
        // These items become the page's ordered sources, so an empty list leaves nothing to choose
        // from.
        val faces = solraTroViewModel.portraitItems
        if (faces.isEmpty()) {
            // The pop runs inside LaunchedEffect rather than directly in composition. It runs
            // after composition, once while this branch stays composed, and not on every
            // recomposition.
            LaunchedEffect(Unit) { navController.popBackStack() }
        } else {
            // Keyed on navController, so the close lambda keeps the same identity across
            // recompositions unless the controller changes.
            val onClose: () -> Unit = remember(navController) { { navController.popBackStack() } }
            PortraitDistinguishScreen(
                session = session,
                orderedSources = faces,
                onClose = onClose,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

/**
 * The portrait pages of MainScreen's overlay host: choosing people (the editor's entry) and the
 * album's validation page. Both pop back on the overlay controller.
 */
internal fun NavGraphBuilder.mainPortraitDestinations(
    solraTroViewModel: SolraTroViewModel,
    overlayNavController: NavHostController,
) {
    // Both routes get overlayNavController as the controller they pop. MainNavGraph instead passes
    // navActions.
    composable(AppRoute.PortraitDistinguish.route) { PortraitDistinguishRoute(solraTroViewModel, overlayNavController)(this, it) }
    composable(AppRoute.PortraitDistinguishValidation.route) { PortraitValidationRoute(solraTroViewModel, overlayNavController)(this, it) }
}
