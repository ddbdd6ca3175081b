/*
 * Holds the MTIKManager, display view and one filter of type F for an edit tool, and lets
 * subclasses set up the view and build the filter through two hooks. renderPreview stores its
 * arguments and then calls configureView before onCreatingFilter. setSourceImageAfterApply bakes
 * the current result into the source image and then calls setEnabled(true), which removes the
 * filter from the chain and clears it. The other interface methods here are no-ops or fixed
 * answers.
 */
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

open class BaseFilterHandler<F : MTIKFilter> : AldeDexHandler {
    var manager: MTIKManager? = null
    var displayView: MTIKDisplayView? = null
    /**
     * The filter this handler owns; setEnabled sets it back to null, so a subclass that builds
     * lazily sees null and creates a fresh one.
     */
    var filter: F? = null
    protected var viewWidth: Int = 0
    protected var viewHeight: Int = 0
    var stateListener: ((Boolean) -> Unit)? = null

    open suspend fun onCreatingFilter(menuType: EditMenuType) {}

    open fun configureView(manager: MTIKManager, displayView: MTIKDisplayView, type: EditMenuType) {}

    /**
     * Runs on the IO dispatcher and does nothing when the manager or its filter chain is null; the
     * filter is added, then selected, and a render happens only when triggerRender is true.
     */
    protected suspend fun addFilter(filter: MTIKFilter, triggerRender: Boolean): Unit = withContext(Dispatchers.IO) {
        manager?.filterChain?.let { chain ->
            chain.addFilter(filter, false)
            chain.selectFilter(filter.filterUUID)
            if (triggerRender) manager?.processEffect(false)
        }
    }

    protected fun notifyStateChanged(isAvailable: Boolean) {
        stateListener?.let { it(isAvailable) }
    }

    override fun setMenuType(type: EditMenuType) {}

    override fun updateShapeCallback(isRedo: Boolean, updateActionIcon: () -> Unit) {}

    override fun isRunning(): Boolean = false

    override fun setStrength(strength: Float) {}

    override fun setEventCallback(isRedo: Boolean, updateActionIcon: () -> Unit) {}

    override fun reset() {}

    override fun isActive(): Boolean = false

    override fun onMenuItemSelected(model: EditModel, value: Float?, key: String?) {}

    override fun isAvailable(): Boolean = true

    override suspend fun loadBitmap(): Bitmap? = fetchResultBitmap()

    override suspend fun applyBitmap(bitmap: Bitmap?) = setSourceImageAfterApply(bitmap)

    final override fun setRenderCallback(listener: ((Boolean) -> Unit)?) {
        stateListener = listener
    }

    /**
     * The manager's result bitmap; null when no manager is set.
     */
    override suspend fun fetchResultBitmap(): Bitmap? = withContext(Dispatchers.IO) {
        manager?.resultBitmap
    }

    override suspend fun setSourceImageAfterApply(bitmap: Bitmap?) {
        // With no manager nothing can be baked, but setEnabled(true) still runs so the handler
        // drops its filter reference.
        val currentManager = manager ?: run {
            SafeLogger.error("BaseFilterHandler", "[setSourceImageAfterApply] manager 为空，无法固化效果", null)
            setEnabled(true)
            return
        }
        // Any exception from baking or rendering becomes false instead of propagating, which sends
        // control to the bitmap fallback below.
        val committed = withContext(Dispatchers.IO) {
            runCatching {
                currentManager.setSrcImageWithResult(false, false, null)
                currentManager.processEffect(false)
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
        // The fallback needs the caller's bitmap; with a null bitmap, or when setSrcImage throws
        // or returns false, only an error is logged.
        val fallbackSucceeded = if (bitmap != null) {
            withContext(Dispatchers.IO) {
                runCatching { currentManager.setSrcImage(bitmap, false) }.getOrDefault(false)
            }
        } else false
        if (!fallbackSucceeded) {
            SafeLogger.error("BaseFilterHandler", "[setSourceImageAfterApply] 使用结果 Bitmap 更新 source 失败", null)
        }
        setEnabled(true)
    }

    /**
     * Removes the filter from the chain, passing the inverse of options, re-renders and forgets
     * the filter; with a null manager only the reference is cleared.
     */
    override fun setEnabled(options: Boolean) {
        filter?.let { manager?.filterChain?.removeFilter(it, !options) }
        manager?.processEffect(false)
        filter = null
    }

    /**
     * Fields are assigned before the hooks run because onCreatingFilter reaches the manager
     * through addFilter; being final, this order cannot be changed by subclasses.
     */
    final override suspend fun renderPreview(manager: MTIKManager, displayView: MTIKDisplayView, viewWidth: Int, viewHeight: Int, menuType: EditMenuType) {
        this.manager = manager
        this.displayView = displayView
        this.viewWidth = viewWidth
        this.viewHeight = viewHeight
        configureView(manager, displayView, menuType)
        onCreatingFilter(menuType)
    }
}
