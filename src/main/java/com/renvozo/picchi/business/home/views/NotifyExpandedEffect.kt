/*
 * Suspend effect body that calls onNotifyExpanded only when no preview state is given and
 * notifyState is expanded; the scope argument is unused.
 */
package com.renvozo.picchi.business.home.views

import com.renvozo.picchi.business.home.viewmodel.NotifyState
import kotlinx.coroutines.CoroutineScope

class NotifyExpandedEffect(
    private val previewNotifyState: NotifyState?,
    private val notifyState: NotifyState,
    private val onNotifyExpanded: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        if (previewNotifyState == null && notifyState.isExpanded) {
            onNotifyExpanded()
        }
    }
}
