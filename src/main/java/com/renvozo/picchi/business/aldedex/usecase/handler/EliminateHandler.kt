/*
 * Drives an eliminate-pen filter through three sub-modes and holds the state they share.
 * onCreatingFilter builds and registers the filter once, configureView sets up the magnifier, mask
 * and touch rules on the display, and setMenuType switches the filter mode and the manager mode,
 * and in Recover also an eraser taken from the filter. Strength, undo/redo and the
 * can-undo/can-redo checks then go either to the filter or to that eraser, depending on subType.
 * Two plain lists track undo history entries added through recordUndoEntry, and setEnabled resets
 * all of this state and recycles the magnifier bitmap.
 */
package com.renvozo.picchi.business.aldedex.usecase.handler

import android.content.res.Resources
import android.graphics.Bitmap
import com.renvozo.mtimagekit.MTIKManager
import com.renvozo.mtimagekit.filters.specialFilters.eliminatePenFilter.MTIKEliminatePenEraser
import com.renvozo.mtimagekit.filters.specialFilters.eliminatePenFilter.MTIKEliminatePenFilter
import com.renvozo.mtimagekit.inOut.MTIKDisplayView
import com.renvozo.mtimagekit.param.MTIKDisplayViewDefine
import com.renvozo.mtimagekit.param.MTIKManagerMode
import com.renvozo.mtimagekit.param.MTIKOutTouchType
import com.renvozo.mtimagekit.param.MTIKSmearType
import com.renvozo.mtimagekit.param.MTIKViewCapabilityType
import com.renvozo.picchi.business.aldedex.model.EditMenuType
import com.renvozo.picchi.foundation.util.SafeLogger
import ui.display.DisplayUtils

/**
 * 消除笔 Handler
 *
 * 继承 BaseFilterHandler<MTIKEliminatePenFilter>，管理消除笔的全部状态：
 * - subType: 消除笔子模式（传统/AI/修复边缘）
 * - eraser: 修复边缘模式专属的 MTIKEliminatePenEraser
 * - undoStack / redoStack: 撤销/重做栈
 * - magnifierBitmap: 放大镜 Bitmap
 */
class EliminateHandler : BaseFilterHandler<MTIKEliminatePenFilter>() {

    companion object {
        private const val TAG = "EliminateHandler"
    }

    // ==================== 状态数据 ====================

    /** 当前消除笔子模式 */
    var subType: EditMenuType.EliminateSubType = EditMenuType.EliminateSubType.Classic

    /** 修复边缘模式专属的橡皮擦模型（仅 Recover 模式使用） */
    var eraser: MTIKEliminatePenEraser? = null

    /** 撤销栈 */
    val undoStack = ArrayList<Any>()

    /** 重做栈 */
    val redoStack = ArrayList<Any>()

    /** 缓存的放大镜 Bitmap */
    private val magnifierBitmap: Bitmap by lazy {
        // Loaded on first access and then cached; the cast throws if the loader returns anything
        // other than a Bitmap.
        ToolIconLoader().invoke() as Bitmap
    }

    override suspend fun onCreatingFilter(type: EditMenuType) {
        // Returns early once a filter exists, so repeated calls keep the first filter and its
        // settings.
        if (filter != null) return

        val efFilter = MTIKEliminatePenFilter()
        addFilter(efFilter, true)
        // The new filter is selected in the manager's chain right after it is added, before its
        // data is initialised.
        manager?.filterChain?.selectFilter(efFilter.filterUUID)
        efFilter.initData()

        // 设置初始参数
        efFilter.setUndoRedoMaxCount(10)
        efFilter.setSmearType(MTIKSmearType.Smear)

        // 设置缓存路径
        manager?.context?.cacheDir?.absolutePath?.let { cachePath ->
            if (cachePath.isNotEmpty() && java.io.File(cachePath).exists()) {
                // The cache path goes to both the filter and its recover eraser, but only when it
                // is non-empty and the directory exists; otherwise neither path is set.
                efFilter.setCachePath(cachePath)
                efFilter.setRecoverEraserCachePath(cachePath)
            }
        }
        // The filter starts in AI smear mode; setMenuType replaces this mode when a sub-type is
        // chosen.
        efFilter.setMode(MTIKEliminatePenFilter.MTEliminateType.MTIKAISmearPen)

        // Assigned last, so the early return above only fires once this setup has run to the end.
        filter = efFilter
        SafeLogger.debug(TAG, "[onCreatingFilter] created eliminate filter, default mode=aiSmearPen")
    }

    // ==================== 配置视图 ====================

