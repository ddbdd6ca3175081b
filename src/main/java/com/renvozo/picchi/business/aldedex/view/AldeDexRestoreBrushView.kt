/*
 * Compose UI for a restore-brush edit panel: an optional slider area sits above a row of two
 * brush-mode buttons, Erase and Recover. RestoreBrushPanelContent gets a RestoreBrushEditVM and
 * collects its state. It pushes brush size, opacity and hardness to the caller through
 * updateUIState, and hands the state holder to the slider content and the mode-selection action.
 * RestoreBrushModeSelector treats a non-null save tip text as "disabled". Even then it keeps the
 * buttons clickable, so their actions receive a handler that shows that tip through ToastUtil. The
 * button and slider-row composables are pure layout driven by their parameters.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Text
import androidx.compose.foundation.text.BasicText
import androidx.compose.ui.text.TextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.renvozo.picchi.R
import com.renvozo.picchi.business.aldedex.model.RestoreBrushBrushMode
import app.aldedex.RestoreBrushEditUIState
import com.renvozo.picchi.business.aldedex.viewmodel.RestoreBrushEditVM
import com.renvozo.picchi.business.aldedex.viewmodel.RestoreBrushEditVMFactory
import com.renvozo.picchi.foundation.components.SliderContinuousBar
import com.renvozo.picchi.foundation.ext.debouncedClickable
import com.renvozo.picchi.foundation.ext.rememberComposableViewModel
import app.foundation.style.IconFontRes
import androidx.lifecycle.ViewModel
import toast.ToastUtil
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * Fixed label width so the titles of stacked slider rows line up and every slider starts at the
 * same x offset.
 */
private val LabelWidth = 64.dp

/**
 * Icon, label and a small arrow are all tinted one color, chosen by enabled and selected state.
 */
