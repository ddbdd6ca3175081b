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
import com.renvozo.picchi.foundation.components.LoadingHudState
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.renvozo.picchi.business.aldedex.view.AldeDexContentView
import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM
import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVMFactory
import com.renvozo.picchi.foundation.ext.guestIntercept
import com.renvozo.picchi.foundation.style.PicchiTheme
import app.aldedex.AldeDexInputInfo
import androidx.navigation.NavHostController

@Composable
fun AldeDexScreen(
    input: AldeDexInputInfo,
    isPerformanceOptimization: Boolean,
    overlayNavController: NavHostController,
    onScreenCaptureProtectionChanged: (protect: Boolean) -> Unit,
    modifier: Modifier,
) {
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    // The factory is used only when the owner holds no AldeDexRootVM yet, so later changes to
    // input do not recreate it.
    val vm = viewModel<AldeDexRootVM>(
        viewModelStoreOwner = viewModelStoreOwner,
        factory = AldeDexRootVMFactory(input, isPerformanceOptimization),
        extras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
            viewModelStoreOwner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        },
    )

    val uiStateFlow = vm.uiState
    val uiState = uiStateFlow.collectAsStateWithLifecycle()

    val protectionEnabled = uiState.value.shouldEnableScreenCaptureProtection
    // Runs on first composition and again only when the flag flips, reporting the current value
    // each time.
    LaunchedEffect(protectionEnabled) {
        onScreenCaptureProtectionChanged(uiState.value.shouldEnableScreenCaptureProtection)
    }

    // Keyed on Unit, so this is registered once; leaving composition always turns protection off
    // so it does not outlive this screen.
    DisposableEffect(Unit) {
        onDispose {
            onScreenCaptureProtectionChanged(false)
        }
    }

    // Passes the State holder rather than its value, so the remembered handler reads the latest
    // state.
    // Leaving asks the view model first: an open tool page is cancelled and the editor stays; with
    // no page open the overlay closes.
    val onClose: () -> Unit = remember(vm, overlayNavController) {
        { vm.requestClose(false) { overlayNavController.popBackStack() } }
    }
    BackHandler(onBack = onClose)

    val globalModifier = modifier
        .fillMaxSize()
        .testTag("native_edit_screen_gesture_region")
        .guestIntercept()

    AldeDexContentView(
        rootViewModel = vm,
        onClose = onClose,
        // Done saves the edited image back as a new version of the message; with nothing edited
        // it just closes.
        onDone = remember(vm, overlayNavController) {
            {
                val output = vm.buildResult()
                if (output == null) {
                    onClose()
                } else {
                    LoadingHudState.show()
                    vm.saveAldeDexResult(output, overlayNavController)
                }
            }
        },
        modifier = globalModifier.background(PicchiTheme.colors.backgroundPrimaryGray)
    )
}
