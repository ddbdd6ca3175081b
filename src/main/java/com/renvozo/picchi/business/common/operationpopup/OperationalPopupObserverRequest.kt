/*
 * Packs the same arguments as OperationalPopupEffectRequest and runs a single
 * requestOperationalPopupIfNeeded call each time run is invoked.
 */
package com.renvozo.picchi.business.common.operationpopup

import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity
import com.renvozo.picchi.business.operationalpopup.OperationalPopupTriggerPosition
import app.deeplink.Destination

internal class OperationalPopupObserverRequest(
    private val enabled: Boolean,
    private val activity: FragmentActivity,
    private val triggerPosition: OperationalPopupTriggerPosition,
    private val onDeepLink: (Destination) -> Unit,
    private val hasShownInCurrentEnabledSession: MutableState<Boolean>,
) {
    /**
     * The body matches OperationalPopupEffectRequest.run, so both classes make the same request
     * for the same arguments.
     */
    suspend fun run() {
        requestOperationalPopupIfNeeded(
            enabled = enabled,
            activity = activity,
            triggerPosition = triggerPosition,
            onDeepLink = onDeepLink,
            hasShownInCurrentEnabledSession = hasShownInCurrentEnabledSession,
        )
    }
}
