/*
 * Erases or restores parts of an image by alpha smearing on a single sticker filter. The image at
 * originImagePath is shown as the base, and the image at srcImagePath is the smear source.
 * onCreatingFilter builds and selects the filter once; configureView and enterRestoreMode put the
 * manager and display view into sticker smearing mode; and the update functions push the brush
 * fields into the filter. Each committed stroke's brush mode goes onto undoHistory, and the undo
 * and redo callbacks move it between the two lists while the filter performs the actual undo or
 * redo. setEnabled and loadBitmap end any active smear, and setEnabled also resets the brush
 * fields and both lists.
 */
package com.renvozo.picchi.business.aldedex.usecase.handler

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.renvozo.core.util.CacheUtil
import com.renvozo.mtimagekit.MTIKManager
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKStickerAllData
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKStickerFilter
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKStickerInfoEditor
import com.renvozo.mtimagekit.inOut.MTIKDisplayView
import com.renvozo.mtimagekit.param.MTIKCapabilityType
import com.renvozo.mtimagekit.param.MTIKColor
import com.renvozo.mtimagekit.param.MTIKDisplayViewDefine
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus
import com.renvozo.mtimagekit.param.MTIKFilterType
import com.renvozo.mtimagekit.param.MTIKManagerMode
import com.renvozo.mtimagekit.param.MTIKSmearType
import com.renvozo.mtimagekit.param.MTIKStickerBlendMode
import com.renvozo.mtimagekit.param.MTIKViewCapabilityType
import com.renvozo.picchi.R
import com.renvozo.picchi.business.aldedex.model.EditMenuType
import com.renvozo.picchi.business.aldedex.model.RestoreBrushBrushMode
import com.renvozo.picchi.foundation.util.SafeLogger


import ui.display.DisplayUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 原图恢复画笔：基于 MTIKStickerFilter 的 alpha 涂抹实现擦除/恢复。
 *
 * 总体流程：
 * - 以 srcImagePath 的图作为涂抹目标，originImagePath 的图作为底图。
 * - Undo/Redo 依赖 sticker filter 自身的能力，另用 undoHistory/redoHistory 记录每一笔的笔刷模式。
 */
class RestoreBrushHandler : BaseFilterHandler<MTIKStickerFilter>() {

    /** 源图路径：作为涂抹目标图，取消时写回 */
    var srcImagePath: String = ""

    /** 原图路径（作为底图） */
    var originImagePath: String = ""

    /**
     * When false, onCreatingFilter builds nothing, configureView returns the view to main mode
     * without running the effect, and enterRestoreMode falls back to main mode with an effect
     * refresh.
     */
    var isRestoreEnabled: Boolean = true

    /** 当前笔刷模式：恢复/擦除 */
    var brushMode: RestoreBrushBrushMode = RestoreBrushBrushMode.Erase

    /** 笔刷大小进度 */
    var brushSizeProgress: Float = 0.5f

    /** 0~1 */
    var brushAlpha: Float = 1f

    /** 0~1 */
    var brushHardness: Float = 0.6f

    var hasPendingStroke: Boolean = false

    /** 尚未提交的笔刷模式，结束涂抹时压入撤销栈 */
    var pendingBrushMode: RestoreBrushBrushMode? = null

    /**
     * Records the brush mode of each committed stroke. In this class only RestoreBrushBrushMode
     * values are added, at commit time in setEnabled(true) or loadBitmap, and each commit clears
     * redoHistory.
     */
    val undoHistory = mutableListOf<Any>()

    /**
     * Receives entries popped from undoHistory by setEventCallback and gives them back in
     * updateShapeCallback; it is emptied by every new commit and by setEnabled.
     */
    val redoHistory = mutableListOf<Any>()

