/*
 * Home route content that decodes AppRoute.Home arguments from the back stack entry and renders
 * HomeScreen with a navigate callback plus the prompt, funcId, autoSend and fromDeeplink
 * arguments.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.renvozo.picchi.business.home.screen.HomeScreen
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import navigation.AppRoute
import routing.RouteController
import routing.RouteEntry
import routing.decodeRoute

/**
 * 首页路由内容：解析路由参数后渲染首页
 */
@Composable
fun HomeRouteContent(
    backStackEntry: RouteEntry,
    navController: RouteController,
    innerNavController: RouteController,
    eventViewModel: MainEventViewModel,
    homeViewModel: HomeViewModel
) {
    val argument = backStackEntry.decodeRoute(AppRoute.Home::class)
    // The callback is remembered per navController and innerNavController pair, so HomeScreen gets
    // the same instance across recompositions until either controller changes.
    val onNavigate = remember(navController, innerNavController) {
        androidx.compose.runtime.T_2(1, navController, innerNavController) as () -> Unit
    }
    HomeScreen(
        onNavigate,
        eventViewModel,
        homeViewModel,
        argument.prompt,
        argument.funcId,
        argument.autoSend,
        argument.fromDeeplink
    )
}
