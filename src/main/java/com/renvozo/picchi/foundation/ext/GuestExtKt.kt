/*
 * Attaches pointer input through a remembered GuestInterceptHandler that always uses the Main pass
 * with interception turned on. The handler is rebuilt when requireUnconsumed or onIntercepted
 * changes. pointerInput restarts its block when requireUnconsumed changes.
 */
package com.renvozo.picchi.foundation.ext

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput

/**
 * 游客拦截 Modifier：在组件的指针输入上拦截手势事件。
 *
 * @param requireUnconsumed 是否仅拦截未被消费的事件
 *
 * @param onIntercepted 事件被拦截时的回调
 */
@Composable
fun Modifier.guestIntercept(
    requireUnconsumed: Boolean = false,
    onIntercepted: () -> Unit = {},
): Modifier {
    val pass = PointerEventPass.Main
    val key =
        remember(requireUnconsumed, pass, onIntercepted) {
            GuestInterceptHandler(
                shouldIntercept = true,
                requireUnconsumed = requireUnconsumed,
                pass = pass,
                onIntercepted = onIntercepted,
            )
        }
    return pointerInput(pass, true, requireUnconsumed, block = key)
}
