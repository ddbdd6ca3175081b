/*
 * Launches the view model's load in viewModelScope, so this call returns at once and loading stops
 * if the view model is cleared.
 */
package com.renvozo.picchi.business.setting

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class RefreshFunction(
    private val viewModel: UsageDetailViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch {
            viewModel.load()
        }
    }
}
