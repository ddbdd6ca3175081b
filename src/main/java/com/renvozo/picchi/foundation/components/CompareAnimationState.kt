/*
 * Holds observable Compose state for a compare control: a scale, an offset reached only through
 * getOffset and setOffset, and pressed, highlighted and comparing flags.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset

/**
 * 对比动画状态
 */
class CompareAnimationState {
    /**
     * CompareGraphicsLayer uses this only when neither isPressed nor isComparing is true; 1 means
     * no scaling.
     */
    val scale: MutableFloatState = mutableFloatStateOf(1f)

    private val offset: MutableState<Offset> = mutableStateOf(Offset.Zero)


    val isPressed: MutableState<Boolean> = mutableStateOf(false)


    val isHighlighted: MutableState<Boolean> = mutableStateOf(false)


    val isComparing: MutableState<Boolean> = mutableStateOf(false)


    fun getOffset(): Offset = offset.value
    fun setOffset(value: Offset) {
        offset.value = value
    }


    fun setScale(value: Float) {
        scale.floatValue = value
    }
}
