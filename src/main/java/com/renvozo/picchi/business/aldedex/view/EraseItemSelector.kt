/*
 * Passes a picked erase item to the view model as its selected type.
 */
package com.renvozo.picchi.business.aldedex.view

import com.renvozo.picchi.business.aldedex.viewmodel.EraseEditVM

private class EraseItemSelector(private val receiver: EraseEditVM) : (String) -> Unit {
    override fun invoke(item: String) {
        receiver.selectType(item)
    }
}
