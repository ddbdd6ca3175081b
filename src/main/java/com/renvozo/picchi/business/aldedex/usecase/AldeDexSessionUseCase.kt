package com.renvozo.picchi.business.aldedex.usecase

import android.content.Context
import android.widget.FrameLayout
import com.renvozo.mtimagekit.MTIKManager
import com.renvozo.mtimagekit.inOut.MTIKDisplayView
import com.renvozo.picchi.business.aldedex.view.AldeDexDisplayHostLayout

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import app.aldedex.AdjustParams
import app.aldedex.AldeDexCurrentImageState
import app.aldedex.AldeDexImageParam
import app.aldedex.AldeDexInputInfo
import app.aldedex.AldeDexOutcome
import app.aldedex.AldeDexSessionState
import app.aldedex.EditModel
import app.aldedex.SubEditAppliedResult
import appcontext.AppContextHolder
import com.renvozo.core.util.CacheUtil
import com.renvozo.picchi.business.aldedex.model.AldeDexPage
import com.renvozo.picchi.business.aldedex.model.EditMenuType
import com.renvozo.picchi.business.aldedex.model.parseMenuType
import com.renvozo.picchi.business.aldedex.usecase.handler.RestoreBrushHandler
import com.renvozo.picchi.foundation.util.AppLogger

import java.io.File
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 原生编辑会话：会话缓存目录、步骤缓存图与编辑状态同步。
 */
object AldeDexSessionUseCase {

    /** Shared by every page of the editor; its children are cancelled when the root view model clears. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    val stateFlow = MutableStateFlow(AldeDexSessionState())
    val state: StateFlow<AldeDexSessionState> get() = stateFlow
    private val eventFlow = MutableSharedFlow<AldeDexOutcome>(extraBufferCapacity = 16)
    /** Applied and Cancelled outcomes of sub pages. */
    val events: SharedFlow<AldeDexOutcome> = eventFlow

    var currentSession: AldeDexInputInfo? = null
        private set
    var sessionDir: String = ""
        private set
    var editHistory: EditHistory? = null
        private set
    var renderUseCase: AldeDexRenderUseCase? = null
        private set

    /** Slim's background protection is on (a Pro effect of the session). */
    var backgroundProtectionEnabled = false
    /** Edits applied in this session, oldest first. */
    val appliedActions = mutableListOf<EditModel>()
    /** Effect keys of each applied model, by model uuid. */
    val effectKeysByModel = mutableMapOf<String, Set<String>>()
    private var chromeJob: Job? = null

    private data class SessionInitData(val sessionDir: String, val targetImageName: String, val originCachePath: String)

    private fun newStepCache(dir: String): File = File(dir, "step_${UUID.randomUUID()}.png")

