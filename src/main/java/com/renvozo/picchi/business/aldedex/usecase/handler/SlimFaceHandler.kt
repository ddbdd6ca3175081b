/*
 * Drives the slim-face smear filter for the edit screen. renderPreview first calls configureView,
 * which puts the manager in beauty mode, turns off long-press and double-tap restore and places
 * the magnifier, then onCreatingFilter, which builds the filter once and applies the stored brush
 * radius. setMenuType switches subtype by changing the filter's mode and strength and the
 * magnifier image and visibility. Undo and redo go to the filter's undoSmear and redoSmear, and
 * setEnabled tears everything down, including the magnifier bitmaps.
 */
package com.renvozo.picchi.business.aldedex.usecase.handler

import android.content.res.Resources
import android.util.TypedValue
import com.renvozo.mtimagekit.MTIKManager
import com.renvozo.mtimagekit.filters.specialFilters.slimFaceFilter.MTIKSlimFaceFilter
import com.renvozo.mtimagekit.filters.specialFilters.slimFaceFilter.MTIKSlimFilterDefine
import com.renvozo.mtimagekit.inOut.MTIKDisplayView
import com.renvozo.mtimagekit.param.MTIKManagerMode
import com.renvozo.mtimagekit.param.MTIKViewCapabilityType
import com.renvozo.picchi.business.aldedex.model.EditMenuType
import com.renvozo.picchi.business.aldedex.model.SlimFaceStrengthMapper
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ui.display.DisplayUtils

class SlimFaceHandler : BaseFilterHandler<MTIKSlimFaceFilter>() {
    var subType: EditMenuType.SlimFaceSubType = EditMenuType.SlimFaceSubType.Quick
    /**
     * Created on first access and cast to Bitmap; shown for the Quick and Recover subtypes.
     */
    private val quickMagnifier by lazy {
        ToolIconBitmapLoader().invoke() as android.graphics.Bitmap
    }
    private val classicMagnifier by lazy {
        BrushCursorBitmapFactory().invoke() as android.graphics.Bitmap
    }
    /**
     * Brush radius in dp, computed at construction while subType is still Quick, since subType is
     * declared and initialized first.
     */
    private var radius = SlimFaceStrengthMapper.scaleSlimFaceStrength(50f, subType)
    val undoStack = arrayListOf<Any>()
    val redoStack = arrayListOf<Any>()