    override fun configureView(
        manager: MTIKManager,
        displayView: MTIKDisplayView,
        type: EditMenuType
    ) {
        displayView.setShowMagnifier(true)
        // The magnifier is 120 dp in size and placed with offsets of 5 dp and 70 dp, all converted
        // to pixels for this view's context.
        val densitySize = DisplayUtils.dpToPx(displayView.context, 120f)
        displayView.setMagnifierShowPos(
            DisplayUtils.dpToPx(displayView.context, 5f), DisplayUtils.dpToPx(displayView.context, 70f), densitySize
        )
        displayView.setMagnifierPicture(magnifierBitmap)
        displayView.setPaintMask(true)
        displayView.setPaintMasWithType(
            MTIKDisplayViewDefine.MTIKMaskViewSmearType.MTIKNormalSmear
        )
        displayView.setMaskColor(0.25490198f, 0.5764706f, 1.0f, 0.5f)
        displayView.setViewMaxScale(100f)
        displayView.setEnableTouch(true)

        // Puts the manager into eliminate-pen mode and keeps background moves limited inside the
        // view. Long-press notification, signed background moves, edge limiting and double-tap
        // restore are turned off.
        manager.setFEMode(MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_ELIMINATE_PEN)
        manager.setFEViewCapability(
            MTIKViewCapabilityType.MTIKViewCapabilityTypeNotifyLongPress, false
        )
        manager.setFEViewCapability(
            MTIKViewCapabilityType.MTIKViewCapabilityTypeBgMoveLimitInSideView, true
        )
        manager.setFEViewCapability(
            MTIKViewCapabilityType.MTIKViewCapabilityTypeBgSignedMove, false
        )
        manager.setFEViewCapability(
            MTIKViewCapabilityType.MTIKViewCapabilityTypeEdgeLimit, false
        )
        manager.setFEViewCapability(
            MTIKViewCapabilityType.MTIKViewCapabilityTypeDoubleClickRestore, false
        )
    }

    // ==================== 子模式切换 ====================

    override fun setMenuType(type: EditMenuType) {
        if (type !is EditMenuType.Eliminate) return
        // A type other than Eliminate, or one without a sub-type, leaves the current mode and all
        // display settings unchanged.
        val selectedType = type.subType ?: return

        when (selectedType) {
            EditMenuType.EliminateSubType.Classic -> {
                // 传统模式在修复边缘模式下切换：停止修复边缘eraser
                val currentEraser = eraser
                // Before leaving Recover, an eraser that still has a smear is stopped with true,
                // and the filter then pushes an undo state. Without a smear, the eraser is left as
                // it is.
                if (currentEraser != null && currentEraser.hasSmear()) {
                    currentEraser.stop(true)
                    filter?.pushUndoStack()
                }
                displayView?.setEnableTouch(true)
                subType = EditMenuType.EliminateSubType.Classic
                displayView?.setMaskColor(0.25490198f, 0.5764706f, 1.0f, 0.5f)
                displayView?.setPaintMasWithType(
                    MTIKDisplayViewDefine.MTIKMaskViewSmearType.MTIKDefaultSmear
                )
                displayView?.setMagnifierPicture(magnifierBitmap)

                manager?.setFEMode(MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_ELIMINATE_PEN)
                // Classic uses the default smear mask, resets the magnifier picture and puts the
                // filter in plain eliminate-pen mode.
                filter?.setMode(MTIKEliminatePenFilter.MTEliminateType.MTIKEliminatePen)
            }
            EditMenuType.EliminateSubType.Ai -> {
                // AI模式在修复边缘模式下切换：停止修复边缘eraser
                val currentEraser = eraser
                if (currentEraser != null && currentEraser.hasSmear()) {
                    currentEraser.stop(true)
                    filter?.pushUndoStack()
                }
                subType = EditMenuType.EliminateSubType.Ai
                displayView?.setEnableTouch(true)
                displayView?.setMaskColor(0.25490198f, 0.5764706f, 1.0f, 0.5f)
                displayView?.setPaintMasWithType(
                    MTIKDisplayViewDefine.MTIKMaskViewSmearType.MTIKNormalSmear
                )

                manager?.setFEMode(MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_ELIMINATE_PEN)
                filter?.setMode(MTIKEliminatePenFilter.MTEliminateType.MTIKAISmearPen)
                // AI keeps the normal smear mask, does not reset the magnifier picture, and sets
                // an AI mask limit count of 20.
                filter?.setAIEliminateMaskLimitCount(20)
            }
            EditMenuType.EliminateSubType.Recover -> {
                displayView?.setEnableTouch(true)
                subType = EditMenuType.EliminateSubType.Recover
                // Recover uses the same mask colour as the other modes except for the last
                // component, which is 0.0 instead of 0.5.
                displayView?.setMaskColor(0.25490198f, 0.5764706f, 1.0f, 0.0f)
                displayView?.setPaintMasWithType(
                    MTIKDisplayViewDefine.MTIKMaskViewSmearType.MTIKDefaultSmear
                )
                displayView?.setMagnifierPicture(magnifierBitmap)

                manager?.setFEMode(MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_ELIMINATE_PEN_SMEARING)
                filter?.setMode(MTIKEliminatePenFilter.MTEliminateType.RecoverEraser)
                // The eraser is read from the filter only after RecoverEraser mode is set, then
                // started with 10. If filter is null, eraser becomes null and the later Recover
                // branches do nothing.
                eraser = filter?.eraser
                eraser?.start(10)
            }
        }

        SafeLogger.debug(TAG, "[onSelectSubType] subType=$selectedType")
    }