    /**
     * Creates a new session directory under the app cache, named with a random UUID so sessions
     * never share files, then caches the input and origin images on the IO dispatcher.
     */
    suspend fun initialize(input: AldeDexInputInfo): Boolean {
        stateFlow.value = AldeDexSessionState(isInitializing = true)
        val initData = withContext(Dispatchers.IO) {
            val sessionDir = File(
                AppContextHolder.context.cacheDir,
                "native_edit_steps/${UUID.randomUUID()}",
            ).absolutePath
            val dir = File(sessionDir)
            // mkdirs returns false when the directory already exists, so this fails only if it was
            // neither created nor already present.
            if (!dir.mkdirs() && !dir.exists()) {
                throw IllegalStateException("Failed to create session dir: $sessionDir")
            }

            val inputPath = input.targetImageParam.path
            if (!File(inputPath).exists()) {
                AppLogger.error(
                    "AldeDexSessionUseCase",
                    "[prepareSession] 输入图片不存在: $inputPath",
                    null,
                )
                // A missing input still returns the created session directory, with empty image
                // names.
                return@withContext SessionInitData(sessionDir, "", "")
            }
            val targetCache = newStepCache(sessionDir)
            val targetPath = targetCache.path
            val bitmap = BitmapFactory.decodeFile(inputPath)
            if (bitmap == null) {
                AppLogger.error(
                    "AldeDexSessionUseCase",
                    "[prepareSession] 输入图片解码失败: $inputPath",
                    null,
                )
                return@withContext SessionInitData(sessionDir, "", "")
            }
            // The bitmap is recycled whether the save succeeds, returns false or throws; false
            // leaves the target name empty, and a throw leaves initialize.
            val targetImageName = try {
                if (CacheUtil.androidBitmap2Cache(bitmap, targetPath)) {
                    targetCache.name
                } else {
                    AppLogger.error(
                        "AldeDexSessionUseCase",
                        "[prepareSession] target cache 保存失败: $targetPath",
                        null,
                    )
                    ""
                }
            } finally {
                bitmap.recycle()
            }

            // 笔刷恢复用的原图，另存一份到会话目录
            var originCachePath: String? = null
            val originPath = input.originImageParam.path
            // The brush-restore copy is optional: every failure below is logged and leaves the
            // origin path empty without failing the session.
            if (originPath.isNotEmpty()) {
                if (!File(originPath).exists()) {
                    AppLogger.error(
                        "AldeDexSessionUseCase",
                        "[cacheRestoreBrushOriginImage] origin image missing: $originPath",
                        null,
                    )
                } else {
                    val originBitmap = BitmapFactory.decodeFile(originPath)
                    if (originBitmap == null) {
                        AppLogger.error(
                            "AldeDexSessionUseCase",
                            "[cacheRestoreBrushOriginImage] decode origin image failed: $originPath",
                            null,
                        )
                    } else {
                        val cachePath = newStepCache(sessionDir).path
                        try {
                            if (CacheUtil.androidBitmap2Cache(originBitmap, cachePath)) {
                                originCachePath = cachePath
                            } else {
                                AppLogger.error(
                                    "AldeDexSessionUseCase",
                                    "[cacheRestoreBrushOriginImage] origin cache 保存失败: $cachePath",
                                    null,
                                )
                            }
                        } finally {
                            originBitmap.recycle()
                        }
                    }
                }
            }
            SessionInitData(sessionDir, targetImageName, originCachePath ?: "")
        }
        if (initData.targetImageName.isEmpty()) {
            stateFlow.value = AldeDexSessionState(initializeError = "input image unavailable")
            return false
        }
        sessionDir = initData.sessionDir
        currentSession = input
        val targetPath = File(initData.sessionDir, initData.targetImageName).path
        val target = input.targetImageParam.copy(path = targetPath)
        val origin = input.originImageParam.copy(path = initData.originCachePath)
        editHistory = EditHistory(initData.targetImageName, target.width.toFloat(), target.height.toFloat())
            .also { it.resetToCurrent() }
        appliedActions.clear()
        effectKeysByModel.clear()
        renderUseCase = AldeDexRenderUseCase(target, origin)
        stateFlow.value = AldeDexSessionState(
            currentImagePath = targetPath,
            originPreviewPath = initData.originCachePath.ifEmpty { targetPath },
            current = AldeDexCurrentImageState(origin.takeIf { it.path.isNotEmpty() }, target),
            isReady = true,
        )
        return true
    }

    /**
     * Writes the bitmap to a new step file and returns its path, or null when the write fails or
     * anything throws. The bitmap is not recycled here.
     */
    suspend fun saveCurrentChange(bitmap: Bitmap): String? = withContext(Dispatchers.IO) {
        val stepCache = newStepCache(sessionDir)
        val cachePath = stepCache.path
        try {
            if (!CacheUtil.androidBitmap2Cache(bitmap, cachePath)) {
                AppLogger.error(
                    "AldeDexSessionUseCase",
                    "[saveCurrentChange] CacheUtil 保存失败: $cachePath",
                    null,
                )
                return@withContext null
            }
            // History and preview change only after a successful write.
            editHistory?.let { history ->
                val current = history.current
                // Order matters: the old imageName must move to originImageName before it is
                // overwritten.
                current.originImageName = current.imageName
                current.imageName = stepCache.name
            }
            stateFlow.update {
                it.copy(
                    currentImagePath = cachePath,
                    current = it.current.copy(image = AldeDexImageParam(cachePath, bitmap.width, bitmap.height)),
                )
            }
            AppLogger.info("AldeDexSessionUseCase", "[saveCurrentChange] 保存成功: $cachePath")
            cachePath
        } catch (e: Exception) {
            AppLogger.error(
                "AldeDexSessionUseCase",
                "[saveCurrentChange] 保存失败: ${e.message}",
                null,
            )
            null
        }
    }

    private fun menuTypeOf(page: AldeDexPage): EditMenuType? = parseMenuType(page.menuType)

