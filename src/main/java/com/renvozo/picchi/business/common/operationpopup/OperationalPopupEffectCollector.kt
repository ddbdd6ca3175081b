/*
 * Listens to AccountManager.accountChangeEvent and reacts only to login, register and
 * switch-account actions. For each one it first suspends on Picchi.waitForMainCase and then calls
 * requestOperationalPopupIfNeeded with the settings given to the constructor. The MutableState
 * flag is passed through unchanged, so it stays shared with whoever created the collector.
 */
package com.renvozo.picchi.business.common.operationpopup

import account.AccountActions
import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.operationalpopup.OperationalPopupTriggerPosition
import com.renvozo.picchi.foundation.service.AccountManager
import app.deeplink.Destination

internal class OperationalPopupEffectCollector(
    private val enabled: Boolean,
    private val activity: FragmentActivity,
    private val triggerPosition: OperationalPopupTriggerPosition,
    private val onDeepLink: (Destination) -> Unit,
    private val hasShownInCurrentEnabledSession: MutableState<Boolean>,
) {
    suspend fun run() {
        // When disabled, run returns at once without collecting, so no account event ever leads to
        // a request.
        if (!enabled) return
        // Request the popup again whenever the account changes.
        AccountManager.accountChangeEvent.collect { action ->
            val shouldRequest = when (action) {
                is AccountActions.LoginAction,
                is AccountActions.RegisterAction,
                is AccountActions.SwitchAccountAction,
                -> true

                else -> false
            }
            // Any other action type is skipped. return@collect ends only this lambda call, so
            // collection goes on with the next event.
            if (!shouldRequest) return@collect
            Picchi.waitForMainCase()
            // The collect lambda runs to completion before the next event is taken, so
            // back-to-back logins make their requests one after another.
            requestOperationalPopupIfNeeded(
                enabled = enabled,
                activity = activity,
                triggerPosition = triggerPosition,
                onDeepLink = onDeepLink,
                hasShownInCurrentEnabledSession = hasShownInCurrentEnabledSession,
            )
        }
    }
}
