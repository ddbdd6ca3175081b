/*
 * Builds the Compose UI of the edit screen: a root view that hosts the native canvas view, the
 * brush hint overlays and an animated bottom area, plus one bottom area per tool (adjust, body
 * shape, crop, erase, slim) and the root menu. Each tool area gets its own view model from
 * rememberToolViewModel and collects its state with lifecycle awareness. It then stacks
 * BottomControlBar above an AldeDexBottomPanel whose close and done callbacks cancel or apply that
 * page. BottomControlBar reads undo, redo and compare flags from the root view model and picks its
 * middle content from the arguments it gets. AldeDexContentView owns mutable states (ring
 * diameter, ring style, brush circle values, hint alpha) that it hands down to the tool areas and
 * reads back to draw the canvas hints. It ends with overlays that block input while a sub-edit is
 * applied or a cancelable task loads.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.renvozo.picchi.R
import com.renvozo.picchi.business.aldedex.model.AldeDexPage
import com.renvozo.picchi.business.aldedex.viewmodel.AdjustEditVM
import com.renvozo.picchi.business.aldedex.viewmodel.AdjustEditVMFactory
import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM
import com.renvozo.picchi.foundation.ext.debouncedClickable
import com.renvozo.picchi.foundation.ext.rememberComposableViewModel
import kotlinx.coroutines.flow.update
import androidx.compose.runtime.remember
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.business.aldedex.viewmodel.BodyShapeViewModelFactory
import com.renvozo.picchi.business.aldedex.viewmodel.ShapeEditVM
import com.renvozo.picchi.foundation.style.PicchiTheme
import androidx.compose.foundation.layout.Spacer
import com.renvozo.picchi.business.aldedex.model.AldeDexRatioType
import com.renvozo.picchi.foundation.components.CompareButton
import com.renvozo.picchi.foundation.components.PicchiRuler
import com.renvozo.picchi.foundation.components.UndoRedoButton
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import com.renvozo.picchi.business.aldedex.viewmodel.TransformEditVM
import com.renvozo.picchi.business.aldedex.viewmodel.TransformEditVMFactory
import androidx.compose.runtime.LaunchedEffect
import com.renvozo.picchi.business.aldedex.model.EditMenuType
import com.renvozo.picchi.business.aldedex.viewmodel.ClearCurrentPageAction
import com.renvozo.picchi.foundation.ext.getAppString
import com.renvozo.picchi.business.aldedex.viewmodel.EraseEditVM
import com.renvozo.picchi.business.aldedex.viewmodel.EraseEditVMFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.pridara.AldeDexMenus
import app.aldedex.AldeDexMenuViewItem
import app.editreport.EditAnalytics
import kotlin.math.roundToInt
import android.os.SystemClock
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import kotlinx.coroutines.delay
import app.aldedex.AldeDexCancelableLoadingTask
import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animate
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.areNavigationBarsVisible
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import com.renvozo.picchi.business.aldedex.model.SlimFaceStrengthMapper
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import app.pridara.AldeDexMenuConfig
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import com.renvozo.picchi.business.aldedex.viewmodel.SlimEditVMFactory
import com.renvozo.picchi.business.aldedex.viewmodel.SlimEditVM

val PanelHeight = 152.dp

/**
 * Converted once to pixels in AldeDexContentView and added to the bottom edge of the render
 * rectangle given to the root view model.
 */
val BottomBarHeight = 56.dp

val HorizontalPadding = 16.dp

/**
 * Sub-item names for which BottomControlBar shows its value slider; any other name, including
 * null, gets a weighted spacer in that place instead.
 */
val AdjustItemNames = setOf(
    "Brightness",
    "Contrast",
    "Exposure",
    "Saturation"
)

/**
 * Adjust tool page: a control bar whose slider edits the selected adjust item, above a bottom
 * panel holding the item list. Slider callbacks write to both the adjust view model's state flow
 * and its session.
 */
@Composable
fun AdjustArea(viewModel: AldeDexRootVM, enabled: Boolean) {
    // Scoped to this composable through rememberToolViewModel, so leaving the Adjust page and
    // coming back gets whatever instance that helper provides for the new composition.
    val adjustVm = rememberToolViewModel(
        AdjustEditVM::class.java,
        AdjustEditVMFactory()
    )
    // The State object is kept as well as the delegated value, because AdjustAreaContent takes the
    // holder itself rather than a snapshot of the state.
    val uiStateHolder = adjustVm.uiState.collectAsStateWithLifecycle()
    val uiState by uiStateHolder
    // A new drag first cancels any pending resend and sets pendingDrag before the first value
    // change arrives.
    val onDragStart: () -> Unit = {
        adjustVm.cancelResend()
        adjustVm.pendingDrag = true
    }
    // The state flow is updated before the session call, so the selectedItem read next comes from
    // the updated value. Example: dragging to 0.4 with "Contrast" selected stores currentValue 0.4
    // and then calls adjustIntensity(0.4, "Contrast").
    val onValueChange: (Float) -> Unit = { value ->
        adjustVm.cancelResend()
        adjustVm.stateFlow.update { current ->
            current.copy(currentValue = value)
        }

        adjustVm.session.adjustIntensity(value, adjustVm.stateFlow.value.selectedItem)
    }
    // Only schedules a resend through the view model; no value is sent here, since each value
    // already went out in onValueChange.
    val onDragEnd: () -> Unit = {
        adjustVm.scheduleFirstDragIdleResend()
    }
    // Cancel and apply both act only on AldeDexPage.Adjust.
    val onCancel: () -> Unit = {
        adjustVm.cancelResend()
        adjustVm.session.cancelPageQuietly(AldeDexPage.Adjust)
    }
    // Like cancel, it drops any pending resend first, so a scheduled resend cannot arrive after
    // the page is applied.
    val onApply: () -> Unit = {
        adjustVm.cancelResend()
        adjustVm.session.applyPage(AldeDexPage.Adjust)
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The slider shows only while selectedItem is one of AdjustItemNames; for any other item,
        // BottomControlBar draws a spacer and ignores these callbacks.
        BottomControlBar(
            rootViewModel = viewModel,
            testTagSuffix = "adjust",
            subItemName = uiState.selectedItem,
            sliderProgress = uiState.currentValue,
            onSliderStart = onDragStart,
            onSliderValueChange = onValueChange,
            onSliderEnd = onDragEnd
        )
        AldeDexBottomPanel(
            title = stringResource(id = R.string.native_edit_adjust_title),
            onClose = onCancel,
            onDone = onApply,
            testTagSuffix = "adjust"
        ) {
            // The enabled flag of this page is handed on as isMultipleArea.
            AdjustAreaContent(
                viewModel = adjustVm,
                isMultipleArea = enabled,
                uiState = uiStateHolder
            )
        }
    }
}

