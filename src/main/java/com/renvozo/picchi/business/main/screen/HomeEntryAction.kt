/*
 * Brings the user back to the home route and opens the sidebar on a given project. It reports
 * leaving the home page for analytics and sends TapEventThree to the home view model. It then
 * unwinds the overlay back stack, moves the main navigation to Home if it is not already there,
 * records the project id as the selected project and finally opens the sidebar.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.business.sidebar.views.SidebarState
import com.renvozo.picchi.foundation.util.PageUseDurationAnalyticsUtil
import app.home.state.HomeUiEvent
import app.navigation.AppRoute

/**
 * 返回首页的导航逻辑
 * 关闭浮层、导航到首页并记录当前项目
 */
internal class HomeEntryAction(
    private val homeViewModel: HomeViewModel,
    private val navController: NavHostController,
    private val navigationController: NavHostController,
    private val projectInfo: AppRoute.AutoEnhance,
    private val sidebarState: SidebarState,
    private val selectedProjectNameState: MutableState<String?>
) : () -> Unit {

    override fun invoke() {
        PageUseDurationAnalyticsUtil.reportPageLeave(PageUseDurationAnalyticsUtil.Page.HOME)
        homeViewModel.handleIntent(HomeUiEvent.TapEventThree)
        // With inclusive set to false, the "overlay_empty" entry stays and everything above it is
        // popped. If that route is not on the stack, the pop does nothing.
        navController.popBackStack("overlay_empty", false)
        val currentScreenName = navigationController.currentDestination?.route
        val isAlreadyAtHome = currentScreenName == AppRoute.Home.route
        val hasNoCurrentScreen = currentScreenName == null
        // A null route and any route other than Home both lead to navigation. This avoids pushing
        // a second Home entry when Home is already current.
        val shouldNavigateToHome = hasNoCurrentScreen || !isAlreadyAtHome
        if (shouldNavigateToHome) {
            // Branch 0 adds popUpTo(Home), so arriving at Home clears the entries stacked above
            // any existing Home entry.
            val callback = NavigateActionLambda(0)
            navigationController.navigate(AppRoute.Home.route) { callback(this) }
        }
        val projectId = projectInfo.projectId
        // The selection is set before the sidebar opens, so the sidebar shows this project when it
        // becomes visible.
        selectedProjectNameState.value = projectId
        sidebarState.open()
    }
}
