/*
 * Cancels the root view model's cancellable loading task. It takes and clears the stored cancel
 * callback, removes the task from the UI state, and then runs the callback once.
 */
package com.renvozo.picchi.business.aldedex.view

import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM

private class CancelCancellableLoadingTaskAction(private val receiver: AldeDexRootVM) : () -> Unit {
    override fun invoke() {
        val callback = receiver.cancelCallback
        receiver.cancelCallback = null
        val uiState = receiver.getUiState()
        // The loop retries until the state update lands, and the callback runs only after that.
        while (true) {
            val current = uiState.value
            if (uiState.compareAndSet(current, current.copy(cancellableLoadingTask = null))) {
                callback?.let { c -> c.invoke() }
                return
            }
        }
    }
}