    /**
     * The dp value is kept and converted to pixels with the system density; for example 20 at
     * density 3.0 gives a filter radius of 60 and a touch size of 30.
     */
    override fun setStrength(strength: Float) {
        SafeLogger.debug("SlimFaceHandler", "[updateRadius] 设置滤镜半径: $strength")
        radius = strength
        filter?.setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strength, Resources.getSystem().displayMetrics))
        displayView?.setTouchSize(strength * 1.5f)
    }

    override fun setEventCallback(isRedo: Boolean, updateActionIcon: () -> Unit) { //撤回
        // The top entry moves to the redo stack only when isRedo is true and the stack is not
        // empty; the filter undo runs either way.
        if (isRedo && undoStack.isNotEmpty()) {
            redoStack.add(undoStack.removeAt(undoStack.lastIndex))
        }
        filter?.undoSmear {
            updateActionIcon()
        }
    }

    override fun updateShapeCallback(isRedo: Boolean, updateActionIcon: () -> Unit) { //重做
        if (isRedo && redoStack.isNotEmpty()) {
            undoStack.add(redoStack.removeAt(redoStack.lastIndex))
        }
        filter?.redoSmear {
            updateActionIcon()
        }
    }

    /**
     * Reports whether the filter can undo, while isRunning reports redo; both are false while no
     * filter exists.
     */
    override fun isActive(): Boolean {
        return filter?.canUndo() ?: false
    }

    override fun isRunning(): Boolean {
        return filter?.canRedo() ?: false
    }

    override fun configureView(manager: MTIKManager, displayView: MTIKDisplayView, type: EditMenuType) {
        manager.apply {
            setFEMode(MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_BEAUTY) // 设置处理模式为美化模式
            // 禁用长按通知功能
            setFEViewCapability(MTIKViewCapabilityType.MTIKViewCapabilityTypeNotifyLongPress, false)
            // 禁用双击还原功能
            setFEViewCapability(MTIKViewCapabilityType.MTIKViewCapabilityTypeDoubleClickRestore, false)
        }
        val size = DisplayUtils.dpToPx(displayView.context, 120f)
        displayView.apply {
            // 设置放大镜位置与尺寸
            setMagnifierShowPos(DisplayUtils.dpToPx(context, 5f), DisplayUtils.dpToPx(context, 70f), size)
            setViewMaxScale(100f)
        }
    }

    override suspend fun onCreatingFilter(type: EditMenuType) {
        // An existing filter is kept, so calling renderPreview again does not put a second
        // slim-face filter on the chain.
        if (filter != null) return
        val newFilter = MTIKSlimFaceFilter()
        newFilter.setIsVip(true)
        addFilter(newFilter, false) // 添加滤镜到滤镜链
        manager?.filterChain?.selectFilter(newFilter.filterUUID)

        withContext(Dispatchers.IO) {
            // Inside apply these calls resolve to the filter's own setStrength and setMode, so 15
            // is the filter strength in twist mode, separate from the brush radius.
            newFilter.apply {
                setMode(MTIKSlimFilterDefine.OperationType.Thin_TWIST, null)
                setStrength(15f)
            }
        }
        displayView?.setShowMagnifier(false)
        // 设置缓存路径
        manager?.context?.cacheDir?.absolutePath?.takeIf { java.io.File(it).exists() }?.let {
            newFilter.setCachePath(it)
        }

        // The filter is stored only after setup, so the handler's setStrength(radius) on the next
        // line reaches it and converts the stored radius.
        filter = newFilter
        setStrength(radius)
        SafeLogger.debug("SlimFaceHandler", "[onCreatingFilter] MTIKSlimFaceFilter创建完成")
    }

    override fun setMenuType(type: EditMenuType) {
        // Other menu types and a null subtype leave the handler unchanged.
        if (type !is EditMenuType.SlimFace) return
        type.subType?.let {
            applySubType(it)
            updateMagnifier(it)
            SafeLogger.debug("SlimFaceHandler", "[onSelectSubType] 切换到子类型: $it")
        }
    }

    /**
     * After the base removes the filter, both stacks are emptied and the magnifier bitmaps
     * recycled unless they already are.
     */
    override fun setEnabled(options: Boolean) {
        super.setEnabled(options)
        undoStack.clear()
        redoStack.clear()
        quickMagnifier.takeIf { !it.isRecycled }?.recycle()
        classicMagnifier.takeIf { !it.isRecycled }?.recycle()
    }

    /**
     * subType is stored even with no filter; Classic and Quick use strength 15, Recover 25, each
     * with its own operation mode.
     */
    fun applySubType(subType: EditMenuType.SlimFaceSubType) {
        this.subType = subType
        when (subType) {
            EditMenuType.SlimFaceSubType.Classic -> filter?.apply {
                setStrength(15f)
                setMode(MTIKSlimFilterDefine.OperationType.Thin_CLASSIC, null)
            }

            EditMenuType.SlimFaceSubType.Quick -> filter?.apply {
                setStrength(15f)
                setMode(MTIKSlimFilterDefine.OperationType.Thin_TWIST, null)
            }

            EditMenuType.SlimFaceSubType.Recover -> filter?.apply {
                setStrength(25f)
                setMode(MTIKSlimFilterDefine.OperationType.Thin_Recover, null)
            }
        }
    }

    // 根据子类型切换放大镜图片与显示状态
    fun updateMagnifier(subType: EditMenuType.SlimFaceSubType) {
        // Only Quick hides the magnifier; Recover reuses the Quick image.
        when (subType) {
            EditMenuType.SlimFaceSubType.Classic -> {
                displayView?.setMagnifierPicture(classicMagnifier)
                displayView?.setShowMagnifier(true)
            }

            EditMenuType.SlimFaceSubType.Quick -> {
                displayView?.setMagnifierPicture(quickMagnifier)
                displayView?.setShowMagnifier(false)
            }

            EditMenuType.SlimFaceSubType.Recover -> {
                displayView?.setMagnifierPicture(quickMagnifier)
                displayView?.setShowMagnifier(true)
            }
        }
        // The stored dp radius is reapplied in pixels after every switch.
        filter?.setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, Resources.getSystem().displayMetrics))
    }

    // 子类型对应的 key
    private fun EditMenuType.SlimFaceSubType.getSubTypeKey(): String {
        return when (this) {
            EditMenuType.SlimFaceSubType.Classic -> "slim_classic"
            EditMenuType.SlimFaceSubType.Quick -> "slim_quick"
            EditMenuType.SlimFaceSubType.Recover -> "slim_recover"
        }
    }
}
