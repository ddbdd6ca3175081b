/*
 * Connects Live Photo playback to Compose with two pieces: a pointer-input modifier and a
 * remembered playback state. The modifier calls a start callback once a single finger has stayed
 * still for the long-press timeout. It calls a release callback when every finger lifts or the
 * gesture coroutine ends. detectLongPress first races waitForCancel against that timeout and only
 * then starts playback and waits for release. The playback state is deactivated on lifecycle stop
 * or destroy and when it leaves composition.
 */
package com.renvozo.picchi.foundation.service.livephoto

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * Live Photo 长按播放修饰符：按住满 longPressTimeout 触发 [onStart]，松手或手势被取消时触发 [onRelease]。
 *
 * 实现要点：
 * - [enabled]=false 时不安装手势检测。
 * - 长按判定前手指抬起、移动超过 `touchSlop` 或多指按下，则不开播。
 * - 开播后用 `try/finally { onRelease() }` 包住事件等待，协程被取消时同样触发 [onRelease]。
 * - 所有事件均在 PointerEventPass.Initial 阶段监听。
 */
@Composable
fun Modifier.livePhotoLongPress(
    enabled: Boolean,
    onStart: () -> Unit,
    onRelease: () -> Unit,
): Modifier {
    // The pointerInput block restarts only when enabled changes, so these updated states let a
    // running detector call the newest callbacks without being reinstalled.
    val start by rememberUpdatedState(onStart)
    val release by rememberUpdatedState(onRelease)
    // Toggling enabled cancels the running gesture coroutine; if playback has started, its finally
    // still calls release.
    return this.pointerInput(enabled) {
        if (!enabled) return@pointerInput
        detectLongPress(
            onStart = { start() },
            onRelease = { release() },
        )
    }
}

private suspend fun PointerInputScope.detectLongPress(
    onStart: () -> Unit,
    onRelease: () -> Unit,
) {
    awaitEachGesture {
        // With requireUnconsumed=false on the Initial pass, a down is seen before children handle
        // it, even if it is already consumed.
        val down = awaitFirstDown(pass = PointerEventPass.Initial, requireUnconsumed = false)

        // 非 null 表示在 longPressTimeout 内被取消（抬起/滑走/多指），不开播
        val cancelled = withTimeoutOrNull(viewConfiguration.longPressTimeoutMillis) {
            waitForCancel(down)
        }
        // waitForCancel only ever returns true, so non-null means cancelled and null means the
        // timeout elapsed; with a 500 ms timeout, a finger held still for 500 ms gives null and
        // starts playback.
        if (cancelled != null) return@awaitEachGesture

        // 满 longPressTimeout → 开始长按，直至松手
        onStart()
        // The finally makes every onStart get exactly one onRelease, also when the gesture
        // coroutine is cancelled mid-press.
        try {
            // 等待所有手指抬起
            while (true) {
                val event = awaitPointerEvent(PointerEventPass.Initial)
                // Only a full release ends playback; moving or adding fingers after start does
                // not.
                if (event.changes.all { !it.pressed }) break
            }
        } finally {
            onRelease()
        }
    }
}

/**
 * 长按判定期间：按下的手指抬起或消失、移动超过 touchSlop，或有多根手指按下时返回 true。
 */
private suspend fun AwaitPointerEventScope.waitForCancel(down: PointerInputChange): Boolean {
    while (true) {
        val event = awaitPointerEvent(pass = PointerEventPass.Initial)
        val sameFinger = event.changes.firstOrNull { it.id == down.id }
        // A pointer missing from the event is treated like a lifted one.
        if (sameFinger == null || !sameFinger.pressed) return true
        if ((sameFinger.position - down.position).getDistance() > viewConfiguration.touchSlop) return true
        // The count includes the original finger, so any second pressed pointer cancels.
        if (event.changes.count { it.pressed } > 1) return true
    }
}

/**
 * 按 [key] 创建并记住 LivePhotoState；生命周期停止/销毁时停止播放，离开组合时释放。
 */
@Composable
fun rememberLivePhotoPlayback(key: Any): LivePhotoState {
    // A new key makes a fresh state; the effect keyed on it disposes, and so deactivates, the
    // previous one.
    val state = remember(key) { LivePhotoState() }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    DisposableEffect(state, lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP || event == Lifecycle.Event.ON_DESTROY) {
                state.deactivate()
            }
        }
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
            // Deactivating here also covers a key change or a different lifecycle owner, not only
            // leaving composition.
            state.deactivate()
        }
    }
    return state
}
