/*
 * Keeps the list of LoRA training tasks in memory, mirrors it to the local database and the
 * server, and publishes it as state flows for the UI. A server list from requestLoraList or a
 * database read from readLocalList replaces items. refreshValidLoraList then turns items, plus the
 * last query result and upload progress per task, into snapshots, and updateLoraListState derives
 * the selected and usable models from those snapshots. Each unfinished task gets one
 * LoraGenerateTask in generateTasks, guarded by mutex; it reports back through the LoraTaskApi
 * callbacks, which update items and rebuild the snapshots. generateLora creates a task from small
 * images and writes the originals locally, while submitLoraWithOriginalImages later uploads the
 * originals and submits generation with a face vector.
 */
package com.renvozo.picchi.business.main.lora

import android.graphics.BitmapFactory
import app.analytics.PerformanceReporter
import app.prefs.Prefs
import com.renvozo.mtimagekit.ai.MTIKAiEngineManager
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.settings.SettingsRepo
import com.renvozo.picchi.businessv2.main.event.PictureCopySource
import com.renvozo.picchi.foundation.db.dao.LoraDao
import com.renvozo.picchi.foundation.http.HttpApi
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper
import com.renvozo.picchi.foundation.http.new_.function.LoraApi
import com.renvozo.picchi.foundation.initial.NativeSdkBootstrap
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json

/**
 * Stored as trialCacheKey. The prefs value under it is the JSON encoding of the last successful
 * LoraTrialCheckRes, which is read back when a manager is constructed.
 */
private const val USER_ID_LORA_TRIAL_CHECK = "lora_trial_check"

/**
 * Lora 管理器，负责管理 Lora 任务的状态管理、数据处理和状态流
 */
class LoraManager : LoraTaskApi {

    /**
     * Holds the shared accessor and the generation submit step, which needs no manager state
     * beyond the LoraTaskApi passed in for progress callbacks.
     */
    companion object {
        /**
         * Log tag shared with the other LoRA classes in this package through internal visibility.
         */
        internal const val TAG = "LoraManager"

        /** The manager that MainCase holds, so every caller sees the same lists and tasks. */
        val instance: LoraManager
            get() = Picchi.mainCase.getLoraManager()

        // Uploads the original images, attaches the face vector of the first image and
        // submits the LoRA generation request.
        suspend fun submitLoraWithOriginalImages(
            createReq: List<LoraCreateInputData>,
            loraTaskId: String,
            retry: Boolean,
            taskApi: LoraTaskApi
        ): OperationResult<LoraGenerateResp> {
            // Progress of the original-image upload is reported through taskApi while this call
            // runs; the returned list carries the server url and imageId of every pair.
            val uploadResult: OperationResult<List<LoraCreateInputData>> =
                LoraRepo.uploadImagesWithProgress(createReq, loraTaskId, taskApi)
            // An upload error ends the method with the same code and message, before the analytics
            // event, face detection or the generate request.
            if (uploadResult is OperationResult.ErrorResult)
                return OperationResult.ErrorResult(uploadResult.errorCode, uploadResult.message)
            AnalyticsUtil.trackEventWithParams("edit_clone_upload_success", null)
            PicchiLogger.d("Analytics", "Log event: eventId = edit_clone_upload_success")
            // The face cache is keyed by the local path of the first pair's before image, so only
            // that one image is used for the face vector.
            val inputData = createReq.firstOrNull()?.before?.localPath ?: ""
            // The face result is computed only when the cache has no entry for this path. Because
            // the result is stored even when no face was found, a faceless image is not detected
            // again on a retry.
            val landmarkCacheState = Picchi.mainCase.landmarkCache
            var faceData = landmarkCacheState.resultCache.entries[inputData]
            if (faceData == null) {
                // checkNotNull throws IllegalStateException when faceKit is null, so this case
                // escapes as an exception instead of an ErrorResult.
                checkNotNull(Picchi.faceKitCore.faceKit) { "FaceKit is not initialized" }
                // Detection below needs the native SDK, so the method suspends here until the
                // bootstrap reports ready.
                NativeSdkBootstrap.awaitReady()
                // decodeFile returns null for a missing or undecodable file, and any thrown
                // exception is also turned into null; both cases lead to an empty face list.
                val bitmap = try {
                    BitmapFactory.decodeFile(inputData)
                } catch (e: Exception) {
                    SafeLogger.e("ImageKitManager", "Failed to load bitmap from path: $inputData", e)
                    null
                }
                // With no bitmap, an empty face list is cached, and the method then returns the
                // "not found face data" error below.
                faceData = if (bitmap == null) {
                    LoraSingleImageFaceData(emptyList())
                } else {
                    try {
                        // Up to 10 faces are detected. Each face's frData floats become a list of
                        // doubles, and a face with no frData gets an empty list instead of being
                        // dropped.
                        val faces = MTIKAiEngineManager.detectFacesWithMaxFaceCount(bitmap, 10).faceDatas()
                        LoraSingleImageFaceData(
                            faces?.map { face ->
                                LoraSingleFaceData(face.frData?.map { it.toDouble() } ?: emptyList())
                            } ?: emptyList())
                    } catch (e: Exception) {
                        SafeLogger.e("ImageKitManager", "detectFaceVectors failed: ${e.message}", e)
                        LoraSingleImageFaceData(emptyList())
                    } finally {
                        // The bitmap is recycled after detection on both the success and the
                        // failure path; it is never used after this point.
                        bitmap.recycle()
                    }
                }
                // Both found and empty results are cached, so later calls with the same path skip
                // decoding and detection.
                landmarkCacheState.resultCache.put(inputData, faceData)
            }
            // Only the first detected face's vector is sent. A face whose frData was null has an
            // empty, non-null vector and passes this check.
            val faceVector = faceData.faces.firstOrNull()?.faceVector
            if (faceVector == null) {
                return OperationResult.ErrorResult(
                    ErrorCode.UNDEFINED,
                    "Lora generate not found face data"
                )
            }
            // The error case returned earlier, so the upload result is read as a success here.
            val data = (uploadResult as OperationResult.SuccessResult<List<LoraCreateInputData>>).data
            // The return inside this map lambda is a non-local return, because map is inline. The
            // first pair that lacks a url or imageId ends the whole method with SYSTEM_ERROR, and
            // no request is sent.
            val generateReq =
                data.map {
                    val before = it.before
                    val after = it.after
                    if (before.url.isNullOrEmpty() || before.imageId.isNullOrEmpty() || after.url.isNullOrEmpty() || after.imageId.isNullOrEmpty()) {
                        return OperationResult.ErrorResult(
                            ErrorCode.SYSTEM_ERROR,
                            "submitLoraWithOriginalImages Create Req Fail"
                        )
                    }
                    // The non-null assertions rely on the emptiness check just above.
                    LoraGenerateInputReq(
                        originalSrc = before.url!!,
                        targetSrc = after.url!!,
                        originalImageId = before.imageId!!,
                        targetImageId = after.imageId!!)
                }
            // platformReqId carries the local task id, so the server request is tied to the task
            // whose originals were just uploaded.
            val loraGenerateReq =
                LoraGenerateReq(
                    images = generateReq,
                    retry = retry,
                    platformReqId = loraTaskId,
                    faceVector = faceVector,
                    // The debug switches are stored in SettingsRepo's prefs (DebugItemsConfig).
                    testMode = if (Picchi.environment == PicchiSharedEnv.PRODUCTION) false else SettingsRepo.prefs.getBoolean(
                        "debugLoraTrainTestMode",
                        false),
                    isSelectAll = if (Picchi.environment == PicchiSharedEnv.PRODUCTION) null else SettingsRepo.prefs.getBoolean(
                        "debugLoraTrainOpenSelectNum",
                        false))
            PicchiLogger.d("LoraManager", "current lora generate testMode status: ${loraGenerateReq.testMode}")
            // The generate request is sent even when the debug flags are set; its result, success
            // or error, is returned as is.
            val generateResult = HttpApi.generateLora(loraGenerateReq)
            if (generateResult is OperationResult.SuccessResult) {
                // Cleanup of older unfinished tasks and cached images is launched on IO and not
                // awaited, so it may still be running when the caller gets the result.
                Picchi.scope.launch(Dispatchers.IO) {
                    LoraRepo.deleteUnfinishedLoraTasksBeforeNewOne()
                    LoraRepo.deleteLoraImageCacheAndSample()
                }
            }
            return generateResult
        }
    }

