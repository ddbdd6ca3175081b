package com.renvozo.picchi.business.main.screen

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import app.navigation.AppRoute
import com.renvozo.picchi.business.home.screen.InspirationsSupplementScreen
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.subscription.SubscriptionRepo

/** MainScreen's inspirations library destination (in the overlay host). */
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
            selectCreatorDnaTab = route.selectCreatorDnaTab,
            selectMakeupTab = route.selectMakeupTab,
        )
    }
}
