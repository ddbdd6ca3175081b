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

/**
 * Three stacked rows for size, opacity and hardness share onCommit and onClose. Each row gets its
 * own remembered change handler.
 */
@Composable
fun AnimatedVisibilityScope.RestoreBrushSliderContent(
    uiState: State<RestoreBrushEditUIState>,
    viewModel: RestoreBrushEditVM,
    onClose: () -> Unit,
    onChange: (Int, Float, Boolean) -> Unit,
    onCommit: () -> Unit
) {
    // The fixed 144.dp height is shared by all three rows.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(144.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Keyed on all four inputs. If the caller passes fresh lambdas on every recomposition, the
        // handler is rebuilt each time.
        val sizeChangeHandler =
            remember(onChange, onCommit, viewModel, uiState) {
                RestoreBrushSizeChangeHandler(onCommit, onChange, viewModel, uiState)
            }
        // The numeric suffix of each log event name matches the row's position, 0 to 2.
        RestoreBrushSliderRow(
            titleRes = R.string.native_edit_restore_brush_slider_size,
            logEventName = "native_edit_restore_brush_slider_size_0",
            value = uiState.value.brushSize,
            onChange = sizeChangeHandler,
            onCommit = onCommit,
            onClose = onClose,
        )

        // Uses the same keys as the size handler.
        val opacityChangeHandler =
            remember(onChange, onCommit, viewModel, uiState) {
                RestoreBrushOpacityChangeHandler(onCommit, onChange, viewModel, uiState)
            }
        RestoreBrushSliderRow(
            titleRes = R.string.native_edit_restore_brush_slider_opacity,
            logEventName = "native_edit_restore_brush_slider_opacity_1",
            value = uiState.value.brushOpacity,
            onChange = opacityChangeHandler,
            onCommit = onCommit,
            onClose = onClose
        )

        val hardnessChangeHandler =
            remember(onChange, onCommit, viewModel, uiState) {
                RestoreBrushHardnessChangeHandler(onCommit, onChange, viewModel, uiState)
            }
        RestoreBrushSliderRow(
            titleRes = R.string.native_edit_restore_brush_slider_hardness,
            logEventName = "native_edit_restore_brush_slider_hardness_2",
            value = uiState.value.brushHardness,
            onChange = hardnessChangeHandler,
            onCommit = onCommit,
            onClose = onClose,
        )
    }
}