    /**
     * Prefs store used only for the cached trial check JSON.
     */
    private val apiClient = Prefs.of("lora_manager")

    /**
     * ignoreUnknownKeys lets a cached trial check that holds fields this class does not know still
     * decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    // Preference key under which the last trial check response is cached
    private val trialCacheKey: String = USER_ID_LORA_TRIAL_CHECK

    // region 模型状态相关
    // 是否正在训练中
    private var generating = false
    // 是否正在取消训练
    var cancelling = false

    /**
     * Set from hasBothUrls in start and set to true in switchLoginUser; start reads it to decide
     * whether to launch the trial check.
     */
    private var loginState: Boolean = false

    /** The trial's inference limit from the last trial check. */
    var pendingIndex = 0

    // 本地列表
    var items: MutableList<LoraItem> = mutableListOf()
        /**
         * The list itself can be replaced only here, but its elements are mutable LoraItem objects
         * that the callbacks change in place, such as status and fileId.
         */
        private set
    // endregion

    private val generateTasks = LinkedHashMap<String, LoraGenerateTask>()
    /**
     * Guards generateTasks. removeTaskId also clears mQueryMap and mProgressMap under it. Mutex is
     * not reentrant, so no code holding it may call removeTaskId or startLoraTaskIfNeeded.
     */
    private val mutex = Mutex()

    /** The snapshots of the valid (not cancelled) items, in display order. */
    private val mLoraListFlow = MutableStateFlow<List<LoraItemSnapshot>>(emptyList())
    /**
     * hintItems, readyListState and loraList all read mLoraListFlow, which only
     * refreshValidLoraList writes.
     */
    val hintItems: StateFlow<List<LoraItemSnapshot>> = mLoraListFlow.asStateFlow()
    val readyListState: StateFlow<List<LoraItemSnapshot>> get() = mLoraListFlow
    val loraList: List<LoraItemSnapshot>
        get() = mLoraListFlow.value

    // The last query result and the upload progress of each task, by taskId
    private val mQueryMap = LinkedHashMap<String, LoraQueryRes>()
    /**
     * Values are capped at 99 by onStatusChanged, and a task with no entry is shown as 0.
     */
    private val mProgressMap = LinkedHashMap<String, Int>()

    /**
     * Flipped on every refreshValidLoraList call. A StateFlow drops a value equal to the current
     * one, so this lets collectors react even when the snapshot list itself did not change.
     */
    private val mDataRefreshTrigger = MutableStateFlow(false)
    val dataRefreshTrigger: StateFlow<Boolean> get() = mDataRefreshTrigger

    /** 生成结果：刚结束训练的 LoRA，用于弹出结果 */
    val currentTaskState = MutableStateFlow<LoraItemSnapshot?>(null)
    /**
     * onPollingFinished sets it for a successful and for a failed task, even to null when no
     * snapshot is found. clear resets it, and clearGenerateResult resets it once the server
     * accepts the extras update.
     */
    val currentTaskFlow: StateFlow<LoraItemSnapshot?> = currentTaskState.asStateFlow()

    /** 正在上传原图的任务及其进度 */
    val activeTaskState = MutableStateFlow<LoraTrainUploadProgessItem?>(null)
    /**
     * Set to progress 0 when an upload starts in generateLora or retryUploadOriginalImages. It is
     * cleared once the task's status leaves "Init" or the task is removed.
     */
    val activeTask: StateFlow<LoraTrainUploadProgessItem?> = activeTaskState.asStateFlow()

    /**
     * Written by refreshLoraHint and by requestLoraList when no untrained item needs a hint, and
     * reset by clear.
     */
    private val _isGenerating = MutableStateFlow(false)
    val isGenerating: StateFlow<Boolean> = _isGenerating.asStateFlow()

    /**
     * Filled from the server by refreshFeedbackUnreadCount and reset to 0 by clear; it is public
     * and mutable, so callers can also set it.
     */
    val feedbackUnreadCount = MutableStateFlow(0)
    val extrasFlow: StateFlow<Int> = feedbackUnreadCount.asStateFlow()

    /** The extras' hint flag (LoraExtrasRes.hint). */
    private val mAsset = MutableStateFlow(false)
    /**
     * Set from the server's hint in updateLoraExtras, and forced to false when the user is not
     * signed in.
     */
    val extrasEnabledFlow: StateFlow<Boolean> = mAsset.asStateFlow()

    /**
     * Returns the same flow as extrasEnabledFlow, typed as read-only.
     */
    fun getAsset(): StateFlow<Boolean> = mAsset

    /** 评价弹窗待处理：训练结果出来后置位，提交评价后清除 */
    val loraFeedbackPending = MutableStateFlow(false)

    /**
     * Null while a cancel is running before any successful server list, or while the
     * "under_review" config for lora is false. Otherwise it holds the selected model and all
     * successful, non-restorable snapshots.
     */
    private val loraListState = MutableStateFlow<ValidLoraData?>(null)
    val validLoraData: StateFlow<ValidLoraData?> = loraListState.asStateFlow()

    // 初始化时读取缓存
    private val errorInfo: MutableStateFlow<LoraTrialCheckRes?> = MutableStateFlow(
        run {
            // Runs during construction and reads apiClient, json and trialCacheKey, which must
            // stay declared above this property to be initialized by then. A cache that fails to
            // decode leaves the flow null instead of throwing.
            val cached = apiClient.getString(trialCacheKey)
            cached?.let {
                try { json.decodeFromString(LoraTrialCheckRes.serializer(), it) } catch (e: Exception) { null }
            }
        }
    )
    /**
     * Holds the last trial check result, or null after clear or when the user is signed out.
     */
    val startedFlow: StateFlow<LoraTrialCheckRes?> = errorInfo.asStateFlow()

    // ────────────────────────────────────────────────────────────
    // 启动、登录切换与清理
    // ────────────────────────────────────────────────────────────

    suspend fun start() {
        // The local list is loaded and published before this returns. The trial check is launched
        // without awaiting and only for a signed-in user.
        loginState = Picchi.providerHolder.hasBothUrls()
        readLocalList()
        if (loginState) {
            Picchi.scope.launch(Dispatchers.IO) {
                refreshLoraTrialCheck()
            }
        }
    }

    /**
     * The current snapshots are re-derived at once for the new user. The list request, the image
     * downloads and the trial check then run one after another on IO, so downloads see the freshly
     * fetched items.
     */
    fun switchLoginUser() {
        loginState = true
        updateLoraListState()
        Picchi.scope.launch(Dispatchers.IO) {
            requestLoraList(true)
            downloadLoraImageIfNeeded()
            refreshLoraTrialCheck()
        }
    }

