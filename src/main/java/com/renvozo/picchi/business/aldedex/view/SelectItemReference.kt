/*
 * Adapts SlimEditVM to a (String) -> Unit callback, passing each selected item to selectType.
 */
package com.renvozo.picchi.business.aldedex.view

import com.renvozo.picchi.business.aldedex.viewmodel.SlimEditVM

private class SelectItemReference(
    private val viewModel: SlimEditVM
) : (String) -> Unit {
    override fun invoke(item: String) {
        viewModel.selectType(item)
    }
}