@Composable
fun RestoreBrushModeButton(
    text: String, testTag: String, iconFontRes: Int,
    isSelected: Boolean, isEnabled: Boolean,
    // keeps the button clickable while disabled so its click handler can still react
    clickableWhenDisabled: Boolean,
    shouldLeft: Boolean,
    onClick: () -> Unit, modifier: Modifier = Modifier,
) {

    val color = PicchiTheme.colors

    // Disabled wins over selected, so a selected but disabled button is drawn with contentDisable,
    // not the brand color.
    val iconContentColor = if (!isEnabled) {
        color.contentDisable
    } else if (isSelected) {
        color.backgroundBrand
    } else {
        color.contentPrimary
    }

    // Remembered on both flags, so a new graphicsLayer block is built only when the rotation
    // changes. The arrow turns half a turn only when the button is selected and shouldLeft is
    // true; every other combination leaves it at 0.
    val layerBlock: (GraphicsLayerScope.() -> Unit) =
        remember(isSelected, shouldLeft) { { rotationZ = if (isSelected && shouldLeft) 180f else 0f } }

    // The click is live when the button is enabled or clickableWhenDisabled is set. With both
    // false, taps are ignored.
    Column(
        modifier = modifier
            .height(58.dp)
            .widthIn(min = 80.dp, max = 100.dp)
            .testTag(testTag)
            .debouncedClickable(onClick, enabled = isEnabled || clickableWhenDisabled),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    )
    {
        IconFontRes(
            resId = iconFontRes,
            color = iconContentColor,
            fontSize = 28.sp
        )
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = text,
                color = iconContentColor,
                fontSize = 12.sp,
                maxLines = 1
            )
            Spacer(modifier = Modifier.width(2.dp))
            IconFontRes(
                resId = R.string.icon_arrow_right,
                modifier = Modifier.graphicsLayer(block = layerBlock),
                color = iconContentColor,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * A non-null saveButtonTipText puts both buttons in the disabled look while keeping them tappable.
 */
@Composable
fun RestoreBrushModeSelector(
    uiState: RestoreBrushEditUIState,
    saveButtonTipText: String? = null,
    shouldLeft: Boolean,
    onModeSelectedAction: (RestoreBrushBrushMode) -> Unit,
) {
    val isEnabled = saveButtonTipText == null

    // Remembered per tip text, so the lambda's identity stays stable across recompositions.
    // Without that, the remember calls keyed on it below would rebuild both click actions on every
    // recomposition.
    val onDisableClick: () -> Unit = remember(saveButtonTipText) { { saveButtonTipText?.let { ToastUtil.show(it) } } }

    val palette = PicchiTheme.colors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(AldeDexMenuDimens.menuHeight)
            .background(palette.backgroundPrimaryWhite),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Erase shows as selected only when brushMode is Erase.
        val isErasingMode = uiState.brushMode == RestoreBrushBrushMode.Erase
        val eraserClick = remember(isEnabled, onDisableClick, onModeSelectedAction) {
            // The action gets isEnabled and the toast handler, so it can branch on whether the
            // selector is disabled.
            EraseModeSelectAction(isEnabled, onModeSelectedAction, onDisableClick)
        }
        RestoreBrushModeButton(
            modifier = Modifier,
            text = stringResource(R.string.native_edit_restore_brush_brush_erase),
            testTag = "native_edit_restore_brush_mode_erase",
            iconFontRes = R.string.icon_native_edit_restore_brush_erase,
            isSelected = isErasingMode,
            isEnabled = isEnabled,
            clickableWhenDisabled = !isEnabled,
            shouldLeft = shouldLeft,
            onClick = { eraserClick.invoke() }
        )
        // Recover shows as selected only when brushMode is Recover.
        val isShowSwitchBrushModeSelector =
            uiState.brushMode == RestoreBrushBrushMode.Recover
        // Recover also needs uiState.canRecover. With no tip text and canRecover false, this is
        // false while clickableWhenDisabled is also false, so the button is drawn disabled and
        // ignores taps. With a tip text present, it stays clickable whatever canRecover is.
        val shouldEnableSwitchBrushModeSelector =
            isEnabled && uiState.canRecover
        val recoverModeButtonClick = remember(isEnabled, onDisableClick, onModeSelectedAction) {
            RecoverModeSelectAction(isEnabled, onModeSelectedAction, onDisableClick)
        }
        RestoreBrushModeButton(
            modifier = Modifier,
            text = stringResource(R.string.native_edit_restore_brush_brush_recover),
            testTag = "native_edit_restore_brush_mode_recover",
            iconFontRes = R.string.icon_native_edit_restore_brush_recover,
            isSelected = isShowSwitchBrushModeSelector,
            isEnabled = shouldEnableSwitchBrushModeSelector,
            clickableWhenDisabled = !isEnabled,
            shouldLeft = shouldLeft,
            onClick = { recoverModeButtonClick.invoke() }
        )
    }
}

/**
 * shouldHideSlider removes the slider area entirely; otherwise shouldMoveUp animates it in and
 * out.
 */
@Composable
fun RestoreBrushPanelContent(
    saveTipText: String? = null,
    shouldMoveUp: Boolean,
    shouldHideSlider: Boolean,
    onEraseModeSelector: (Boolean) -> Unit,
    onCompletePanel: () -> Unit,
    onCancelPanel: () -> Unit,
    updateUIState: (Float, Float, Float) -> Unit
) {
    // The class is cast to Class<ViewModel> to fit the helper's signature, and the result is cast
    // back to RestoreBrushEditVM.
    val viewmodel =
        rememberComposableViewModel(RestoreBrushEditVM::class.java as Class<ViewModel>, RestoreBrushEditVMFactory()) as RestoreBrushEditVM

    // The State holder is kept apart from the delegated value because the slider content and the
    // mode action receive the State object itself, not the value read at this composition.
    val uiStateHolder = viewmodel.state.collectAsStateWithLifecycle()
    val uiState by uiStateHolder
    // Runs on first composition and again whenever any of the three values changes, passing all
    // three together to the caller.
    LaunchedEffect(uiState.brushSize, uiState.brushOpacity, uiState.brushHardness) {
        updateUIState(
            uiState.brushSize,
            uiState.brushOpacity,
            uiState.brushHardness
        )
    }
    Column(
        modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (!shouldHideSlider) {
            val palette = PicchiTheme.colors
            // The slider expands and shrinks vertically as shouldMoveUp toggles, over a white
            // background at 0.7 alpha.
            AnimatedVisibility(
                visible = shouldMoveUp,
                modifier = Modifier
                    .background(palette.backgroundWhite.copy(alpha = 0.7f)),
                enter = expandVertically(),
                exit = shrinkVertically()
            ) {
                RestoreBrushSliderContent(
                    onClose = onCompletePanel,
                    onCommit = onCancelPanel,
                    uiState = uiStateHolder,
                    viewModel = viewmodel,
                    onChange = updateUIState,
                )
            }
        }
        RestoreBrushModeSelector(
            uiState = uiState,
            saveButtonTipText = saveTipText,
            shouldLeft = shouldMoveUp && !shouldHideSlider,
            onModeSelectedAction = remember(uiStateHolder, onEraseModeSelector, shouldMoveUp, viewmodel) {
                RestoreBrushModeSelector(
                    onEraseModeSelector,
                    shouldMoveUp,
                    viewmodel,
                    uiStateHolder
                )
            }
        )
    }
}

/**
 * curProgress goes straight to the slider; the drag start and end callbacks are forwarded
 * unchanged.
 */
@Composable
fun RestoreBrushSliderRow(
    itemTitle: Int,
    accessibilityContentDescription: String,
    curProgress: Float,
    onPercentChange: (Float) -> Unit,
    onStartTrackTouch: () -> Unit,
    onEndTrackTouch: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Spacer(modifier = Modifier.width(16.dp))
        // Kept to one line and shrunk in 0.5 sp steps from 14 sp down to 8 sp, so a long title
        // fits inside the fixed label width.
        BasicText(
            text = stringResource(itemTitle),
            modifier = Modifier.width(LabelWidth),
            style = TextStyle(color = PicchiTheme.colors.contentPrimary, fontSize = 14.sp, textAlign = TextAlign.Center),
            maxLines = 1,
            autoSize = TextAutoSize.StepBased(
                minFontSize = 8.sp,
                maxFontSize = 14.sp,
                stepSize = 0.5.sp
            )
        )
        Spacer(modifier = Modifier.width(16.dp))
        // Weight 1f gives the slider all the width left after the label and three 16 dp spacers.
        // The thumb is transparent, so only the active and inactive track colors show the
        // position.
        SliderContinuousBar(
            modifier = Modifier.weight(1f),
            value = curProgress,
            onProgressChange = onPercentChange,
            thumbColor = Color.Transparent,
            inactiveColor = PicchiTheme.colors.backgroundWhite.copy(alpha = 0.8f),
            activeColor = PicchiTheme.colors.borderPrimary,
            tickColor = PicchiTheme.colors.backgroundBtnBlack,
            onDragStart = onStartTrackTouch,
            onDragEnd = onEndTrackTouch,
            testTag = accessibilityContentDescription
        )
        Spacer(modifier = Modifier.width(16.dp))
    }
}
