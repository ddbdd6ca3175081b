/*
 * Suspends while it collects bubblesFlow, replacing bubbleItems with each emitted list until the
 * flow ends or the caller is cancelled.
 */
package com.renvozo.picchi.business.home.viewmodel

import com.renvozo.picchi.Picchi
import kotlinx.coroutines.flow.update

/**
 * 订阅气泡列表并写入 [HomeViewModel.uiState]。
 */
internal suspend fun loadBubblesList(model: HomeViewModel) {
    Picchi.mainCase.homeResourceManager.bubblesFlow.collect {
        model.uiState.update { state ->
            state.copy(bubbleItems = it)
        }
    }
}
