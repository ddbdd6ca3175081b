/*
 * Renders the InspirationsSupplement destination. It reads the typed route from the back stack
 * entry and passes the route's deeplink, source and two tab-selection flags, along with the two
 * view models, to InspirationsSupplementScreen.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.credentials.playservices.controllers.identityauth.beginsignin.m
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.renvozo.picchi.business.home.screen.InspirationsSupplementScreen
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import app.navigation.AppRoute
import q0.E_2

class HomeRouteContent(
    val navHost: E_2,
    val kind: E_2,
    val pendingState: MainEventViewModel,
    val flagState: HomeViewModel
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val route = entry.toRoute<AppRoute.InspirationsSupplement>()

        // remember keys the back callback on navHost and kind, so recompositions reuse the same
        // instance until either of them changes.
        @Suppress("UNCHECKED_CAST")
        val backAction = remember(navHost, kind) { m(1, navHost, kind) as () -> Unit }
        InspirationsSupplementScreen(
            backAction,
            pendingState,
            flagState,
            route.deeplink,
            route.source,
            route.selectCreatorDnaTab,
            route.selectMakeupTab
        )
    }
}