/**
 * Pill holding a label and an on/off switch for background protection, with a small loading image
 * pinned above its top-end corner while isLoading is true.
 */
@Composable
fun BackgroundProtectionPill(
    enabled: Boolean,
    isLoading: Boolean,
    onToggle: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    val design = PicchiTheme.colors
    Box(
        modifier = modifier.height(32.dp).background(design.backgroundSecondaryGray, RoundedCornerShape(16.dp))
    ) {
        Row(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(start = 12.dp, end = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.native_edit_background_pill_text),
                color = design.contentPrimary,
                fontSize = 12.sp,
                lineHeight = 20.sp,
                maxLines = 1
            )
            // The 38 by 20dp track changes colour with enabled. Tapping passes the current enabled
            // value to onToggle, not the flipped one, so the callback decides the new state.
            Box(
                modifier = Modifier
                    .width(38.dp)
                    .height(20.dp)
                    .background(
                        if (enabled) design.backgroundSwitchSelected else design.backgroundSwitchDefault,
                        shape = RoundedCornerShape(11.dp)
                    )
                    .testTag("native_edit_slim_background_protection")
                    .debouncedClickable(onClick = { onToggle(enabled) })
                    .padding(2.dp)
            ) {
                // Thumb sits at the end when protection is on, at the start when off
                Box(
                    modifier = Modifier
                        .width(22.dp)
                        .height(16.dp)
                        .align(if (enabled) Alignment.CenterEnd else Alignment.CenterStart)
                        .background(design.backgroundWhite, RoundedCornerShape(8.dp))
                )
            }
        }
        // Drawn after the Row inside the same Box, so it overlaps the pill's corner, raised 6dp
        // above its top edge.
        if (isLoading) {
            Image(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(y = (-6).dp)
                    .width(19.dp)
                    .height(10.dp),
                painter = painterResource(id = R.mipmap.loading),
                contentDescription = null
            )
        }
    }
}

/**
 * Horizontal padding of the body shape slider, and also the bottom padding AldeDexContentView uses
 * when the navigation bar inset is not added.
 */
val PanelPadding = 16.dp

/**
 * Body shape tool page: a control bar without a value slider, a full-width slider bound to the
 * body shape view model, and a bottom panel with the shape content.
 */
@Composable
fun BodyShapeArea(rootViewModel: AldeDexRootVM, enabled: Boolean) {
    val viewModel =
        rememberToolViewModel(ShapeEditVM::class.java, BodyShapeViewModelFactory())
    val stateHolder = viewModel.uiState.collectAsStateWithLifecycle()
    val state by stateHolder
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // No sub-item or slider callback is passed, so the bar shows only undo/redo, a spacer and
        // compare.
        BottomControlBar(
            rootViewModel = rootViewModel,
            testTagSuffix = "body_shape",
        )
        // Each callback is remembered per viewModel, so recompositions from slider value changes
        // keep passing the same lambda instances. The first updateValue of a drag opens the step
        // and endDrag commits it.
        AldeDexAdjustSlider(
            modifier = Modifier
                .fillMaxWidth()
                .background(PicchiTheme.colors.backgroundPrimaryWhite)
                .padding(horizontal = PanelPadding)
                .testTag("native_edit_body_shape_slider"),
            value = state.currentValue,
            onValueChange = remember(viewModel) { { value -> viewModel.updateValue(value) } },
            onStart = {},
            onEnd = remember(viewModel) { viewModel::endDrag },
        )
        AldeDexBottomPanel(
            title = stringResource(R.string.native_edit_body_shape),
            onClose = remember(viewModel) {
                {
                    // Close goes straight to the session use case for the BodyShape page rather
                    // than through the view model, while done calls viewModel.apply.
                    AldeDexSessionUseCase.cancelPageQuietly(AldeDexPage.BodyShape)
                }
            },
            onDone = remember(viewModel) { viewModel::apply },
            testTagSuffix = "body_shape",
        ) {
            // The enabled flag of this page is handed on as isMultipleArea, together with the
            // state holder so the content reads state itself.
            BodyShapeAreaContent(
                viewModel = viewModel,
                isMultipleArea = enabled,
                uiState = stateHolder,
            )
        }
    }
}

// Bottom control bar of the native edit screen: undo and redo,
// compare, the centred content slot, the rotation ruler and the ratio selector.
/** 显示数值滑杆的调节项 */

// ── 底部操作栏（高度 56dp） ────────────────────────────────────────
// 含撤销/重做 + 滑杆 + Compare，高度 56dp

