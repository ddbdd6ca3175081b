/*
 * Writes the given flag and callback into shared states and then sets the confirmed state to true,
 * the same writes in the same order as ConfirmDialogOpener.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.MutableState

class ConfirmDialogStateUpdater(
    private val showState: MutableState<Boolean>,
    private val callbackState: MutableState<((Boolean, ArrayList<Int?>) -> Unit)?>,
    private val confirmedState: MutableState<Boolean>
) : (Boolean, (Boolean, ArrayList<Int?>) -> Unit) -> Unit {
    override fun invoke(vip: Boolean, ads: (Boolean, ArrayList<Int?>) -> Unit) {
        showState.value = vip
        // Overwrites any callback stored by an earlier call.
        callbackState.value = ads
        confirmedState.value = true
    }
}
