/*
 * Serves as the area-change callback for a ShapeBodyHandler. Every change goes to the filter; on
 * deactivation, any active pending slider is committed first, then the current sub-type value is
 * reset to 0.
 */
package com.renvozo.picchi.business.aldedex.usecase.handler

import android.graphics.RectF

internal class ShapeAreaChangeListener(
    private val handler: ShapeBodyHandler
) : (RectF, Boolean) -> Unit {
    override fun invoke(area: RectF, isActive: Boolean) {
        handler.applyActiveAreaToFilter(area, isActive)
        if (!isActive) {
            if (ShapeBodyHandler.isSliderActive(handler.pendingSlider)) {
                handler.commitPendingSlider()
            }
            handler.setSubTypeValue(0f, handler.currentSubType, true)
        }
    }
}