@Composable
fun BottomControlBar(
    rootViewModel: AldeDexRootVM,
    testTagSuffix: String,
    subItemName: String? = null,
    sliderProgress: Float = 0f,
    onSliderStart: (() -> Unit)? = null,
    onSliderValueChange: ((Float) -> Unit)? = null,
    onSliderEnd: (() -> Unit)? = null,
    tabHint: String? = null,
    rotation: Float = 0f,
    ratioType: AldeDexRatioType? = null,
    onRotationChange: ((Float) -> Unit)? = null,
    onRatioChange: ((AldeDexRatioType) -> Unit)? = null,
    /** 非空时在中间显示该内容，替代滑杆布局 */
    centerContent: (@Composable () -> Unit)? = null,
) {
    // Only hiddenCompare, hiddenUndoRedo, canUndo, canRedo and compareEnable are read from the
    // root state here; everything else comes from the arguments.
    val uiState by rootViewModel.uiState.collectAsStateWithLifecycle()

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // hiddenCompare removes the whole 56dp row, undo/redo and slider included, while the
        // rotation ruler and ratio selector below can still appear.
        if (!uiState.hiddenCompare) {
            // With a centre slot, a Box is used instead of a Row, so the slot stays centred on the
            // bar whatever the width of the undo/redo buttons, and no value slider is shown.
            if (centerContent != null) {
                // 自定义中间区域：左右按钮独立定位
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Test tags come from aldeDexTag, so the root page gets native_edit_undo while
                    // a tool page gets native_edit_<tool>_undo.
                    if (!uiState.hiddenUndoRedo) {
                        UndoRedoButton(
                            canUndo = uiState.canUndo,
                            canRedo = uiState.canRedo,
                            onUndo = rootViewModel::undo,
                            onRedo = rootViewModel::redo,
                            undoTag = aldeDexTag(testTagSuffix, "undo"),
                            redoTag = aldeDexTag(testTagSuffix, "redo"),
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .padding(start = 16.dp),
                        )
                    }
                    // The slot gets its own centred Box, so content of any size is centred both
                    // ways in the 56dp bar.
                    Box(
                        modifier = Modifier.align(Alignment.Center),
                        contentAlignment = Alignment.Center,
                    ) {
                        centerContent()
                    }
                    // Compare is split into press start and press end, so the root view model can
                    // show the original only while the button is held.
                    CompareButton(
                        onPressStart = rootViewModel::compareBegin,
                        onPressEnd = rootViewModel::compareEnd,
                        enabled = uiState.compareEnable,
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = 16.dp)
                            .testTag(aldeDexTag(testTagSuffix, "compare")),
                    )
                }
            } else {
                // 默认：撤销/重做 + 滑杆（若有）或弹簧 + Compare
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.Start),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // With undo/redo hidden, the slider or spacer starts at the left padding and
                    // takes the freed width.
                    if (!uiState.hiddenUndoRedo) {
                        UndoRedoButton(
                            canUndo = uiState.canUndo,
                            canRedo = uiState.canRedo,
                            onUndo = rootViewModel::undo,
                            onRedo = rootViewModel::redo,
                            undoTag = aldeDexTag(testTagSuffix, "undo"),
                            redoTag = aldeDexTag(testTagSuffix, "redo"),
                        )
                    }
                    // Both conditions must hold. Example: subItemName "Exposure" with a value
                    // callback shows the slider; a null subItemName falls to the spacer, which
                    // keeps compare at the right end.
                    if (subItemName in AdjustItemNames && onSliderValueChange != null) {
                        // Start and end are wrapped so null callbacks are skipped, while the value
                        // callback is known to be non-null here.
                        AldeDexAdjustSlider(
                            value = sliderProgress,
                            onValueChange = onSliderValueChange,
                            onStart = { onSliderStart?.invoke() },
                            onEnd = { onSliderEnd?.invoke() },
                            modifier = Modifier
                                .testTag("native_edit_value_slider")
                                .weight(1f),
                        )
                    } else {
                        // Weight 1 keeps CompareButton at the right end of the row when there is
                        // no slider.
                        Spacer(modifier = Modifier.weight(1f))
                    }
                    CompareButton(
                        onPressStart = rootViewModel::compareBegin,
                        onPressEnd = rootViewModel::compareEnd,
                        enabled = uiState.compareEnable,
                        modifier = Modifier.testTag(aldeDexTag(testTagSuffix, "compare")),
                    )
                }
            }
        }

        // The ruler shows only on the "Rotate" tab and only when a rotation callback is given;
        // crop is the only caller here that passes one.
        if (tabHint == "Rotate" && onRotationChange != null) {
            val palette = PicchiTheme.colors
            PicchiRuler(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(palette.backgroundPrimaryGray)
                    .padding(8.dp),
                value = rotation,
                onValueChange = onRotationChange,
                testTag = "native_edit_crop_rotation_ruler",
            )
        }
        // The ratio selector needs the "Size" tab, a selected ratio and a callback all present; if
        // any is missing nothing is drawn.
        if (tabHint == "Size" && ratioType != null && onRatioChange != null) {
            AldeDexRatioSelectView(
                selectedRatio = ratioType,
                onRatioSelected = onRatioChange,
                modifier = Modifier.padding(bottom = 8.dp),
            )
        }
    }
}

/**
 * Full-size transparent layer that takes every touch while present, optionally showing a spinner
 * in a dark rounded box at its centre.
 */
@Composable
fun BoxScope.CommitBlockingOverlay(
    isCommitting: Boolean = false,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .align(Alignment.Center)
            .background(Color.Transparent)
            .testTag("native_edit_commit_blocking_region")
            // Swallows every pointer event so the content underneath can't be touched.
            .pointerInput(Unit) {
                // The loop ends only when the pointerInput coroutine is cancelled as the overlay
                // leaves composition; every change of every event is consumed.
                awaitPointerEventScope {
                    while (true) {
                        val event = awaitPointerEvent()
                        event.changes.forEach { change ->
                            change.consume()
                        }
                    }
                }
            },
    ) {
        // Without isCommitting the layer still blocks touches but draws nothing, so input stops
        // before any spinner appears.
        if (isCommitting) {
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .background(Color.Black.copy(alpha = 0.28f), RoundedCornerShape(12.dp))
                    .padding(horizontal = 18.dp, vertical = 16.dp),
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = PicchiTheme.colors.contentPrimary,
                    strokeWidth = 2.dp,
                )
            }
        }
    }
}

/**
 * Crop tool page: the control bar carries the rotation ruler or the ratio selector according to
 * the selected tab, above a bottom panel with the crop content.
 */
@Composable
fun CropArea(
    vm: AldeDexRootVM,
    enabled: Boolean,
) {
    val viewModel = rememberToolViewModel(TransformEditVM::class.java, TransformEditVMFactory())
    val stateHolder = viewModel.uiState.collectAsStateWithLifecycle()
    val state by stateHolder
    Column(modifier = Modifier.fillMaxWidth()) {
        val activeTab = state.selectedItem
        // Rotation is read from the session's current edit history, not from the crop view model's
        // state, and falls back to 0 when the history, its current entry or its crop is null.
        val rotation = AldeDexSessionUseCase.editHistory?.current?.crop?.rotationDegree ?: 0f
        val selectedRatio = state.selectedRatio
        // Method references are remembered per view model, so the bar and the ruler receive the
        // same function instances on every recomposition.
        val onRotationChange = remember(viewModel) { viewModel::updateRotation }
        val onRatioTypeChange = remember(viewModel) { viewModel::switchRatioType }
        BottomControlBar(
            vm,
            testTagSuffix = "crop",
            tabHint = activeTab,
            rotation = rotation,
            ratioType = selectedRatio,
            onRotationChange = onRotationChange,
            onRatioChange = onRatioTypeChange,
        )
        AldeDexBottomPanel(
            title = stringResource(R.string.native_edit_crop_title),
            onClose = remember(viewModel) { viewModel::cancel },
            onDone = remember(viewModel) { viewModel::apply },
            testTagSuffix = "crop",
        ) {
            // Receives the state holder so the content reads crop state itself.
            CropAreaContent(viewModel = viewModel, enabled = enabled, uiState = stateHolder)
        }
    }
}



/**
 * Added to the bottom padding in AldeDexContentView to give the total space reserved below the
 * canvas for the bottom area.
 */
val PanelWidth = 152.dp

/**
 * Erase tool page: a control bar, optionally with a start-remove capsule in its centre, a 0 to 100
 * brush size slider, and a bottom panel with the erase modes. It reports the brush ring diameter
 * to the caller as the slider or mode changes.
 */
