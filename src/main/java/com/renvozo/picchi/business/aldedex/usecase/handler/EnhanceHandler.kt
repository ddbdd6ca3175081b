/*
 * Applies an enhance filter whose brightness, saturation, contrast and exposure follow the
 * editor's adjust model. onCreatingFilter builds the filter once and sets its material and cache
 * paths, and configureView puts the manager in main mode with touch enabled. onMenuItemSelected
 * then pushes the four adjust values to the filter, while isRunning and isActive report whether
 * the filter can redo or undo.
 */
package com.renvozo.picchi.business.aldedex.usecase.handler

import com.renvozo.mtimagekit.MTIKManager
import com.renvozo.mtimagekit.filters.specialFilters.enhanceFilter.MTIKEnhanceFilter
import com.renvozo.mtimagekit.inOut.MTIKDisplayView
import com.renvozo.mtimagekit.param.MTIKEnhanceParams
import com.renvozo.mtimagekit.param.MTIKManagerMode
import com.renvozo.mtimagekit.param.MTIKOutTouchType
import com.renvozo.picchi.business.aldedex.model.EditMenuType
import app.editor.EditModel

/**
 * 智能增强 Handler
 */
class EnhanceHandler : BaseFilterHandler<MTIKEnhanceFilter>() {

    companion object {
        /**
         * Only these keys cause a parameter update; a null key or any other key is ignored.
         */
        val ADJUSTMENT_KEYS = setOf("Brightness", "Contrast", "Saturation", "Exposure")
    }

    override fun isRunning(): Boolean = filter?.canRedo() == true

    override fun isActive(): Boolean = filter?.canUndo() == true

    override fun onMenuItemSelected(editModel: EditModel, id: Float?, key: String?) {
        val ef = filter ?: return
        if (key in ADJUSTMENT_KEYS) {
            // A new params object is filled with all four values on each call, not just the one
            // for the selected key. It is applied with the Down touch type and true.
            val params = MTIKEnhanceParams()
            val adjust = editModel.adjustModel
            params.brightnessAlpha = adjust.brightness
            params.saturationAlpha = adjust.saturation
            params.contrastAlpha = adjust.contrast
            params.exposureAlpha = adjust.exposure
            ef.setParams(params, MTIKOutTouchType.MTIKOutTouchTypeDown, true)
        }
    }

    override fun configureView(
        manager: MTIKManager,
        displayView: MTIKDisplayView,
        type: EditMenuType
    ) {
        manager.setFEMode(MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_MAIN)
        displayView.setEnableTouch(true)
    }

    override suspend fun onCreatingFilter(type: EditMenuType) {
        // Repeated calls keep the first filter, which is assigned only after its setup finishes.
        if (filter != null) return
        val efFilter = MTIKEnhanceFilter()
        addFilter(efFilter, false)
        efFilter.materialPathInit()
        // 设置缓存路径
        val cachePath = manager?.context?.cacheDir?.absolutePath
        // The cache path is set only when the cache directory exists.
        if (cachePath != null && java.io.File(cachePath).exists()) {
            efFilter.setCachePath(cachePath)
        }
        filter = efFilter
    }

}
