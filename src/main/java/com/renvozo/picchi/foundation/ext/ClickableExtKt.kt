/*
 * Click modifiers built on Compose clickable with two optional behaviors. Ripple is removed by
 * passing a remembered MutableInteractionSource with a null indication. Debouncing routes each
 * click through a remembered Debouncer, whose tryAcquire gate drops clicks that arrive within its
 * interval. The debounced callbacks are keyed on both the debouncer and onClick, so a new lambda
 * rebuilds the wrapper while the debouncer and its last accepted time survive recomposition.
 */
package com.renvozo.picchi.foundation.ext

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/**
 * 无水波纹点击 Modifier
 */
@Composable
fun Modifier.clickableNoRipple(onClick: () -> Unit): Modifier {
    val interactionSource = remember { MutableInteractionSource() }
    return this.clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = true,
        onClick = onClick,
    )
}

/**
 * 无水波纹点击 Modifier（带测试标签）
 */
@Composable
fun Modifier.clickableNoRipple(
    enabled: Boolean = true,
    testTag: String,
    onClick: () -> Unit,
): Modifier {
    val interactionSource = remember { MutableInteractionSource() }
    return this.clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClick = onClick,
    ).testTag(testTag)
}

/**
 * 防抖点击 Modifier
 *
 * 在固定时间窗口内仅响应首次点击，防止连续触发。
 *
 * @param onClick 有效点击回调
 * @param enabled 是否可点击
 */
@Composable
fun Modifier.debouncedClickable(
    onClick: () -> Unit,
    enabled: Boolean = true,
): Modifier {
    // Remembered without keys, so the last accepted time lasts as long as this call site stays in
    // composition. A fresh debouncer on every recomposition would let a quick second click
    // through.
    val debouncer = remember { Debouncer() }
    val debouncedOnClick = remember(debouncer, onClick) {
        ConditionalInvoker(debouncer, onClick)
    }

    // No interaction source or indication is passed here, so the default ripple stays.
    return this.clickable(
        enabled = enabled,
        onClick = debouncedOnClick,
    )
}

/**
 * 防抖点击 Modifier（带测试标签）
 *
 * 在固定时间窗口内仅响应首次点击，防止连续触发；无水波纹。
 *
 * @param onClick 有效点击回调
 * @param testTag 测试标签
 */
@Composable
fun Modifier.debouncedClickableNoRipple(
    testTag: String,
    onClick: () -> Unit,
): Modifier {
    val debouncer = remember { Debouncer() }
    val interactionSource = remember { MutableInteractionSource() }
    val debouncedOnClick = remember(debouncer, onClick) {
        {
            // Example with the 500 ms default: taps at 1000, 1200 and 1500 ms call onClick only on
            // the first and third. The rejected tap at 1200 does not restart the window.
            if (debouncer.tryAcquire()) {
                onClick.invoke()
            }
        }
    }

    return this.clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = true,
        onClick = debouncedOnClick,
    ).testTag(testTag)
}

/**
 * 防抖无水波纹点击 Modifier
 *
 * 兼具 [debouncedClickable] 的防抖与 [clickableNoRipple] 的无水波纹效果。
 *
 * @param enabled 是否可点击；为 false 时不响应点击
 * @param onClick 有效点击回调
 */
@Composable
fun Modifier.debouncedClickableNoRipple(
    enabled: Boolean = true,
    onClick: () -> Unit,
): Modifier {
    val debouncer = remember { Debouncer() }
    val interactionSource = remember { MutableInteractionSource() }
    val invoker = remember(debouncer, onClick) {
        {
            if (debouncer.tryAcquire()) {
                onClick.invoke()
            }
        }
    }

    // When enabled is false, clickable ignores taps entirely, so the debouncer is never consulted.
    return this.clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClick = invoker,
    )
}

/**
 * 在组合函数中创建并记忆防抖包装后的点击回调
 *
 * 适用于需要拿到点击回调本身，而非直接给 Modifier 使用的场景。
 */
@Composable
fun rememberDebouncedClick(onClick: () -> Unit): () -> Unit {
    val debouncer = remember { Debouncer() }

    // The returned lambda always uses the same debouncer. If several buttons share it, a click on
    // one blocks the others for the interval.
    return remember(debouncer, onClick) {
        {
            if (debouncer.tryAcquire()) {
                onClick()
            }
        }
    }
}