@Composable
fun EraseArea(
    vm: AldeDexRootVM,
    fragment: FragmentActivity,
    eliminateEnabled: Boolean,
    onSliderDragStart: () -> Unit,
    onSliderDragEnd: () -> Unit,
    onRingDiameterChange: (Float) -> Unit
) {
    val uiStateHolder = vm.uiState.collectAsStateWithLifecycle()
    // The erase view model's factory receives the root view model.
    val retouchVM = rememberToolViewModel(EraseEditVM::class.java, EraseEditVMFactory(vm))
    val retouchStateHolder = retouchVM.uiState.collectAsStateWithLifecycle()
    val retouchUiState by retouchStateHolder
    // Any selectedItem other than the three known names maps to null, which the radius formulas
    // treat the same as a non-recover brush.
    val selectedEliminateSubType = when (retouchUiState.selectedItem) {
        "EliminateAI" -> EditMenuType.EliminateSubType.Ai
        "EliminateClassic" -> EditMenuType.EliminateSubType.Classic
        "EliminateRecover" -> EditMenuType.EliminateSubType.Recover
        else -> null
    }
    // Maps the 0..100 slider value to a brush radius in pixels and reports the ring diameter.
    LaunchedEffect(retouchUiState.sliderValue, retouchUiState.selectedItem) {
        // Re-runs whenever the slider value or the selected item changes, so switching between
        // recover and the other modes updates the ring even when the slider does not move.
        val isRestoreBrush = selectedEliminateSubType == EditMenuType.EliminateSubType.Recover
        val progress = retouchUiState.sliderValue.coerceIn(0f, 100f) / 100f
        val minRadius = if (isRestoreBrush) 10f else 5f
        val maxRadius = if (isRestoreBrush) 30f else 13f
        // Linear map from progress to radius. Example: slider 50 on the AI brush gives (13 - 5) *
        // 0.5 + 5 = 9, a diameter of 18; on Recover it gives (30 - 10) * 0.5 + 10 = 20, a diameter
        // of 40. Values above 100 are clamped first, so 150 on AI gives 13, a diameter of 26.
        val radius = (maxRadius - minRadius) * progress + minRadius
        onRingDiameterChange(radius * 2f)
    }

    // The centre slot exists only for the "EliminateAI" mode; in every other mode the bar falls
    // back to its default row.
    val topContent: @Composable (() -> Unit)? = if (retouchUiState.selectedItem == "EliminateAI") {
        {
            // The click action object is remembered per erase view model; enabled comes from the
            // erase state on every recomposition.
            StartRemoveCapsule(
                modifier = Modifier,
                onClick = remember(retouchVM) { EraseStartRemoveAction(retouchVM) },
                enabled = retouchUiState.startRemoveEnabled,
            )
        }
    } else {
        null
    }

    Column(modifier = Modifier.fillMaxWidth()) {
        // Passing centerContent makes the bar use its centred layout, and no slider is shown in
        // the bar because no slider callback is given.
        BottomControlBar(vm, "erase", centerContent = topContent)

        // Repeats the radius formula of the effect above so the ring follows the finger at once
        // during a drag. It is keyed on the sub-type so a mode switch rebuilds it with the right
        // radius bounds.
        val onSliderValueChange: (Float) -> Unit = remember(selectedEliminateSubType, onRingDiameterChange, retouchVM) {
            { value ->
                retouchVM.updateSliderValue(value)
                val isRestoreBrush = selectedEliminateSubType == EditMenuType.EliminateSubType.Recover
                val progress = value.coerceIn(0f, 100f) / 100f
                val minRadius = if (isRestoreBrush) 10f else 5f
                val maxRadius = if (isRestoreBrush) 30f else 13f
                onRingDiameterChange(((maxRadius - minRadius) * progress + minRadius) * 2f)
            }
        }
        // Positional arguments are modifier, value, value callback, drag start, drag end and the 0
        // to 100 range, so the slider range matches the clamp in the radius formula.
        AldeDexAdjustSlider(
            Modifier
                .fillMaxWidth()
                .height(48.dp)
                .background(PicchiTheme.colors.backgroundPrimaryWhite)
                .padding(horizontal = 16.dp)
                .testTag("native_edit_erase_slider"),
            retouchUiState.sliderValue,
            onSliderValueChange,
            onSliderDragStart,
            onSliderDragEnd,
            0f,
            100f,
        )

        val title = stringResource(R.string.native_edit_eraser_title)
        val onCancel = remember(retouchVM) { retouchVM::cancel }
        // Confirm needs the activity, so the lambda is rebuilt when either the view model or the
        // activity changes.
        val onConfirm: () -> Unit = remember(retouchVM, fragment) { { retouchVM.confirm(fragment) } }
        // Positional arguments are title, close, done and test tag suffix.
        AldeDexBottomPanel(title, onCancel, onConfirm, "erase") {
            // The content receives both the root state holder and the erase state holder, along
            // with the eliminate flag as isMultipleArea.
            EraseAreaContent(
                state = uiStateHolder,
                areaState = retouchStateHolder,
                viewModel = retouchVM,
                isMultipleArea = eliminateEnabled,
            )
        }
    }
}

/**
 * Menu of manual retouch tools built from the "ManualRetouch" tab of the menu config. Tapping an
 * item opens the matching edit page, closing an active restore brush session first.
 */
@Composable
internal fun ManualRetouchMenuContent(
    vm: AldeDexRootVM,
    enabled: Boolean,
    menuEmptySubtitle: String
) {
    // first throws NoSuchElementException when the config has no tab of type "ManualRetouch", so
    // that tab must exist before this composes.
    val tab = AldeDexMenus.menuConfig.tabs.first { it.type == "ManualRetouch" }
    // Every child is shown enabled, whatever its own state.
    val items = tab.children.map { item ->
        AldeDexMenuViewItem(
            item = item,
            isEnabled = true
        )
    }
    // Remembered per root view model; the lambda reads uiState.value when tapped, so it always
    // sees the current readiness and active page rather than those from the last composition.
    val onEnterPage: (String) -> Unit = remember(vm) {
        { menuType ->
            if (vm.uiState.value.isSessionReady) {
                // An item opens a page only when some AldeDexPage has the same menuType; if none
                // matches, the tap does nothing.
                val page = AldeDexPage.entries.firstOrNull { it.menuType == menuType }
                if (page == null) {
                    // Unknown menu type: nothing to open.
                } else if (page == AldeDexPage.RestoreBrush) {
                    // The restore brush item starts its own flow and skips the pending page and
                    // analytics steps below.
                    vm.startRestoreBrush()
                } else {
                    val currentPage = vm.uiState.value.activeEditPage
                    // A page opens only when no page is active and none is pending, so a second
                    // tap before the first page opens is ignored.
                    if (currentPage == null && vm.pendingPage == null) {
                        // Set before analytics and any async apply or cancel, so the guard above
                        // already blocks taps that arrive while the restore brush is being closed.
                        vm.pendingPage = page
                        EditAnalytics.trackFunc(
                            "picchi_second_func_enter",
                            EditAnalytics.titleForPage(page),
                            vm.input
                        )
                        // ClearCurrentPageAction is built for the chosen page and run either at
                        // once or as the done callback of the restore brush apply or cancel.
                        val clearCurrentPage: () -> Unit = { ClearCurrentPageAction(vm, page).invoke() }
                        // An active restore brush is closed first: applied when the session allows
                        // it, otherwise cancelled. The new page is entered only from the callback
                        // of either path.
                        if (AldeDexSessionUseCase.isRestoreBrushActive()) {
                            if (AldeDexSessionUseCase.canApplyPage(AldeDexPage.RestoreBrush)) {
                                AldeDexSessionUseCase.applyPage(
                                    AldeDexPage.RestoreBrush,
                                    onDone = clearCurrentPage
                                )
                            } else {
                                AldeDexSessionUseCase.cancelPage(
                                    AldeDexPage.RestoreBrush,
                                    clearCurrentPage
                                )
                            }
                        } else {
                            clearCurrentPage()
                        }
                    }
                }
            }
        }
    }

    // The test tag suffix comes from menuEmptySubtitle and disableLayoutInvisibleAccess from
    // enabled; no item is marked as selected.
    AldeDexMenu(
        items = items,
        selectedMode = null,
        onItemSelected = onEnterPage,
        testTagSuffix = menuEmptySubtitle,
        disableLayoutInvisibleAccess = enabled,
        layoutMode = AldeDexMenuLayoutMode.Scrollable
    )
}

