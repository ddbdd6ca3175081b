/*
 * Handles a tap on a restore-brush mode button. Tapping the mode already in use only toggles
 * through onModeChanged. Tapping a different mode passes false, then, if the switch is allowed,
 * records an analytics event, stores the mode in the view model's state and pushes it to the
 * current RestoreBrushHandler.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.runtime.State
import com.renvozo.picchi.business.aldedex.model.RestoreBrushBrushMode
import com.renvozo.picchi.business.aldedex.usecase.AldeDexRenderUseCase
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.business.aldedex.usecase.handler.RestoreBrushHandler
import com.renvozo.picchi.business.aldedex.viewmodel.RestoreBrushEditVM
import com.renvozo.picchi.foundation.util.SafeLogger
import app.editreport.EditAnalytics
import kotlinx.coroutines.flow.update
import app.aldedex.RestoreBrushEditUIState

internal class RestoreBrushModeSelector(
    private val onModeChanged: (Boolean) -> Unit,
    private val active: Boolean,
    val viewModel: RestoreBrushEditVM,
    private val uiState: State<RestoreBrushEditUIState>
): (RestoreBrushBrushMode) -> Unit {

    override fun invoke(mode: RestoreBrushBrushMode) {
        val currentMode = uiState.value.brushMode
        // Same mode: with active true this passes false, with active false it passes true, and
        // nothing else changes.
        if (mode == currentMode) {
            onModeChanged.invoke(!active)
        } else {
            onModeChanged.invoke(false)

            val stateFlow = viewModel.state
            // Recover is entered only when the state's canRecover holds; otherwise the tap ends
            // after onModeChanged(false) and the mode stays as it was. Erase is always accepted.
            if (mode != RestoreBrushBrushMode.Recover || stateFlow.value.canRecover) {
                val funcName = when (mode) {
                    RestoreBrushBrushMode.Erase -> "RestoreBrushErase"
                    RestoreBrushBrushMode.Recover -> "RestoreBrushRecover"
                }
                val input = AldeDexSessionUseCase.requireSession()
                val func = EditAnalytics.titleForTool(funcName)
                EditAnalytics.trackFunc("picchi_second_func_enter", func, input)
                viewModel.mutableState.update { it.copy(brushMode = mode) }

                // With no render use case, or a current handler that is not a RestoreBrushHandler,
                // only the UI state changes.
                val renderUseCase: AldeDexRenderUseCase? = AldeDexSessionUseCase.renderUseCase
                if (renderUseCase != null) {
                    val handler = renderUseCase.currentHandler as? RestoreBrushHandler
                    if (handler != null) {
                        handler.brushMode = mode
                        handler.updateSmearType()
                    }
                    SafeLogger.d("AldeDexRenderUseCase", "[setRestoreBrushMode] mode=$mode")
                }
            }
        }
    }
}
