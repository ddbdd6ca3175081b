/*
 * Single no-argument callback whose effect is picked by kind: 0 starts the free trial claim on a
 * LoraViewModel, 1 sends inspirations navigation, and any other value sets a Boolean state to
 * true.
 */
package com.renvozo.picchi.business.lora.view

import agent.action.NavigationTarget
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.foundation.util.AnalyticsUtil

/**
 * target is cast unchecked for the given kind, so a mismatched target and kind pair throws
 * ClassCastException on invoke.
 */
class LoraActionCallback(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val vm = target as LoraViewModel
                AnalyticsUtil.trackEvent("clone_free_claim_click")
                val currentTrialState = vm.trialState.value
                // Set before the exposure event below, which reads it: status is "1" only when
                // trialState is non-null and already claimed, else "0".
                vm.hasPendingCheck = currentTrialState != null && currentTrialState.claimed
                vm.setClaimLoading(true)
                AnalyticsUtil.trackEventWithParams(
                    "clone_trial_popup_exp",
                    mapOf("status" to if (vm.hasPendingCheck) "1" else "0")
                )
            }
            1 -> (target as MainEventViewModel).dispatchEvent(NavigationTarget.NavigateToInspirations(source = "侧边栏"))
            else -> (target as MutableState<Boolean>).value = true
        }
    }
}
