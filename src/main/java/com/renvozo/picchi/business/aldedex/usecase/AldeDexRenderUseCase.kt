/*
 * Runs one image-editing session by joining a rendering kit's manager and display view to one tool
 * handler at a time, picked by EditMenuType. attachDisplay binds the kit objects and sets up the
 * manager off the main thread. initFE then either reuses the open handler or builds and binds a
 * new one. finishRender takes or discards that handler's bitmap and clears all session state.
 * StateFlows expose render state, readiness and a busy flag, and syncVersion lets an outdated
 * undo/redo read be dropped. The kit's smear, eliminate and liquify events update the open
 * handler's histories and trigger syncUndoRedo, while pendingJob makes handler binding wait for
 * the latest step image.
 */
package com.renvozo.picchi.business.aldedex.usecase

import android.content.res.Resources
import android.graphics.Bitmap
import com.renvozo.core.util.CacheUtil
import com.renvozo.mtimagekit.MTIKManager
import com.renvozo.mtimagekit.inOut.MTIKDisplayView
import com.renvozo.mtimagekit.listener.MTIKManagerListener
import com.renvozo.mtimagekit.param.MTIKDisplayViewDefine
import com.renvozo.mtimagekit.param.MTIKEventType
import com.renvozo.mtimagekit.param.MTIKManagerMode
import com.renvozo.mtimagekit.param.MTIKViewCapabilityType
import com.renvozo.picchi.business.aldedex.model.EditMenuType
import com.renvozo.picchi.business.aldedex.model.SlimFaceStrengthMapper
import com.renvozo.picchi.business.aldedex.usecase.handler.BaseFilterHandler
import com.renvozo.picchi.business.aldedex.usecase.handler.EditHandler
import com.renvozo.picchi.business.aldedex.usecase.handler.EliminateHandler
import com.renvozo.picchi.business.aldedex.usecase.handler.EnhanceHandler
import com.renvozo.picchi.business.aldedex.usecase.handler.AldeDexHandler
import com.renvozo.picchi.business.aldedex.usecase.handler.RestoreBrushHandler
import com.renvozo.picchi.business.aldedex.usecase.handler.ShapeBodyHandler
import com.renvozo.picchi.business.aldedex.usecase.handler.SlimFaceHandler
import com.renvozo.picchi.business.aldedex.view.AldeDexDisplayHostLayout
import com.renvozo.picchi.foundation.util.SafeLogger
import app.editor.EditModel
import app.aldedex.AldeDexImageParam
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Implements MTIKManagerListener, so it receives the kit's sticker, eliminate and liquify events;
 * the two constructor params only seed the image fields below.
 */