/**
 * Overlay for a cancelable task. It appears only if the task is still there 100ms after it starts,
 * and once shown stays for at least 300ms, so short tasks never flash a panel.
 */
@Composable
internal fun BoxScope.AldeDexCancelableLoadingOverlay(
    task: AldeDexCancelableLoadingTask?,
    onCancel: () -> Unit,
) {
    // Local copy of the task being shown, kept so the panel can outlive the task argument during
    // the minimum show time.
    var visibleTask by remember { mutableStateOf<AldeDexCancelableLoadingTask?>(null) }
    // False during the first 100ms, while the layer is present but transparent.
    var contentVisible by remember { mutableStateOf(false) }
    // Time the panel was revealed, read to compute how long it must still stay; null while not
    // revealed.
    var shownAtMillis by remember { mutableStateOf<Long?>(null) }

    // Keyed on requestId, so a new request restarts the reveal delay. When the task turns null,
    // the running effect is cancelled, including any pending 100ms delay, so a task that ends
    // early is never revealed.
    LaunchedEffect(task?.requestId) {
        if (task != null) {
            visibleTask = task
            contentVisible = false
            shownAtMillis = null
            // Only reveal the panel if the task is still pending after a short delay.
            delay(100L)
            // Reveals only if the visible task is still the same request when the delay ends.
            if (visibleTask?.requestId == task.requestId) {
                contentVisible = true
                shownAtMillis = SystemClock.elapsedRealtime()
            }
        } else {
            // Example: revealed at 1000ms and the task ends at 1120ms, so 300 - 120 leaves 180ms
            // of extra display. If it ends at 1500ms, the remainder is negative, clamps to 0, and
            // the panel is removed at once.
            val shownAt = shownAtMillis
            if (shownAt != null) {
                // Keep a shown panel on screen for a minimum time to avoid flicker.
                val remainingShowMillis =
                    300L - (SystemClock.elapsedRealtime() - shownAt)
                val delayMillis: Long = remainingShowMillis.coerceAtLeast(0L)
                if (delayMillis > 0L) {
                    delay(delayMillis)
                }
            }
            // All three values are reset together, so the next request starts from the hidden
            // state.
            visibleTask = null
            contentVisible = false
            shownAtMillis = null
        }
    }

    // Nothing is drawn while no task is visible.
    val panel = visibleTask ?: return
    Box(modifier = Modifier.fillMaxSize().align(Alignment.Center)) {
        // The dim colour is applied only after the reveal, so in the first 100ms the layer is
        // transparent.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(if (contentVisible) Color.Black.copy(alpha = 0.6f) else Color.Transparent)
                .testTag("native_edit_loading_blocking_region")
                .pointerInput(panel.requestId) {
                    // Cancelable loading blocks pointer events below the panel.
                },
        )
        // The animation, message and cancel button are drawn only after the reveal delay.
        if (contentVisible) {
            Column(
                modifier = Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(20.dp),
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    LottieAnimation(
                        composition = rememberLottieComposition(
                            LottieCompositionSpec.RawRes(R.raw.native_edit_loading),
                        ).value,
                        modifier = Modifier.size(60.dp),
                        iterations = LottieConstants.IterateForever,
                    )
                    Text(
                        text = panel.message,
                        color = Color.White.copy(alpha = 0.9f),
                        fontSize = 16.sp,
                        lineHeight = 22.sp,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.widthIn(max = 310.dp),
                    )
                }
                // Cancel calls onCancel and then clears the local state, so the panel goes away at
                // once without the 300ms minimum wait.
                Box(
                    modifier = Modifier
                        .height(32.dp)
                        .widthIn(min = 65.dp)
                        .border(1.dp, Color.White.copy(alpha = 0.9f), RoundedCornerShape(50))
                        .testTag("native_edit_loading_cancel")
                        .debouncedClickable(onClick = {
                            onCancel()
                            visibleTask = null
                            contentVisible = false
                            shownAtMillis = null
                        }),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(R.string.cutout_cancel),
                        color = Color.White.copy(alpha = 0.9f),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(horizontal = 12.dp),
                    )
                }
            }
        }
    }
}

