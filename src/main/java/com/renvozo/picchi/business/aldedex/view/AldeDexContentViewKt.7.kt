package com.renvozo.picchi.business.aldedex.view

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animate
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.areNavigationBarsVisible
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.renvozo.picchi.business.aldedex.model.AldeDexPage
import com.renvozo.picchi.business.aldedex.model.SlimFaceStrengthMapper
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM
import com.renvozo.picchi.foundation.style.PicchiTheme
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.pridara.AldeDexMenus

private val PanelWidth: Dp = 152.dp

private val PanelHeight: Dp = 56.dp

private val PanelPadding: Dp = 16.dp

private val AdjustItemNames: Set<String> = setOf("Brightness", "Contrast", "Exposure", "Saturation")

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AldeDexContentView(
    rootViewModel: AldeDexRootVM,
    onClose: () -> Unit,
    onDone: () -> Unit,
    modifier: Modifier,
) {
    val uiState by rootViewModel.uiStateFlow.collectAsStateWithLifecycle()
    val sessionUseCase = rootViewModel.sessionUseCase
    // Without a render use case, rendering counts as ready, so effects keyed on isRenderReady are
    // not held back.
    val renderReadyFlow = sessionUseCase.renderUseCase?.renderReadyFlowReadOnly ?: MutableStateFlow(true)
    val isRenderReady by renderReadyFlow.collectAsStateWithLifecycle()
    val vipState by rootViewModel.vipStateFlow.collectAsStateWithLifecycle()
    val colors = PicchiTheme.colors
    val context = LocalContext.current
    // Throws ClassCastException unless this is hosted in a FragmentActivity. The activity also
    // keys the display host and the guide preferences.
    val activity = context as FragmentActivity
    val density = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current
    val menuConfig = AldeDexMenus.menuConfig
    val safeInsets = WindowInsets.Companion.safeDrawing
    val displayRectLeft = safeInsets.getLeft(density, layoutDirection)
    val displayRectTop = safeInsets.getTop(density)
    val displayRectRight = safeInsets.getRight(density, layoutDirection)
    val displayRectBottom = safeInsets.getBottom(density)
    val bottomInset = WindowInsets.Companion.navigationBars.asPaddingValues().calculateBottomPadding()
    val navBarVisible = WindowInsets.Companion.areNavigationBarsVisible
    // Bottom panel height; the navigation bar inset is only added when the bars are hidden and the inset exceeds 24dp.
    val navBarHeight = remember(navBarVisible, bottomInset) {
        // Example: bars visible gives 152dp + 16dp = 168dp. Bars hidden with a 48dp inset give
        // 152dp + 48dp = 200dp. Bars hidden with a 20dp inset fall back to 16dp.
        val paddingHeight =
            if (navBarVisible || bottomInset <= 24.dp) PanelPadding else bottomInset
        PanelWidth + paddingHeight
    }
    // Remembered without keys, so the pixel value uses the density of the first composition. At
    // density 3.0, 56dp gives 168px.
    val commitLoadingBottomOffsetPx = remember {
        with(density) {
            PanelHeight.roundToPx()
        }
    }
    // Remembered per session-ready state and activity, so the render rect is pushed and a new
    // display host is built only when those change. The bottom edge adds
    // commitLoadingBottomOffsetPx to the safe-drawing inset.
    val editContentContainer = remember(uiState.isSessionReady, activity) {
        if (uiState.isSessionReady) {
            rootViewModel.updateRenderRect(
                displayRectLeft,
                displayRectTop,
                displayRectRight,
                displayRectBottom + commitLoadingBottomOffsetPx,
            )
        }
        // Reads the view model's current state, not the collected snapshot. The host stays null
        // until the session is ready, and nothing is embedded until then.
        if (!rootViewModel.uiState.value.isSessionReady) {
            null
        } else {
            AldeDexSessionUseCase.createDisplayHost(context)
        }
    }
    val scope = rememberCoroutineScope()
    val hideBrushOverlayWhenCropHostsSyncJob = remember {
        mutableStateOf<Job?>(null)
    }
    // Brush overlay visibility progress, from 0f for hidden to 1f for shown. It starts hidden and
    // is shared by both hint branches below.
    val displayHostMagicWandOverlayRepository = remember { mutableFloatStateOf(0f) }
    val displayHostOneGuideItemRepository = remember {
        mutableFloatStateOf(
            SlimFaceStrengthMapper.scaleSlimFaceStrength(
                50f,
                null
            )
        )
    }
    val displayHostOneGuideItemIconRepository = remember {
        mutableStateOf(AldeDexDisplayHostLayout.SlimBrushOverlayStyle.Circle)
    }
    val magicWandImageUrl = remember { mutableFloatStateOf(0.5f) }
    val magicWandPointList = remember { mutableFloatStateOf(1f) }
    val magicWandPointNumber = remember { mutableFloatStateOf(0.6f) }
    val restoreBrushSubEdited = remember {
        mutableStateOf(uiState.isRestoreBrushAvailable)
    }
    val hideCompareWhenRestoreUnavailable = remember { mutableStateOf(false) }
    val hideCompareWhenCropHostsRemoved = remember { mutableStateOf(false) }
    val showEditContentAfterCloseAsyncStateCommitted = remember { mutableStateOf(false) }
    val showEditContentAfterCloseAsyncResult = remember { mutableStateOf(false) }
    val onCloseFailureResult = remember { mutableStateOf<String?>(null) }
    val showRestoreBrushGuide = remember { mutableStateOf(false) }
    // Private preferences handed to the restore effect, which also receives showRestoreBrushGuide.
    val restoreCompareJob = remember(activity) {
        activity.getSharedPreferences(
            "native_edit_guide_prefs",
            Context.MODE_PRIVATE
        )
    }
    // Cancels any running fade before showing the overlay at full visibility, so a fade-out cannot
    // overwrite the 1f afterwards.
    val onFailureHandler: () -> Unit = {
        hideBrushOverlayWhenCropHostsSyncJob.value?.cancel()
        displayHostMagicWandOverlayRepository.floatValue = 1f
    }
    // Cancels the previous fade first, so only one animation writes the progress. The fade starts
    // from the current value, so an interrupted fade carries on instead of jumping.
    val onNoLonger: () -> Unit = {
        hideBrushOverlayWhenCropHostsSyncJob.value?.cancel()
        hideBrushOverlayWhenCropHostsSyncJob.value = scope.launch {
            animate(displayHostMagicWandOverlayRepository.floatValue, 0f) { value, _ ->
                displayHostMagicWandOverlayRepository.floatValue = value
            }
        }
    }

    // Each of these effects cancels its previous run and restarts whenever one of its keys
    // changes.
    LaunchedEffect(uiState.isApplyingSubEdit) {
        aldeDexGuideEffect(
            rootState = uiState,
            commitBlockingState = showEditContentAfterCloseAsyncStateCommitted,
        )
    }
    LaunchedEffect(uiState.activeEditPage, isRenderReady) {
        aldeDexSubEditEffect(
            commitCanvasSlimCompleteSelection = showEditContentAfterCloseAsyncResult,
            rootState = uiState,
            renderReadyState = isRenderReady,
        )
    }
    DisposableEffect(Unit) {
        onDispose { showEditContentAfterCloseAsyncResult.value = false }
    }
    LaunchedEffect(uiState.activeEditPage) {
        aldeDexCropSyncEffect(
            hideBrushOverlayWhenCropHostsSyncJob = hideBrushOverlayWhenCropHostsSyncJob,
            rootState = uiState,
            displayHostMagicWandOverlayRepository = displayHostMagicWandOverlayRepository,
        )
    }
    LaunchedEffect(uiState.activeEditPage, uiState.isRestoreBrushAvailable) {
        aldeDexRestoreEffect(
            prefs = restoreCompareJob,
            rootState = uiState,
            showRestoreBrushGuide = showRestoreBrushGuide,
        )
    }
    LaunchedEffect(
        uiState.activeEditPage,
        uiState.isRestoreBrushAvailable,
        uiState.restoreBrushUnavailableMessage,
    ) {
        aldeDexCompareEffect(
            rootState = uiState,
            hideCompareWhenRestoreUnavailable = hideCompareWhenRestoreUnavailable,
            restoreBrushSubEdited = restoreBrushSubEdited,
        )
    }
    LaunchedEffect(uiState.selectedTabType) {
        aldeDexTitleEffect(
            showEditTabTitleIcon = onCloseFailureResult,
            rootState = uiState,
            restoreBrushSubEdited = restoreBrushSubEdited,
        )
    }
    DisposableEffect(editContentContainer, uiState.activeEditPage, uiState.isRestoreBrushAvailable) {
        aldeDexCompareHostEffect(
            editContent = editContentContainer,
            rootState = uiState,
            hideCompareWhenCropHostsRemoved = hideCompareWhenCropHostsRemoved,
        )
    }
    // Re-pushes the render rect whenever readiness or the safe-drawing insets change. The remember
    // block above pushes it only when the session-ready state or the activity changes.
    LaunchedEffect(
        uiState.isSessionReady,
        displayRectLeft,
        displayRectTop,
        displayRectRight,
        displayRectBottom,
        commitLoadingBottomOffsetPx
    ) {
        aldeDexRenderEffect(
            viewModel = rootViewModel,
            displayRectLeft = displayRectLeft,
            displayRectTop = displayRectTop,
            displayRectRight = displayRectRight,
            displayRectBottom = displayRectBottom,
            commitLoadingBottomOffsetPx = commitLoadingBottomOffsetPx,
            rootState = uiState,
        )
    }

    val onFailureHandlerValue = onFailureHandler
    Box(
        modifier = modifier.fillMaxSize()
    ) {
        // Padded by navBarHeight so the canvas and its hints end above the bottom area.
        Box(
            modifier = Modifier.Companion
                .fillMaxSize()
                .padding(bottom = navBarHeight)
                .background(colors.backgroundPrimaryGray)
        ) {
            // The factory only hands over the container made in the remember above, so a new view
            // is embedded only when that container changes.
            if (editContentContainer != null) {
                AndroidView(
                    factory = { editContentContainer },
                    modifier = Modifier.Companion
                        .fillMaxSize()
                        .testTag("native_edit_canvas_gesture_region")
                )
            }
            when (uiState.activeEditPage) {
                AldeDexPage.Slim, AldeDexPage.Erase -> {
                    // Only Slim shows the selected overlay style; Erase always draws a circle.
                    val showRing = uiState.activeEditPage == AldeDexPage.Slim
                    AldeDexCanvasBrushRingHint(
                        brushSize = displayHostOneGuideItemRepository.value,
                        visibilityProgress = displayHostMagicWandOverlayRepository.value,
                        brushOverlayStyle = if (showRing) {
                            displayHostOneGuideItemIconRepository.value
                        } else {
                            AldeDexDisplayHostLayout.SlimBrushOverlayStyle.Circle
                        },
                        modifier = Modifier.Companion
                            .align(Alignment.Center)
                    )
                }

                AldeDexPage.RestoreBrush -> {
                    restoreBrushCircleHint(
                        brushSizeWidth = magicWandImageUrl.value,
                        brushSizeHeight = magicWandPointList.value,
                        brushDensity = magicWandPointNumber.value,
                        visibilityProgress = displayHostMagicWandOverlayRepository.value,
                        modifier = Modifier.Companion
                            .align(Alignment.Center)
                    )
                }

                else -> Unit
            }
            // Composed after the brush hints, so the guide draws over the canvas and the hints.
            if (showRestoreBrushGuide.value) {
                restoreBrushGuideOverlay(
                    scope = this@Box,
                    onClose = { showRestoreBrushGuide.value = false },
                    modifier = Modifier.Companion
                        .fillMaxSize()
                )
            }
        }

        // Null for RestoreBrush or when no page is active. AnimatedContent cross-fades on every
        // change, including to and from null, so the content lambda can receive a null page.
        val aldeDexBottomAreaVisible = uiState.activeEditPage?.takeIf {
            it != AldeDexPage.RestoreBrush
        }
        AnimatedContent(
            targetState = aldeDexBottomAreaVisible,
            modifier = Modifier.Companion
                .fillMaxWidth()
                .align(Alignment.Companion.BottomCenter),
            transitionSpec = {
                fadeIn() togetherWith fadeOut()
            },
            label = "AldeDexBottomArea"
        ) { bottomPage ->
            AldeDexAnimatedContent(
                page = bottomPage,
                viewModel = rootViewModel,
                menuConfig = menuConfig,
                onClose = onClose,
                onDone = onDone,
                onFailureHandlerValue = onFailureHandlerValue,
                onNoLonger = onNoLonger,
                activity = activity,
                vipState = vipState,
                restoreBrushSubEdited = restoreBrushSubEdited,
                hideCompareWhenRestoreUnavailable = hideCompareWhenCropHostsRemoved,
                magicWandImageUrl = magicWandImageUrl,
                magicWandPointList = magicWandPointList,
                magicWandPointNumber = magicWandPointNumber,
                displayHostOneGuideItemRepository = displayHostOneGuideItemRepository,
                displayHostOneGuideItemIconRepository = displayHostOneGuideItemIconRepository
            )
        }
        // Later children of this Box draw on top. The commit overlay covers the bottom area, and
        // the cancellable loading overlay composed after it covers everything.
        if (uiState.isApplyingSubEdit) {
            CommitBlockingOverlay(
                scope = this@Box,
                commitBlocking = showEditContentAfterCloseAsyncStateCommitted.value,
            )
        }
        AldeDexCancelableLoadingOverlay(
            scope = this@Box,
            task = uiState.cancellableLoadingTask,
            onCancel = rootViewModel::cancelLoadingTask,
        )
    }
}
