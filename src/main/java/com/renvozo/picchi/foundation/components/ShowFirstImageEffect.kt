/*
 * Makes the popup visible unless a dismissal is already pending. It then reports the first image
 * at index 0 as seen, without waiting for the pager; an empty list reports nothing.
 */
package com.renvozo.picchi.foundation.components

import kotlinx.coroutines.CoroutineScope

internal class ShowFirstImageEffect(
    private val images: List<OperationPopupItem>,
    private val dismissRequested: androidx.compose.runtime.MutableState<Boolean>,
    private val visible: androidx.compose.runtime.MutableState<Boolean>,
    private val onImageVisible: (Int, OperationPopupItem) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!dismissRequested.value) {
            visible.value = true
        }

        images.firstOrNull()?.let { item ->
            onImageVisible(0, item)
        }
    }
}
