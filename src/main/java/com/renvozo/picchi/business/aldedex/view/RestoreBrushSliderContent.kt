/*
 * Draws three restore-brush sliders for size, opacity and hardness in one column. Each slider
 * calls onCommit when a drag starts and onClose when it ends. On every value change it calls
 * onCommit, reports all three values through onChange, then stores the new one in the view model.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.R
import com.renvozo.picchi.business.aldedex.viewmodel.RestoreBrushEditVM
import app.aldedex.RestoreBrushEditUIState

@Composable
fun AnimatedVisibilityScope.RestoreBrushSliderContent(
    uiState: State<RestoreBrushEditUIState>,
    viewModel: RestoreBrushEditVM,
    onClose: () -> Unit,
    onChange: (Float, Float, Float) -> Unit,
    onCommit: () -> Unit
) {
    // Height is fixed at 144dp, so the three rows share that space whatever their content.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(144.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The other two values are read from uiState inside the lambda at call time, not when it
        // is remembered, so they are current. For example, moving size to 0.4 with opacity 0.8 and
        // hardness 0.5 yields onChange(0.4, 0.8, 0.5).
        val sizeChangeHandler =
            remember(onChange, onCommit, viewModel, uiState) {
                { value: Float -> onCommit(); onChange(value, uiState.value.brushOpacity, uiState.value.brushHardness); viewModel.setBrushSize(value) }
            }
        RestoreBrushSliderRow(
            itemTitle = R.string.native_edit_restore_brush_slider_size,
            accessibilityContentDescription = "native_edit_restore_brush_slider_size_0",
            curProgress = uiState.value.brushSize,
            onPercentChange = sizeChangeHandler,
            onStartTrackTouch = onCommit,
            onEndTrackTouch = onClose,
        )

        // Follows the same pattern as size, with the new value in the middle position of onChange
        // and then passed to setBrushOpacity.
        val opacityChangeHandler =
            remember(onChange, onCommit, viewModel, uiState) {
                { value: Float -> onCommit(); onChange(uiState.value.brushSize, value, uiState.value.brushHardness); viewModel.setBrushOpacity(value) }
            }
        RestoreBrushSliderRow(
            itemTitle = R.string.native_edit_restore_brush_slider_opacity,
            accessibilityContentDescription = "native_edit_restore_brush_slider_opacity_1",
            curProgress = uiState.value.brushOpacity,
            onPercentChange = opacityChangeHandler,
            onStartTrackTouch = onCommit,
            onEndTrackTouch = onClose,
        )

        // Follows the same pattern again, with the new value passed last to onChange and then to
        // setBrushHardness.
        val hardnessChangeHandler =
            remember(onChange, onCommit, viewModel, uiState) {
                { value: Float -> onCommit(); onChange(uiState.value.brushSize, uiState.value.brushOpacity, value); viewModel.setBrushHardness(value) }
            }
        RestoreBrushSliderRow(
            itemTitle = R.string.native_edit_restore_brush_slider_hardness,
            accessibilityContentDescription = "native_edit_restore_brush_slider_hardness_2",
            curProgress = uiState.value.brushHardness,
            onPercentChange = hardnessChangeHandler,
            onStartTrackTouch = onCommit,
            onEndTrackTouch = onClose,
        )
    }
}