    /**
     * Flags and flows are reset before the tasks are stopped, so observers see an idle state
     * straight away.
     */
    suspend fun clear() {
        generating = false
        cancelling = false
        currentTaskState.value = null
        activeTaskState.value = null
        feedbackUnreadCount.value = 0
        _isGenerating.value = false
        errorInfo.value = null
        // The ids are copied under the lock and removed after it is released, because removeTaskId
        // takes the same non-reentrant mutex.
        val taskIds = mutex.withLock {
            generateTasks.keys.toList()
        }
        taskIds.forEach { taskId ->
            removeTaskId(taskId)
        }
        // The emptied list is published through refreshValidLoraList and then handed to
        // LoraRepo.toDbEntities.
        items = mutableListOf()
        refreshValidLoraList()
        LoraRepo.toDbEntities(items)
    }

    /**
     * Replaces items with the database rows and publishes snapshots; it does not start or stop any
     * generate task.
     */
    suspend fun readLocalList() {
        val loraLocalList = LoraRepo.getAllLoraFromDB()
        items = loraLocalList.toMutableList()
        refreshValidLoraList()
        PicchiLogger.info(TAG, "readLocalList: $loraLocalList")
    }

    // ────────────────────────────────────────────────────────────
    // 列表
    // ────────────────────────────────────────────────────────────

    suspend fun requestLoraList(showToast: Boolean) {
        // A null server response keeps the current items. It only reconciles running tasks against
        // them and returns, without touching generating, the hint or the database.
        val serverResponse = LoraRepo.requestLoraList()
        if (serverResponse == null) {
            refreshNoFinishTask()
            return
        }

        // Marks that a server list has arrived; updateLoraListState uses it together with
        // cancelling.
        generating = true

        // Snapshot of the previous items, used to detect status changes
        val oldItems = items.map { it.copy() }

        // Cancelled tasks never enter items, so their snapshots and generate tasks disappear on
        // the next reconcile. A null server list becomes an empty one.
        val list = serverResponse.list?.filter { it.status != "Cancelled" }
        items = list?.toMutableList() ?: mutableListOf()
        // Must run before the database write and refresh, so the stored and published order
        // already has the default task first.
        prioritizeDefaultTask()

        // A completion is reported once per transition. For example, an old "Running" and a new
        // "Success" reports it, while "Success" to "Success" does not. Tasks that are new in this
        // list or were restorable before are skipped.
        if (showToast) {
            items.forEach { newTask ->
                oldItems.firstOrNull { it.taskId == newTask.taskId }?.let { oldTask ->
                    if ((newTask.status == "Success" || newTask.status == "Failed") &&
                        oldTask.status != newTask.status &&
                        !oldTask.canRestore
                    ) {
                        // 客户端收到任务完成消息后，over
                        reportEditCloneSuccess(newTask)
                    }
                }
            }
        }

        // Persists the server list, so a later readLocalList starts from it.
        LoraRepo.toDbEntities(items)

        refreshValidLoraList()

        // Signed-out users never see the generating hint.
        if (Picchi.providerHolder.hasBothUrls()) {
            // The generating flag is set only while some item is not restorable; otherwise it is
            // cleared.
            val hasPendingTask = hintItems.value.isNotEmpty() && hintItems.value.any { !it.canRestore }
            if (hasPendingTask) {
                // Launched on Main and not awaited, so this method returns before the flag is
                // updated.
                Picchi.scope.launch(Dispatchers.Main) {
                    refreshLoraHint()
                }
            } else {
                _isGenerating.value = false
            }
        } else {
            _isGenerating.value = false
        }

        // Both steps run after the list is published; refreshNoFinishTask registers and starts a
        // generate task for each unfinished item.
        refreshFeedbackUnreadCount()
        refreshNoFinishTask()

        PicchiLogger.info("LoraManager", "requestLoraList success, lora list: $items")
    }

    /** Some item is still being trained: shows the generating hint. */
    private fun refreshLoraHint() {
        // Idle, Uploading, Running and Checking snapshots all count as in progress; only Success
        // and Error do not.
        _isGenerating.value = hintItems.value.any { it.status !is TrainState.Success && it.status !is TrainState.Error }
    }

    /**
     * Every item except "Cancelled" becomes one snapshot, and the state inside each snapshot
     * combines the item with mQueryMap and mProgressMap. A task with no query result shows an
     * estimate of 0, progress 0 and no cancel option.
     */
    fun refreshValidLoraList() {
        val validItems = items.mapNotNull { item ->
            val status = item.status
            if (status == "Cancelled") return@mapNotNull null

            val taskId = item.taskId
            val queryRes = mQueryMap[taskId]
            val progress = mProgressMap[taskId] ?: 0
            val errorCode = item.errorCode
            val invalidInfo = item.resolveInvalidInfo(queryRes)
            // The input-adjustment failure needs all three parts: status "Failed", error code
            // 21105 and invalid info resolved from the item and its query result.
            val isInputAdjustment = status == "Failed"
                && errorCode == 21105
                && invalidInfo != null
            // "Running" and "Pending" both map to Running, and "Init" does too unless the item
            // still has image items, in which case it is Uploading with the progress from
            // mProgressMap. "Failed" and any unlisted status fall through to Error.
            val trainState = when (status) {
                "Cancelled" -> TrainState.Idle
                "Running" -> TrainState.Running(queryRes?.estimated ?: 0L, queryRes?.progress ?: 0, queryRes?.canCancel ?: false)
                "Success" -> TrainState.Success(item.useWholeColor, when (item.satisfaction) {
                    // A dissatisfied rating leads to BuyDissatisfied, carrying the appeal status,
                    // only for PREMIUM models; other model types get DissatisfiedBasic, and an
                    // unset rating gives NotRated.
                    LoraSatisfaction.SATISFIED -> LoraBuyState.Satisfied
                    LoraSatisfaction.DISSATISFIED -> when (item.loraType) {
                        LoraType.PREMIUM -> LoraBuyState.BuyDissatisfied(item.appealStatus)
                        else -> LoraBuyState.DissatisfiedBasic
                    }
                    else -> LoraBuyState.NotRated
                })
                "Init" -> when (!item.getImageItems().isNullOrEmpty()) {
                    true -> TrainState.Uploading(progress)
                    false -> TrainState.Running(queryRes?.estimated ?: 0L, queryRes?.progress ?: 0, queryRes?.canCancel ?: false)
                }
                "Pending" -> TrainState.Running(queryRes?.estimated ?: 0L, queryRes?.progress ?: 0, queryRes?.canCancel ?: false)
                "Checking" -> TrainState.Checking(queryRes?.canCancel ?: false, queryRes?.progress ?: 0)
                else -> {
                    // Known codes map to their named constants, and any other code is kept inside
                    // Other.
                    val errorCodeEnum = when (errorCode) {
                        LoraErrorCode.None.code -> LoraErrorCode.None
                        LoraErrorCode.NotSafeImage.code -> LoraErrorCode.NotSafeImage
                        LoraErrorCode.UploadFailed.code -> LoraErrorCode.UploadFailed
                        else -> LoraErrorCode.Other(errorCode)
                    }
                    // Feedback is only offered after more than one failure.
                    val showFeedback = item.failCount > 1
                    val failureType = when {
                        isInputAdjustment -> LoraTrainFailureType.INPUT_ADJUSTMENT
                        else -> LoraTrainFailureType.GENERAL
                    }
                    // Issues are passed only for the input-adjustment failure, so a general
                    // failure always carries an empty list.
                    val inputIssues = when {
                        isInputAdjustment -> invalidInfo?.issues ?: emptyList()
                        else -> emptyList()
                    }
                    TrainState.Error(status, errorCodeEnum, item.errorMessage, showFeedback, failureType, inputIssues)
                }
            }
            LoraItemSnapshot(
                item.title, item.isDefault, item.taskId, item.getThumbnailUrl(), trainState,
                item.createdAt, item.deletedAt, item.loraType, item.canRestore, item.errorCode,
            )
        }

        // Items without the flag keep their order; flagged items are sorted and appended.
        val (restorableItems, otherItems) = validItems.partition { it.canRestore }
        // For example, [A restorable created 1, B, C restorable created 5] becomes [B, C, A].
        val sortedItems = restorableItems.sortedByDescending { it.createTime }

        mLoraListFlow.value = otherItems + sortedItems
        // Runs after the new snapshots are set, because updateLoraListState reads hintItems.
        updateLoraListState()
        mDataRefreshTrigger.value = !mDataRefreshTrigger.value
    }