/**
 * Root of the edit screen. It hosts the native canvas view, draws the brush hint for the active
 * page, animates the bottom area between pages, and places the commit and cancelable loading
 * overlays on top. It holds the shared hint states that the bottom areas write and the canvas
 * hints read.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AldeDexContentView(
    rootViewModel: AldeDexRootVM,
    onClose: () -> Unit,
    onDone: () -> Unit,
    modifier: Modifier,
) {
    val uiStateHolder = rootViewModel.uiState.collectAsStateWithLifecycle()
    val uiState by uiStateHolder
    val sessionUseCase = AldeDexSessionUseCase
    // Without a render use case, a fresh flow holding true is used, so rendering then counts as
    // ready.
    val renderReadyFlow = sessionUseCase.renderUseCase?.renderReadyFlowReadOnly ?: MutableStateFlow(true)
    val isRenderReady by renderReadyFlow.collectAsStateWithLifecycle()
    val vipStateHolder = rootViewModel.vipState.collectAsStateWithLifecycle()
    val colors = PicchiTheme.colors
    val context = LocalContext.current
    // The cast fails unless the composition runs in a FragmentActivity; the activity is needed for
    // the view host, the preferences and the confirm calls.
    val activity = context as FragmentActivity
    val density = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current
    val menuConfig = AldeDexMenus.menuConfig
    val safeInsets = WindowInsets.Companion.safeDrawing
    // The four safe drawing insets are read in pixels and form the render rectangle sent to the
    // root view model.
    val displayRectLeft = safeInsets.getLeft(density, layoutDirection)
    val displayRectTop = safeInsets.getTop(density)
    val displayRectRight = safeInsets.getRight(density, layoutDirection)
    val displayRectBottom = safeInsets.getBottom(density)
    val bottomInset = WindowInsets.Companion.navigationBars.asPaddingValues().calculateBottomPadding()
    val navBarVisible = WindowInsets.Companion.areNavigationBarsVisible
    // Bottom panel height; the navigation bar inset is only added when the bars are hidden and the inset exceeds 24dp.
    val navBarHeight = remember(navBarVisible, bottomInset) {
        val paddingHeight =
            if (navBarVisible || bottomInset <= 24.dp) PanelPadding else bottomInset
        PanelWidth + paddingHeight
    }
    // BottomBarHeight in pixels, computed once; it is added to the bottom inset of the render
    // rectangle.
    val commitLoadingBottomOffsetPx = remember {
        with(density) {
            BottomBarHeight.roundToPx()
        }
    }
    // Null until the session is ready. When readiness turns true, the render rectangle is sent
    // first and then the display host is created; the block is rebuilt only when readiness or the
    // activity changes.
    val editContentContainer = remember(uiState.isSessionReady, activity) {
        if (uiState.isSessionReady) {
            rootViewModel.updateRenderRect(
                displayRectLeft,
                displayRectTop,
                displayRectRight,
                displayRectBottom + commitLoadingBottomOffsetPx,
            )
        }
        // Reads the flow value rather than the delegated state, so the result reflects the view
        // model at the moment the block runs.
        if (!rootViewModel.uiState.value.isSessionReady) {
            null
        } else {
            AldeDexSessionUseCase.createDisplayHost(context)
        }
    }
    val scope = rememberCoroutineScope()
    // Holds the running alpha fade so a new fade or a reset can cancel the previous one.
    val hideBrushOverlayWhenCropHostsSyncJob = remember {
        mutableStateOf<Job?>(null)
    }
    // Alpha of the canvas brush hint, from 0 (hidden) to 1. The slim and erase ring and the
    // restore brush circle share it as their alpha and targetAlpha.
    val displayHostMagicWandOverlayRepository = remember { mutableFloatStateOf(0f) }
    // Ring diameter shown on the canvas, starting from the slim mapping at strength 50 with no
    // sub-type. SlimArea and EraseArea write it through the bottom area.
    val displayHostOneGuideItemRepository = remember {
        mutableFloatStateOf(
            SlimFaceStrengthMapper.scaleSlimFaceStrength(
                50f,
                null
            )
        )
    }
    // Ring style for the slim hint, starting as a plain circle; it is switched to four arrows for
    // the classic slim mode.
    val displayHostOneGuideItemIconRepository = remember {
        mutableStateOf(AldeDexDisplayHostLayout.SlimBrushOverlayStyle.Circle)
    }
    // These three hold the restore brush circle size, alpha and hardness, starting at 0.5, 1 and
    // 0.6, and are passed down as sliderValueOne to sliderValueThree.
    val magicWandImageUrl = remember { mutableFloatStateOf(0.5f) }
    val magicWandPointList = remember { mutableFloatStateOf(1f) }
    val magicWandPointNumber = remember { mutableFloatStateOf(0.6f) }
    // Starts from the current restore brush availability and is passed down as brushStyleState.
    val restoreBrushSubEdited = remember {
        mutableStateOf(uiState.isRestoreBrushAvailable)
    }
    // These flags are written by the effects below and by the touch observer.
    // hideCompareWhenCropHostsRemoved holds whether a finger is on the canvas and is passed down
    // as sliderEnabledState.
    val hideCompareWhenRestoreUnavailable = remember { mutableStateOf(false) }
    val hideCompareWhenCropHostsRemoved = remember { mutableStateOf(false) }
    val showEditContentAfterCloseAsyncStateCommitted = remember { mutableStateOf(false) }
    val showEditContentAfterCloseAsyncResult = remember { mutableStateOf(false) }
    val onCloseFailureResult = remember { mutableStateOf<String?>(null) }
    val showRestoreBrushGuide = remember { mutableStateOf(false) }
    // Private SharedPreferences named native_edit_guide_prefs, kept per activity and read by the
    // guide effect.
    val restoreCompareJob = remember(activity) {
        activity.getSharedPreferences(
            "native_edit_guide_prefs",
            Context.MODE_PRIVATE
        )
    }
    // Passed down as onBackCallback: stops any running fade and shows the hint at full alpha.
    val onFailureHandler: () -> Unit = {
        hideBrushOverlayWhenCropHostsSyncJob.value?.cancel()
        displayHostMagicWandOverlayRepository.floatValue = 1f
    }
    // Passed down as onResetCallback: cancels the previous fade and animates alpha from its
    // current value down to 0 in this composition's scope.
    val onNoLonger: () -> Unit = {
        hideBrushOverlayWhenCropHostsSyncJob.value?.cancel()
        hideBrushOverlayWhenCropHostsSyncJob.value = scope.launch {
            animate(displayHostMagicWandOverlayRepository.floatValue, 0f) { value, _ ->
                displayHostMagicWandOverlayRepository.floatValue = value
            }
        }
    }

    // Runs again each time the applying flag flips, and updates the flag that decides whether the
    // commit overlay shows its spinner.
    LaunchedEffect(uiState.isApplyingSubEdit) {
        updateCommitLoading(uiStateHolder, showEditContentAfterCloseAsyncStateCommitted)
    }
    // The following effects sync the local states with the active page, render readiness, restore
    // brush availability and the selected tab.
    subEditInitLoadingEffect(uiState.activeEditPage, isRenderReady, showEditContentAfterCloseAsyncResult)
    DisposableEffect(Unit, effect = DisposableStateEffect(showEditContentAfterCloseAsyncResult))
    ringHintHideEffect(uiState.activeEditPage, hideBrushOverlayWhenCropHostsSyncJob, displayHostMagicWandOverlayRepository)
    subEditGuideEffect(uiState.activeEditPage, uiState.isRestoreBrushAvailable, showRestoreBrushGuide, restoreCompareJob)
    restoreBrushSliderSyncEffect(
        uiState.activeEditPage,
        uiState.isRestoreBrushAvailable,
        uiState.restoreBrushUnavailableMessage,
        hideCompareWhenRestoreUnavailable,
        restoreBrushSubEdited,
    )
    previousTabSyncEffect(uiState.selectedTabType, onCloseFailureResult, restoreBrushSubEdited)
    // While a finger is on the canvas the host reports it; leaving composition unregisters it.
    DisposableEffect(editContentContainer, uiState.activeEditPage, uiState.isRestoreBrushAvailable) {
        // While the host exists, touch changes on the canvas are written to the touching flag; the
        // effect restarts when the host, the page or restore brush availability changes.
        editContentContainer?.setTouchObserver { touching -> hideCompareWhenCropHostsRemoved.value = touching }
        // The returned disposable handles cleanup when the keys change or the view leaves
        // composition.
        AldeDexTouchObserverDisposable(editContentContainer, hideCompareWhenCropHostsRemoved)
    }
    // Sends the render rectangle again when the insets, the offset or readiness change, because
    // editContentContainer is rebuilt only on readiness changes.
    renderRectSyncEffect(
        displayRectLeft,
        displayRectTop,
        displayRectRight,
        displayRectBottom,
        commitLoadingBottomOffsetPx,
        uiState.isSessionReady,
        rootViewModel,
    )

    val onFailureHandlerValue = onFailureHandler
    Box(
        modifier = modifier.fillMaxSize()
    ) {
        // The canvas area stops above the bottom area: navBarHeight is PanelWidth plus either
        // PanelPadding or the navigation bar inset.
        Box(
            modifier = Modifier.Companion
                .fillMaxSize()
                .padding(bottom = navBarHeight)
                .background(colors.backgroundPrimaryGray)
        ) {
            // The native view appears only once the session is ready; the factory returns the
            // already created host.
            if (editContentContainer != null) {
                AndroidView(
                    factory = { editContentContainer },
                    modifier = Modifier.Companion
                        .fillMaxSize()
                        .testTag("native_edit_canvas_gesture_region")
                )
            }
            // Only one hint is drawn at a time, centred on the canvas; other pages draw none.
            when (uiState.activeEditPage) {
                AldeDexPage.Slim, AldeDexPage.Erase -> {
                    // Slim uses the chosen ring style, while Erase always shows a plain circle at
                    // the same diameter and alpha.
                    val showRing = uiState.activeEditPage == AldeDexPage.Slim
                    AldeDexCanvasBrushRingHint(
                        diameterDp = displayHostOneGuideItemRepository.value,
                        alpha = displayHostMagicWandOverlayRepository.value,
                        style = if (showRing) {
                            displayHostOneGuideItemIconRepository.value
                        } else {
                            AldeDexDisplayHostLayout.SlimBrushOverlayStyle.Circle
                        },
                        modifier = Modifier.Companion
                            .align(Alignment.Center)
                    )
                }

                // The restore brush circle takes its size, alpha and hardness from the values
                // written by the restore brush panel.
                AldeDexPage.RestoreBrush -> {
                    AldeDexRestoreBrushCircleHint(
                        circleSize = magicWandImageUrl.value,
                        alpha = magicWandPointList.value,
                        hardness = magicWandPointNumber.value,
                        targetAlpha = displayHostMagicWandOverlayRepository.value,
                        modifier = Modifier.Companion
                            .align(Alignment.Center)
                    )
                }

                else -> Unit
            }
            // The guide sits above the canvas and hints but inside the padded canvas area, so it
            // does not cover the bottom area.
            if (showRestoreBrushGuide.value) {
                RestoreBrushGuideOverlay(
                    onClose = { showRestoreBrushGuide.value = false },
                    modifier = Modifier.Companion
                        .fillMaxSize()
                )
            }
        }

        // Null both when no page is active and for RestoreBrush, so moving between those two does
        // not animate the bottom area.
        val aldeDexBottomAreaVisible = uiState.activeEditPage?.takeIf {
            it != AldeDexPage.RestoreBrush
        }
        // A fade-in and fade-out swap runs when the target page changes, with the shared states
        // passed into every page's content.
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
                viewModel = rootViewModel,
                editorHost = menuConfig,
                onCloseCallback = onClose,
                onConfirmCallback = onDone,
                onBackCallback = onFailureHandlerValue,
                onResetCallback = onNoLonger,
                fragmentActivity = activity,
                expandedState = vipStateHolder,
                brushStyleState = restoreBrushSubEdited,
                sliderEnabledState = hideCompareWhenCropHostsRemoved,
                sliderValueOne = magicWandImageUrl,
                sliderValueTwo = magicWandPointList,
                sliderValueThree = magicWandPointNumber,
                sliderValueFour = displayHostOneGuideItemRepository,
                pageSelectionState = displayHostOneGuideItemIconRepository
            )(this, bottomPage)
        }
        // Placed after the canvas and bottom area, so while a sub-edit is applied it covers and
        // blocks both.
        if (uiState.isApplyingSubEdit) {
            CommitBlockingOverlay(
                isCommitting = showEditContentAfterCloseAsyncStateCommitted.value,
            )
        }
        // Drawn last, so the loading panel sits above every other layer, including the commit
        // overlay.
        AldeDexCancelableLoadingOverlay(
            task = uiState.cancellableLoadingTask,
            onCancel = rootViewModel::cancelLoadingTask,
        )
    }
}

/**
 * Returns the current value of the given state.
 */
