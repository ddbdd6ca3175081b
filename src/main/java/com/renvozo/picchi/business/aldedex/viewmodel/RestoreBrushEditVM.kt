package com.renvozo.picchi.business.aldedex.viewmodel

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

    private val mutableState = MutableStateFlow(RestoreBrushEditUIState())

    val state: StateFlow<RestoreBrushEditUIState> = mutableState.asStateFlow()

    init {
        viewModelScope.launch {
            // Runs for the ViewModel's lifetime; canRecover follows hasDoEffect on every session
            // state emission, starting with the current value.
            sessionUseCase.state.collect { appState ->
                mutableState.update {
                    it.copy(canRecover = appState.hasDoEffect)
                }
            }
        }
    }

}
