/*
 * Runs a crop, rotate and flip edit filter on the image kit's display view. onCreatingFilter
 * builds the filter once the view has a positive size, setRatio and onMenuItemSelected adjust it,
 * and setMenuType shows or hides the crop frame as sub-menus change. applyBitmap ends the in-view
 * session and pushes the result back as the manager's source image. The filter and currentSubType
 * are the shared state, and calls that go through filter do nothing while it is null.
 */
package com.renvozo.picchi.business.aldedex.usecase.handler

import com.renvozo.picchi.business.aldedex.model.AldeDexRatioType

import android.graphics.Bitmap
import app.editor.EditModel
import com.renvozo.mtimagekit.MTIKManager
import com.renvozo.mtimagekit.filters.specialFilters.editFilter.MTIKEditFilter
import com.renvozo.mtimagekit.inOut.MTIKDisplayView
import com.renvozo.mtimagekit.param.MTIKFilterGetResultOption
import com.renvozo.mtimagekit.param.MTIKOutTouchType
import com.renvozo.picchi.business.aldedex.model.EditMenuType
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EditHandler : BaseFilterHandler<MTIKEditFilter>() {

    override suspend fun onCreatingFilter(type: EditMenuType) {
        // Returns early when a filter already exists, so entering the menu again never adds a
        // second one.
        if (filter != null) return
        // A zero or negative view size skips creation and leaves filter null, so a later call can
        // still build it.
        val viewW = viewWidth.takeIf { it > 0 } ?: return
        val viewH = viewHeight.takeIf { it > 0 } ?: return

        filter = MTIKEditFilter().apply {
            addFilter(this, true)
            setInViewOperation(true)
            setOutputSizeRestriction(
                100f, viewW.toFloat(),
                100f, viewH.toFloat()
            )
            // The frame starts locked to the view's own proportions, such as 1080:1920 for a
            // 1080x1920 view.
            setProp(viewW.toFloat(), viewH.toFloat(), true)
            setFixedCutFrameRatio(true)
            showCutFrame(true)
            setDrawEdgeMaskColor(0f, 0f, 0f, 0.2f)
        }
        updateCutFrameVisibility(true)
    }

    /**
     * Crop frame ratio: free leaves the frame unconstrained, original keeps the image's own ratio,
     * the others fix the frame to width:height.
     */
    fun setRatio(type: AldeDexRatioType) {
        val f = filter ?: return
        when {
            type.ratioWidth < 0f -> f.setFixedCutFrameRatio(false)
            // Original reuses the view's width and height as the ratio, the same setting
            // onCreatingFilter starts with.
            type.ratioWidth == 0f -> { f.setProp(viewWidth.toFloat(), viewHeight.toFloat(), true); f.setFixedCutFrameRatio(true) }
            else -> { f.setProp(type.ratioWidth, type.ratioHeight, true); f.setFixedCutFrameRatio(true) }
        }
        manager?.processEffect()
    }

    // Toggles the crop frame's grid lines, size text and drag buttons, then re-renders.
    fun updateCutFrameVisibility(show: Boolean) {
        filter?.showCutFrameSegmentLines9(show)
        filter?.showCutFrameSegmentLines36(show)
        filter?.showCutFrameSizeText(show)
        filter?.showCutFrameDragButton(show)
        manager?.processEffect()
    }

    override fun configureView(manager: MTIKManager, displayView: MTIKDisplayView, type: EditMenuType) {
        displayView.setEnableTouch(true)
    }

    override suspend fun loadBitmap(): Bitmap? =
        filter?.let { withContext(Dispatchers.IO) { it.getResultBitmap(MTIKFilterGetResultOption()) } }

    override suspend fun applyBitmap(result: Bitmap?) {
        // The in-view operation and crop frame are switched off before the result is set;
        // setEnabled then resets currentSubType to Crop. A null result stops here.
        filter?.let { it.setInViewOperation(false); it.showCutFrame(false) }
        updateCutFrameVisibility(false)
        setEnabled(true)
        result ?: return
        // A null manager and a false return both count as failure and are logged.
        if (withContext(Dispatchers.IO) { manager?.setSrcImage(result, false) } != true) {
            SafeLogger.error("EditHandler", "[setSourceImageAfterApply] 更新 source 失败", null)
        }
    }

    override fun onMenuItemSelected(model: EditModel, cut: Float?, rotate: String?) {
        filter?.let { f ->
            rotate?.let {
                when (it) {
                    "Rotate" -> f.rotate(model.cropModel.rotationDegree, true)

                    "VerticalFlip" -> f.verticalFlip(true)
                    "HorizontalFlip" -> f.horizonFlip(true)
                }
            }
        }
    }

    /**
     * Remembers the last sub-type so that moving from Crop to Rotate hides the frame only once.
     */
    private var currentSubType: EditMenuType.EditSubType = EditMenuType.EditSubType.Crop

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        currentSubType = EditMenuType.EditSubType.Crop
    }

    override fun setMenuType(type: EditMenuType) {
        (type as? EditMenuType.Edit)?.subType?.let { new ->
            if (new == EditMenuType.EditSubType.Crop) {
                updateCutFrameVisibility(true)
            } else if (new == EditMenuType.EditSubType.Rotate && currentSubType == EditMenuType.EditSubType.Crop) {
                updateCutFrameVisibility(false)
            }
            currentSubType = new
        }
    }
}