    /**
     * Derives loraListState from the current snapshots and flags; callers must refresh the
     * snapshots first for the result to match items.
     */
    fun updateLoraListState() {
        // generating becomes true after the first non-null server list, so this branch applies
        // only before that or after clear.
        if (cancelling && !generating) {
            if (loraListState.value != null) {
                loraListState.value = null
            }
            return
        }

        // The config value defaults to true, so without a server config the list stays enabled.
        if (!ConfigConvertHelper.getBooleanConfig("under_review", "lora", true)) {
            if (loraListState.value != null) {
                loraListState.value = null
            }
            return
        }

        // The selected model is looked up only for a signed-in user; otherwise it is null while
        // the usable list is still filled.
        val selected =
            if (Picchi.providerHolder.hasBothUrls()) findSelectedLora() else null
        val validItems = hintItems.value
            .filter { it.status is TrainState.Success && !it.canRestore }
        val newState = ValidLoraData(selected, validItems)
        // Assigning only a changed value keeps equal states from being reassigned; a StateFlow
        // would also drop an equal value.
        if (newState != loraListState.value) {
            loraListState.value = newState
        }
    }

    /**
     * Ensures that at most one successful, non-restorable default exists at the head of items. It
     * only assigns a default when no candidate has one, and does not clear extra flags.
     */
    fun prioritizeDefaultTask() {
        if (items.isEmpty()) {
            return
        }

        val candidate = items.filter { it.status == "Success" && !it.canRestore }
        if (candidate.none { it.isDefault }) {
            // The oldest successful model becomes the default: with createdAt 100 and 50, the one
            // at 50 is chosen.
            val defaultTask = candidate.minByOrNull { it.createdAt }
            defaultTask?.isDefault = true
            // The new default is saved locally and on the server.
            if (defaultTask != null) {
                // The flag is set in memory at once, but saved to the database and the server on
                // IO without awaiting.
                Picchi.scope.launch(Dispatchers.IO) {
                    saveUpdateItem(defaultTask)
                }
            }
        }

        // Move the default task to the head of the list
        val targetIndex = items.indexOfFirst {
            it.status == "Success" && it.isDefault && !it.canRestore
        }
        // An index of 0 means the task is already first, and -1 means there is no such task;
        // neither case moves anything.
        if (targetIndex > 0) {
            val target = items.removeAt(targetIndex)
            items.add(0, target)
        }
    }

    /**
     * First stops the generate tasks whose ids are no longer in items, then starts one for each
     * item whose status is not "Success", "Cancelled" or "Failed". startLoraTaskIfNeeded skips ids
     * that already have a task.
     */
    suspend fun refreshNoFinishTask() {
        val ids = items.map { it.taskId }
        mutex.withLock {
            generateTasks.keys.toList()
        }.forEach {
            if (!ids.contains(it)) {
                removeTaskId(it)
            }
        }

        items.forEach {
            PicchiLogger.info(TAG, "lora train taskId: ${it.taskId}, status: ${it.status}")
            if (it.status != "Success" && it.status != "Cancelled" && it.status != "Failed") {
                startLoraTaskIfNeeded(it)
            }
        }
    }

    /**
     * Runs on IO without awaiting; a failed request only logs and keeps the previous count.
     */
    fun refreshFeedbackUnreadCount() {
        Picchi.scope.launch(Dispatchers.IO) {
            val apiResult = HttpApi.getFeedBackUnreadCount()
            if (apiResult is OperationResult.SuccessResult) {
                val unread = apiResult.data.feedbackUnreadNum
                PicchiLogger.warn(TAG, "refreshFeedbackUnreadCount=$unread")
                feedbackUnreadCount.value = unread
            } else {
                PicchiLogger.warn(TAG, "request Fail")
            }
        }
    }

    // ────────────────────────────────────────────────────────────
    // 查找
    // ────────────────────────────────────────────────────────────

    fun findSelectedTask(): LoraItem? {
        // The current project's own task wins when it exists and is a successful, non-restorable
        // model; otherwise the list default is used.
        val project = Picchi.mainCase.projectManager.currentProjectFlow.value
        val taskId = project?.loraTaskId

        taskId?.takeIf { it.isNotEmpty() }?.let { id ->
            val task = findTaskByTaskId(id)
            if (task != null && task.status == "Success" && !task.canRestore) {
                return task
            }
        }

        return items.firstOrNull { it.status == "Success" && it.isDefault && !it.canRestore }
    }

    /** Whether a trained style model is in use: the current project's own or the default one. */
    fun isLoraEnabled(): Boolean = findSelectedTask() != null

    /**
     * Maps the default successful item to its snapshot, or returns null when there is no default
     * or no matching snapshot.
     */
    fun findSelectedLora(): LoraItemSnapshot? {
        val success = findSuccessfulLora()
        return hintItems.value.firstOrNull { it.taskId == success?.taskId }
    }

    /**
     * Same rule that findSelectedTask falls back to, without looking at the current project.
     */
    fun findSuccessfulLora(): LoraItem? {
        return items.firstOrNull { it.status == "Success" && it.isDefault && !it.canRestore }
    }

    /**
     * Matches by the item's file id value from getFileIdValue, not by taskId.
     */
    fun findTaskById(fileId: Long?): LoraItem? {
        return items.firstOrNull { it.getFileIdValue() == fileId }
    }

    fun findTaskByTaskId(taskId: String?): LoraItem? {
        return items.firstOrNull { it.taskId == taskId }
    }

    /**
     * 非 VIP 且当前项目带有 loraTaskId 时视为试用中
     */
    fun isTrialActive(): Boolean {
        // VIP 有效 → false
        if (com.renvozo.picchi.business.subscription.SubscriptionRepo.isVipEffective()) return false

        // A non-VIP user counts as on trial whenever the current project names any task id,
        // whatever that task's status.
        val project = Picchi.mainCase.projectManager.currentProjectFlow.value
        return !project?.loraTaskId.isNullOrEmpty()
    }

    // ────────────────────────────────────────────────────────────
    // 任务
    // ────────────────────────────────────────────────────────────

