/*
 * Once a dismissal has been requested, waits 200 ms and then calls onDismiss; if none was
 * requested when it runs, it does nothing.
 */
package com.renvozo.picchi.foundation.components

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DismissDelayEffect(
    private val onDismiss: () -> Unit,
    private val dismissRequested: androidx.compose.runtime.MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (dismissRequested.value) {
            delay(200)
            onDismiss()
        }
    }
}
