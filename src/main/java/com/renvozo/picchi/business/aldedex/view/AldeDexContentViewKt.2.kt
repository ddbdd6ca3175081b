package com.renvozo.picchi.business.aldedex.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.renvozo.picchi.R
import com.renvozo.picchi.business.aldedex.model.AldeDexPage
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.business.aldedex.viewmodel.BodyShapeViewModelFactory
import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM
import com.renvozo.picchi.business.aldedex.viewmodel.ShapeEditVM
import com.renvozo.picchi.foundation.ext.rememberComposableViewModel
import com.renvozo.picchi.foundation.style.PicchiTheme

val PanelHeight = 56.dp
val PanelPadding = 16.dp
val AdjustItemNames = setOf("Brightness", "Contrast", "Exposure", "Saturation")

@Composable
fun BodyShapeArea(rootViewModel: AldeDexRootVM, enabled: Boolean) {
    val viewModel =
        rememberComposableViewModel(ShapeEditVM::class.java, BodyShapeViewModelFactory())
    // Collection pauses while the lifecycle is below STARTED, so the slider keeps the last
    // collected value.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The route marks body shape as the selected function in the bar.
        BottomControlBar(
            rootViewModel = rootViewModel,
            selectedFunctionRoute = "body_shape",
        )
        // Each callback is remembered per viewModel, so recompositions from slider value changes
        // keep passing the same lambda instances. beginDrag and endDrag bracket the updateValue
        // calls made during a drag.
        AldeDexAdjustSlider(
            modifier = Modifier
                .fillMaxWidth()
                .background(PicchiTheme.colors.backgroundPrimaryWhite)
                .padding(horizontal = PanelPadding)
                .testTag("native_edit_body_shape_slider"),
            value = state.currentValue,
            onValueChange = remember(viewModel) { { value -> viewModel.updateValue(value) } },
            onBeginDrag = remember(viewModel) { viewModel::beginDrag },
            onEndDrag = remember(viewModel) { viewModel::endDrag },
        )
        AldeDexBottomPanel(
            title = stringResource(R.string.native_edit_body_shape),
            onCancel = remember(viewModel) {
                {
                    // Cancel goes through the session use case with the BodyShape page rather than
                    // through a view-model method, unlike apply.
                    AldeDexSessionUseCase.cancelPageQuietly(
                        viewModel.session,
                        AldeDexPage.BodyShape,
                    )
                }
            },
            onApply = remember(viewModel) { viewModel::apply },
            testTag = "body_shape",
        ) {
            // Only the content receives enabled; the bar, slider and buttons above do not.
            BodyShapeAreaContent(
                viewModel = viewModel,
                enabled = enabled,
                state = state,
            )
        }
    }
}