    // ==================== 参数控制 ====================

    override fun setStrength(lineWidthValue: Float) {
        // Does nothing until the filter exists, or while it has no current model.
        val ef = filter ?: return
        when (subType) {
            EditMenuType.EliminateSubType.Classic,
            EditMenuType.EliminateSubType.Ai -> {
                val param = ef.currentModel ?: return
                param.lineWidthValue = lineWidthValue
                // In Classic and AI the width goes to the filter with true as the last flag.
                // Recover passes false and also sizes the eraser.
                ef.setEffectParam(
                    param, MTIKOutTouchType.MTIKOutTouchTypeDown, true
                )
            }
            EditMenuType.EliminateSubType.Recover -> {
                val param = ef.currentModel ?: return
                param.lineWidthValue = lineWidthValue
                ef.setEffectParam(
                    param, MTIKOutTouchType.MTIKOutTouchTypeDown, false
                )
                // 将线宽（px）换算为 0~1 的橡皮擦尺寸
                val displayMetrics = Resources.getSystem().displayMetrics
                // Converts pixels to dp, then maps 10–30 dp onto 0–1. For example, at density 3,
                // 60 px is 20 dp, giving (20 - 10) / 20 = 0.5; 30 px gives 0, and 120 px gives
                // 1.5, which is clamped to 1.
                val size = (lineWidthValue / displayMetrics.density - 10f) / 20f
                eraser?.setSmearSize(size.coerceIn(0f, 1f))
                // Hardness is reset to the fixed 0.1 on every width change.
                eraser?.setSmearHardness(0.1f)
            }
        }
    }

    // ==================== 撤销/重做 ====================

    override fun isRunning(): Boolean {
        // Reports whether a redo is available, asking the filter in Classic and AI and the eraser
        // in Recover. A missing filter or eraser counts as false.
        return when (subType) {
            EditMenuType.EliminateSubType.Classic,
            EditMenuType.EliminateSubType.Ai -> filter?.canRedo() == true
            EditMenuType.EliminateSubType.Recover -> eraser?.canRedo() == true
        }
    }

    override fun setEventCallback(pop: Boolean, undoAction: () -> Unit) {
        // When pop is set, the newest recorded entry moves from undoStack to redoStack. The
        // library undo below runs either way, with undoAction passed in as its callback.
        if (pop && undoStack.isNotEmpty()) {
            redoStack.add(undoStack.removeAt(undoStack.size - 1))
        }
        when (subType) {
            EditMenuType.EliminateSubType.Classic,
            EditMenuType.EliminateSubType.Ai -> {
                filter?.undo { undoAction.invoke() }
            }
            EditMenuType.EliminateSubType.Recover -> {
                eraser?.undo { undoAction.invoke() }
            }
        }
    }

    override fun updateShapeCallback(pop: Boolean, redoAction: () -> Unit) {
        // Mirrors the undo path: when pop is set, the newest redo entry moves back onto undoStack.
        // Then the filter or the eraser redoes and calls redoAction through its callback.
        if (pop && redoStack.isNotEmpty()) {
            undoStack.add(redoStack.removeAt(redoStack.size - 1))
        }
        when (subType) {
            EditMenuType.EliminateSubType.Classic,
            EditMenuType.EliminateSubType.Ai -> {
                filter?.redo { redoAction.invoke() }
            }
            EditMenuType.EliminateSubType.Recover -> {
                eraser?.redo { redoAction.invoke() }
            }
        }
    }

    // ==================== 生命周期 ====================

    override fun isActive(): Boolean {
        // Reports whether an undo is available, from the filter in Classic and AI and from the
        // eraser in Recover; a missing one counts as false.
        return when (subType) {
            EditMenuType.EliminateSubType.Classic,
            EditMenuType.EliminateSubType.Ai -> filter?.canUndo() == true
            EditMenuType.EliminateSubType.Recover -> eraser?.canUndo() == true
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // After the base class runs, this drops the eraser, returns to Classic and empties both
        // lists, whatever the value of enabled.
        super.setEnabled(enabled)
        // 清理消除笔专属状态
        eraser = null
        subType = EditMenuType.EliminateSubType.Classic
        undoStack.clear()
        redoStack.clear()
        // 回收 Bitmap
        if (!magnifierBitmap.isRecycled) {
            magnifierBitmap.recycle()
        }
    }

    // ==================== Helper ====================

    /** 记录撤销操作的数据 */
    fun recordUndoEntry(data: String?) {
        // Null data is ignored; each new entry clears redoStack, so a redo is only possible right
        // after undos.
        data ?: return
        undoStack.add(data)
        redoStack.clear()
    }
}
