package com.renvozo.picchi.business.main.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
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
        // Faces come from portraitItems here, while the validation route reads the session's
        // people.
        val session = solraTroViewModel.portraitSession
        val faces = solraTroViewModel.portraitItems
        // With no faces there is nothing to show, so the entry pops itself. LaunchedEffect(Unit)
        // runs once while this branch stays composed, not on every recomposition.
        if (faces.isEmpty()) {
            LaunchedEffect(Unit) { navController.popBackStack() }
        } else {
            val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
            // Method references are remembered per view model, so the screen gets the same
            // callback objects across recompositions.
            val onToggle = remember(solraTroViewModel) { solraTroViewModel::onPortraitGlobalIndicesChange }
            val onEdit = remember(solraTroViewModel) { solraTroViewModel::enterPortraitFullscreenEditing }
            val onExit = remember(solraTroViewModel) { solraTroViewModel::exitPortraitFullscreenEditing }
            val onConfirm = remember(solraTroViewModel) { solraTroViewModel::confirmPortraitFullscreenEditing }
            PortraitDistinguishScreen(
                state = session,
                faces = faces,
                onBack = onBack,
                onToggleGlobalIndex = onToggle,
                onEnterFullscreenEditing = onEdit,
                onExitFullscreenEditing = onExit,
                onConfirmFullscreenEditing = onConfirm,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}
