/*
 * Builds the screen for the lora album route. It reads the view model's entry origin, selected
 * tab, selection list and g's state into an AlbumConfig in live-photo selection mode. It starts
 * loraScreenEffect and hands the config to AlbumPage, with the view model receiving live results.
 */
package com.renvozo.picchi.business.lora.view

import albumconfig.AlbumConfig
import albumconfig.BottomSelectionMode
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.renvozo.picchi.business.album.view.AlbumPage
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel
import com.renvozo.picchi.businessv2.album.AlbumConstants

class LoraAlbumContent(
    val viewModel: LoraViewModel,
    val contentPadding: PaddingValues
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        val state = viewModel.g

        val albumEnterFrom = viewModel.a.albumEnterFrom
        // Material joins the a and b fields of g's value with a comma, so a=12 and b=3 give
        // "12,3".
        val material = state.value.let { "${it.a},${it.b}" }
        val albumConfig = AlbumConfig(
            bottomSelectionMode = BottomSelectionMode.LivePhoto(
                originChooseTabKey = viewModel.c.value,
                material = material,
                selectedList = viewModel.f.value

            ),
            headerHasPeriod = true,
            albumEnterFrom = albumEnterFrom,
            itemClick = emptyMap(),
            checkDetectorUseCase = viewModel.G,
            albumViewType = emptyList(),
            enqueueConfig = AlbumConstants.defaultConfig,
            false,
            0,
            0
        )

        // Keyed on Unit, the effect runs once when this content enters composition and is not
        // restarted on recomposition.
        LaunchedEffect(Unit) {
            loraScreenEffect()
        }

        AlbumPage(
            config = albumConfig,
            onLiveResult = viewModel,
            contentPadding = contentPadding
        )
    }
}
