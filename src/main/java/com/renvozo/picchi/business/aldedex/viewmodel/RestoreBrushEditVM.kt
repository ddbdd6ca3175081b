/*
 * Keeps the restore brush slider values and canRecover for the UI. canRecover mirrors the session
 * state's hasDoEffect for as long as viewModelScope lives. Each slider change goes to the current
 * RestoreBrushHandler whenever that is the active handler.
 */
package com.renvozo.picchi.business.aldedex.viewmodel

import com.renvozo.picchi.business.aldedex.usecase.handler.RestoreBrushHandler

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.aldedex.RestoreBrushEditUIState

/**
 * 恢复画笔编辑 ViewModel。
 *
 * 维护 canRecover，随会话状态的 hasDoEffect 更新。
 */
class RestoreBrushEditVM : ViewModel() {

    internal val sessionUseCase = AldeDexSessionUseCase

    internal val mutableState = MutableStateFlow(RestoreBrushEditUIState())

    val state: StateFlow<RestoreBrushEditUIState> = mutableState.asStateFlow()

    init {
        viewModelScope.launch {
            sessionUseCase.state.collect { appState ->
                mutableState.update {
                    it.copy(canRecover = appState.hasDoEffect)
                }
            }
        }
    }


    /** Size slider (0..1): the brush's pen diameter on the canvas. */
    fun setBrushSize(value: Float) {
        // The value is clamped to 0..1 before the UI state or the handler sees it; for example,
        // 1.4f becomes 1f and -0.2f becomes 0f.
        val v = value.coerceIn(0f, 1f)
        mutableState.update { it.copy(brushSize = v) }
        // The handler gets the value only when the current handler is a RestoreBrushHandler;
        // otherwise only the UI state changes.
        brushHandler()?.let { it.brushSizeProgress = v; it.updateTouchSize() }
    }

    /** Opacity slider (0..1). */
    fun setBrushOpacity(value: Float) {
        val v = value.coerceIn(0f, 1f)
        mutableState.update { it.copy(brushOpacity = v) }
        brushHandler()?.let { it.brushAlpha = v; it.updateAlpha() }
    }

    /** Hardness slider (0..1). */
    fun setBrushHardness(value: Float) {
        val v = value.coerceIn(0f, 1f)
        mutableState.update { it.copy(brushHardness = v) }
        brushHandler()?.let { it.brushHardness = v; it.updateHardness() }
    }

    /**
     * The handler is looked up on every call rather than cached, so each change follows whichever
     * handler is current.
     */
    private fun brushHandler() = sessionUseCase.renderUseCase?.currentHandler as? RestoreBrushHandler
}
