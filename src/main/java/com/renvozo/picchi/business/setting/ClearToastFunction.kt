/*
 * Sets the usage-detail view model's toast message to null through an atomic state update, keeping
 * every other field of the state.
 */
package com.renvozo.picchi.business.setting

import kotlinx.coroutines.flow.update

internal class ClearToastFunction(
    private val viewModel: UsageDetailViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.mutableState.update { currentState ->
            currentState.copy(toastMessage = null)
        }
    }
}
