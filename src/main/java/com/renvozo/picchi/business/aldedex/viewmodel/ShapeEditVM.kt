/*
 * Backs the body shape panel. Slider moves update the UI state and re-render the current edit, and
 * drag end turns the value into an undo step. One renderCallback is registered on the render use
 * case and on a ShapeBodyHandler, so renderer-driven progress also flows back into the UI state
 * and session. onCleared removes it only if it is still the registered one.
 */
package com.renvozo.picchi.business.aldedex.viewmodel

import androidx.lifecycle.ViewModel
import com.renvozo.picchi.business.aldedex.model.AldeDexPage
import app.editreport.EditAnalytics
import app.aldedex.BodyShapeEditUIState
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.business.aldedex.usecase.handler.ShapeBodyHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ShapeEditVM : ViewModel() {
    private val session = AldeDexSessionUseCase
    internal val mutableUiState = MutableStateFlow(BodyShapeEditUIState())
    val uiState = mutableUiState.asStateFlow()
    internal var callbackAttached = false

    /**
     * Held as one instance so onCleared can compare it by identity.
     */
    private val renderCallback: (Float) -> Unit = { progress ->
        mutableUiState.update { it.copy(currentValue = progress) }
        AldeDexSessionUseCase.syncState()
    }

    init {
        (AldeDexSessionUseCase.renderUseCase)?.let {
            // The handler hook is set only when the current handler is a ShapeBodyHandler at
            // creation time.
            it.progressCallback = renderCallback
            (it.currentHandler as? ShapeBodyHandler)?.onSliderChanged = renderCallback
        }
        EditAnalytics.trackThirdFunc(AldeDexSessionUseCase.requireSession(), mutableUiState.value.selectedItem)
        AldeDexSessionUseCase.switchMenu(mutableUiState.value.selectedItem)
    }

    override fun onCleared() {
        // Detach only if our callback is still the registered one.
        (AldeDexSessionUseCase.renderUseCase)?.let { useCase ->
            if (useCase.progressCallback === renderCallback) {
                useCase.progressCallback = null
                (useCase.currentHandler as? ShapeBodyHandler)?.onSliderChanged = null
            }
        }
        super.onCleared()
    }

    /** Slider of the open body shape item: the renderer reshapes with the value. */
    fun updateValue(value: Float) {
        mutableUiState.update { it.copy(currentValue = value) }
        // Without an edit history the UI value still changes, but nothing is rendered.
        val history = AldeDexSessionUseCase.editHistory ?: return
        AldeDexSessionUseCase.renderUseCase?.updateModel(
            with(AldeDexSessionUseCase) { history.current.toRenderModel() }, value, mutableUiState.value.selectedItem,
        )
    }

    /** Drag end: the slider's value becomes an undo step. */
    fun endDrag() {
        (AldeDexSessionUseCase.renderUseCase?.currentHandler as? ShapeBodyHandler)?.commitPendingSlider()
        // Order matters: the pending slider is committed before undo/redo and session state are
        // re-read.
        AldeDexSessionUseCase.renderUseCase?.syncUndoRedo()
        AldeDexSessionUseCase.syncState()
    }

    fun apply() = AldeDexSessionUseCase.applyPage(AldeDexPage.BodyShape)
}