class AldeDexRenderUseCase(
    targetImageParam: AldeDexImageParam,
    originImageParam: AldeDexImageParam
) : MTIKManagerListener {

    /**
     * Describes the current step image; setStepImage updates the size later from the decoded file,
     * and finishRender updates it from the result bitmap.
     */
    internal var targetImagePath: String = targetImageParam.path
    internal var targetWidth = targetImageParam.width
    internal var targetHeight = targetImageParam.height
    /**
     * Origin values are used only by canCreateFilter and handed to RestoreBrushHandler as its
     * origin path.
     */
    private var originImagePath: String = originImageParam.path

    private var originWidth = originImageParam.width
    private var originHeight = originImageParam.height

    /**
     * Passed by applyDisplayMargin to displayView.setMargin in the order left, right, top, bottom.
     */
    var marginLeft = 0
    var marginTop = 0
    var marginRight = 0
    var marginBottom = 0

    /**
     * Starts from the mapper at strength 50; only setSlimBrushDiameter changes it, and only while
     * a SlimFace menu is open.
     */
    var slimBrushDiameter: Float = SlimFaceStrengthMapper.scaleSlimFaceStrength(50f, null)
        private set
    /**
     * Copied into a ShapeBodyHandler only when initFE creates it, so assigning it later does not
     * reach a handler that already exists.
     */
    var progressCallback: ((Float) -> Unit)? = null

    @Volatile
    var compareBitmap: Bitmap? = null

    var menuType: EditMenuType? = null

    var hostLayout: AldeDexDisplayHostLayout? = null
    var manager: MTIKManager? = null
    var displayView: MTIKDisplayView? = null

    /**
     * The latest setStepImage load; each new load cancels and joins the previous one, and
     * bindCurrentHandlerIfNeeded waits for it before rendering.
     */
    private var pendingJob: Job? = null
    /**
     * SupervisorJob keeps one failed launch from cancelling the others; Main.immediate runs work
     * at once when already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    internal var currentHandler: AldeDexHandler? = null

    internal val handlerStateFlow = MutableStateFlow(AldeDexRenderState())
    val handlerFlowReadOnly = handlerStateFlow.asStateFlow()

    /**
     * True while no tool is open; initFE sets it false before building a handler and finishRender
     * sets it back to true.
     */
    internal val renderReadyFlow = MutableStateFlow(true)
    val renderReadyFlowReadOnly = renderReadyFlow.asStateFlow()

    internal val busyFlow = MutableStateFlow(false)
    val busyFlowReadOnly: StateFlow<Boolean> = busyFlow.asStateFlow()

    /**
     * syncUndoRedo and resetRenderState each increment syncVersion, so an undo/redo read started
     * under an older value can be recognised and dropped; releaseCompareImage increments
     * compareVersion.
     */
    internal val syncVersion = AtomicLong(0)
    internal val compareVersion = AtomicLong(0)

    /**
     * The path is stored at once, but the manager load and the new size come later on IO; if
     * decoding returns null, the old width and height stay.
     */
    fun setStepImage(path: String) {
        targetImagePath = path
        val previous = pendingJob
        pendingJob = scope.launch(Dispatchers.IO) {
            // Waiting for the previous job keeps setSrcImage calls in request order, so a slower
            // earlier load cannot overwrite a newer one.
            previous?.cancelAndJoin()
            manager?.setSrcImage(path, true)
            // The bitmap is decoded only to read its size and is recycled right away.
            val updated = CacheUtil.cache2aBitmap(path)
            val width = updated?.width
            val height = updated?.height
            updated?.recycle()
            // The size fields are written back on the main thread, matching the other writers such
            // as updateImageParams and finishRender.
            withContext(Dispatchers.Main.immediate) {
                if (width != null) targetWidth = width
                if (height != null) targetHeight = height
            }
        }
        SafeLogger.debug(LOG_TAG, "[setStepImage] path=$path")
    }

    /**
     * A null origin keeps the previous origin values; the target values are always replaced.
     */
    fun updateImageParams(origin: AldeDexImageParam?, image: AldeDexImageParam) {
        if (origin != null) {
            originImagePath = origin.path
            originWidth = origin.width
            originHeight = origin.height
        }
        targetImagePath = image.path
        targetWidth = image.width
        targetHeight = image.height
    }

    /**
     * Compares aspect ratios within 0.02. For example, target 1080x1440 and origin 1200x1600 are
     * both 0.75, giving true; origin 1080x1920 is 0.5625, a gap of 0.1875, giving false. Any zero
     * or negative side also returns false.
     */
    fun canCreateFilter(): Boolean {
        val targetRatio = targetWidth.takeIf { it > 0 }?.let { width ->
            targetHeight.takeIf { it > 0 }?.let { height -> width.toFloat() / height }
        } ?: return false
        val originRatio = originWidth.takeIf { it > 0 }?.let { width ->
            originHeight.takeIf { it > 0 }?.let { height -> width.toFloat() / height }
        } ?: return false
        return abs(targetRatio - originRatio) <= 0.02f
    }

    /**
     * Opens a tool. BodyShape and RestoreBrush can reuse the open handler and return early; every
     * other case resets the render state, capabilities and callbacks, then builds, binds and sizes
     * a new handler.
     */
    suspend fun initFE(type: EditMenuType, comparePath: String) {
        menuType = type
        val shapeBody = currentHandler as? ShapeBodyHandler

        // BodyShape 复用短路：已有 ShapeBodyHandler 时直接复用。
        if (type is EditMenuType.BodyShape && shapeBody != null) {
            renderReadyFlow.value = shapeBody.isReady
            SafeLogger.info(LOG_TAG, "[initFE] BodyShape reuse short-circuit")
            return
        }

        // RestoreBrush 复用短路：滤镜已存在时重新进入恢复模式并同步撤销/重做状态。
        if (type == EditMenuType.RestoreBrush) {
            val restoreBrush = currentHandler as? RestoreBrushHandler
            if (restoreBrush != null && restoreBrush.filter != null) {
                restoreBrush.enterRestoreMode()
                syncUndoRedo()
                renderReadyFlow.value = true
                SafeLogger.debug(LOG_TAG, "[initFE] RestoreBrush reuse short-circuit")
                return
            }
        }

        // Readiness is cleared before the reset so the UI does not treat the old handler as usable
        // while the new one is being built.
        renderReadyFlow.value = false
        resetRenderState()
        resetCapabilities()
        clearHandlerCallbacks()
        val newHandler: BaseFilterHandler<*> = when (type) {
            EditMenuType.RestoreBrush -> RestoreBrushHandler()
            is EditMenuType.Edit -> EditHandler()
            is EditMenuType.Eliminate -> EliminateHandler()
            is EditMenuType.SlimFace -> SlimFaceHandler()
            is EditMenuType.BodyShape -> ShapeBodyHandler()
            EditMenuType.Enhance -> EnhanceHandler()
        }
        // The handler must be current before its callbacks are set, since the render callback
        // checks identity against currentHandler.
        currentHandler = newHandler
        // Only the handler that is still current may publish readiness; a replaced one is dropped.
        newHandler.setRenderCallback { ready -> if (currentHandler === newHandler) renderReadyFlow.value = ready }
        (newHandler as? ShapeBodyHandler)?.let { handler ->
            handler.onSliderChanged = progressCallback
            handler.onEffectApplied = {
                if (renderReadyFlowReadOnly.value) {
                    syncUndoRedo()
                }
            }
        }
        // isRestoreEnabled follows canCreateFilter, so restore is off when the target and origin
        // aspect ratios differ by more than 0.02.
        if (type == EditMenuType.RestoreBrush) {
            (currentHandler as? RestoreBrushHandler)?.let { restoreBrush ->
                val src = targetImagePath
                val origin = originImagePath
                val canCreate = canCreateFilter()
                SafeLogger.debug("RestoreBrushHandler", "configure: origin=$origin, target=$src, canCreateFilter=$canCreate")
                restoreBrush.srcImagePath = src
                restoreBrush.originImagePath = origin
                restoreBrush.isRestoreEnabled = canCreate
            }
        }
        displayView?.recoverOriginalView(false)
        // Binding can suspend while it waits for pendingJob, so another initFE or finishRender may
        // change currentHandler meanwhile.
        bindCurrentHandlerIfNeeded()
        // 绑定期间 handler 可能已被替换，此时放弃后续初始化。
        if (currentHandler !== newHandler) return
        renderReadyFlow.value = newHandler.isAvailable()
        updateDisplayRectIfReady()
        hostLayout?.apply {
            val enabled = menuType is EditMenuType.SlimFace
            setSlimBrushOverlayEnabled(enabled)
            if (enabled) {
                setSlimBrushLogicalDiameter(slimBrushDiameter)
                setSlimBrushOverlayStyle(AldeDexDisplayHostLayout.SlimBrushOverlayStyle.Circle)
            }
        }
        if (type is EditMenuType.Eliminate) {
            // 进入消除时按默认 AI 子类型计算笔刷大小。
            val subType = EditMenuType.EliminateSubType.Ai
            val isRecover = subType == EditMenuType.EliminateSubType.Recover
            // With the subtype fixed to Ai, isRecover is false, so normalized = 50/100 = 0.5 and
            // logical = (13 − 5) × 0.5 + 5 = 9; at density 3.0 the handler gets 27. Because the
            // menu is Eliminate, setSlimBrushDiameter forwards this only as handler strength.
            val normalized = (50f.coerceIn(0f, 100f) - 0f) / (100f)
            val maxD = if (isRecover) 30f else 13f
            val minD = if (isRecover) 10f else 5f
            val logical: Float = (maxD - minD) * normalized + minD
            setSlimBrushDiameter(Resources.getSystem().displayMetrics.density * logical)
        }
        syncUndoRedo()
        SafeLogger.debug(LOG_TAG, "[initFE] type=$type compare=$comparePath")
    }

    /**
     * Does nothing while the target size is unknown (zero or negative); otherwise it runs
     * checkDisplayRect on the IO dispatcher.
     */
    private suspend fun updateDisplayRectIfReady() {
        withContext(Dispatchers.IO) {
            if (targetWidth <= 0 || targetHeight <= 0) return@withContext
            checkDisplayRect()
        }
    }

    /**
     * Forwards the chosen model to the open handler, and does nothing if no handler is open.
     */
    fun updateModel(
        model: EditModel,
        intensity: Float?,
        slotId: String?
    ) {
        currentHandler?.onMenuItemSelected(model, intensity, slotId)
        // BodyShape 参数更新后主动同步撤销/重做状态。
        if (menuType is EditMenuType.BodyShape) {
            syncUndoRedo()
        }
    }

    /**
     * Changes the subtype. Non-SlimFace types apply at once; the SlimFace path updates the
     * magnifier on IO and only then, if the same handler is still open, applies the subtype and
     * overlay style.
     */
    fun selectSubType(type: EditMenuType) {
        val handler = currentHandler ?: return
        if (type !is EditMenuType.SlimFace || handler !is SlimFaceHandler) {
            handler.setMenuType(type)
            if (type is EditMenuType.Eliminate) {
                syncUndoRedo()
            }
            SafeLogger.debug(LOG_TAG, "[selectSubType] type=$type")
            return
        }
        // A SlimFace type without a subtype is ignored.
        val sub = type.subType ?: return
        val style = if (sub == EditMenuType.SlimFaceSubType.Classic) {
            AldeDexDisplayHostLayout.SlimBrushOverlayStyle.FourArrows
        } else {
            AldeDexDisplayHostLayout.SlimBrushOverlayStyle.Circle
        }
        val localHandler: SlimFaceHandler = handler
        scope.launch {
            withContext(Dispatchers.IO) { localHandler.updateMagnifier(sub) }
            // The handler may have been replaced or closed while the magnifier update ran on IO.
            if (currentHandler !== localHandler) return@launch
            localHandler.applySubType(sub)
            hostLayout?.setSlimBrushOverlayStyle(style)
            SafeLogger.debug(LOG_TAG, "[selectSubType] type=$type")
        }
    }

    /**
     * Strength always goes to the open handler, while the stored diameter and overlay change only
     * for SlimFace.
     */
    fun setSlimBrushDiameter(diameter: Float) {
        currentHandler?.setStrength(diameter)
        if (menuType is EditMenuType.SlimFace) {
            slimBrushDiameter = diameter
            hostLayout?.setSlimBrushLogicalDiameter(diameter)
        }
    }

    fun applyDisplayMargin() {
        // The margin capability is turned on before the margins are set.
        manager?.setFEViewCapability(MTIKViewCapabilityType.MTIKViewCapabilityTypeMargin, true)
        displayView?.setMargin(marginLeft.toFloat(), marginRight.toFloat(), marginTop.toFloat(), marginBottom.toFloat(), true)
    }

    /**
     * Renders the open handler into the display view, but only when a handler, a menu type, a
     * manager and a view are all present, and only after the pending image load has finished.
     */
    private suspend fun bindCurrentHandlerIfNeeded() {
        val handler = currentHandler ?: return
        val currentType = menuType ?: return
        val mgr = manager ?: return
        pendingJob?.join()
        pendingJob = null
        val view = displayView ?: return
        // Checked again after the join, because the handler or menu may have changed during the
        // suspension.
        if (currentHandler !== handler || menuType != currentType) return
        handler.renderPreview(mgr, view, targetWidth, targetHeight, currentType)
    }

    /** Binds the canvas: the kit loads the step image, then the open tool renders on it. */
    fun attachDisplay(host: AldeDexDisplayHostLayout, mgr: MTIKManager, view: MTIKDisplayView) {
        hostLayout = host
        manager = mgr
        displayView = view
        // Manager setup runs on IO, and binding and readiness continue on the main dispatcher; a
        // handler opened before attachDisplay is rendered here.
        scope.launch {
            withContext(Dispatchers.IO) { SetupManagerBlock(mgr, this@AldeDexRenderUseCase).invoke() }
            bindCurrentHandlerIfNeeded()
            currentHandler?.let { renderReadyFlow.value = it.isAvailable() }
            syncUndoRedo()
        }
    }

    /**
     * Detaches the callbacks so an outgoing handler can no longer publish readiness, slider
     * progress or effect events.
     */
    fun clearHandlerCallbacks() {
        currentHandler?.setRenderCallback(null)
        (currentHandler as? ShapeBodyHandler)?.apply {
            onSliderChanged = null
            onEffectApplied = null
        }
    }

    /**
     * Closes the tool only when type matches the open menu; otherwise it returns null and changes
     * nothing. When applyResult is false, no bitmap is loaded, the handler is disabled and null is
     * returned.
     */
    suspend fun finishRender(type: EditMenuType, applyResult: Boolean): Bitmap? {
        if (type != menuType) return null
        val handler = currentHandler
        manager?.setFEMode(MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_MAIN)
        hostLayout?.setSlimBrushOverlayEnabled(false)
        resetCapabilities()
        // The bitmap is read before handler.reset() runs.
        val result = if (applyResult) handler?.loadBitmap() else null
        handler?.reset()
        if (applyResult) {
            handler?.applyBitmap(result)
            result?.let {
                // The target size follows the applied result, so a later canCreateFilter compares
                // against it.
                targetWidth = it.width
                targetHeight = it.height
            }
        } else {
            handler?.setEnabled(false)
        }
        releaseCompareImage()
        clearHandlerCallbacks()
        busyFlow.value = false
        menuType = null
        currentHandler = null
        resetRenderState()
        renderReadyFlow.value = true
        displayView?.recoverOriginalView(false)
        return result
    }

    /**
     * Without a compare manager, the old bitmap is recycled here; otherwise the compare image is
     * cleared asynchronously and BitmapRecycleCallback receives the old bitmap.
     */
    fun releaseCompareImage() {
        compareVersion.incrementAndGet()
        val pending = compareBitmap
        compareBitmap = null
        val compareManager = manager?.compareManager
        if (compareManager == null) {
            pending?.let { bitmap ->
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }
            return
        }
        compareManager.setCompareImageASync(
            null,
            false,
            BitmapRecycleCallback(pending)
        )
    }

    fun resetRenderState() {
        syncVersion.incrementAndGet()
        handlerStateFlow.value = AldeDexRenderState()
        busyFlow.value = false
    }

    fun resetCapabilities() {
        // Margin capability is enabled again after the reset, so margins set by applyDisplayMargin
        // still apply; the magnifier and paint mask are turned off.
        manager?.resetCapability()
        manager?.resetFEViewCapability()
        manager?.setFEViewCapability(
            MTIKViewCapabilityType.MTIKViewCapabilityTypeMargin,
            true
        )
        displayView?.setShowMagnifier(false)
        displayView?.setPaintMask(false)
        displayView?.setPaintMasWithType(MTIKDisplayViewDefine.MTIKMaskViewSmearType.MTIKDefaultSmear)
    }

    // 在 IO 线程读取当前 handler 的撤销/重做状态；期间若有新的同步请求或状态重置则丢弃本次结果。
    internal fun syncUndoRedo(onSynced: (() -> Unit)? = null) {
        // The handler and version are captured on the calling thread before the IO launch, so the
        // read matches the state at the time of the call.
        val handler = currentHandler
        val version = syncVersion.incrementAndGet()
        // The full read (effect, Pro use, AI mask) drops a stale result along with its callback.
        scope.launch(Dispatchers.IO) { syncUndoRedoState(handler, version) { onSynced?.invoke() } }
    }

    /**
     * For RestoreBrushHandler, touch-smearing notes the brush mode, a smear start applies the
     * smear type and runs the effect, and an end event moves the noted mode into undo history and
     * clears redo.
     */
    override fun onStickerFilterSmearEvent(event: MTIKEventType.MTIK_STICKER_EVENT?) {
        val handler = currentHandler
        if (handler is RestoreBrushHandler) {
            with(handler) {
                if (event == MTIKEventType.MTIK_STICKER_EVENT.MTIK_STICKER_EVENT_TOUCH_SMEARING) {
                    pendingBrushMode = brushMode
                }
                if (event == MTIKEventType.MTIK_STICKER_EVENT.MTIK_STICKER_EVENT_START_SMEAR) {
                    updateSmearType()
                    hasPendingStroke = true
                    handler.manager?.processEffect()
                }
                if (event == MTIKEventType.MTIK_STICKER_EVENT.MTIK_STICKER_EVENT_TOUCH_END_SMEAR ||
                    event == MTIKEventType.MTIK_STICKER_EVENT.MTIK_STICKER_EVENT_END_PUSH_SMEAR
                ) {
                    // Setting pendingBrushMode to null means an extra end event adds nothing to
                    // the history.
                    pendingBrushMode?.let {
                        pendingBrushMode = null
                        undoHistory.add(it)
                        redoHistory.clear()
                    }
                }
            }
        }
        // Undo/redo is resynced for every sticker event whatever the handler is.
        syncUndoRedo()
    }

    /**
     * For EliminateHandler, touch-down always pushes the filter's undo stack; Classic and Recover
     * also reset the AI mask and record an undo entry.
     */
    override fun eliminateRunEvent(event: MTIKEventType.MTIK_ELIMINATE_EVENT?) {
        val handler = currentHandler
        if (handler is EliminateHandler) {
            when (event) {
                MTIKEventType.MTIK_ELIMINATE_EVENT.MTIK_Eliminate_Event_Touch_Down -> {
                    handler.filter?.pushUndoStack()
                    if (handler.subType != EditMenuType.EliminateSubType.Ai) {
                        handler.filter?.resetAIEliminateMask()
                        val operationKey = when (handler.subType) {
                            EditMenuType.EliminateSubType.Classic -> "eliminate_classic"
                            EditMenuType.EliminateSubType.Ai -> null
                            EditMenuType.EliminateSubType.Recover -> "eliminate_recover"
                        }
                        handler.recordUndoEntry(operationKey)
                    }
                    SafeLogger.debug("EliminateHandler", "[onEliminateRunEvent] penFinish, pushUndoStack")
                }
                MTIKEventType.MTIK_ELIMINATE_EVENT.MTIK_Eliminate_Event_Touch_Up -> {
                    if (handler.subType == EditMenuType.EliminateSubType.Recover) {
                        handler.recordUndoEntry("eliminate_recover")
                    }
                }
                else -> {}
            }
        }
        syncUndoRedo()

        if (event == MTIKEventType.MTIK_ELIMINATE_EVENT.MTIK_Eliminate_Event_Ai_Mask_Count_Reach_Limit) {
            scope.launch { }
        }
    }

    /**
     * Only touch-up matters: it pushes the SlimFace subtype onto undo, clears redo and resyncs,
     * and any other liquify event changes nothing.
     */
    override fun onLiquifyFilterEvent(event: MTIKEventType.MTIK_LIQUIFY_EVENT?) {
        (currentHandler as? SlimFaceHandler)?.let { handler ->
            if (event == MTIKEventType.MTIK_LIQUIFY_EVENT.MTIK_LIQUIFY_EVENT__TOUCH_UP) {
                handler.undoStack.add(handler.subType)
                handler.redoStack.clear()
            }
        }
        if (event == MTIKEventType.MTIK_LIQUIFY_EVENT.MTIK_LIQUIFY_EVENT__TOUCH_UP) {
            syncUndoRedo()
        }
    }

    private companion object {
        const val LOG_TAG = "AldeDexRenderUseCase"
    }
}
