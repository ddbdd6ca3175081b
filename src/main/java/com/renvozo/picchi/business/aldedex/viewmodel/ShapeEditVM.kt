package com.renvozo.picchi.business.aldedex.viewmodel

import androidx.lifecycle.ViewModel
import app.editreport.EditAnalytics
import app.aldedex.BodyShapeEditUIState
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.business.aldedex.usecase.handler.ShapeBodyHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ShapeEditVM : ViewModel() {
    private val session = AldeDexSessionUseCase
    private val _uiState = MutableStateFlow(BodyShapeEditUIState())
    val uiState = _uiState.asStateFlow()
    private var callbackAttached = false

    /**
     * Shared by progress and slider updates; a completed task also forces the session to be saved.
     */
    private val renderCallback: (Float) -> Unit = { progress ->
        _uiState.update { it.copy(currentValue = progress) }
        AldeDexSessionUseCase.syncState()
    }

    init {
        (AldeDexSessionUseCase.renderUseCase)?.let {
            // Attached before switchMenu runs, so any callback fired during the switch reaches
            // this VM.
            it.progressCallback = renderCallback
            (it.currentHandler as? ShapeBodyHandler)?.onSliderChanged = renderCallback
        }
        EditAnalytics.trackThirdFunc(AldeDexSessionUseCase.requireSession(), _uiState.value.selectedItem)
        AldeDexSessionUseCase.switchMenu(_uiState.value.selectedItem)
    }

    override fun onCleared() {
        // Detach only if our callback is still the registered one.
        (AldeDexSessionUseCase.renderUseCase)?.let { useCase ->
            if (useCase.progressCallback === renderCallback) {
                // Cleared on the handler current now, which may not be the one set in init.
                useCase.progressCallback = null
                (useCase.currentHandler as? ShapeBodyHandler)?.onSliderChanged = null
            }
        }
        super.onCleared()
    }
}