    @OptIn(ExperimentalTime::class)
    suspend fun generateLora(
        inputs: ArrayList<LoraCreateInputData>,
        uploadOriginal: Boolean,
        referenceScene: String?
    ): LoraCheckResult {
        // Outside production, the debug switch returns a fixed unsafe-image result without any
        // network call, with positions given as (pair index, 0 for before or 1 for after).
        if (Picchi.environment != PicchiSharedEnv.PRODUCTION && Prefs.getBoolean("debugLoraTrainFailed", false)) {
            return LoraCheckResult.LoraCheckError(
                errorCode = ErrorCode.NOT_SAFE_IMAGE,
                message = "debug contain notSafeImage",
                unsafePositions = listOf(0 to 1, 1 to 0, 1 to 1)
            )
        }
        // referenceScene acts as a task id here: any running task for it is stopped, the same
        // value is passed as the task id of the create request, and it is the task id in error
        // reports.
        val referenceScene0 = referenceScene
        referenceScene0?.let {
            removeTaskId(referenceScene0)
        }
        //创建任务
        val (createRet, inputsWithImageId) = createLoraTaskWithSmallImages(referenceScene, inputs)
        // On a create error the review event is logged, reward data is refreshed for the two
        // balance errors, and the clone error event is logged before returning.
        if (createRet is OperationResult.ErrorResult) {
            reportCloneReview(createRet)
            if (createRet.errorCode == ErrorCode.INSUFFICIENT_BALANCE || createRet.errorCode == ErrorCode.INSUFFICIENT_TRIAL_LORA_BALANCE) {
                PicchiLogger.info(TAG, "lora train error: insufficientBalance, now request reward data")
                Picchi.mainCase.requestRewardData()
            }
            reportCloneError(createRet.errorCode.value, referenceScene ?: "")
            return LoraCheckResult.LoraCheckError(createRet.errorCode, createRet.message, null)
        }
        val taskId = when (createRet) {
            is OperationResult.SuccessResult -> {
                // Collects every unsafe image as (pair index, side). For example, if results[1]
                // has an unsafe origin and a safe target, the list gets (1, 0).
                val checkCode = createRet.data.results?.mapIndexedNotNull { index, checkItem ->
                    buildList {
                        if (checkItem.originBusinessCode == ErrorCode.NOT_SAFE_IMAGE) add(index to 0)
                        if (checkItem.targetBusinessCode == ErrorCode.NOT_SAFE_IMAGE) add(index to 1)
                    }
                }?.flatten() ?: emptyList()
                if (checkCode.isNotEmpty()) {
                    val logErrCode: ErrorCode = ErrorCode.NOT_SAFE_IMAGE
                    Picchi.analyticsHolder.logEvent(
                        "clone_original_picture_review",
                        mapOf(
                            "is_success" to "0",
                            "error_code" to logErrCode.value.toString()
                        )
                    )
                    reportCloneError(logErrCode.value, referenceScene ?: "")
                    return LoraCheckResult.LoraCheckError(
                        ErrorCode.NOT_SAFE_IMAGE,
                        "contain notSafeImage",
                        checkCode
                    )
                } else {
                    reportCloneReview(createRet)
                }
                val taskId = createRet.data.taskId
                if (taskId == null) {
                    reportCloneError(ErrorCode.SYSTEM_ERROR.value, referenceScene ?: "")
                    return LoraCheckResult.LoraCheckError(
                        ErrorCode.SYSTEM_ERROR,
                        "no task id but sever success",
                        null
                    )
                } else {
                    taskId
                }
                //然后写到本地，并请求刷新列表，指定任务正在执行
            }
            else -> {
                // Any other result kind yields null, and the elvis below ends the method with
                // LoraCheckPassed.
                null
            }
        } ?: return LoraCheckResult.LoraCheckPassed
        // The rebuild below looks up image ids by index in inputsWithImageId, so both lists must
        // have the same length; on a mismatch the created server task is cancelled.
        if (inputsWithImageId == null || inputsWithImageId.size != inputs.size) {
            LoraRepo.cancelLoraGenerate(taskId)
            reportCloneError(ErrorCode.SYSTEM_ERROR.value, referenceScene ?: "")
            return LoraCheckResult.LoraCheckError(
                ErrorCode.SYSTEM_ERROR,
                "inputs count not equal after convert",
                null
            )
        }
        Prefs.putBoolean("key_has_check_lora_create_fail_result", false)
        val copyBegin = Clock.System.now()
        // Each pair keeps its local paths and takes the server imageId of the same index, with an
        // empty url.
        val inputsNew = inputs.mapIndexed { index, loraCreateInputData ->
            LoraCreateInputData(
                LoraCreateImage(
                    loraCreateInputData.before.localPath,
                    inputsWithImageId[index].before.imageId,
                    ""
                ),
                LoraCreateImage(
                    loraCreateInputData.after.localPath,
                    inputsWithImageId[index].after.imageId,
                    ""
                ),
                loraCreateInputData.isRotationAngleTooLarge
            )
        }
        val ret = LoraRepo.writeImagesToTaskDir(taskId, ArrayList(inputsNew))
        // Two images are copied per pair, so 4 pairs report 8; the time is in milliseconds.
        PerformanceReporter.reportLocalPictureCopyFinish(
            projectId = null,
            imageNum = inputsWithImageId.size * 2,
            source = PictureCopySource.LORA,
            time = Clock.System.now().toEpochMilliseconds() - copyBegin.toEpochMilliseconds()
        )
        if (ret is OperationResult.SuccessResult) {
            // The fresh server list holds the new task, and its refreshNoFinishTask step registers
            // and starts the task's LoraGenerateTask. If the task is missing from the list, the
            // server task is cancelled and a network error is returned.
            requestLoraList(true)
            items.find { it.taskId == taskId } ?: run {
                LoraRepo.cancelLoraGenerate(taskId)
                return LoraCheckResult.LoraCheckError(
                    ErrorCode.NETWORK_ERROR,
                    "can not find lora item",
                    null
                )
            }
            activeTaskState.value = LoraTrainUploadProgessItem(taskId, 0)
            //写图片完成，更新状态到内存
            mutex.withLock {
                generateTasks[taskId]
            }?.uploadOriginal = uploadOriginal
            return LoraCheckResult.LoraCheckPassed
        } else {
            // When writing the images fails, the created server task is cancelled.
            LoraRepo.cancelLoraGenerate(taskId)
            reportCloneError(ErrorCode.SYSTEM_ERROR.value, referenceScene ?: "")
            return LoraCheckResult.LoraCheckError(
                ErrorCode.SYSTEM_ERROR,
                "image write to lora dir fail",
                null
            )
        }
    }

    // 创建Lora任务
    suspend fun createLoraTaskWithSmallImages(
        taskId: String?,
        smallImages: List<LoraCreateInputData>
    ): Pair<OperationResult<LoraGenerateResp>, List<LoraCreateInputData>?> {
        // Uploads the small images, then sends one create request with every pair. A pair missing
        // any url or imageId gives UPLOAD_FILE_ERROR and a null list; otherwise the uploaded list
        // is returned next to the create result, even when that result is an error.
        when (val uploadResult = LoraRepo.uploadSmallImages(smallImages)) {
            is OperationResult.ErrorResult -> {
                return Pair(
                    OperationResult.ErrorResult(uploadResult.errorCode, uploadResult.message),
                    null
                )
            }

            is OperationResult.SuccessResult -> {
                val dataList = uploadResult.data
                val inputList = arrayListOf<LoraGenerateInputReq>()
                for (data in dataList) {
                    val beforeFileUrl = data.before.url
                    val beforeImageId = data.before.imageId
                    val afterFileUrl = data.after.url
                    val afterImageId = data.after.imageId
                    if (beforeFileUrl.isNullOrEmpty()
                        || beforeImageId.isNullOrEmpty()
                        || afterFileUrl.isNullOrEmpty()
                        || afterImageId.isNullOrEmpty()
                    ) {
                        return Pair(
                            OperationResult.ErrorResult(
                                ErrorCode.UPLOAD_FILE_ERROR,
                                "Upload Small Image Fail"
                            ), null
                        )
                    }
                    val inputReq = LoraGenerateInputReq(
                        originalSrc = beforeFileUrl,
                        targetSrc = afterFileUrl,
                        originalImageId = beforeImageId,
                        targetImageId = afterImageId,
                    )
                    inputList += inputReq
                }
                val loraGenerateReq = LoraCreateReq(
                    taskId = taskId,
                    inputs = inputList
                )
                val createResult = HttpApi.createLora(loraGenerateReq)
                return Pair(createResult, dataList)
            }
        }
    }

