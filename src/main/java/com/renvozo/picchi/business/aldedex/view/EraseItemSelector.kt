package com.renvozo.picchi.business.aldedex.view

import com.renvozo.picchi.business.aldedex.viewmodel.RetouchEditVM

private class EraseItemSelector(private val receiver: RetouchEditVM) : (String) -> Unit {
    override fun invoke(item: String) {
        // Selecting an item only changes the retouch type here.
        receiver.selectType(item)
    }
}
