package com.renvozo.picchi.foundation.components

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * PicchiRuler's drag: moving the ticks left by one step (stepSizePx) raises the value by one,
 * within range; every change goes to onValueChange.
 */
class ValueDragHandler(
    private val stepSizePx: Float,
    private val range: IntRange,
    private val onValueChange: (Float) -> Unit,
    private val currentValue: MutableFloatState,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectHorizontalDragGestures { change, dragAmount ->
            change.consume()
            val next = (currentValue.floatValue - dragAmount / stepSizePx)
                .coerceIn(range.first.toFloat(), range.last.toFloat())
            if (next != currentValue.floatValue) {
                currentValue.floatValue = next
                onValueChange(next)
            }
        }
    }
}
