/*
 * Registers the pages of an overlay navigation host, and is itself a function on NavGraphBuilder,
 * so an instance can be passed wherever a graph-building lambda is expected. Each destination
 * builds a small route object from the dependencies held in the constructor. It then calls that
 * object with the AnimatedContentScope and NavBackStackEntry that composable supplies. The view
 * models, padding and mutable flags are shared by reference, so all pages in this graph see the
 * same instances. Some destinations are keyed by typed MainRoute classes and others by MainRoute
 * string routes.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.sidebar.views.SidebarState
import routes.MainRoute

/** Builds the overlay navigation graph of MainScreen. */
class MainNavGraph(
    private val navController: NavHostController,
    private val navActions: NavHostController,
    private val mainEventViewModel: MainEventViewModel,
    private val homeViewModel: HomeViewModel,
    private val contentPadding: PaddingValues,
    private val sidebarState: SidebarState,
    private val sidebarExpanded: MutableState<Boolean>,
    private val solraTroViewModel: SolraTroViewModel,
    private val editorState: MutableState<Boolean>,
) : (NavGraphBuilder) -> Unit {
    /**
     * Runs every registration inside the builder's receiver, so composable resolves against the
     * graph being built.
     */
    override operator fun invoke(scope: NavGraphBuilder) {
        with(scope) {
            // A destination that draws nothing and has every transition set to None. Moving to or
            // from it makes the overlay appear or vanish at once, with no animation.
            composable(
                "overlay_empty",
                enterTransition = { EnterTransition.None },
                exitTransition = { ExitTransition.None },
                popEnterTransition = { EnterTransition.None },
                popExitTransition = { ExitTransition.None },
            ) { }
            // Uses the default transitions of the host, unlike the pages that set them to None.
            composable<MainRoute.Home> {
                HomeScreenRoute(navController, navActions, mainEventViewModel, homeViewModel)(this, it)
            }
            // All four transitions are None, so this page swaps in and out instantly.
            composable<MainRoute.MainEvent>(
                enterTransition = { EnterTransition.None },
                exitTransition = { ExitTransition.None },
                popEnterTransition = { EnterTransition.None },
                popExitTransition = { ExitTransition.None },
            ) { MainEventScreenRoute(mainEventViewModel, contentPadding)(this, it) }
            // sidebarExpanded is passed as a MutableState rather than a value, so the route can
            // both read the flag and change it for the rest of the screen.
            composable<MainRoute.AutoEnhance> {
                AutoEnhanceRouteContent(navActions, homeViewModel, navController, sidebarState, mainEventViewModel, sidebarExpanded)(this, it)
            }
            // The save page and both portrait pages are registered by their string route rather
            // than by a typed route class.
            composable(MainRoute.Save.route) {
                SaveScreenRoute(mainEventViewModel, navActions, navController, contentPadding)(this, it)
            }
            composable(MainRoute.PortraitDistinguish.route) {
                PortraitDistinguishRoute(solraTroViewModel, navActions)(this, it)
            }
            composable(MainRoute.PortraitValidation.route) {
                PortraitValidationRoute(solraTroViewModel, navActions)(this, it)
            }
            // Enters by sliding up from one full height below, because the offset lambda returns
            // the height itself. For example, a 600 px sheet starts at y = 600. It leaves with the
            // matching downward slide. Its pop transitions are None, so popping the sheet removes
            // it without animation.
            composable<MainRoute.EditorSheet>(
                enterTransition = { slideInVertically(tween(300)) { it } },
                exitTransition = SlideOutVerticalTransition(),
                popEnterTransition = { EnterTransition.None },
                popExitTransition = { ExitTransition.None },
            ) { EditorSheetRoute(navActions, editorState)(this, it) }
        }
    }
}
