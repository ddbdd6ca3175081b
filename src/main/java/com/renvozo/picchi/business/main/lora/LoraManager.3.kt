package com.renvozo.picchi.business.main.lora

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.scheduler.LogUtil2
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.foundation.http.new_.function.LoraApi
import dispatchers.IoDispatcher
import images.LoraImageManager
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class LoraManager : LoraTaskApi {
    companion object {

        /**
         * The default lazy initializer is synchronized, so every caller gets the same instance.
         */
        val instance: LoraManager
            get() = INSTANCE.value

        private val INSTANCE = lazy { LoraManager() }
    }

    private var loginState: Boolean = false
    private var im: LoraImageManager? = null
    private var userId: String? = null
    private var mItems: List<LoraItem> = emptyList()
    private val mLoraTaskMap = LinkedHashMap<String, LoraGenerateTask>()
    private val mMutex = Mutex()
    private val mLoraListFlow: MutableStateFlow<List<LoraItemSnapshot>?> = MutableStateFlow(null)

    val readyListState: StateFlow<List<LoraItemSnapshot>?> get() = mLoraListFlow

    val loraList: List<LoraItemSnapshot>?
        get() = mLoraListFlow.value

    private val mQueryMap = LinkedHashMap<String, LoraQueryRes>()

    private val mProgressMap = LinkedHashMap<String, Int>()

    private val mDataRefreshTrigger = MutableStateFlow(false)

    val dataRefreshTrigger: StateFlow<Boolean> get() = mDataRefreshTrigger

    private val mAsset = MutableStateFlow(false)

    fun getAsset(): StateFlow<Boolean> = mAsset

    suspend fun saveUpdateItem(item: LoraItem) {
        insertRecord(item)
        syncRecord(item)
    }

    /**
     * Unknown task ids are ignored. The snapshot list is refreshed before the save is launched, so
     * observers see the rating before it is persisted.
     */
    fun selectSatisfyHandler(taskId: String, satisfied: Boolean) {
        val loraItem = findTaskByTaskId(taskId) ?: return

        loraItem.satisfaction = if (satisfied) {
            LoraSatisfaction.SATISFIED
        } else {
            LoraSatisfaction.DISSATISFIED
        }

        refreshValidLoraList()

        Picchi.scope.launch(IoDispatcher.dispatcher) {
            saveUpdateItem(loraItem)
        }
    }

    @OptIn(ExperimentalTime::class)
    fun reportEditCloneSuccess(item: LoraItem) {
        val endTimeSec = item.updatedAt
        val taskId = item.taskId
        val startTimeSec = item.createdAt
        var duration = endTimeSec - startTimeSec
        // Without a later update time, measure up to now instead.
        if (duration <= 0) {
            // Epoch milliseconds divided by 1000 gives seconds, the same unit as createdAt. For
            // example, createdAt 1000 and updatedAt 1000 give 0, so the duration is measured up to
            // the current time.
            duration = Clock.System.now().toEpochMilliseconds() / 1000 - startTimeSec
        }
        val isSuccess = item.status == "Success"
        val queryState = mQueryMap[taskId]
        // A recorded query result's status takes precedence over the item's own error code.
        val reportedErrorCode = queryState?.status ?: item.errorCode
        Picchi.analyticsHolder.track("edit_clone_success", mapOf(
            "time" to (duration * 1000).toString(),
            "task_id" to taskId, "is_success" to if (isSuccess) "1" else "0",
            "lora_id" to item.fileId.toString(), "error_code" to reportedErrorCode.toString()
        ))
    }

    suspend fun start() {
        // The sign-in state is read once here, and the trial check only runs for signed-in users.
        loginState = Picchi.providerHolder.isSignedIn()
        readLocalList()
        if (loginState) {
            Picchi.scope.launch(IoDispatcher.dispatcher) {
                refreshLoraTrialCheck()
            }
        }
    }

    suspend fun startLoraTaskIfNeeded(item: LoraItem) {
        val taskId: String
        val task: LoraGenerateTask
        // The check and the insert share one lock, so concurrent calls for the same taskId create
        // only one task. Duplicates return without logging.
        mMutex.withLock {
            taskId = item.taskId
            if (mLoraTaskMap.containsKey(taskId)) {
                return
            }

            task = LoraGenerateTask(this@LoraManager).apply {
                loraItem = item
                this.taskId = item.taskId
            }
            mLoraTaskMap[taskId] = task
        }
        // The task starts outside the lock, so a slow start does not block other callers.
        task.start3()

        LogUtil2.log("start lora task, taskId: ", taskId, PicchiLogger, "LoraManager")
    }

    fun switchLoginUser() {
        loginState = true
        updateLoraListState()
        Picchi.scope.launch(IoDispatcher.dispatcher) {
            requestLoraList(true)
            downloadImages()
            refreshLoraTrialCheck()
        }
    }

    suspend fun updateLoraExtras(
        hint: Boolean?,
        trainResultStatus: Int?,
        trainResultTaskId: String?
    ): OperationResult<LoraExtrasRes> {
        // When not signed in, the asset flag is reset and no request is made.
        if (!Picchi.providerHolder.isSignedIn()) {
            mAsset.value = false
            return OperationResult.ErrorResult(ErrorCode.UNDEFINED, "not signed in")
        }

        val req = LoraExtrasReq(hint, trainResultStatus, trainResultTaskId)
        return when (val result = LoraApi.instance.updateLoraExtras(req)) {
            is OperationResult.SuccessResult2 -> {
                val newHint = result.data.hint
                // Only a successful response changes the flag; errors leave its previous value.
                mAsset.value = newHint
                result
            }
            is OperationResult.ErrorResult -> {
                PicchiLogger.info("LoraManager", "updateLoraExtras error: ${result.errorCode}, ${result.message}")
                result
            }
        }
    }

    suspend fun updateTaskStatus(taskId: String, status: String?, result: LoraQueryRes?) {
        // A null status changes nothing, and any query result passed with it is not stored.
        if (status == null) return

        val loraItem = mItems.find { it.taskId == taskId }
        loraItem?.status = status

        // A missing or non-positive fileId leaves the item's existing fileId unchanged.
        val fileId = result?.fileId?.takeIf { fid -> fid > 0L } ?: 0L
        if (fileId > 0L && loraItem != null) {
            loraItem.fileId = fileId
        }
        if (result != null) {
            // The query result is stored even when no local item matches the taskId.
            mQueryMap[taskId] = result
        }

        refreshValidLoraList()
        loraItem?.let { insertRecord(it) }
    }

    fun refreshValidLoraList() {
        val validItems = mItems.mapNotNull { item ->
            val status = item.status
            if (status == "Cancelled") return@mapNotNull null

            val taskId = item.taskId
            val queryRes = mQueryMap[taskId]
            val progress = mProgressMap[taskId] ?: 0
            val errorCode = item.errorCode
            val invalidInfo = item.resolveInvalidInfo(queryRes)
            // Input adjustment needs all three conditions: status "Failed", error code 21105, and
            // resolved invalid info.
            val isInputAdjustment = status == "Failed"
                && errorCode == 21105
                && invalidInfo != null
            val trainState = when (status) {
                "Cancelled" -> TrainState.Cancelled
                "Running" -> TrainState.Running(queryRes?.progress ?: 0, queryRes?.createTime ?: 0L, queryRes?.canCancel ?: false)
                "Success" -> TrainState.Success(item.useWholeColor, when (item.satisfaction) {
                    LoraSatisfaction.SATISFIED -> LoraBuyState.Satisfied
                    LoraSatisfaction.DISSATISFIED -> when (item.loraType) {
                        LoraType.PREMIUM -> LoraBuyState.BuyDissatisfied(item.appealStatus)
                        else -> LoraBuyState.DissatisfiedBasic
                    }
                    else -> LoraBuyState.NotRated
                })
                "Init" -> when (item.items.isEmpty()) {
                    true -> TrainState.Uploading(progress)
                    false -> TrainState.Running(queryRes?.progress ?: 0, queryRes?.createTime ?: 0L, queryRes?.canCancel ?: false)
                }
                "Pending" -> TrainState.Pending
                "Checking" -> TrainState.Checking(queryRes?.canCancel ?: false, queryRes?.progress ?: 0)
                else -> {
                    // Codes other than the three known ones are kept as Other(code).
                    val errorCodeEnum = when (errorCode) {
                        LoraErrorCode.None.code -> LoraErrorCode.None
                        LoraErrorCode.NotSafeImage.code -> LoraErrorCode.NotSafeImage
                        LoraErrorCode.UploadFailed.code -> LoraErrorCode.UploadFailed
                        else -> LoraErrorCode.Other(errorCode)
                    }
                    // Feedback is only offered for version 2 and above.
                    val showFeedback = item.version > 1
                    val failureType = when {
                        isInputAdjustment -> LoraTrainFailureType.INPUT_ADJUSTMENT
                        else -> LoraTrainFailureType.GENERAL
                    }
                    val inputIssues = when {
                        isInputAdjustment -> invalidInfo?.issues ?: emptyList()
                        else -> emptyList()
                    }
                    TrainState.Error(status, errorCodeEnum, item.errorMessage, showFeedback, failureType, inputIssues)
                }
            }
            LoraItemSnapshot(
                item.title, item.isDefault, item.taskId, item.thumbnailUrl, trainState,
                item.createdAt, item.deletedAt, item.loraType, item.canRestore, item.errorCode,
            )
        }

        // Items without the flag keep their order; flagged items are sorted and appended.
        val (restorableItems, otherItems) = validItems.partition { it.canRestore }
        val sortedItems = restorableItems.sortedByDescending { it.createdAt }

        mLoraListFlow.value = otherItems + sortedItems
        updateLoraListState()
        // The repository refresh runs asynchronously, so this function returns before it finishes.
        Picchi.scope.launch(IoDispatcher.dispatcher) {
            LoraRepo.instance.refreshValidLoraList()
        }
    }

}
