/*
 * Shows the same portrait screen in Validation mode, working only from the shared distinguish
 * session. If the session has no people, it pops back.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.renvozo.picchi.business.solratro.portraitdistinguish.PortraitDistinguishScreenMode
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.solratro.views.portraitdistinguish.PortraitDistinguishScreen

class PortraitValidationRoute(
    private val solraTroViewModel: SolraTroViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        val session = solraTroViewModel.portraitDistinguishSession
        // Reads the session state's current value at composition time to decide between leaving
        // and showing the page.
        if (session.state.value.people.isEmpty()) {
            LaunchedEffect(Unit) { navController.popBackStack() }
        } else {
            // The sources here are the session's active sources, not the view model's portrait
            // items used by the choosing page.
            PortraitDistinguishScreen(
                session = session,
                orderedSources = session.state.value.activeSources,
                onClose = remember(navController) { { navController.popBackStack() } },
                modifier = Modifier.fillMaxSize(),
                mode = PortraitDistinguishScreenMode.Validation,
            )
        }
    }
}