fun unwrapBoolean(state: State<Boolean>): Boolean = state.value

/**
 * Plays the restore brush guide animation once at 217 by 145dp and calls onClose when it finishes
 * or when the user taps anywhere on the overlay.
 */
@Composable
fun BoxScope.RestoreBrushGuideOverlay(
    onClose: () -> Unit,
    modifier: Modifier
) {
    val composition by rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(R.raw.native_edit_restore_brush_guide)
    )
    val progress by animateLottieCompositionAsState(
        composition = composition,
        iterations = 1
    )
    // Dismiss the guide once the animation has played through
    LaunchedEffect(progress) {
        // Progress reaches 1 only after the single iteration ends, so the guide closes by itself
        // once.
        if (progress >= 1f) {
            onClose()
        }
    }
    // Taps are detected on the whole overlay, not just the animation, so any tap on the canvas
    // area dismisses it.
    Box(
        modifier = modifier
            .align(Alignment.Center)
            .testTag("native_edit_restore_brush_guide_dismiss")
            .pointerInput(Unit) { detectTapGestures(onTap = { onClose() }) }
    ) {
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

/**
 * Root page: the undo/redo/compare bar, then the tab panel (restore brush or manual retouch) whose
 * content is the brush panel or the tool menu.
 */
@Composable
fun RootMenuArea(
    viewModel: AldeDexRootVM,
    menuConfig: AldeDexMenuConfig,
    enabled: Boolean,
    onClose: () -> Unit,
    onDone: () -> Unit,
    restoreBrushSliderExpanded: Boolean,
    hideRestoreBrushSlider: Boolean,
    onRestoreBrushSliderExpandedChange: (Boolean) -> Unit,
    onSliderStart: () -> Unit,
    onSliderEnd: () -> Unit,
    onRestoreBrushChange: (Float, Float, Float) -> Unit,
) {
    // Only hiddenUndoRedo and selectedTabType are read here; the bar and the menu collect their
    // own copies of the root state.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // When hidden, the bar is dropped completely.
        if (!uiState.hiddenUndoRedo) {
            // Here hiddenUndoRedo removes the whole bar, compare included, while inside
            // BottomControlBar it hides only the undo/redo buttons.
            BottomControlBar(viewModel, "root")
        }
        // Tab panel: menu categories and the buttons of the selected category
        AldeDexBottomPanel(
            "",
            onClose,
            onDone,
            "root",
            items = menuConfig.tabs,
            selectedKey = uiState.selectedTabType,
            onItemSelected = remember(viewModel) { SelectTabReference(viewModel) },
        ) {
            // The "RestoreBrush" tab shows the brush panel wired to the slider callbacks of the
            // caller; every other tab shows the manual retouch menu.
            if (uiState.selectedTabType == "RestoreBrush") {
                RestoreBrushPanelContent(
                    saveTipText = uiState.restoreBrushUnavailableMessage,
                    shouldMoveUp = restoreBrushSliderExpanded,
                    shouldHideSlider = hideRestoreBrushSlider,
                    onEraseModeSelector = onRestoreBrushSliderExpandedChange,
                    onCompletePanel = onSliderEnd,
                    onCancelPanel = onSliderStart,
                    updateUIState = onRestoreBrushChange,
                )
            } else {
                // The "root" string is used as the menu's test tag suffix.
                ManualRetouchMenuContent(viewModel, enabled, "root")
            }
        }
    }
}

