/*
 * Runs one project's auto-enhance batch. Conversation updates reach updateTasks, which launches
 * submit once when no auto-enhance task exists yet. Otherwise updateTasks turns task statuses and
 * progress into a throttled percentage in mutableState. submit picks the mode from region and
 * remote config and sends the request. An insufficient-balance result either pauses the flow
 * through quotaBlocked and failedIds, or, under force, cancels the edits and fails. Other failures
 * go to pendingIds and count as processed. finish emits the result once to finishFlow and stops
 * both jobs, while reset and onCleared stop them without emitting.
 */
package com.renvozo.picchi.business.autoenhance

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.editmessage.AutoEnhanceEditInputParam
import app.editmessage.AutoEnhanceSceneParam
import app.editmessage.Conversation
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.R
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.main.project.StartEditResult
import com.renvozo.picchi.businessv2.model.AutoEnhanceMode
import com.renvozo.picchi.businessv2.model.ConversationStatus
import com.renvozo.picchi.foundation.http.bean.MessageType
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper
import com.renvozo.picchi.foundation.service.RegionHelper
import com.renvozo.picchi.foundation.util.SafeLogger
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

class AutoEnhanceViewModel(
    app: Application,
    internal val projectId: String,
) : ViewModel() {

    /**
     * Coroutine running submit, launched by updateTasks or resumeAfterSubscription; finish, reset
     * and onCleared cancel it.
     */
    private var taskJob: Job? = null
    /**
     * Deferred publish scheduled by publishProgress; non-null means a throttled update is already
     * waiting.
     */
    private var progressJob: Job? = null
    /**
     * Highest percentage held back by throttling, published when progressJob fires.
     */
    private var lastProgress = 0
    /**
     * Wall-clock time of the last state write, compared against the 200 ms throttle window.
     */
    private var lastPublishTime = 0L
    /**
     * Makes updateTasks launch submit at most once, even if later lists still show no auto-enhance
     * task.
     */
    private var tasksEmptyChecked = false
    /**
     * Guards finish so the result is emitted once; reset and onCleared set it directly, so later
     * updates are ignored.
     */
    internal var finished = false
        private set

    internal val mutableState = MutableStateFlow(AutoEnhanceState())
    val state: StateFlow<AutoEnhanceState> = mutableState.asStateFlow()

    /**
     * replay = 1 lets a collector that subscribes after finish still receive the result.
     */
    private val finishEvents = MutableSharedFlow<Boolean>(replay = 1)
    val finishFlow: SharedFlow<Boolean> = finishEvents.asSharedFlow()

    /**
     * While true, updateTasks does nothing; only resumeAfterSubscription clears it.
     */
    private val quotaBlocked = MutableStateFlow(false)
    val quotaBlockedFlow: StateFlow<Boolean> = quotaBlocked.asStateFlow()
    val uiTitle: String = app.getString(R.string.upload_edit_button)

    /**
     * Ids whose submission failed for a non-quota reason; updateTasks counts those that are not
     * auto-enhance tasks as already processed. Insertion-ordered and free of duplicates.
     */
    private val pendingIds = LinkedHashSet<String>()
    /**
     * Quota-blocked ids kept for resumeAfterSubscription to resubmit.
     */
    var failedIds: Set<String> = emptySet()
        private set

    /**
     * Quota outcomes return early, either paused or failed. Every other outcome, including an
     * exception, ends by recomputing progress through updateTasks, which may launch into scope.
     */
    internal suspend fun submit(
        conversations: List<Conversation>,
        scope: CoroutineScope,
        force: Boolean,
    ) {
        val mode = resolveMode()
        // Scene detection runs only in SCENE mode, and its failures yield an empty list rather
        // than aborting the submission.
        val sceneIds = if (mode == AutoEnhanceMode.SCENE) detectScenes(conversations) else emptyList()
        try {
            val param = AutoEnhanceEditInputParam(
                projectId = projectId,
                conversationIds = conversations.map(Conversation::id),
                scenes = sceneIds,
                mode = mode,
                extraParams = mapOf("ui_title" to uiTitle),
            )
            when (val rsp = Picchi.mainCase.projectManager.submitAutoEnhance(projectId, param)) {
                is OperationResult.ErrorResult -> {
                    SafeLogger.error("AutoEnhance", "任务提交失败：${rsp.message}", null)
                    val code = rsp.errorCode
                    // The three balance codes are handled alike; any other error code falls
                    // through to pendingIds.
                    if (code == ErrorCode.INSUFFICIENT_BALANCE ||
                        code == ErrorCode.INSUFFICIENT_FREE_BALANCE ||
                        code == ErrorCode.BATCH_INSUFFICIENT_BALANCE
                    ) {
                        // Without force, the whole batch becomes failedIds and the flow waits for
                        // resumeAfterSubscription. With force, a repeated quota error cancels the
                        // edits and ends as failed.
                        if (!force) {
                            failedIds = conversations.map(Conversation::id).toSet()
                            quotaBlocked.value = true
                            return
                        }
                        SafeLogger.error(
                            "AutoEnhance",
                            "订阅成功后任务仍被额度拦截，按失败返回相册：code=${code.value}, conversationIds=${conversations.map(Conversation::id)}",
                            null,
                        )
                        cancelCurrentEdits()
                        finish(false)
                        return
                    }
                    // Marks every id pending so updateTasks treats these conversations as
                    // processed.
                    pendingIds += conversations.map(Conversation::id)
                }

                is OperationResult.SuccessResult -> {
                    // Maps id to error code; a missing or non-StartEditResult payload means no
                    // failures.
                    val failures = (rsp.data as? StartEditResult)?.failedConversations.orEmpty()
                    val quotaFailures = failures.filterValues { code ->
                        code == ErrorCode.INSUFFICIENT_BALANCE ||
                            code == ErrorCode.INSUFFICIENT_FREE_BALANCE ||
                            code == ErrorCode.BATCH_INSUFFICIENT_BALANCE
                    }
                    // Non-quota failures are recorded even when quota failures then return early.
                    // Example: {a: other, b: balance} adds a to pendingIds and, without force,
                    // blocks only b.
                    pendingIds += failures.keys - quotaFailures.keys
                    val quotaIds = quotaFailures.keys
                    if (quotaIds.isNotEmpty() && !force) {
                        failedIds = quotaIds
                        quotaBlocked.value = true
                        return
                    }
                    if (quotaIds.isNotEmpty()) {
                        SafeLogger.error(
                            "AutoEnhance",
                            "订阅成功后部分任务仍被额度拦截，按失败返回相册：failures=${quotaFailures}",
                            null,
                        )
                        cancelCurrentEdits()
                        finish(false)
                        return
                    }
                }
            }
        } catch (error: CancellationException) {
            // Rethrown so cancelling taskJob stops submission instead of being logged and treated
            // as a failure.
            throw error
        } catch (error: Exception) {
            SafeLogger.error("AutoEnhance", "任务提交异常：${error.message}", error)
            // An unexpected exception is handled like a non-quota error result.
            pendingIds += conversations.map(Conversation::id)
        }
        // Rereads the project's conversations rather than reusing the submitted list.
        updateTasks(currentConversations(), scope)
    }

    /** 识别整批会话的场景，异常时省略全部 scene_id。 */
    private suspend fun detectScenes(conversations: List<Conversation>): List<AutoEnhanceSceneParam> {
        return try {
            ImageRecognitionDriver.recognizeBatch(
                conversations.map { it.id to it.initialAsset.path },
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            SafeLogger.error("AutoEnhance", "场景检测批次异常，省略全部 scene_id：${error.message}", error)
            emptyList()
        } catch (error: LinkageError) {
            SafeLogger.error("AutoEnhance", "场景检测 SDK 不可用，省略全部 scene_id：${error.message}", error)
            emptyList()
        }
    }

    /**
     * mode 门控：国家码未知或配置缺失 → portrait_agent 兜底；否则按远程配置
     * auto_enhance 的 mode=include/exclude + country_codes 规则判定是否使用 scene。
     */
    private fun resolveMode(): AutoEnhanceMode {
        val country = RegionHelper.resolveRegion()?.trim()?.uppercase(Locale.ROOT)
            ?.takeIf(String::isNotEmpty) ?: return AutoEnhanceMode.PORTRAIT_AGENT
        val config = ConfigConvertHelper.kvConfigs["auto_enhance"] as? JsonObject
            ?: return AutoEnhanceMode.PORTRAIT_AGENT
        val rule = (config["mode"] as? JsonPrimitive)?.contentOrNull?.trim()?.lowercase(Locale.ROOT)
            ?: return AutoEnhanceMode.PORTRAIT_AGENT
        // A value that is not an array of primitives makes runCatching yield null and fall back;
        // an empty array stays an empty set.
        val countryCodes = config["country_codes"]
            ?.let { element ->
                runCatching {
                    element.jsonArray
                        .mapNotNull { item -> item.jsonPrimitive.contentOrNull?.trim()?.uppercase(Locale.ROOT) }
                        .filter(String::isNotEmpty)
                        .toSet()
                }.getOrNull()
            }
            ?: return AutoEnhanceMode.PORTRAIT_AGENT
        // include gives SCENE to countries outside the list, and exclude gives SCENE to countries
        // inside it. Example: include with {US} gives SCENE for DE and PORTRAIT_AGENT for US. Any
        // other rule gives PORTRAIT_AGENT.
        val isScene = when (rule) {
            "include" -> country !in countryCodes
            "exclude" -> country in countryCodes
            else -> false
        }
        return if (isScene) AutoEnhanceMode.SCENE else AutoEnhanceMode.PORTRAIT_AGENT
    }

    /**
     * Cancels edits for every conversation the project currently holds, not only a submitted
     * batch; does nothing when the project case is absent.
     */
    internal fun cancelCurrentEdits() {
        val ids = currentConversations().map(Conversation::id)
        Picchi.mainCase.getProjectCase(projectId)?.cancelEdits(ids)
    }

    /**
     * Empty when the project case or its conversation value is missing; not filtered by projectId.
     */
    internal fun currentConversations(): List<Conversation> {
        return Picchi.mainCase.getProjectCase(projectId)?.conversations?.value.orEmpty()
    }

    /**
     * Only the first call emits and cancels the jobs; later calls return at once.
     */
    internal fun finish(success: Boolean) {
        if (finished) return
        finished = true
        SafeLogger.debug("AutoEnhance", "智能简修流程结束：success=$success")
        finishEvents.tryEmit(success)
        taskJob?.cancel()
        progressJob?.cancel()
    }

    /** 200 ms 限频节流发布到 StateFlow（100% 强制发布不可延迟）。 */
    internal fun publishProgress(scope: CoroutineScope, percentage: Int, isFinal: Boolean) {
        val current = mutableState.value
        // Percentage and processed count never decrease. The count is derived from the percentage
        // in Long arithmetic. Example: totalCount 7 at 43% gives 43 * 7 / 100 = 3.
        val nextPercentage = max(current.percentage, percentage.coerceIn(0, 100))
        val nextProcessedCount = max(
            current.processedCount,
            (nextPercentage.toLong() * current.totalCount / 100).toInt(),
        )
        // Nothing changed, so nothing is published or scheduled.
        if (nextProcessedCount == current.processedCount && nextPercentage == current.percentage) return
        // Publishes at once for the final value, when a whole item has just been counted, or when
        // 200 ms have passed; otherwise the update is deferred.
        if (isFinal || nextProcessedCount != current.processedCount ||
            System.currentTimeMillis() - lastPublishTime >= 200L
        ) {
            // A direct publish supersedes any waiting deferred one.
            progressJob?.cancel()
            progressJob = null
            mutableState.update {
                it.copy(
                    percentage = nextPercentage,
                    processedCount = nextProcessedCount,
                )
            }
            lastPublishTime = System.currentTimeMillis()
        } else {
            // Keeps the highest held-back value so the deferred publish uses the latest progress.
            lastProgress = max(lastProgress, nextPercentage)
            if (progressJob == null) {
                progressJob = scope.launch {
                    delay(200L)
                    progressJob = null
                    // progressJob is cleared first so this call, now outside the 200 ms window,
                    // publishes directly.
                    publishProgress(this, lastProgress, isFinal = false)
                }
            }
        }
    }

    internal fun updateTasks(conversations: List<Conversation>, scope: CoroutineScope) {
        // Ignores updates after finish and while a quota block awaits the subscription result.
        if (finished || quotaBlocked.value) return
        val autoTasks = conversations.filter { it.currentMessageType == MessageType.AUTO_ENHANCE }
        // 尚无智能简修任务时只提交一次
        if (autoTasks.isEmpty() && !tasksEmptyChecked) {
            tasksEmptyChecked = true
            taskJob = scope.launch { submit(conversations, scope, force = false) }
            return
        }

        // Pending ids that are not current auto-enhance tasks count as fully progressed and
        // processed.
        val autoIds = autoTasks.mapTo(hashSetOf(), Conversation::id)
        val pendingInactive = pendingIds.count { it !in autoIds }
        // No conversation became a task and every one failed to submit, so the flow fails.
        if (autoTasks.isEmpty() && pendingInactive == conversations.size) {
            finish(false)
            return
        }

        // FAILED and NOT_COMPLIANT count as processed, so the batch can still finish as a success.
        val terminal = autoTasks.count { task ->
            task.status == ConversationStatus.COMPLETED ||
                task.status == ConversationStatus.FAILED ||
                task.status == ConversationStatus.NOT_COMPLIANT
        }
        val processed = terminal + pendingInactive
        val realProgress = autoTasks.sumOf { task -> task.progress.coerceIn(0.0, 1.0) }
        // Example: 4 conversations, tasks at 0.5 and 1.0, one pending id: (1.5 + 1) / 4 = 62.5,
        // rounded to 63. The cap at 99 leaves 100 to the final branch.
        val percentage = (((realProgress + pendingInactive) / conversations.size) * 100)
            .roundToInt()
            .coerceAtMost(99)
        publishProgress(scope, percentage, isFinal = false)

        // Succeeds once every conversation is a task or pending-inactive, and each is terminal or
        // pending-inactive.
        if (autoTasks.size + pendingInactive == conversations.size && processed == conversations.size) {
            publishProgress(scope, 100, isFinal = true)
            finish(true)
        }
    }

    /** Watches the project's conversations and drives submission and progress until finish. */
    suspend fun observe() {
        ConversationObserver(this).run(viewModelScope)
    }

    /**
     * The subscription page closed after a quota block: with a subscription the blocked
     * conversations are resubmitted with force, otherwise the flow ends as a failure.
     */
    fun resumeAfterSubscription(subscribed: Boolean) {
        // Acts only while a quota block is pending and the flow is still running.
        if (finished || !quotaBlocked.value) return
        val blocked = failedIds
        failedIds = emptySet()
        quotaBlocked.value = false
        // Blocked ids no longer in the project are dropped; if none remain, the flow fails.
        val pending = currentConversations().filter { it.id in blocked }
        if (!subscribed || pending.isEmpty()) {
            finish(false)
            return
        }
        // Tracked as taskJob so finish, reset and onCleared can cancel the resubmission.
        taskJob = viewModelScope.launch { ResumeAfterSubscriptionAction(this@AutoEnhanceViewModel, pending).run(viewModelScope) }
    }

    /** Every preview image failed to load: the flow ends as a failure. */
    fun previewFailed() = finish(false)

    /** Set once the user cancels; see AutoEnhanceCancelAction. */
    internal var isCancelled = false

    /** Stops the flow after a user cancel: the server edits are cancelled and no result is emitted. */
    internal fun reset() {
        // Sets finished without emitting, so finishFlow gets nothing and later finish and
        // updateTasks calls are ignored.
        cancelCurrentEdits()
        finished = true
        taskJob?.cancel()
        progressJob?.cancel()
    }

    override fun onCleared() {
        // Marks finished so an in-flight conversation update neither submits nor publishes.
        finished = true
        taskJob?.cancel()
        progressJob?.cancel()
        super.onCleared()
    }
}
