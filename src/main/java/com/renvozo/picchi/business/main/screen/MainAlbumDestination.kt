package com.renvozo.picchi.business.main.screen

import androidx.compose.foundation.layout.PaddingValues
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.navigation.AppRoute
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel

/** MainScreen's album destination (in the overlay host). */
internal fun NavGraphBuilder.mainAlbumDestination(
    innerPadding: PaddingValues,
    mainEventViewModel: MainEventViewModel,
) {
    composable<AppRoute.Album> { entry ->
        AlbumRouteContent(mainEventViewModel, innerPadding)(this, entry)
    }
}