private val AdjustSliderItems = setOf("Brightness", "Contrast", "Exposure", "Saturation")

/** 瘦身页：顶部操作栏、滑杆与底部面板 */
@Composable
internal fun SlimArea(
    rootViewModel: AldeDexRootVM,
    fragment: FragmentActivity,
    enabled: Boolean,
    onSliderStart: () -> Unit,
    onSliderEnd: () -> Unit,
    onRingDiameterChange: (Float) -> Unit,
    onRingStyleChange: (AldeDexDisplayHostLayout.SlimBrushOverlayStyle) -> Unit,
) {
    // The slim view model's factory receives the root view model; the state is collected from its
    // state flow.
    val vm: SlimEditVM = rememberToolViewModel(SlimEditVM::class.java, SlimEditVMFactory(rootViewModel))
    val stateHolder = vm.state.collectAsStateWithLifecycle()
    val state by stateHolder
    val selectedItem = state.selectedItem
    // Re-runs when the slider value or the mode changes. Each run reports the ring style, four
    // arrows only for "SlimClassic", and the diameter mapped from the value and sub-type.
    LaunchedEffect(state.sliderValue, selectedItem) {
        onRingStyleChange(
            if (state.selectedItem == "SlimClassic") {
                AldeDexDisplayHostLayout.SlimBrushOverlayStyle.FourArrows
            } else {
                AldeDexDisplayHostLayout.SlimBrushOverlayStyle.Circle
            },
        )
        // An unknown mode name maps to a null sub-type, which is what the mapper receives.
        onRingDiameterChange(
            SlimFaceStrengthMapper.scaleSlimFaceStrength(
                state.sliderValue,
                state.selectedItem.toSlimFaceSubType(),
            ),
        )
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The trailing lambda is the bar's centre slot, so the pill replaces the default slider
        // row.
        BottomControlBar(
            rootViewModel,
            "slim",
        ) {
            // The pill shows its loading badge whenever this page is not enabled.
            BackgroundProtectionPill(
                enabled = state.backgroundProtectionEnabled,
                isLoading = !enabled,
                onToggle = remember(vm) { ToggleBackgroundProtectionReference(vm) },
            )
        }
        val sliderModifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(PicchiTheme.colors.backgroundPrimaryWhite)
            .padding(horizontal = 16.dp)
            .testTag(aldeDexTag("slim", "slider"))
        // Keyed on the whole state, so the lambda is rebuilt on every state change and always maps
        // with the current mode.
        val onValueChange: (Float) -> Unit = remember(state, onRingDiameterChange, vm) {
            { value ->
                vm.updateSliderValue(value)
                onRingDiameterChange(SlimFaceStrengthMapper.scaleSlimFaceStrength(value, state.selectedItem.toSlimFaceSubType()))
            }
        }
        // Positional arguments are modifier, value, value callback, drag start, drag end and the 0
        // to 100 range.
        AldeDexAdjustSlider(
            sliderModifier,
            state.sliderValue,
            onValueChange,
            onSliderStart,
            onSliderEnd,
            0f,
            100f,
        )
        // Done passes the activity to the view model's confirm, so it is remembered per view model
        // and activity.
        AldeDexBottomPanel(
            title = stringResource(R.string.native_edit_slim_title),
            onClose = remember(vm) { vm::cancel },
            onDone = remember(vm, fragment) { { vm.confirm(fragment) } },
            testTagSuffix = "slim",
        ) {
            // Positional arguments are the state holder, the view model and the enabled flag.
            SlimAreaContent(stateHolder, vm, enabled)
        }
    }
}

/** 开始消除的胶囊按钮 **/
@Composable
internal fun StartRemoveCapsule(modifier: Modifier, onClick: () -> Unit, enabled: Boolean) {
    // enabled chooses between the theme's black button colour and a fixed grey background.
    Row(
        modifier = modifier
            .height(32.dp)
            .background(
                color = if (enabled) {
                    PicchiTheme.colors.backgroundBtnBlack
                } else {
                    Color(0xFFAEB7C2)
                },
                shape = RoundedCornerShape(16.dp),
            )
            .testTag("native_edit_erase_start_remove")
            .debouncedClickable(onClick)
            .padding(
                start = 12.dp,
                end = 12.dp,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(painter = painterResource(id = R.drawable.ic_focus), contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(modifier = Modifier.width(3.dp))
        Text(
            text = stringResource(R.string.str_remove),
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 16.sp,
            maxLines = 1,
            style = TextStyle(
                platformStyle = PlatformTextStyle(includeFontPadding = false),
                lineHeightStyle = LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.None,
                ),
            ),
        )
    }
}

/**
 * Example: tool "root" with name "undo" gives native_edit_undo; tool "crop" gives
 * native_edit_crop_undo.
 */
private fun aldeDexTag(tool: String, name: String): String =
    if (tool == "root") "native_edit_$name" else "native_edit_${tool}_${name}"

/** 将瘦身面部子项 id 转换为枚举 **/
private fun String.toSlimFaceSubType(): EditMenuType.SlimFaceSubType? = when (this) {
    "SlimClassic" -> EditMenuType.SlimFaceSubType.Classic
    "SlimRecover" -> EditMenuType.SlimFaceSubType.Recover
    "SlimQuick" -> EditMenuType.SlimFaceSubType.Quick
    else -> null
}

/** The tool page's own view model, kept for as long as the page is composed. */
@Suppress("UNCHECKED_CAST")
@Composable
private fun <T : ViewModel> rememberToolViewModel(modelClass: Class<T>, factory: ViewModelProvider.Factory): T =
    rememberComposableViewModel(modelClass as Class<ViewModel>, factory) as T