    override suspend fun onCreatingFilter(
        menuType: EditMenuType
    ) {
        // These guards keep creation to one filter per handler: a disabled tool or an existing
        // filter leaves the chain untouched.
        if (!isRestoreEnabled) return
        if (filter != null) return

        // Both bitmaps are decoded on the IO dispatcher. A null or recycled result logs the path,
        // aborts creation and leaves filter null, so enterRestoreMode later drops to main mode.
        val targetRes: Bitmap? = withContext(Dispatchers.IO) {
            CacheUtil.cache2AndroidBitmap(srcImagePath)
        }
        if (targetRes == null || targetRes.isRecycled) {
            SafeLogger.warn(TAG, "[onCreatingFilter] target bitmap load failed: $srcImagePath")
            return
        }

        val originBmp2: Bitmap? = withContext(Dispatchers.IO) {
            CacheUtil.cache2AndroidBitmap(originImagePath)
        }
        if (originBmp2 == null || originBmp2.isRecycled) {
            SafeLogger.warn(TAG, "[onCreatingFilter] origin bitmap load failed: $originImagePath")
            // Only the target bitmap has been loaded at this point, so it is the one recycled
            // before returning.
            targetRes.takeUnless { it.isRecycled }?.recycle()
            return
        }

        /** 新建用于 alpha 涂抹的贴纸滤镜 */
        val smearFilter = MTIKStickerFilter().apply {
            setUseSrcAlpha(true)
            // cacheDir is passed as the cache path only when the manager, its context and the
            // directory all exist; otherwise setCachePath is not called.
            this@RestoreBrushHandler.manager?.context?.cacheDir?.absolutePath?.takeIf { java.io.File(it).exists() }?.let {
                setCachePath(it)
            }
            setInAlphaSmearMode(
                true
            )
            /** 以目标图作为 alpha 涂抹资源 */
            setAlphaSmearRes(targetRes, null)
        }
        // Aspect ratio of the smear source; a 1200x1600 target gives 0.75. With center 0.5/0.5 and
        // width ratio 1, the sticker is centered and spans the full width at that ratio.
        val targetWH = targetRes.width.toFloat() / targetRes.height.toFloat()
        /** 贴纸在画面中的位置、大小与混合方式：居中铺满 */
        val frameEditData = MTIKStickerAllData().apply {
            filterLocateStatus = MTIKFilterLocateStatus().apply {
                mWHRatio = targetWH
                mAlpha = 1f
                mCenterX = 0.5f
                mCenterY = 0.5f
                mWidthRatio = 1f
                mRotate = 0f
                mFlip = false
                mVFlip = false
                mBaseTexOrView = true
            }
            blendMode = MTIKStickerBlendMode.MTBlendNormal
            maskChannel = MTIKColor.MTIKMaskChannelType.Alpha
        }
        val smearInfoEditor = MTIKStickerInfoEditor(smearFilter).apply {
            data = frameEditData
        }
        // filter must be assigned before the update calls below, since each of them reads filter
        // and does nothing while it is null.
        filter = smearFilter

        /** 把滤镜挂进链路并选中 */
        manager?.getFilterChain()?.setFilters(
            arrayListOf(smearFilter),
            arrayListOf(smearInfoEditor),
            false, null
        )
        // The filter is selected by its UUID after setFilters has made it the only filter in the
        // chain.
        manager?.getFilterChain()?.selectFilter(smearFilter.filterUUID)
        /** 以原图作为底图 */
        manager?.setSrcImage(originBmp2, false)
        smearFilter.setNeedPremultiple(false)
        smearFilter.setSmearDownAlpha(1f)
        smearFilter.setShapeSmearFilterScaleLimit(50f, 0.5f)
        /** 涂抹轨迹的显示样式与颜色 */
        smearFilter.setUseDisplayMaskStyleSmearTrackColor(true)
        smearFilter.setSmearTrackColor(MTIKColor(0.25490198f, 0.5764706f, 1.0f, 0.5f))
        smearFilter.setNeedRenderSmearTrack(true)
        smearFilter.setShowAlphaSmearPath(true)

        // 把当前笔刷状态写入滤镜
        updateSmearType()
        // Syncs mode, size, alpha and hardness from the current fields, so values set before
        // creation take effect.
        updateTouchSize()
        updateAlpha()
        updateHardness()

        // 开始涂抹
        filter?.startSmear(11)

        // Both bitmaps are recycled after being handed to the filter and manager; takeUnless skips
        // one that is already recycled.
        targetRes.takeUnless { it.isRecycled }?.recycle()
        originBmp2.takeUnless { it.isRecycled }?.recycle()
        SafeLogger.info(TAG, "[onCreatingFilter] restore brush filter created")
    }