    /**
     * The check and insert happen under one lock, so concurrent calls for the same taskId register
     * only one task. The return inside withLock leaves the whole method and still releases the
     * lock. start runs after the lock is released.
     */
    suspend fun startLoraTaskIfNeeded(item: LoraItem) {
        val taskId: String
        val task: LoraGenerateTask
        mutex.withLock {
            taskId = item.taskId
            if (generateTasks.containsKey(taskId)) {
                return
            }

            task = LoraGenerateTask(this@LoraManager).apply {
                loraItem = item
                this.taskId = item.taskId
            }
            generateTasks[taskId] = task
        }
        task.start()

        PicchiLogger.info("LoraManager", "start lora task, taskId: $taskId")
    }

    /**
     * Restarts the upload of one task. A missing item returns false; missing input data or a
     * non-empty getImageUrlPairs result cancels and removes the task first.
     */
    suspend fun retryUploadOriginalImages(taskId: String): Boolean {
        val item = items.firstOrNull { it.taskId == taskId }
        if (item == null) {
            PicchiLogger.error("LoraManager", "retryUploadOriginalImages: can not find lora item, taskId=$taskId")
            return false
        }

        val inputObjects = item.getImageItems()
        if (inputObjects.isNullOrEmpty()) {
            PicchiLogger.error("LoraManager", "retryUploadOriginalImages: no input data, taskId=$taskId")
            cancelAndCleanup(taskId)
            return false
        }

        val unavailable = item.getImageUrlPairs()
        if (unavailable.isNotEmpty()) {
            PicchiLogger.error("LoraManager", "retryUploadOriginalImages: local images missing, taskId=$taskId, missing=${unavailable.size}")
            cancelAndCleanup(taskId)
            return false
        }

        PicchiLogger.info("LoraManager", "retryUploadOriginalImages: start re-upload, taskId=$taskId")
        // The old task and its query and progress entries are dropped before the new task, so the
        // snapshot starts again at progress 0.
        removeTaskId(taskId)

        activeTaskState.value = LoraTrainUploadProgessItem(taskId, 0)
        // With status "Init" and non-empty image items, refreshValidLoraList shows Uploading(0)
        // for this task. The server is told about the status, and that result is not checked.
        item.status = "Init"

        val updateReq = LoraUpdateInfoReq(
            taskId = item.taskId,
            status = item.status,
        )
        HttpApi.updateLoraInfo(updateReq)

        refreshValidLoraList()

        val task = LoraGenerateTask(
            this,
        ).apply {
            uploadOriginal = true
            loraItem = item
            this.taskId = item.taskId
        }

        // The task is registered under the mutex before it starts, so it can be found in
        // generateTasks while it runs.
        mutex.withLock {
            generateTasks[taskId] = task
        }

        task.start()

        PicchiLogger.info("LoraManager", "retryUploadOriginalImages: task started, taskId=$taskId")
        return true
    }

    /**
     * Returns null when the item is unknown. When there are display image pairs, it downloads each
     * pair, calls getDisplayImageUrlPairs again, and builds the items only if that call now
     * returns an empty list; otherwise it returns null.
     */
    suspend fun fetchRetryParam(taskId: String): LoraRetryParam? {
        val item = items.firstOrNull { it.taskId == taskId }
        if (item == null) {
            PicchiLogger.log(TAG, "fetchRetryParam fail reason: not found lora item")
            return null
        }
        if (item.getDisplayImageUrlPairs().isEmpty()) {
            // The query result may be null when nothing is recorded for this task.
            return item.buildDisplayItems(item.resolveInvalidInfo(mQueryMap[taskId]))
        } else {
            item.getDisplayImageUrlPairs().forEach {
                HttpApi.downloadImageFromUrlToPath(it.first, it.second)
            }
            return if (item.getDisplayImageUrlPairs().isEmpty()) {
                item.buildDisplayItems(item.resolveInvalidInfo(mQueryMap[taskId]))
            } else {
                null
            }
        }
    }

    /**
     * A null status is ignored entirely, even when a result is passed. For an unknown taskId, the
     * result is still stored and the list refreshed, but nothing is saved.
     */
    suspend fun updateTaskStatus(taskId: String, status: String?, result: LoraQueryRes?) {
        if (status == null) return

        val loraItem = items.find { it.taskId == taskId }
        loraItem?.status = status

        // Only a positive fileId replaces the item's fileId, so a missing or zero value keeps the
        // old one.
        val fileId = result?.fileId?.takeIf { fid -> fid > 0L } ?: 0L
        if (fileId > 0L && loraItem != null) {
            loraItem.fileId = fileId
        }
        if (result != null) {
            mQueryMap[taskId] = result
        }

        refreshValidLoraList()
        loraItem?.let { insertRecord(it) }
    }

    // ────────────────────────────────────────────────────────────
    // 任务回调（LoraGenerateTask / LoraRepo）
    // ────────────────────────────────────────────────────────────

    override fun onStatusChanged(progress: Int, taskId: String) {
        // Progress is capped at 99, so an upload at 100 shows 99; the active upload item is
        // updated only for the task that owns it.
        mProgressMap[taskId] = minOf(progress, 99)
        refreshValidLoraList()
        if (activeTaskState.value?.taskId == taskId) {
            activeTaskState.value = LoraTrainUploadProgessItem(taskId, minOf(progress, 99))
        }
    }

    /**
     * The status is applied locally and the server list is reloaded first, so the snapshot
     * published below reflects the server's final state.
     */
    override suspend fun onPollingFinished(
        taskId: String,
        finalStatus: String,
        isSuccess: Boolean,
        uploadFailed: Boolean,
        queryRes: LoraQueryRes?
    ) {
        PicchiLogger.info("LoraManager", "onPollingFinished: taskId=$taskId, finalStatus=$finalStatus, isSuccess=$isSuccess")
        updateTaskStatus(taskId, finalStatus, queryRes)
        requestLoraList(false)
        // On success the finished snapshot is published for the result dialog, the completion is
        // reported and the task is unregistered.
        if (finalStatus == "Success") {
            PicchiLogger.info("LoraManager", "Lora generation completed successfully for taskId: $taskId")
            val loraItemSnapshot = hintItems.value.firstOrNull { it.taskId == taskId }
            if (loraItemSnapshot != null) {
                PicchiLogger.info("LoraManager", "post loraGenerateResult success: $loraItemSnapshot")
            } else {
                PicchiLogger.info("LoraManager", "can not found loraItemSnapshot, taskId: $taskId")
            }
            currentTaskState.value = loraItemSnapshot
            findTaskByTaskId(taskId)?.let { reportEditCloneSuccess(it) }
            removeTaskId(taskId)
        } else if (finalStatus == "Cancelled") {
            PicchiLogger.info("LoraManager", "Lora generation was cancelled for taskId: $taskId")
            removeTaskId(taskId)
        } else {
            PicchiLogger.info("LoraManager", "Lora generation failed for taskId: $taskId, status: $finalStatus")
            // An upload failure is sent to the server as "Failed" with UPLOAD_FILE_ERROR, and the
            // list is reloaded again so the snapshot below carries that failure.
            if (uploadFailed) {
                PicchiLogger.info("LoraManager", "reportUploadError: taskId=$taskId")
                HttpApi.updateLoraInfo(LoraUpdateInfoReq(
                    taskId = taskId,
                    errorCode = ErrorCode.UPLOAD_FILE_ERROR.value,
                    errorMessage = "Original image upload failed",
                    status = "Failed"
                ))
                requestLoraList(false)
            }
            val loraItemSnapshot = hintItems.value.firstOrNull { it.taskId == taskId }
            if (loraItemSnapshot != null) {
                PicchiLogger.info("LoraManager", "post loraGenerateResult success: $loraItemSnapshot")
            } else {
                PicchiLogger.info("LoraManager", "can not found loraItemSnapshot, taskId: $taskId")
            }
            currentTaskState.value = loraItemSnapshot
            // An upload failure is logged as a clone error; any other failure goes through
            // reportEditCloneSuccess, which logs is_success 0 for a status other than "Success".
            if (uploadFailed) {
                reportCloneError(ErrorCode.UPLOAD_FILE_ERROR.value, taskId)
            } else {
                findTaskByTaskId(taskId)?.let { reportEditCloneSuccess(it) }
            }
            Picchi.mainCase.requestRewardData()
            removeTaskId(taskId)
        }
    }

