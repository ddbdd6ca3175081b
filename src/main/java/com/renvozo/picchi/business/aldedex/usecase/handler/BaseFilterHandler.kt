package com.renvozo.picchi.business.aldedex.usecase.handler

import android.graphics.Bitmap
import app.editor.EditModel
import com.renvozo.mtimagekit.MTIKManager
import com.renvozo.mtimagekit.filters.MTIKFilter
import com.renvozo.mtimagekit.inOut.MTIKDisplayView
import com.renvozo.picchi.business.aldedex.model.EditMenuType
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.EditItemModel

/**
 * renderPreview stores the manager and view, then configureView, then onCreatingFilter; setEnabled
 * removes the filter and clears it.
 */
open class BaseFilterHandler<F : MTIKFilter> : AldeDexHandler {
    protected var manager: MTIKManager? = null
    protected var displayView: MTIKDisplayView? = null
    var filter: F? = null
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var stateListener: ((Boolean) -> Unit)? = null

    open suspend fun onCreatingFilter(menuType: EditMenuType) {}

    open fun configureView(manager: MTIKManager, displayView: MTIKDisplayView, type: EditMenuType) {}

    /**
     * triggerRender false adds and selects the filter without calling processEffect.
     */
    protected suspend fun addFilter(filter: MTIKFilter, triggerRender: Boolean): Unit = withContext(Dispatchers.IO) {
        manager?.addFilters(filter) {
            manager?.filterChain?.selectFilter(filter.filterUUID) {
                if (triggerRender) manager?.processEffect(false)
            }
        }
    }

    protected fun notifyStateChanged(animate: Boolean) {
        stateListener?.let { it(animate) }
    }

    override fun setMenuType(type: EditMenuType) {}

    override fun updateShapeCallback(isRedo: Boolean, updateActionIcon: () -> Unit) {}

    override fun isRunning(): Boolean = false

    override fun setStrength(strength: Float) {}

    override fun setEventCallback(isRedo: Boolean, updateActionIcon: () -> Unit) {}

    override fun reset() {}

    override fun isActive(): Boolean = false

    override fun applyModel(model: EditItemModel, value: Float?, key: String?) {}

    /**
     * Final so every subclass shares one listener slot; notifyStateChanged does nothing until it
     * is set.
     */
    final override fun setRenderCallback(listener: (Boolean) -> Unit) {
        stateListener = listener
    }

    /**
     * Snapshot uses the original output size from EditModel.editorOutput; null when no manager is
     * set.
     */
    override suspend fun fetchResultBitmap(): Bitmap? = withContext(Dispatchers.IO) {
        return@withContext manager?.run {
            val output = EditModel.editorOutput
            val (w, h) = output.originWidth to output.originHeight
            return@run snapToMemory(w, h)
        }
    }

    /**
     * Every path ends in setEnabled(true), so the filter is always removed afterwards.
     */
    override suspend fun setSourceImageAfterApply(bitmap: Bitmap?) {
        val currentManager = manager ?: run {
            SafeLogger.error("BaseFilterHandler", "[setSourceImageAfterApply] manager 为空，无法固化效果", null)
            setEnabled(true)
            return
        }
        val committed = withContext(Dispatchers.IO) {
            // Any exception counts as failure; a null filterChain still counts as committed.
            runCatching {
                currentManager.filterChain?.run {
                    setSourceImage()
                    processEffect(false)
                }
                return@runCatching true
            }.getOrElse {
                return@getOrElse false
            }
        }
        if (committed) {
            setEnabled(true)
            return
        }
        SafeLogger.error("BaseFilterHandler", "[setSourceImageAfterApply] 固化当前效果失败，尝试使用结果 Bitmap 回退", null)
        val fallbackSucceeded = if (bitmap != null) {
            withContext(Dispatchers.IO) {
                runCatching {
                    val stats = currentManager.requestFrameStatsInfo()
                    // A missing or non-positive frame size falls back to the bitmap size, for
                    // example frameWidth 0 with a 1080 px bitmap gives 1080.
                    val sourceWidth = stats?.frameWidth.takeIf { (it ?: 0) > 0 } ?: bitmap.width
                    val sourceHeight = stats?.frameHeight.takeIf { (it ?: 0) > 0 } ?: bitmap.height
                    currentManager.updateSource(bitmap, sourceWidth, sourceHeight)
                    currentManager.filterChain?.removeAllFilters()
                }.isSuccess
            }
        } else false
        // A failed fallback is only logged; the handler still disables.
        if (!fallbackSucceeded) {
            SafeLogger.error("BaseFilterHandler", "[setSourceImageAfterApply] 使用结果 Bitmap 更新 source 失败", null)
        }
        setEnabled(true)
    }

    override fun setEnabled(options: Boolean) {
        // The second argument is true only when options is false.
        filter?.let { manager?.filterChain?.removeFilter(it, !options) }
        manager?.processEffect(false)
        filter = null
    }

    final override suspend fun renderPreview(manager: MTIKManager, displayView: MTIKDisplayView, viewWidth: Int, viewHeight: Int, menuType: EditMenuType) {
        this.manager = manager
        this.displayView = displayView
        this.viewWidth = viewWidth
        this.viewHeight = viewHeight
        configureView(manager, displayView, menuType)
        onCreatingFilter(menuType)
    }
}
