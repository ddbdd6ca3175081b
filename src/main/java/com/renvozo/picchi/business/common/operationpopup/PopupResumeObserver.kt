/*
 * Reacts to lifecycle events by launching a popup request in the given scope on each ON_RESUME,
 * passing along the values it was built with.
 */
package com.renvozo.picchi.business.common.operationpopup

import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.renvozo.picchi.business.operationalpopup.OperationalPopupTriggerPosition
import app.deeplink.Destination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Lifecycle observer that launches the popup request on ON_RESUME when [enabled].
 */
internal class PopupResumeObserver(
    private val enabled: Boolean,
    private val scope: CoroutineScope,
    private val activity: FragmentActivity,
    private val triggerPosition: OperationalPopupTriggerPosition,
    private val onShow: (Destination) -> Unit,
    private val operationalPopupShownState: MutableState<Boolean>,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // enabled is fixed at construction, so an observer built while disabled never launches
        // anything; all other events are ignored.
        if (enabled && event == Lifecycle.Event.ON_RESUME) {
            // Each resume launches a new coroutine, with no check for one that is already running.
            scope.launch { OperationalPopupObserverRequest(enabled, activity, triggerPosition, onShow, operationalPopupShownState).run() }
        }
    }
}
