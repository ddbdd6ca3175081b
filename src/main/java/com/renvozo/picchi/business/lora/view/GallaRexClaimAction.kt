/*
 * Runs one of two click behaviours chosen by kind. Any nonzero kind invokes value as an optional
 * callback. Kind 0 treats value as the view model: it logs the claim click, copies the b flag of
 * m's current value into the view model, calls A(true) and logs the flag as status.
 */
package com.renvozo.picchi.business.lora.view

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel
import com.renvozo.picchi.foundation.util.AnalyticsTracker

class GallaRexClaimAction(
    private val value: Any?,
    private val kind: Int
) : () -> Unit {
    companion object {
        private const val groupTag = "clone_trial_popup_exp"
        private const val claimClickEventId = "clone_free_claim_click"
    }

    override fun invoke() {
        // A nonzero kind with a null value does nothing.
        if (kind != 0) {
            (value as (() -> Unit)?)?.invoke()
            return
        }

        val viewModel = value as LoraViewModel
        AnalyticsTracker.logEvent(AnalyticsTracker, claimClickEventId)
        val state = viewModel.m.value

        fun bDefaultValue(bDefaultValue: Boolean): Boolean {
            // A null value in m falls back to the default, so b becomes false.
            return state?.b ?: bDefaultValue
        }

        val b = bDefaultValue(false)

        viewModel.b = b

        viewModel.A(true)

        // Status is "1" when viewModel.b is true and "0" otherwise; it is read after A(true), so
        // it reflects whatever A leaves in b.
        val mapOf =
            mapOf("status" to (viewModel.b.let {
                if (it) {
                    "1"
                } else {
                    "0"
                }
            }))
        AnalyticsTracker.logEventParams(groupTag, mapOf)
    }
}
