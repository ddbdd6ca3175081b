/*
 * Holds fixed arguments for a single call to requestOperationalPopupIfNeeded, so the request can
 * be run later from a coroutine.
 */
package com.renvozo.picchi.business.common.operationpopup

import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity
import com.renvozo.picchi.business.operationalpopup.OperationalPopupTriggerPosition
import app.deeplink.Destination

internal class OperationalPopupEffectRequest(
    private val enabled: Boolean,
    private val activity: FragmentActivity,
    private val triggerPosition: OperationalPopupTriggerPosition,
    private val onDeepLink: (Destination) -> Unit,
    private val hasShownInCurrentEnabledSession: MutableState<Boolean>,
) {
    /**
     * Each call makes one request, with no event filtering or enabled check here. Any effect of
     * enabled is left to requestOperationalPopupIfNeeded.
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