    /**
     * Runs the status change on IO without awaiting, so the caller returns before the item is
     * marked "Cancelled".
     */
    override fun onCancel(taskId: String?) {
        if (taskId == null) return
        Picchi.scope.launch(Dispatchers.IO) {
            updateTaskStatus(taskId, "Cancelled", null)
        }
    }

    /**
     * The active upload item is cleared once its task reports a status other than "Init", which
     * means the upload stage is over.
     */
    override suspend fun onStatusUpdated(
        taskId: String,
        status: String,
        queryRes: LoraQueryRes?
    ) {
        updateTaskStatus(taskId, status, queryRes)
        activeTaskState.value?.apply {
            if (this.taskId == taskId && status != "Init") {
                activeTaskState.value = null
            }
        }
    }

    // ────────────────────────────────────────────────────────────
    // 取消、删除、恢复
    // ────────────────────────────────────────────────────────────

    fun clearGenerateResult() {
        // Tells the server the result was seen, sending hint null and status 0. The local result
        // is cleared only when that call succeeds, so a failed call keeps it.
        Picchi.scope.launch(Dispatchers.Main) {
            val taskId = currentTaskState.value?.taskId
            val operationResult = updateLoraExtras(null, 0, taskId)
            if (operationResult is OperationResult.SuccessResult) {
                currentTaskState.value = null
            }
        }
    }

    /**
     * The item is marked "Cancelled" and saved first, so the refresh drops it at once. Then the
     * server task is cancelled, polling is stopped, the local row is deleted and the list is
     * reloaded.
     */
    suspend fun cancelAndCleanup(taskId: String) {
        PicchiLogger.info("LoraManager", "cancelAndCleanup: taskId=$taskId")
        val lora = items.find { item -> item.taskId == taskId }
        lora?.let {
            it.status = "Cancelled"
        }
        refreshValidLoraList()
        lora?.let {
            insertRecord(it)
        }
        LoraRepo.cancelLoraGenerate(taskId)
        removeTaskId(taskId)
        removeLoraFromLocal(taskId)
        requestLoraList(true)
    }

    /**
     * Needs both a known item and a registered task whose cancel returns true; otherwise it
     * returns false without touching the list or the database.
     */
    suspend fun cancelGenerateLora(taskId: String): Boolean {
        val lora = items.find { item -> item.taskId == taskId }
        if (lora == null) {
            PicchiLogger.warn("LoraManager", "Lora not existed, taskId: $taskId")
            return false
        }
        val loraGenerateTask = mutex.withLock {
            generateTasks[taskId]
        }
        // The task is cancelled outside the lock
        val ok = loraGenerateTask?.cancel() == true
        if (!ok) {
            PicchiLogger.warn("LoraManager", "cancelGenerateLora fail")
            return false
        }
        PicchiLogger.info("LoraManager", "cancelGenerateLora success: $taskId")
        Picchi.mainCase.requestRewardData()
        removeTaskId(taskId)
        removeLoraFromLocal(taskId)
        requestLoraList(true)
        return true
    }

    // 删除lora
    suspend fun deleteLora(taskId: String): Boolean {
        // Only the server record is deleted here; the local list changes through the reloaded
        // server list, not through a local delete.
        val deleteResult = HttpApi.deleteLoraInfo(LoraDeleteInfoReq(taskId))
        return when (deleteResult) {
            is OperationResult.ErrorResult -> {
                false
            }

            is OperationResult.SuccessResult -> {
                requestLoraList(true)
                true
            }
        }
    }

    /**
     * Only a known item with canRestore set is sent to the server; after a successful restore the
     * list is reloaded with a toast check.
     */
    suspend fun restoreLora(taskId: String): Boolean {
        val item = items.firstOrNull { it.taskId == taskId }

        if (item == null) {
            PicchiLogger.error("LoraManager", "restoreLora: can not find lora item, taskId=$taskId")
            return false
        }

        if (!item.canRestore) {
            PicchiLogger.error("LoraManager", "restoreLora: lora item is not restorable, taskId=$taskId")
            return false
        }

        val response = LoraApi.restoreLora(LoraRestoreReq(taskId))

        if (response !is OperationResult.SuccessResult) {
            val error = if (response is OperationResult.ErrorResult) response else null
            PicchiLogger.error("LoraManager", "restoreLora failed, taskId=$taskId, code=${error?.errorCode}, message=${error?.message}")
            return false
        }

        PicchiLogger.info("LoraManager", "restoreLora success, taskId=$taskId")
        requestLoraList(true)
        return true
    }

    /**
     * 从本地列表和数据库中删除指定 taskId 的 Lora，然后刷新列表
     */
    suspend fun removeLoraFromLocal(taskId: String) {
        // The item is captured before removeAll, because the id is needed for the database
        // delete afterwards. An unknown taskId skips the database call but still refreshes the
        // list.
        val oldTask = items.firstOrNull { it.taskId == taskId }
        // Publishes the list without the item even when no row was found in the database.
        items.removeAll { it.taskId == taskId }
        oldTask?.let { LoraDao.deleteLora(it.id) }

        refreshValidLoraList()
    }

    /** 从任务表中移除 taskId，停止对应任务，并清除匹配的活跃任务 */
    private suspend fun removeTaskId(loraTaskId: String) {
        // Only the map edits run under the mutex, and polling is stopped after the lock is
        // released. An unknown taskId leaves the maps unchanged and stops nothing.
        val task = mutex.withLock {
            // The also block runs inside the lock, so all three maps lose the entry together; the
            // removed task, or null, is the value returned by withLock.
            generateTasks.remove(loraTaskId).also {
                mQueryMap.remove(loraTaskId)
                mProgressMap.remove(loraTaskId)
            }
        }
        task?.stopPollingTask()
        if (activeTaskState.value?.taskId == loraTaskId) {
            activeTaskState.value = null
        }
    }

    // ────────────────────────────────────────────────────────────
    // 评价、试用、订阅升级、附加信息
    // ────────────────────────────────────────────────────────────

    fun selectSatisfyHandler(taskId: String, satisfied: Boolean) {
        // An unknown taskId is ignored. The rating is shown at once, then saved to the database
        // and the server on IO.
        val loraItem = findTaskByTaskId(taskId) ?: return

        loraItem.satisfaction = if (satisfied) {
            LoraSatisfaction.SATISFIED
        } else {
            LoraSatisfaction.DISSATISFIED
        }

        refreshValidLoraList()

        Picchi.scope.launch(Dispatchers.IO) {
            saveUpdateItem(loraItem)
        }
    }

    /** 上报 LoRA 结果评价 */
    fun createLoraFeedbackRecord(satisfaction: Int, taskId: String, gid: String) {
        // The pending flag is cleared before the request is sent and is not set again if the
        // request fails.
        loraFeedbackPending.value = false
        Picchi.scope.launch(Dispatchers.IO) {
            LoraApi.createLoraFeedback(satisfaction, taskId, gid)
        }
    }

