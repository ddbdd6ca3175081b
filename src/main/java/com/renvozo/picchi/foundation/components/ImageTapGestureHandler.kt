/*
 * Handles tap gestures on an image: a double tap resets the shared CompareAnimationState to scale
 * 1 with zero offset, and each press first calls the optional onPressStart callback.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * 手势处理器：双击、点击与按下回调
 */
internal class ImageTapGestureHandler(
    private val enabled: Boolean,
    private val state: CompareAnimationState,
    private val onPressStart: (() -> Unit)?
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // When disabled, the handler returns at once and no tap gestures are detected.
        if (!enabled) return
        detectTapGestures(
            onDoubleTap = {
                // 双击恢复原始比例并居中
                state.setScale(1f)
                state.setOffset(Offset.Zero)
            },
            onPress = {
                onPressStart?.invoke()
            },
            onTap = {}
        )
    }
}