    /** Opens a sub page: the renderer switches to the page's tool on the current step image. */
    fun enterPage(page: AldeDexPage) {
        val render = renderUseCase ?: return
        val type = menuTypeOf(page) ?: return
        scope.launch {
            render.initFE(type, state.value.currentImagePath)
            syncState()
        }
        startChromeSync()
    }

    /** True while the restore brush is the renderer's open tool. */
    fun isRestoreBrushActive(): Boolean = renderUseCase?.menuType == EditMenuType.RestoreBrush

    /**
     * Leaves the page without keeping its effect and reports Cancelled; onDone runs afterwards.
     */
    fun cancelPage(page: AldeDexPage, onDone: (() -> Unit)? = null) {
        val render = renderUseCase
        val type = menuTypeOf(page)
        scope.launch {
            if (render != null && type != null) render.finishRender(type, false)
            syncState()
            eventFlow.emit(AldeDexOutcome.Cancelled(page))
            onDone?.invoke()
        }
    }

    /** A page's own close (and back on it): like cancelPage with no callback; Cancelled closes the page. */
    fun cancelPageQuietly(page: AldeDexPage) = cancelPage(page)

    /**
     * Keeps the page's effect: the rendered result becomes a new step image and history entry,
     * then Applied is reported. A page whose renderer gives no bitmap reports no actual change.
     */
    /** A page can be applied when its tool holds an effect. */
    fun canApplyPage(page: AldeDexPage): Boolean =
        menuTypeOf(page) != null && renderUseCase?.handlerFlowReadOnly?.value?.hasEffect == true

    fun applyPage(page: AldeDexPage, effectKeys: Set<String> = emptySet(), summary: String = "", onDone: (() -> Unit)? = null) {
        val render = renderUseCase ?: return
        val type = menuTypeOf(page) ?: return
        stateFlow.value = stateFlow.value.copy(isApplyingSubEdit = true)
        scope.launch {
            val bitmap = render.finishRender(type, true)
            val path = bitmap?.let { saveCurrentChange(it) }
            bitmap?.recycle()
            val history = editHistory
            if (path != null && history != null) {
                history.current.type = page.menuType
                val model = history.current.copy()
                history.undoStack.add(model)
                history.redoStack.clear()
                history.updateCanUndoRedo()
                appliedActions.add(model)
                effectKeysByModel[model.uuid] = effectKeys
                render.setStepImage(path)
            }
            stateFlow.value = stateFlow.value.copy(isApplyingSubEdit = false)
            syncState()
            eventFlow.emit(AldeDexOutcome.Applied(SubEditAppliedResult(page, summary, path != null, effectKeys)))
            onDone?.invoke()
        }
    }

    /** Undoes the last step of the open page's tool. */
    fun undo(page: AldeDexPage?) {
        val render = renderUseCase ?: return
        val handler = render.currentHandler ?: return
        scope.launch { render.undoHandler(handler) }
    }

    /** Redoes the last undone step of the open page's tool. */
    fun redo(page: AldeDexPage?) {
        val render = renderUseCase ?: return
        val handler = render.currentHandler ?: return
        scope.launch { RedoBlock(handler, render).invoke() }
    }

    /**
     * Shows the image before the page's effect (or the origin with no page) on the renderer and
     * publishes its path.
     */
    fun startCompare(page: AldeDexPage?) {
        val current = state.value
        val path = if (page == null) current.originPreviewPath else current.currentImagePath
        stateFlow.update { it.copy(compareImagePathForPage = path) }
        val render = renderUseCase ?: return
        if (path.isEmpty()) return
        val generation = render.compareVersion.incrementAndGet()
        scope.launch(Dispatchers.IO) { CompareActionDownBlock(path, render, generation).invoke() }
    }

    /** Recomputes undo/redo and effect flags from the history and the renderer. */
    fun syncState() {
        val render = renderUseCase?.handlerFlowReadOnly?.value ?: AldeDexRenderState()
        val history = editHistory
        stateFlow.update {
            it.copy(
                canUndo = render.canUndo || history?.canUndo?.value == true,
                canRedo = render.canRedo || history?.canRedo?.value == true,
                hasDoEffect = render.hasEffect,
                hasCurrentSessionProUsage = render.hasQuickPro || render.hasAiEraserPro || backgroundProtectionEnabled,
            )
        }
    }