    /**
     * Signed-out users get an error without any request. On success, reward data and the trial
     * check are refreshed before the result is returned.
     */
    suspend fun claimLoraTrial(): OperationResult<*> {
        if (!Picchi.providerHolder.hasBothUrls())
            return OperationResult.ErrorResult<Unit>(ErrorCode.UNDEFINED, "not signed in")
        val operationResult = LoraApi.claimLoraTrial()
        return when (operationResult) {
            is OperationResult.ErrorResult -> {
                PicchiLogger.info(
                    "LoraManager",
                    "claimLoraTrial error: ${operationResult.errorCode}, ${operationResult.message}"
                )
                operationResult
            }

            is OperationResult.SuccessResult -> {
                Picchi.mainCase.requestRewardData()
                // 请求最新的试用（领取）情况
                refreshLoraTrialCheck()
                operationResult
            }
        }
    }

    /**
     * Signing out clears the flow but keeps the cached JSON in prefs. A request error keeps the
     * previous value.
     */
    suspend fun refreshLoraTrialCheck(): OperationResult<LoraTrialCheckRes> {
        if (!Picchi.providerHolder.hasBothUrls()) {
            errorInfo.value = null
            return OperationResult.ErrorResult(ErrorCode.UNDEFINED, "not signed in")
        }
        val result = LoraApi.checkLoraTrial()
        return when (result) {
            is OperationResult.ErrorResult -> {
                PicchiLogger.info(TAG, "refreshLoraTrialCheck error: ${result.errorCode}, ${result.message}")
                result
            }

            is OperationResult.SuccessResult -> {
                val data = result.data

                // The flow, pendingIndex and the prefs cache are all updated from the same
                // response; a failed cache write is only logged.
                errorInfo.value = data
                pendingIndex = data.inferLimit
                try {
                    val raw = json.encodeToString(LoraTrialCheckRes.serializer(), data)
                    apiClient.putString(trialCacheKey, raw)
                } catch (e: Exception) {
                    PicchiLogger.info(TAG, "refreshLoraTrialCheck cache failed: ${e.message}")
                }
                PicchiLogger.info(TAG, "refreshLoraTrialCheck success: $data")
                result
            }
        }
    }

    /**
     * After a successful upgrade, reward data, the trial check and the list are refreshed in that
     * order; on error only a log is written.
     */
    suspend fun upgradeLoraSubscription(taskId: String): OperationResult<*> {
        if (!Picchi.providerHolder.hasBothUrls()) {
            return OperationResult.ErrorResult<Unit>(ErrorCode.UNDEFINED, "not signed in")
        }
        val result = LoraApi.upgradeLoraSubscription(taskId)
        when (result) {
            is OperationResult.SuccessResult -> {
                Picchi.mainCase.requestRewardData()
                refreshLoraTrialCheck()
                requestLoraList(true)
            }
            is OperationResult.ErrorResult -> {
                PicchiLogger.info("LoraManager", "upgradeLoraSubscription error: ${result.errorCode}, ${result.message}")
            }
        }
        return result
    }

    /**
     * Every field of the request may be null, and the hint flow is replaced by the server's reply
     * only on success.
     */
    suspend fun updateLoraExtras(
        hint: Boolean?,
        trainResultStatus: Int?,
        trainResultTaskId: String?
    ): OperationResult<LoraExtrasRes> {
        if (!Picchi.providerHolder.hasBothUrls()) {
            mAsset.value = false
            return OperationResult.ErrorResult(ErrorCode.UNDEFINED, "not signed in")
        }

        val req = LoraExtrasReq(hint, trainResultStatus, trainResultTaskId)
        return when (val result = LoraApi.updateLoraExtras(req)) {
            is OperationResult.SuccessResult -> {
                val newHint = result.data.hint
                mAsset.value = newHint
                result
            }
            is OperationResult.ErrorResult -> {
                PicchiLogger.info("LoraManager", "updateLoraExtras error: ${result.errorCode}, ${result.message}")
                result
            }
        }
    }

    // ────────────────────────────────────────────────────────────
    // 记录与上报
    // ────────────────────────────────────────────────────────────

    suspend fun saveUpdateItem(item: LoraItem) {
        // Saves the item locally and then on the server, without checking either result.
        insertRecord(item)
        updateToServer(item)
    }

    /** 插入/更新本地记录 */
    private suspend fun insertRecord(item: LoraItem) {
        // with(LoraRepo) brings the toDbEntity extension into scope.
        LoraDao.updateLoraItem(with(LoraRepo) { item.toDbEntity() })
    }

    /**
     * Sends the editable fields of the item; status and fileId are not part of this request.
     */
    suspend fun updateToServer(item: LoraItem) {
        HttpApi.updateLoraInfo(LoraUpdateInfoReq(
            taskId = item.taskId,
            useWholeColor = item.useWholeColor,
            satisfaction = item.satisfaction.value,
            errorCode = item.errorCode,
            errorMessage = item.errorMessage,
            title = item.title,
            isDefault = item.isDefault,
            loraType = item.loraType.value
        ))
    }

    /** 上报 Clone 审核结果 */
    fun reportCloneReview(result: OperationResult<*>) {
        // Only a success counts as success. error_code stays empty unless the result is an
        // ErrorResult.
        val isSuccess = result is OperationResult.SuccessResult
        val error = if (result is OperationResult.ErrorResult) {
            result.errorCode.value.toString()
        } else ""
        Picchi.analyticsHolder.logEvent("clone_original_picture_review", mapOf(
            "is_success" to if (isSuccess) "1" else "0",
            "error_code" to error
        ))
    }

    /** 上报 Edit 场景克隆图结果 */
    fun reportCloneError(errorCode: Int, loraTaskId: String) {
        // Always logs is_success "0". The task id passed in may be a referenceScene, the empty
        // string or a real task id, depending on the caller.
        Picchi.analyticsHolder.logEvent("edit_clone_success", mapOf(
            "task_id" to loraTaskId,
            "is_success" to "0",
            "error_code" to errorCode.toString()
        ))
    }

    @OptIn(ExperimentalTime::class)
    fun reportEditCloneSuccess(item: LoraItem) {
        // createdAt and updatedAt are in seconds, and the reported time is in milliseconds:
        // createdAt 1000 and updatedAt 1300 log "300000".
        val endTimeSec = item.updatedAt
        val taskId = item.taskId
        val startTimeSec = item.createdAt
        var duration = endTimeSec - startTimeSec
        // Without a later update time, measure up to now instead.
        if (duration <= 0) {
            duration = Clock.System.now().toEpochMilliseconds() / 1000 - startTimeSec
        }
        // The same event is also logged for failed items, with is_success "0".
        val isSuccess = item.status == "Success"
        val queryState = mQueryMap[taskId]
        // A recorded query result's error code takes precedence over the item's own error code.
        val reportedErrorCode = queryState?.errorCode ?: item.errorCode
        Picchi.analyticsHolder.logEvent("edit_clone_success", mapOf(
            "time" to (duration * 1000).toString(),
            "task_id" to taskId, "is_success" to if (isSuccess) "1" else "0",
            "lora_id" to item.fileId.toString(), "error_code" to reportedErrorCode.toString()
        ))
    }

    // ────────────────────────────────────────────────────────────
    // 工具
    // ────────────────────────────────────────────────────────────

    /** 收集所有图片 URL 并逐个下载 */
    private suspend fun downloadLoraImageIfNeeded() {
        // Downloads run one at a time on the calling coroutine, and their results are not checked.
        val allUrls = items.flatMap { it.getDisplayImageUrlPairs() }
        if (allUrls.isEmpty()) return

        allUrls.forEach { (url, path) ->
            HttpApi.downloadImageFromUrlToPath(url, path)
        }
    }
}
