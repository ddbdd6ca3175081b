/*
 * Stores each received rectangle in the shared state, replacing any previous value; this class
 * never writes null.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect

/**
 * 把回调收到的矩形写入状态。
 */
class RectStateSetter(
    private val rectState: MutableState<Rect?>
) : (Rect) -> Unit {
    override fun invoke(rect: Rect) {
        rectState.value = rect
    }
}
