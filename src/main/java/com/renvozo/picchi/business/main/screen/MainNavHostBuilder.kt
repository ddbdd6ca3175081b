/*
 * Registers the main app's navigation destinations on a NavGraphBuilder. The class is itself a
 * function, so it can be handed straight to a nav host as its graph builder. Every destination
 * except the empty overlay route builds a fresh content class from the shared view models, slots,
 * padding or overlay state. It then calls that class with the AnimatedContentScope receiver and
 * the back stack entry. AldeDex is the only route whose content gets overlayVisible.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.gestures.z_2
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.input.internal.l_2
import androidx.compose.material3.ic_2
import androidx.compose.material3.l0_2
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.business.lora.LoraTransitionSpec
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import navigation.AppRoute
import q0.E_2
import transition.NativeEditEnterTransition

/**
 * Composable block inside the main app navigation graph.
 */
internal class MainNavHostBuilder(
    private val leftSlot: E_2,
    private val rightSlot: E_2,
    private val eventViewModel: MainEventViewModel,
    private val homeViewModel: HomeViewModel,
    private val contentPadding: PaddingValues,
    private val overlayVisible: MutableState<Boolean>
) : (NavGraphBuilder) -> Unit {
    /**
     * Covers the unchecked popExitTransition cast for AldeDex.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(builder: NavGraphBuilder) {
        // The suppression covers the whole method, but only the popExitTransition cast on the
        // AldeDex route needs it.
        with(builder) {
            // This destination uses a plain string route and has no content, so it only
            // contributes its four transitions.
            composable(
                "overlay_empty",
                enterTransition = l_2(2),
                exitTransition = OverlayExitTransition(0),
                popEnterTransition = OverlayPopEnterTransition(0),
                popExitTransition = OverlayPopExitTransition(0)
            ) {}

            // This registration and the Album and AldeDex ones use type-safe routes keyed by the
            // AppRoute class.
            composable<AppRoute.InspirationsSupplement> { navBackStackEntry ->
                InspirationsSupplementContent(
                    leftSlot,
                    rightSlot,
                    eventViewModel,
                    homeViewModel
                )(this, navBackStackEntry)
            }

            composable<AppRoute.Album>(
                enterTransition = AlbumEnterTransition(0),
                exitTransition = z_2(1),
                popEnterTransition = ic_2(1),
                popExitTransition = l0_2(1)
            ) { navBackStackEntry ->
                AlbumPageContent(
                    eventViewModel,
                    contentPadding
                )(this, navBackStackEntry)
            }
            // Save is registered by its string route rather than by type, so its arguments are not
            // decoded into an AppRoute object.
            composable(AppRoute.Save.route) { navBackStackEntry ->
                MainSaveScreenContent(
                    eventViewModel = eventViewModel,
                    rightSlot = rightSlot,
                    leftSlot = leftSlot,
                    contentPadding = contentPadding
                )(this, navBackStackEntry)
            }
            // MainNavLambda is a plain (Any?) -> Any? function. The cast lets it serve as an
            // extension lambda because, on the JVM, the AnimatedContentTransitionScope receiver is
            // passed as its single argument.
            composable<AppRoute.AldeDex>(
                enterTransition = NativeEditEnterTransition(2),
                exitTransition = SlideOutVerticalTransition(),
                popEnterTransition = LoraTransitionSpec(1),
                popExitTransition = MainNavLambda(0)
                    as AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?
            ) { navBackStackEntry ->
                AldeDexScreenContent(
                    rightSlot = rightSlot,
                    overlayVisible = overlayVisible
                )(this, navBackStackEntry)
            }
        }
    }
}
