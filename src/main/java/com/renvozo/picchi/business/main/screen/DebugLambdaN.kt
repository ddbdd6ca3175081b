/*
 * Holds the dependencies for one navigation destination. When invoked inside an animated content
 * scope, it starts a one-time effect and then renders the home screen with the sidebar state,
 * popup flag, view models and padding passed to it.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import com.renvozo.picchi.business.home.screen.HomeScreen
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.sidebar.views.SidebarState
import activity.lambda.ActivityOrSidebarLambda

/**
 * 首页路由的内容：启动一次副作用并显示首页
 */
class DebugLambdaN(
    val sidebarState: SidebarState,
    val eventViewModel: MainEventViewModel,
    val homeViewModel: HomeViewModel,
    val paddingValues: PaddingValues,
    val popupState: MutableState<Boolean>,
) {

    @Composable
    fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        // Keyed on Unit, so the effect starts when this content enters composition and does not
        // restart on recomposition. It is cancelled when the content leaves composition.
        LaunchedEffect(Unit) {
            MainScreenLaunchedEffect()()
        }


        HomeScreen(
            ActivityOrSidebarLambda(2, sidebarState, popupState),
            eventViewModel,
            homeViewModel,
            paddingValues
        )
    }
}
