/*
 * Hosts the edit screen. It gets the view model through a factory bound to the input and the lock
 * flag, collects its UI state with lifecycle awareness, and passes the view model plus start and
 * ready callbacks to AldeDexContentView. Screen capture protection follows the state's flag and is
 * reported as off when the screen leaves composition.
 */
package com.renvozo.picchi.business.aldedex.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.renvozo.picchi.business.aldedex.view.AldeDexContentView
import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM
import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexVmFactory
import com.renvozo.picchi.foundation.ext.gestureRegion
import com.renvozo.picchi.foundation.style.PicchiTheme
import editstate.EditSessionInput
import overlay.OverlayNavController

@Suppress("UNCHECKED_CAST")
@Composable
fun AldeDexScreen(
    input: EditSessionInput,
    isLocked: Boolean,
    overlayNavController: OverlayNavController,
    onScreenCaptureProtectionChanged: (Boolean) -> Unit,
    modifier: Modifier,
) {
    // On recomposition, viewModel() returns the instance its owner already stores, so input and
    // isLocked take effect only when the view model is first created.
    val viewModel: AldeDexRootVM = viewModel(factory = AldeDexVmFactory(input, isLocked))
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on the flag, so the callback runs on first composition and again each time the flag
    // changes.
    LaunchedEffect(state.value.screenCaptureProtected) {
        onScreenCaptureProtectionChanged(state.value.screenCaptureProtected)
    }
    DisposableEffect(Unit) { ScreenCaptureDisposable(onScreenCaptureProtectionChanged) }
    // The State object is captured rather than its value, so the invoker reads the current overlay
    // when back is pressed.
    val onBack = remember(state, viewModel, overlayNavController) {
        AldeDexActionInvoker(viewModel, 0, state, overlayNavController)
    }
    BackHandler(onBack = onBack as () -> Unit)
    val onStart = remember(viewModel, overlayNavController) { ViewModelStartAction(viewModel, overlayNavController) }
    val onReady = remember(viewModel, overlayNavController) { AldeDexReadyAction(viewModel, overlayNavController) }
    AldeDexContentView(
        viewModel = viewModel,
        onStartRender = onStart,
        onRenderReady = onReady,
        modifier = modifier.fillMaxSize().testTag("native_edit_screen_gesture_region").gestureRegion()
            .background(PicchiTheme.colors.background),
    )
}
