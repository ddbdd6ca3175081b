package com.renvozo.picchi.business.aldedex.view

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.renvozo.picchi.business.aldedex.model.AldeDexPage
import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM
import app.pridara.AldeDexMenuConfig

val AdjustItemNames: Set<String> = setOf(
    "Brightness",
    "Contrast",
    "Exposure",
    "Saturation"
)

fun unwrapBoolean(state: State<Boolean>): Boolean = state.value

@Composable
fun BoxScope.RestoreBrushGuideOverlay(
    onClose: () -> Unit,
    modifier: Modifier
) {
    val composition by rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(2131886108)
    )
    // One iteration lets progress rise to 1f and stay there. With repeats it would wrap back
    // toward 0, and the close check below might never see 1f.
    val progress by animateLottieCompositionAsState(
        composition = composition,
        iterations = 1
    )
    // Dismiss the guide once the animation has played through
    LaunchedEffect(progress) {
        // The effect reruns only when progress changes, so the check runs once for each new
        // progress value.
        if (progress >= 1f) {
            onClose()
        }
    }
    // Tapping anywhere in this box closes the guide at once, without waiting for the animation to
    // finish.
    Box(
        modifier = modifier
            .align(Alignment.Center)
            .testTag("native_edit_restore_brush_guide_dismiss")
            .pointerInput(Unit) { detectTapGestures(onTap = { onClose() }) }
    ) {
        // Passing progress as a lambda lets each frame read the latest value.
        LottieAnimation(
            composition = composition,
            progress = { progress },
            modifier = Modifier
                .align(Alignment.Center)
                .width(217.dp)
                .height(145.dp)
        )
    }
}

@Composable
fun RootMenuArea(
    viewModel: AldeDexRootVM,
    menuConfig: AldeDexMenuConfig,
    hasPendingEdit: Boolean,
    onApply: () -> Unit,
    onCancel: () -> Unit,
    canUndo: Boolean,
    hiddenUndoRedo: Boolean,
    onUndo: (String) -> Unit,
    onRedo: () -> Unit,
    onSave: () -> Unit,
    overlays: @Composable BoxScope.() -> Unit
) {
    // Collection pauses while the lifecycle is below STARTED, so uiState may lag until the screen
    // resumes.
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    val isRestoreBrushPage = uiState.activeEditPage == AldeDexPage.RestoreBrush

    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // When hidden, the bar is dropped completely. The flag is still passed down so the menu
        // content can react to it.
        if (!hiddenUndoRedo) {
            BottomControlBar(viewModel, "root")
        }
        // Tab panel: menu categories and the buttons of the selected category
        AldeDexBottomPanel(
            "",
            onApply,
            onCancel,
            "root",
            menuItems = menuConfig.rootPageMenuList,
            currentTab = uiState.selectedTabType,
            onTabChange = viewModel::onRootTabTypeChange,
            content = {
                RootMenuContent(
                    viewModel = viewModel,
                    uiState = uiState,
                    isRestoreBrushPage = isRestoreBrushPage,
                    hasPendingEdit = hasPendingEdit,
                    canUndo = canUndo,
                    hiddenUndoRedo = hiddenUndoRedo,
                    onUndo = onUndo,
                    onRedo = onRedo,
                    onSave = onSave,
                    overlays = overlays,
                )
            },
        )
    }
}
