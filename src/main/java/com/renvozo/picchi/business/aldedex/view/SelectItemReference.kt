package com.renvozo.picchi.business.aldedex.view

import com.renvozo.picchi.business.aldedex.viewmodel.SlimEditViewModel

/**
 * Forwards the selected item string unchanged to selectItem.
 */
private class SelectItemReference(
    private val viewModel: SlimEditViewModel
) : (String) -> Unit {
    override fun invoke(item: String) {
        viewModel.selectItem(item)
    }
}
