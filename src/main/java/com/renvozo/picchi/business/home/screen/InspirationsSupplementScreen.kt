/*
 * Shows the home supplement content full-screen over a background layer, redrawing whenever
 * HomeViewModel's UI state flow emits. When it first enters composition, it binds the main event
 * view model and logs a page-enter event. Back presses and the view's own back action both call
 * onClose.
 */
package com.renvozo.picchi.business.home.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.renvozo.picchi.business.solratro.views.components.BackgroundLayer
import com.renvozo.picchi.business.home.viewmodel.HomeViewModel
import com.renvozo.picchi.business.home.views.HomeSupplementView
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel

@Composable
internal fun InspirationsSupplementScreen(
    onClose: () -> Unit,
    eventViewModel: MainEventViewModel,
    viewModel: HomeViewModel,
    source: String?,
    sourceId: String?,
    isFirstLaunch: Boolean,
    isMemberUser: Boolean,
    selectCreatorDnaTab: Boolean = false,
    selectMakeupTab: Boolean = false,
) {
    val state by viewModel.uiStateFlow.collectAsState()

    BackHandler(onBack = onClose)

    // Keyed on eventViewModel, so the binding restarts if a different instance is passed in, and
    // is cancelled when the screen leaves composition.
    LaunchedEffect(eventViewModel) {
        bindMainEventViewModel(
            viewModel = viewModel,
            eventViewModel = eventViewModel,
        )
    }
    // The Unit key runs this once per entry into composition, so recompositions do not log the
    // page-enter again; sourceId is reported as the deeplink.
    LaunchedEffect(Unit) {
        trackEffectPageEnter(
            source = source,
            deeplink = sourceId,
        )
    }

    Box(modifier = Modifier.fillMaxSize()) {
        BackgroundLayer(Modifier.fillMaxSize())
        // The callbacks are remembered per viewModel so the view gets stable function instances
        // across recompositions.
        HomeSupplementView(
            creatorDnaItems = state.creatorDnaItems,
            homeMakeupDisplay = state.makeup,
            inspirations = state.sceneItems,
            hotPicks = state.hotPickItems,
            isExpanded = selectCreatorDnaTab,
            isLoading = !selectMakeupTab,
            onCreatorDnaClick = remember(viewModel) { viewModel::onCreatorDnaClick },
            onMakeupSelect = remember(viewModel) { viewModel::onMakeupCreateClick },
            onInspirationClick = remember(viewModel) { viewModel::onSceneCreateClick },
            onHotPickClick = remember(viewModel) { viewModel::onHotPickUseClick },
            onBack = remember(onClose) { onClose },
        )
    }
}
