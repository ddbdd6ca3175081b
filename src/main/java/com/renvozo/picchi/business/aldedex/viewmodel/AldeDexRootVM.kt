/*
 * Drives the native editor screen from a shared session object: it mirrors the session's state
 * flow into one UI state and a title that holds an image path, and it reacts to the session's
 * Applied and Cancelled outcomes by reporting analytics and closing the sub-page they belong to.
 * Once the session is ready, it opens the restore brush, running initialization first if needed.
 * User actions such as page switches, undo and redo, compare, margins and cancellable loading
 * tasks read the latest session state and pass on to the session or its render use case.
 * buildResult folds the newest action of each type into output parameters, and saveAldeDexResult
 * exports that image as a JPEG and saves it to the conversation. onCleared cancels the session
 * scope's child jobs, releases the session and resets its state flow.
 */
package com.renvozo.picchi.business.aldedex.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renvozo.core.util.CacheUtil
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.R
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.business.aldedex.model.AldeDexPage
import com.renvozo.picchi.business.aldedex.usecase.AldeDexRenderUseCase
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.business.aldedex.usecase.handler.RestoreBrushHandler
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.businessv2.ext.getFaceSource
import com.renvozo.picchi.foundation.components.LoadingHudState
import com.renvozo.picchi.foundation.ext.getAppString
import com.renvozo.picchi.foundation.service.RegionHelper
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.foundation.util.NetworkMonitor
import com.renvozo.picchi.foundation.util.SafeLogger
import app.editor.AdjustModel
import app.editor.CropModel
import app.editor.ResultImage
import app.editor.ResultModelV2
import app.editreport.EditAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import app.aldedex.AdjustParams
import app.aldedex.CropParams
import app.aldedex.AldeDexCancelableLoadingTask
import app.aldedex.AldeDexInputInfo
import app.aldedex.AldeDexOutcome
import app.aldedex.AldeDexOutputInfo
import app.aldedex.AldeDexParamResult
import app.aldedex.AldeDexRootUIState
import app.aldedex.AldeDexSessionState
import app.aldedex.collectAdjustmentLabels
import app.aldedex.collectEnabledEffects
import app.beltetix.EditEffectRegistry
import androidx.navigation.NavController
import toast.ToastUtil
import java.io.File
import java.util.UUID

/**
 * Root view model of the native editor. It mirrors the shared AldeDexSessionUseCase state into
 * uiState and title, opens the restore brush as soon as the session is ready, and on clear tears
 * the session down again.
 */
