/*
 * Wraps a Boolean Compose state as a function; each invoke returns its current value, not a
 * snapshot.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.runtime.MutableState

/**
 * 读取停止请求状态的函数对象
 */
internal class StopRequestedReader(
    private val stopRequested: MutableState<Boolean>
) : () -> Boolean {
    override fun invoke(): Boolean = stopRequested.value
}