    override fun configureView(
        manager: MTIKManager,
        displayView: MTIKDisplayView,
        type: EditMenuType
    ) {
        if (!isRestoreEnabled) {
            resetToMainMode(processEffect = false)
            return
        }
        displayView.apply {
            setShowMagnifier(true)
            // The magnifier is 120dp, positioned with the 5dp and 70dp values, and its picture is
            // decoded from the drawable on every call.
            val magnifierSize = DisplayUtils.dpToPx(context, 120f)
            setMagnifierShowPos(
                DisplayUtils.dpToPx(context, 5f),
                DisplayUtils.dpToPx(context, 70f),
                magnifierSize
            )
            setMagnifierPicture(BitmapFactory.decodeResource(resources, R.drawable.restore_brush_magnifier))
            /** 显示涂抹区域 */
            setPaintMask(true)
            setPaintMasWithType(MTIKDisplayViewDefine.MTIKMaskViewSmearType.MTIKDefaultSmear)

            /** 限制最大缩放比 */
            setViewMaxScale(100f)
            /** 需要触摸事件绘制 */
            setEnableTouch(true)
        }
        manager.apply {
            setCapability(MTIKCapabilityType.MTIKCapabilityTypeBgClear, 1)
            setFilterClickLimit(MTIKFilterType.MTIKFilterTypeSticker, 200f)
            setFEMode(MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_STICKER)

            // BgSignedMove is turned off and BgDoubleMove on, the same pair enterRestoreMode sets;
            // resetToMainMode turns both back on.
            setFEViewCapability(MTIKViewCapabilityType.MTIKViewCapabilityTypeBgSignedMove, false)
            setFEViewCapability(MTIKViewCapabilityType.MTIKViewCapabilityTypeBgDoubleMove, true)
        }
    }

    /**
     * Disabling writes srcImagePath back as the source image when it is non-empty and the file
     * exists, then cancels an active smear. Enabling commits the pending mode and stops the smear
     * instead.
     */
    override fun setEnabled(enabled: Boolean) {

        if (!enabled) {
            srcImagePath.takeIf { it.isNotEmpty() && java.io.File(it).exists() }?.let {
                /** 恢复源图 */
                manager?.setSrcImage(it, false)
            }
        }
        if (filter?.isSmearing() == true) {
            if (enabled) {
                val mode = pendingBrushMode
                if (mode != null) {
                    pendingBrushMode = null
                    // Same commit rule as loadBitmap: the pending mode moves to undoHistory and
                    // redoHistory is cleared, so a new stroke drops any redo entries.
                    undoHistory += mode
                    redoHistory.clear()
                }
                filter?.stopSmear()
            } else {
                filter?.cancelSmear()
            }
        }
        super.setEnabled(enabled)
        // Whatever enabled is, the brush fields return to Erase, 0.5, 1 and 0.6, and both lists
        // are cleared, so the next session starts from defaults.
        brushMode = RestoreBrushBrushMode.Erase
        brushSizeProgress = 0.5f
        brushAlpha = 1f
        brushHardness = 0.6f
        pendingBrushMode = null
        undoHistory.clear()
        redoHistory.clear()
    }

    /**
     * isActive and isRunning report whether the filter can undo or redo; both are false while
     * filter is null.
     */
    override fun isActive(): Boolean {
        return filter?.canUndo() == true
    }

    override fun isRunning(): Boolean {
        return filter?.canRedo() == true
    }

    /** 撤销一笔：标签从撤销栈移到重做栈 */
    override fun setEventCallback(updateHistory: Boolean, action: () -> Unit) {
        // With updateHistory false, only the filter undoes and the lists stay as they are. With an
        // empty undoHistory, undoSmear is still called. action always runs after undoSmear.
        if (updateHistory) {
            if (undoHistory.isNotEmpty()) {
                redoHistory += undoHistory.removeAt(undoHistory.lastIndex)
            }
        }
        filter?.undoSmear()
        action.invoke()
    }

    /** 重做一笔：标签从重做栈移回撤销栈 */
    override fun updateShapeCallback(updateHistory: Boolean, action: () -> Unit) {
        // Mirror of setEventCallback for redo; an empty redoHistory still lets redoSmear run.
        if (updateHistory) {
            if (redoHistory.isNotEmpty()) {
                undoHistory += redoHistory.removeAt(redoHistory.lastIndex)
            }
        }
        filter?.redoSmear()
        action.invoke()
    }

    override suspend fun loadBitmap(): Bitmap? {

        /** 结束涂抹前先提交尚未入栈的笔刷模式 */
        if (filter?.isSmearing() == true) {
            pendingBrushMode?.let {
                pendingBrushMode = null
                undoHistory += it
                redoHistory.clear()
            }
            filter?.stopSmear()
        }
        manager?.processEffect(false)
        return super.loadBitmap()
    }

    /**
     * Called by configureView without running the effect and by enterRestoreMode with it. Switches
     * the manager to main mode, turns on all three background move capabilities, turns render
     * control off, and leaves touch enabled.
     */
    fun resetToMainMode(processEffect: Boolean) {
        displayView?.apply {
            /** 关闭放大镜 */
            setShowMagnifier(false)
            /** 关闭显示涂抹区域 */
            setPaintMask(false)
            /** 保持触摸可用 */
            setEnableTouch(true)
        }
        manager?.setFEMode(MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_MAIN)

        manager?.setFEViewCapability(MTIKViewCapabilityType.MTIKViewCapabilityTypeBgMove, true)
        manager?.setFEViewCapability(MTIKViewCapabilityType.MTIKViewCapabilityTypeBgSignedMove, true)
        manager?.setFEViewCapability(MTIKViewCapabilityType.MTIKViewCapabilityTypeBgDoubleMove, true)
        manager?.setFEViewCapability(MTIKViewCapabilityType.MTIKViewCapabilityTypeRenderControl, false)

        if (processEffect) {
            manager?.processEffect(false)
        }
    }

