/*
 * Packages a same-face calculation as a no-argument click handler. When a target entry is present,
 * it raises the calculating flag and then runs the calculation in a coroutine. That coroutine
 * receives the path and result states it updates.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 点击动作：目标不为空时重置状态，并在协程中执行计算。
 */
internal class SameFaceCalculateAction(
    private val target: EffectMapEntry?,
    private val scope: CoroutineScope,
    private val calculating: MutableState<Boolean>,
    private val context: Context,
    private val pathA: MutableState<String>,
    private val pathB: MutableState<String>,
    private val resultVisible: MutableState<Boolean>,
    private val resultText: MutableState<String>,
    private val resultItems: MutableState<List<SameFaceEngineResult>>
) : () -> Unit {
    override fun invoke() {
        // A null target makes the click a no-op and leaves the flag untouched.
        val key = target ?: return
        // The flag is raised synchronously, before the launch, so the loading state shows at once.
        calculating.value = true
        scope.launch {
            sameFaceCalculation(
                key = key,
                context = context,
                pathA = pathA,
                pathB = pathB,
                resultVisible = resultVisible,
                resultText = resultText,
                resultItems = resultItems,
                calculating = calculating
            )
        }
    }
}