class AldeDexRootVM(
    val input: AldeDexInputInfo,
    val proAccess: Boolean,
) : ViewModel() {
    /**
     * Alias of the shared session object; the code below uses both this alias and the object name,
     * which refer to the same instance.
     */
    private val sessionUseCase = AldeDexSessionUseCase
    /**
     * Public and writable from outside; inside this class it is only cleared, in
     * resetManualRetouch.
     */
    var pendingPage: AldeDexPage? = null
    /**
     * Cancel action of the current cancellable loading task; startTask sets it, and clearTask and
     * onCleared drop it.
     */
    var cancelCallback: (() -> Unit)? = null

    private val _uiState = MutableStateFlow(AldeDexRootUIState())
    val uiState = _uiState.asStateFlow()
    /**
     * Holds an image path, not display text: updateTitle switches it between the current, compare
     * and origin preview paths.
     */
    private val _title = MutableStateFlow("")
    val title: StateFlow<String> get() = _title
    /**
     * Starts from the repository value and is refreshed on every VIP event; canUseFeature reads
     * it.
     */
    private val _vipState = MutableStateFlow(SubscriptionRepo.isVipEffective())
    val vipState = _vipState.asStateFlow()
    /**
     * Set only when the session was not ready at construction; it runs initialize and is cancelled
     * in onCleared.
     */
    private var collectJob: Job? = null

    init {
        // Shows the input image path until the first session state replaces it through
        // updateTitle.
        _title.value = input.targetImageParam.path
        // Evaluated before the collectors start so the screen-capture flag already reflects the
        // current VIP status.
        refreshVipState()
        VipManager.events
            .onEach { refreshVipState() }
            .launchIn(viewModelScope)
        VipManager.tabEvents
            .onEach { refreshVipState() }
            .launchIn(viewModelScope)
        // The two flows above are subscribed before the refresh is requested, so a status change
        // published on them after this call is observed.
        VipManager.refreshVipStatus()

        viewModelScope.launch {
            // collectLatest recomputes the derived flags for every new session state. The compare
            // bar uses the active page from the old UI state, because the session state does not
            // carry it. For example, a state with ready true and canUndo true on no page gives
            // compareEnable true.
            AldeDexSessionUseCase.state.collectLatest { q1 ->
                _uiState.update { old ->
                    val compareEnable = shouldShowBar(
                        page = old.activeEditPage,
                        canUndo = q1.canUndo,
                        isReady = q1.isReady,
                        hasDoEffect = q1.hasDoEffect,
                    )
                    // Every session flag is copied here, so this collector is the only path that
                    // moves isInitializing, isSessionReady and initErrorMessage into the UI state.
                    old.copy(
                        isInitializing = q1.isInitializing,
                        isSessionReady = q1.isReady,
                        initErrorMessage = q1.initializeError,
                        isApplyingSubEdit = q1.isApplyingSubEdit,
                        canUndo = q1.canUndo,
                        canRedo = q1.canRedo,
                        compareEnable = compareEnable,
                        shouldEnableScreenCaptureProtection = canUseFeature(q1),
                    )
                }
                // Runs after the update so updateTitle reads the isComparing and activeEditPage
                // just written.
                updateTitle(q1)
            }
        }

        viewModelScope.launch {
            // Each outcome names the page it belongs to: Applied through its result, Cancelled
            // directly.
            AldeDexSessionUseCase.events.collectLatest { o ->
                val eventPage = when (o) {
                    is AldeDexOutcome.Applied -> o.result.page
                    is AldeDexOutcome.Cancelled -> o.page
                }

                // 上报二级功能埋点
                if (o is AldeDexOutcome.Applied) {
                    val result = o.result
                    val effectKeys = result.aldeDexEffectKeys
                    // Effect keys take priority. Without keys, the page title is reported only if
                    // the result really changed the image. Empty keys with no change report
                    // nothing.
                    if (effectKeys.isNotEmpty()) {
                        EditAnalytics.trackSecondFunc(
                            EditEffectRegistry.getSecondFuncNames(effectKeys).joinToString(","),
                            EditEffectRegistry.getThirdFuncNames(effectKeys).joinToString(","),
                            input,
                        )
                    } else if (result.hasActualChange) {
                        EditAnalytics.trackSecondFunc(
                            EditAnalytics.titleForPage(result.page),
                            result.thirdFuncSummary,
                            input,
                        )
                    }
                }

                // Restore-brush outcomes never close the page: the brush stays the base page, so
                // only the title is resynced.
                if (eventPage == AldeDexPage.RestoreBrush) {
                    syncTitle()
                    return@collectLatest
                }
                // An outcome for a page that is not open leaves the UI untouched apart from the
                // title.
                if (_uiState.value.activeEditPage != eventPage) {
                    syncTitle()
                    return@collectLatest
                }

                _uiState.update {
                    // With no page and hasDoEffect false, the bar after leaving depends only on
                    // ready and canUndo: ready with canUndo false gives false.
                    val exitCompareEnable = shouldShowBar(
                        page = null,
                        canUndo = it.canUndo,
                        isReady = it.isSessionReady,
                        hasDoEffect = false,
                    )
                    it.copy(
                        activeEditPage = null,
                        hiddenUndoRedo = false,
                        hiddenCompare = false,
                        compareEnable = exitCompareEnable,
                        isComparing = false,
                        restoreBrushUnavailableMessage = null,
                    )
                }
                syncTitle()
            }
        }

        // A session that is already ready needs no initialization, so the brush opens at once.
        if (AldeDexSessionUseCase.state.value.isReady) {
            EditAnalytics.reportTabEnter(input, "RestoreBrush")
            startRestoreBrush()
        } else {
            collectJob =
                viewModelScope.launch {
                    // On false the brush is not opened; the state collector above still mirrors
                    // isInitializing and initializeError.
                    if (sessionUseCase.initialize(input)) {
                        EditAnalytics.reportTabEnter(input, "RestoreBrush")
                        startRestoreBrush()
                    }
                }
        }
    }

    fun requestClose(
        ignoreRestoreBrush: Boolean,
        onClosed: () -> Unit,
    ) {
        // Closing is refused while a sub-edit is being applied.
        if (_uiState.value.isApplyingSubEdit) return
        // The active page counts, unless the caller asked to ignore the restore brush and the
        // brush is that page.
        val targetPage =
            _uiState.value.activeEditPage
                ?.takeUnless { ignoreRestoreBrush && it == AldeDexPage.RestoreBrush }
        when {
            // Any other page is only left quietly; onClosed is not called, so this request just
            // exits the sub-page.
            targetPage != null && targetPage != AldeDexPage.RestoreBrush ->
                sessionUseCase.cancelPageQuietly(targetPage)

            // The brush is cancelled first, and onClosed runs in its completion callback.
            targetPage == AldeDexPage.RestoreBrush -> {
                sessionUseCase.cancelPage(AldeDexPage.RestoreBrush) { onClosed() }
            }

            // Covers a brush still active in the session while no page is targeted, for example
            // when it was ignored above.
            AldeDexSessionUseCase.isRestoreBrushActive() -> {
                sessionUseCase.cancelPage(AldeDexPage.RestoreBrush) { onClosed() }
            }

            else -> onClosed()
        }
    }

    fun switchPage(page: AldeDexPage) {
        val q1 = AldeDexSessionUseCase.state.value
        _uiState.update { old ->
            val adjustFromPageList = page == AldeDexPage.Adjust || page == AldeDexPage.Crop
            old.copy(
                activeEditPage = page,
                canUndo = q1.canUndo,
                canRedo = q1.canRedo,
                hiddenUndoRedo = adjustFromPageList,
                hiddenCompare = page == AldeDexPage.Crop,
                compareEnable = shouldShowBar(page, q1.canUndo, q1.isReady, q1.hasDoEffect),
            )
        }
        syncTitle()
        // The session enters the page only after the UI state and title reflect it.
        AldeDexSessionUseCase.enterPage(page)
    }

    fun redo() {
        if (!_uiState.value.isSessionReady) return
        val targetPage = _uiState.value.activeEditPage
        // activeEditPage may be null, and it is passed on unchanged.
        AldeDexSessionUseCase.redo(targetPage)
    }

    fun undo() {
        if (!_uiState.value.isSessionReady) return
        val page = _uiState.value.activeEditPage
        AldeDexSessionUseCase.undo(page)
    }

    fun compareEnd() {
        // Once isComparing is false, syncTitle falls back to currentImagePath.
        AldeDexSessionUseCase.renderUseCase?.releaseCompareImage()
        _uiState.update { it.copy(isComparing = false) }
        syncTitle()
    }

    fun compareBegin() {
        // Compare starts only when the bar is enabled, which shouldShowBar decides.
        if (!_uiState.value.isSessionReady || !_uiState.value.compareEnable) return
        // Set before syncTitle so updateTitle picks a compare path.
        _uiState.update { it.copy(isComparing = true) }
        val page = _uiState.value.activeEditPage
        AldeDexSessionUseCase.startCompare(page)
        syncTitle()
    }

    private fun syncTitle() {
        updateTitle(AldeDexSessionUseCase.state.value)
    }

    private fun updateTitle(q1: AldeDexSessionState) {
        // With no page open, comparing shows the origin preview. On a page, it shows that page's
        // compare image. A null or empty compare path falls back to the current image, for example
        // while comparing on Adjust before any compare image exists.
        _title.value =
            if (_uiState.value.isComparing) {
                if (_uiState.value.activeEditPage == null) {
                    q1.originPreviewPath
                } else {
                    val effectPath = q1.compareImagePathForPage.orEmpty()
                    if (effectPath.isEmpty()) q1.currentImagePath else effectPath
                }
            } else {
                q1.currentImagePath
            }
    }

    fun startRestoreBrush() {
        val renderUseCase = AldeDexSessionUseCase.renderUseCase
        // The brush needs a loaded image with a known aspect ratio and a creatable filter.
        val unavailableError =
            if (renderUseCase != null && renderUseCase.targetImagePath.isNotEmpty()) {
                val width = renderUseCase.targetWidth
                val height = renderUseCase.targetHeight
                val aspectRatio = if (width > 0 && height > 0) width.toFloat() / height else null
                if (aspectRatio != null) {
                    if (AldeDexSessionUseCase.renderUseCase?.canCreateFilter() == true) {
                        null
                    } else {
                        getAppString(R.string.native_edit_restore_brush_unavailable)
                    }
                } else {
                    getAppString(R.string.native_edit_restore_brush_no_image)
                }
            } else {
                getAppString(R.string.native_edit_restore_brush_no_image)
            }
        val isBrushAvailable = unavailableError == null
        // Tool entry is reported only when the brush can be used.
        if (isBrushAvailable) {
            EditAnalytics.trackFunc(
                "picchi_second_func_enter",
                EditAnalytics.titleForTool(
                    "RestoreBrushErase",
                ),
                input,
            )
        }

        val currentRenderUseCase = AldeDexSessionUseCase.renderUseCase
        // Fast path: a bound RestoreBrushHandler with a filter is put back into restore mode
        // instead of switching the page again.
        if (currentRenderUseCase != null &&
            (currentRenderUseCase.currentHandler as? RestoreBrushHandler)?.filter != null
        ) {
            // Re-enter the brush directly on the already bound handler.
            currentRenderUseCase.displayView?.recoverOriginalView(false)
            (currentRenderUseCase.currentHandler as? RestoreBrushHandler)?.enterRestoreMode()
            // Undo/redo is synced, then the session state, then chrome sync, so that latestState
            // reflects the re-entered handler.
            currentRenderUseCase.syncUndoRedo()
            AldeDexSessionUseCase.syncState()
            AldeDexSessionUseCase.startChromeSync()
            val latestState = AldeDexSessionUseCase.state.value
            _uiState.update {
                it.copy(
                    activeEditPage = AldeDexPage.RestoreBrush,
                    selectedTabType = "RestoreBrush",
                    canUndo = latestState.canUndo,
                    canRedo = latestState.canRedo,
                    hiddenUndoRedo = false,
                    hiddenCompare = false,
                    compareEnable =
                        shouldShowBar(
                            page = AldeDexPage.RestoreBrush,
                            canUndo = latestState.canUndo,
                            isReady = latestState.isReady,
                            hasDoEffect = latestState.hasDoEffect,
                        ),
                    restoreBrushUnavailableMessage = unavailableError,
                    isRestoreBrushAvailable = isBrushAvailable,
                )
            }
            syncTitle()
            return
        }

        // Otherwise the normal page switch opens the brush. The availability message is stored
        // even when the brush cannot be used, so the page opens showing it.
        switchPage(AldeDexPage.RestoreBrush)
        _uiState.update {
            it.copy(
                selectedTabType = "RestoreBrush",
                restoreBrushUnavailableMessage = unavailableError,
                isRestoreBrushAvailable = isBrushAvailable,
            )
        }
    }

    /**
     * The bar needs a ready session. Brush, Erase, Slim and BodyShape show it only after an
     * effect. Adjust shows it when any adjustment is set, whatever the undo stack holds. Any other
     * page shows it, and no page shows it only when undo is possible. For example, Crop when ready
     * with canUndo false gives true, and the brush with hasDoEffect false gives false.
     */
    private fun shouldShowBar(
        page: AldeDexPage?,
        canUndo: Boolean,
        isReady: Boolean,
        hasDoEffect: Boolean,
    ): Boolean {
        if (!isReady) return false
        when (page) {
            AldeDexPage.RestoreBrush, AldeDexPage.Erase,
            AldeDexPage.Slim,
            AldeDexPage.BodyShape,
            -> return hasDoEffect

            AldeDexPage.Adjust ->
                return AldeDexSessionUseCase.getCurrentAdjustValues().hasAdjustments

            else -> Unit
        }
        return page != null || canUndo
    }

    fun startTask(
        task: AldeDexCancelableLoadingTask,
        onCancel: () -> Unit,
    ): Boolean {
        // Only one cancellable task at a time; a second start returns false and keeps the first
        // callback.
        if (_uiState.value.cancellableLoadingTask != null) return false
        cancelCallback = onCancel
        _uiState.update { it.copy(cancellableLoadingTask = task) }
        return true
    }

    fun clearTask(requestId: String) {
        // Only the task with a matching request id is cleared, so a late clear from an older
        // request cannot drop a newer task.
        if (_uiState.value.cancellableLoadingTask?.requestId == requestId) {
            cancelCallback = null
            _uiState.update { it.copy(cancellableLoadingTask = null) }
        }
    }

    /** Cancel button of the loading overlay: runs the task's cancel callback and drops the task. */
    fun cancelLoadingTask() {
        val task = _uiState.value.cancellableLoadingTask ?: return
        // The callback is captured before clearTask nulls it, then invoked after the overlay task
        // is gone.
        val onCancel = cancelCallback
        clearTask(task.requestId)
        onCancel?.invoke()
    }

    fun resetManualRetouch() {
        // Returns to the base tab with no page open and compare turned off.
        pendingPage = null
        val q1 = AldeDexSessionUseCase.state.value
        _uiState.update {
            it.copy(
                activeEditPage = null,
                selectedTabType = "ManualRetouch",
                canUndo = q1.canUndo,
                canRedo = q1.canRedo,
                hiddenUndoRedo = false,
                hiddenCompare = false,
                compareEnable =
                    shouldShowBar(
                        page = null,
                        canUndo = q1.canUndo,
                        isReady = q1.isReady,
                        hasDoEffect = false,
                    ),
                isComparing = false,
                restoreBrushUnavailableMessage = null,
            )
        }
        syncTitle()
    }

    fun updateRenderRect(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ) {
        // Margins are applied only to a ready session with a render use case.
        if (!_uiState.value.isSessionReady) return
        val renderUseCase = AldeDexSessionUseCase.renderUseCase ?: return
        // Unchanged margins skip applyDisplayMargin, so repeated layout passes do not reapply the
        // display.
        if (renderUseCase.marginLeft == left &&
            renderUseCase.marginTop == top &&
            renderUseCase.marginRight == right &&
            renderUseCase.marginBottom == bottom
        ) {
            return
        }
        renderUseCase.marginLeft = left
        renderUseCase.marginTop = top
        renderUseCase.marginRight = right
        renderUseCase.marginBottom = bottom
        renderUseCase.applyDisplayMargin()
    }

    fun buildResult(): AldeDexOutputInfo? {
        // Returns null when the session is not ready or missing, when there is no history, when
        // nothing can be undone and no action was applied, or when the result file does not exist.
        if (!_uiState.value.isSessionReady) return null
        val appliedActions = AldeDexSessionUseCase.appliedActions
        if (!AldeDexSessionUseCase.stateFlow.value.isReady) return null
        val session = AldeDexSessionUseCase.currentSession ?: return null
        val editSession = AldeDexSessionUseCase.editHistory ?: return null
        if (!editSession.canUndo.value && appliedActions.isEmpty()) return null
        val snapshot = editSession.current
        // The result image is the current history snapshot's file inside the session directory.
        val resultPath = AldeDexSessionUseCase.sessionDir + File.separator + snapshot.imageName
        if (!File(resultPath).exists()) return null
        var adjust = AdjustParams()
        var crop = CropParams()
        var useSlim = false
        var useErase = false
        var useRestoreBrush = false
        var useBodyShape = false
        run {
                // Each of the six types is taken once and then removed, so any later action of the
                // same type is skipped.
                val pending =
                    mutableSetOf(
                        "Adjust",
                        "Erase",
                        "Crop",
                        "Slim",
                        "RestoreBrush",
                        "BodyShape",
                    )
                // Copies the undo stack so the scan below works on a fixed list.
                val history = AldeDexSessionUseCase.editHistory?.undoStack?.let { ArrayList(it) }
                // Applied actions are scanned before the history, each from its end. For example,
                // with no applied actions and a history of Adjust brightness 1 then Adjust
                // brightness 2, brightness 2 is taken and brightness 1 is skipped.
                val actions =
                    appliedActions.asReversed() +
                        history.orEmpty().asReversed()
                // The newest action of each type wins.
                actions.forEach { action ->
                    if (action.type !in pending) return@forEach
                    // Crop and Adjust copy their parameters out of the action; the other four
                    // types only set a flag.
                    when (action.type) {
                        "BodyShape" -> useBodyShape = true
                        "Crop" ->
                            crop =
                                CropParams(
                                    action.crop.rotationDegree,
                                    action.crop.ratioType,
                                    action.crop.horizontalFlip,
                                    action.crop.verticalFlip,
                                    action.crop.cropRect,
                                )
                        "Slim" -> useSlim = true
                        "Erase" -> useErase = true
                        "RestoreBrush" -> useRestoreBrush = true
                        "Adjust" ->
                            adjust =
                                AdjustParams(
                                    action.adjust.brightness,
                                    action.adjust.contrast,
                                    action.adjust.saturation,
                                    action.adjust.exposure,
                                )
                    }
                    pending.remove(action.type)
                }
            }
        val paramResult = AldeDexParamResult(adjust, crop, useSlim, useErase, useRestoreBrush, useBodyShape)
        // Each history key maps to its effect keys; a missing key adds nothing, and toSet removes
        // duplicates.
        val actionEffectKeys = AldeDexSessionUseCase.historyKeys().flatMap { AldeDexSessionUseCase.effectKeysByModel[it].orEmpty() }.toSet()
        return AldeDexOutputInfo(
            conversationId = session.conversationId,
            resultPath = resultPath,
            imageWidth = session.targetImageParam.width,
            imageHeight = session.targetImageParam.height,
            param = paramResult,
            aldeDexEffectKeys = actionEffectKeys,
            aldeDexAnalyticsExtraParams =
                buildMap {
                    // 二级功能
                    val second =
                        paramResult.collectEnabledEffects() +
                            EditEffectRegistry.getSecondFuncNames(actionEffectKeys)
                    val secondFuncNames = with(EditEffectRegistry) { second.normalizeNames() }

                    // 三级功能
                    val thirdFuncNames =
                        EditEffectRegistry.mergeFuncNames(
                            paramResult.collectAdjustmentLabels(),
                            EditEffectRegistry.getSecondFuncNames(actionEffectKeys),
                            EditEffectRegistry.getThirdFuncNames(actionEffectKeys),
                        )

                    val keyList = with(EditEffectRegistry) { actionEffectKeys.normalizeNames() }

                    // Without effect keys the analytics map stays empty, even when paramResult has
                    // enabled effects.
                    if (keyList.isNotEmpty()) {
                        put(
                            "native_edit_effect_keys",
                            keyList.joinToString(","),
                        )
                        put(
                            "native_edit_second_func",
                            with(EditEffectRegistry) { secondFuncNames.normalizeNames() }.joinToString(","),
                        )
                        put(
                            "native_edit_third_func",
                            with(EditEffectRegistry) { thirdFuncNames.normalizeNames() }.joinToString(","),
                        )
                    }
                },
        )
    }

    override fun onCleared() {
        super.onCleared()
        SafeLogger.debug("AldeDexRootVM", "AldeDexRootVM onCleared")
        // Stops a pending initialize before the session is released.
        collectJob?.cancel()
        cancelCallback = null
        // Cancelling only the children leaves the parent Job active, so the shared scope can still
        // launch work afterwards.
        AldeDexSessionUseCase.scope.coroutineContext[Job]?.let { parentJob ->
            // Cancel only the child jobs of the shared session scope.
            parentJob.children.forEach { it.cancel() }
        }
        AldeDexSessionUseCase.releaseSession()
        // Resets the shared state flow to a default state after the release.
        AldeDexSessionUseCase.stateFlow.value =
            AldeDexSessionState()
    }

    private fun refreshVipState() {
        val isEffectiveVip = SubscriptionRepo.isVipEffective()
        // Must be written before canUseFeature runs, because it reads this value.
        _vipState.value = isEffectiveVip
        _uiState.update { old ->
            old.copy(
                shouldEnableScreenCaptureProtection = canUseFeature(AldeDexSessionUseCase.state.value),
            )
        }
    }

    /** Whether a non-VIP user is using pro features in this session. */
    fun canUseFeature(q1: AldeDexSessionState): Boolean {
        // VIP users always get false. For others, overseas guests match on poster access or any
        // effect. Everyone else also needs both URLs and either poster access or pro usage in this
        // session.
        if (!_vipState.value) {
            val region = RegionHelper.resolveRegion()
            val isOverseas = Picchi.mainCase.isOverseasGuest(region)
            val fromPoster = this.proAccess
            val matched =
                if (isOverseas) {
                    fromPoster || q1.hasDoEffect
                } else {
                    Picchi.providerHolder.hasBothUrls() && (fromPoster || q1.hasCurrentSessionProUsage)
                }
            if (matched) return true
        }
        return false
    }

    fun hasTask() = _uiState.value.cancellableLoadingTask != null

    fun saveAldeDexResult(
        output: AldeDexOutputInfo,
        overlayNavController: NavController,
    ) {
        // Offline saves stop at once: the HUD is dismissed and no coroutine is started.
        if (!NetworkMonitor.isOnline()) {
            LoadingHudState.dismiss()
            ToastUtil.show(R.string.native_edit_save_offline)
            return
        }
        viewModelScope.launch {
            val agentMessage = Picchi.mainCase.projectManager.findCurrentMessage(output.conversationId)
            // Without the conversation's current message there is nothing to save into, so the
            // save fails.
            if (agentMessage == null) {
                LoadingHudState.dismiss()
                ToastUtil.show(R.string.native_edit_save_failed)
                return@launch
            }
            val exportPath =
                withContext(Dispatchers.IO) {
                    // A failed decode ends the export with null, before the try, so there is no
                    // bitmap to recycle.
                    val bitmap = CacheUtil.cache2aBitmap(output.resultPath) ?: return@withContext null
                    try {
                        val originalFile = File(output.resultPath)
                        val parentDir = originalFile.parentFile ?: return@withContext null
                        // A random name in the same directory leaves the session's result file
                        // untouched; quality is 99.
                        val outputFile = File(parentDir, "final_${UUID.randomUUID()}.jpg")
                        val success =
                            outputFile.outputStream().use { out ->
                                bitmap.compress(
                                    Bitmap.CompressFormat.JPEG,
                                    99,
                                    out,
                                )
                            }
                        // compress returning false counts as a failed export.
                        if (!success) return@withContext null
                        outputFile.absolutePath
                    } catch (e: Throwable) {
                        SafeLogger.error(
                            "AldeDexRootVM",
                            "[exportFinalResultAsJpeg] 导出失败: ${e.message}",
                            null,
                        )
                        return@withContext null
                    } finally {
                        // Runs on every path after a successful decode, including exceptions and
                        // early returns.
                        bitmap.recycle()
                    }
                }
            if (exportPath == null) {
                LoadingHudState.dismiss()
                ToastUtil.show(R.string.native_edit_save_failed)
                return@launch
            }
            // The message's face source becomes the input asset of the saved result.
            val targetImg = agentMessage.getFaceSource()
            val result =
                ResultModelV2(
                    inputAsset = targetImg,
                    resultImage =
                        ResultImage(
                            imagePath = exportPath,
                            width = output.imageWidth,
                            height = output.imageHeight,
                        ),
                    adjust =
                        output.param.adjust.let {
                            AdjustModel(
                                brightness = it.brightness,
                                contrast = it.contrast,
                                saturation = it.saturation,
                                exposure = it.exposure,
                            )
                        },
                    crop =
                        output.param.crop.let {
                            // cropRect is copied so the saved model does not share the array with
                            // the output.
                            CropModel(
                                rotationDegree = it.rotationDegree,
                                ratioType = it.ratioType,
                                horizontalFlip = it.horizontalFlip,
                                verticalFlip = it.verticalFlip,
                                cropRect = it.cropRect.copyOf(),
                            )
                        },
                    useSlim = output.param.useSlim,
                    useErase = output.param.useErase,
                    useRestoreBrush = output.param.useRestoreBrush,
                    useBodyShape = output.param.useBodyShape,
                )
            val saveResult =
                withContext(Dispatchers.IO) {
                    Picchi.mainCase.projectManager.saveEditResult(
                        result,
                        output.conversationId,
                        output.aldeDexAnalyticsExtraParams,
                    )
                }
            // UI work runs on Main: success closes the overlay, and an error shows its message.
            withContext(Dispatchers.Main) {
                when (saveResult) {
                    is OperationResult.SuccessResult2 -> {
                        LoadingHudState.dismiss()
                        overlayNavController.popBackStack()
                    }

                    is OperationResult.ErrorResult -> {
                        LoadingHudState.dismiss()
                        ToastUtil.show(saveResult.message)
                    }
                }
            }
        }
    }

}
