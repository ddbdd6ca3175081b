package com.renvozo.picchi.business.aldedex.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.renvozo.picchi.R
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM
import com.renvozo.picchi.business.aldedex.viewmodel.TransformEditVM
import com.renvozo.picchi.business.aldedex.viewmodel.TransformEditVMFactory
import com.renvozo.picchi.foundation.ext.rememberComposableViewModel
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * Touches are blocked whenever this overlay is composed; isCommitting only controls whether the
 * spinner is shown.
 */
@Composable
fun BoxScope.CommitBlockingOverlay(
    isCommitting: Boolean,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .align(Alignment.Center)
            .background(Color.Transparent)
            .testTag("native_edit_commit_blocking_region")
            // Swallows every pointer event so the content underneath can't be touched.
            .pointerInput(Unit) {
                awaitPointerEventScope {
                    // Never exits on its own; the loop ends only when the pointerInput coroutine
                    // is cancelled as the overlay leaves composition.
                    while (true) {
                        val event = awaitPointerEvent()
                        event.changes.forEach { change ->
                            change.consume()
                        }
                    }
                }
            },
    ) {
        // When not committing, the transparent region still blocks input but shows nothing.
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

@Composable
fun CropArea(
    vm: AldeDexRootVM,
    enabled: Boolean,
) {
    val viewModel = rememberComposableViewModel(TransformEditVM::class.java, vmFactory = TransformEditVMFactory())
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    Column(modifier = Modifier.fillMaxWidth()) {
        val activeTab = state.activeTab
        // Read from the edit session rather than uiState; falls back to 0f when there is no
        // session, current model or crop.
        val rotation = AldeDexSessionUseCase.editSession?.currentModel?.copy()?.crop?.rotationDegree ?: 0f
        val selectedRatio = state.selectedRatio
        // Keyed on viewModel so the same function reference is passed on every recomposition until
        // the view model changes.
        val onRotationChange = remember(viewModel) { viewModel::updateRotation }
        val onRatioTypeChange = remember(viewModel) { viewModel::switchRatioType }
        BottomControlBar(
            vm,
            toolName = "crop",
            activeTab = activeTab,
            rotation = rotation,
            selectedRatio = selectedRatio,
            onRotationChange = onRotationChange,
            onRatioTypeChange = onRatioTypeChange,
        )
        AldeDexBottomPanel(
            title = stringResource(R.string.native_edit_crop_title),
            onCancel = remember(viewModel) { viewModel::cancel },
            onApply = remember(viewModel) { viewModel::apply },
            toolName = "crop",
        ) {
            CropAreaContent(vm = viewModel, enabled = enabled, uiState = state)
        }
    }
}

val PanelHeight: Dp = 56.dp

/**
 * Matched as exact, case-sensitive strings.
 */
val AdjustItemNames = setOf("Brightness", "Contrast", "Exposure", "Saturation")
