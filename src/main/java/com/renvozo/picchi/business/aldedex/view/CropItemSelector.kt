/*
 * Passes a picked crop item straight to the view model as a transform to apply.
 */
package com.renvozo.picchi.business.aldedex.view

import com.renvozo.picchi.business.aldedex.viewmodel.TransformEditVM

private class CropItemSelector(private val receiver: TransformEditVM) : (String) -> Unit {
    override fun invoke(item: String) {
        receiver.applyTransform(item)
    }
}