    /** 进入工具时调用：切换为 STICKER 模式并开始涂抹 */
    fun enterRestoreMode() {
        // 未启用或滤镜未创建时回到主模式
        if (!isRestoreEnabled || filter == null) {
            resetToMainMode(processEffect = true)
            return
        }

        // Alpha smear mode and selection are set again each time the tool is entered, not only at
        // creation.
        filter?.apply {
            // 打开 alphaSmear 模式并开启选中态
            setInAlphaSmearMode(true)
            setSelectEnable(true)
            // 重新选中该滤镜
            this@RestoreBrushHandler.manager?.filterChain?.selectFilter(this.filterUUID)
        }

        manager?.setFEViewCapability(MTIKViewCapabilityType.MTIKViewCapabilityTypeBgSignedMove, false)
        manager?.setFEViewCapability(MTIKViewCapabilityType.MTIKViewCapabilityTypeBgDoubleMove, true)

        displayView?.apply {
            // 开启放大镜和显示 mask
            setShowMagnifier(true)
            setPaintMask(true)
            setPaintMasWithType(MTIKDisplayViewDefine.MTIKMaskViewSmearType.MTIKDefaultSmear)
        }
        // 同步当前笔刷参数
        updateSmearType()
        updateTouchSize()
        updateAlpha()
        updateHardness()

        // If a smear is still open, no new one is started; otherwise startSmear gets the same
        // argument 11 used at creation.
        if (this@RestoreBrushHandler.filter?.isSmearing() == true) {
            // 已在涂抹中
            manager?.setFEMode(MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_STICKER_SMEARING)
        } else {
            // 未在涂抹：切到 STICKER 模式并开始涂抹
            manager?.setFEMode(MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_STICKER)
            this@RestoreBrushHandler.filter?.startSmear(11)
        }
        /** 刷新效果 */
        manager?.processEffect(true)
    }

    fun updateTouchSize() {
        // Brush diameter in dp is 5 + 70 * brushSizeProgress, so progress 0 gives 5dp, 0.5 gives
        // 40dp and 1 gives 75dp. The function returns with no change if the manager or its context
        // is null.
        val pxSize = DisplayUtils.dpToPxFloat(manager?.context ?: return, 5f + (70f * brushSizeProgress))
        val viewStatus = displayView?.viewLocateStatus
        SafeLogger.info(
            TAG,
            "diameterPx=$pxSize, brushSizeProgress=$brushSizeProgress, value=${5f + (70f * brushSizeProgress)}, mTexWidth=${viewStatus?.mTexWidth}, mInsideWidth=${viewStatus?.mInsideWidth}"
        )
        viewStatus?.apply {
            // Converts the view-pixel diameter into a texture-space half size: pxSize 120,
            // mTexWidth 2000 and mInsideWidth 1000 give 120 * 2000 / 1000 / 2 = 120. The check
            // avoids dividing by zero, in which case only the touch size is updated.
            if (mInsideWidth > 0f) {
                val size = pxSize * mTexWidth / mInsideWidth / 2f
                SafeLogger.info(TAG, "size=$size")
                filter?.setSmearPenHalfSize(size)
            }
        }
        /** 传入半径 */
        displayView?.setTouchSize(pxSize / 2f)
    }

    fun updateSmearType() {
        filter ?: return
        // Erase maps to Smear and Recover to Recover; with filter null the function returns before
        // mapping.
        val type = when (brushMode) {
            RestoreBrushBrushMode.Erase -> MTIKSmearType.Smear
            RestoreBrushBrushMode.Recover -> MTIKSmearType.Recover
        }
        filter?.setSmearType(type)
    }

    fun updateAlpha() {
        // Values below 0.01, including 0, are raised to 0.01 before reaching the filter;
        // brushAlpha itself keeps its value.
        filter?.setSmearAlpha(brushAlpha.coerceAtLeast(0.01f))
    }

    fun updateHardness() {
        // Same floor for hardness, so 0 becomes 0.01 and brushHardness is left unchanged.
        filter?.setSmearHardness(brushHardness.coerceAtLeast(0.01f))
    }

    companion object {
        private const val TAG = "RestoreBrushHandler"

    }
}