    /** Keeps the session state in step with the renderer until cancelChromeSync. */
    fun startChromeSync() {
        val render = renderUseCase ?: return
        chromeJob?.cancel()
        chromeJob = scope.launch { render.handlerFlowReadOnly.collect { syncState() } }
    }

    fun cancelChromeSync() {
        chromeJob?.cancel()
        chromeJob = null
    }

    /** The adjust values of the current step. */
    fun getCurrentAdjustValues(): AdjustParams {
        val adjust = editHistory?.current?.adjust ?: return AdjustParams()
        return AdjustParams(adjust.brightness, adjust.contrast, adjust.saturation, adjust.exposure)
    }

    /** The input of the open session; only valid between initialize and releaseSession. */
    fun requireSession(): AldeDexInputInfo = checkNotNull(currentSession) { "no AldeDex session" }

    /** The eraser's pen width (slider value) for the item "type", applied when the eraser is the current tool. */
    fun setEliminateStrength(value: Float, type: String) {
        if (parseMenuType(type) is EditMenuType.Eliminate) renderUseCase?.currentHandler?.setStrength(value)
    }

    /** Selects a tool's sub item (e.g. "SlimQuick", "BodyShapeZoom") on the renderer. */
    fun switchMenu(item: String) {
        parseMenuType(item)?.let { renderUseCase?.selectSubType(it) }
        syncState()
    }

    /** Writes one adjust value (Brightness, Contrast, Saturation, Exposure) and renders it. */
    fun adjustIntensity(value: Float, type: String) {
        val history = editHistory ?: return
        history.setAdjustment(value, type)
        renderUseCase?.updateModel(history.current.toRenderModel(), value, type)
        syncState()
    }

    /** The renderer's copy of a history model. */
    fun EditModel.toRenderModel(): app.editor.EditModel = app.editor.EditModel(
        uuid, imageName, originImageName,
        app.editor.AdjustModel(adjust.brightness, adjust.contrast, adjust.saturation, adjust.exposure),
        app.editor.CropModel(crop.rotationDegree, crop.ratioType, crop.horizontalFlip, crop.verticalFlip, crop.cropRect.copyOf()),
        type,
    )

    /**
     * The canvas of the open session: a host layout holding the image kit's display view, bound to
     * the renderer. Null before initialize.
     */
    fun createDisplayHost(context: Context): AldeDexDisplayHostLayout? {
        val render = renderUseCase ?: return null
        // A host made before the screen opened (and not shown yet) is the one the screen embeds.
        render.hostLayout?.takeIf { it.parent == null && it.context === context }?.let { return it }
        val host = AldeDexDisplayHostLayout(context)
        val view = MTIKDisplayView(context)
        // The mask over the canvas comes off once the kit reports the picture on screen.
        view.setListener(DisplaySwapListener(host, render))
        host.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        val manager = MTIKManager(context)
        manager.setDisplayView(view, false)
        render.attachDisplay(host, manager, view)
        return host
    }

    /** Paths of the AI eraser's inputs, saved in the session's step cache. */
    class AiEliminateInputs(val sourcePath: String, val maskPath: String)

    /** Saves the eraser's source image and its painted mask for the AI removal task; null on a failed write. */
    suspend fun saveAiEliminateInputs(sourceImage: Bitmap, maskImage: Bitmap): AiEliminateInputs? = withContext(Dispatchers.IO) {
        // Task inputs only: they never become the session's current step (saveCurrentChange would).
        val source = newStepCache(sessionDir).path
        val mask = newStepCache(sessionDir).path
        val saved = runCatching { CacheUtil.androidBitmap2Cache(sourceImage, source) && CacheUtil.androidBitmap2Cache(maskImage, mask) }
        if (saved.getOrDefault(false)) AiEliminateInputs(source, mask) else null
    }

    /** Uuids of the models in the undo history, oldest first. */
    fun historyKeys(): List<String> = editHistory?.undoStack?.map { it.uuid }.orEmpty()

    /** Ends the session: the renderer lets go of its images and every session field is cleared. */
    fun releaseSession() {
        cancelChromeSync()
        renderUseCase?.releaseCompareImage()
        renderUseCase = null
        editHistory = null
        backgroundProtectionEnabled = false
        currentSession = null
        appliedActions.clear()
        effectKeysByModel.clear()
    }
}
