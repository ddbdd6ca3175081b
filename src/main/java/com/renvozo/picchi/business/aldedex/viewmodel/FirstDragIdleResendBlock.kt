package com.renvozo.picchi.business.aldedex.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class FirstDragIdleResendBlock(
    private val vm: AdjustEditVM,
    private val type: String,
    private val value: Float,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        scope: CoroutineScope,
    ) {
        // If the coroutine is cancelled during this 500 ms wait, the value is never resent.
        delay(500L)
        // Resend only if the same item and value are still current after the idle delay
        if (!vm.pendingDrag && vm.uiState.value.selectedItem == type && vm.uiState.value.currentValue == value) {
            vm.session.adjustIntensity(value, type)
        }
    }

}
