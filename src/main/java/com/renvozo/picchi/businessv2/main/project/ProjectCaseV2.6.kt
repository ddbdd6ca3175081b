package com.renvozo.picchi.businessv2.main.project

import com.google.android.gms.internal.mlkit_common.K7_2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.MTLogger
import com.renvozo.picchi.basic.Result2
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.lora.LoraStatusTip
import com.renvozo.picchi.business.main.lora.LoraTrainState
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.businessv2.ext.getTraceId
import com.renvozo.picchi.businessv2.ext.matchLoraFace
import com.renvozo.picchi.businessv2.main.conversation.ConversationCase
import com.renvozo.picchi.businessv2.main.messagecase.BaseMessageCase
import com.renvozo.picchi.businessv2.main.messagecase.createMessageCase
import com.renvozo.picchi.businessv2.model.ConversationStatus
import com.renvozo.picchi.foundation.http.helper.FeatureFlags
import agent.edit.AgentEditInputParam
import agent.edit.Conversation
import editmodel.ConversationIntent
import agent.edit.EditMessageBase
import com.renvozo.picchi.business.main.lora.LoraItem
import editmodel.Message
import editmodel.PlainEditInputParam
import agent.edit.VisualBatchPrecheckResult
import editmodel.rejectedItems
import notification.NotificationCase
import java.util.UUID
import kotlin.time.Clock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex

/**
 * Runs edits for one project. It fills in trace and action ids, checks the target conversations,
 * applies the membership and Lora checks, and creates the messages on the server.
 */
class ProjectCaseV2(
    private val notificationCase: NotificationCase? = null,
    private val onVisualPrecheckNotice: (VisualPrecheckNotice) -> Unit,
) : K7_2() {
    companion object {
        private const val TAG = "ProjectCaseV2"
        private const val KEY_GLOBAL_ACTION_ID = "global_action_id"
        private const val KEY_TRACE_ID = "trace_id"
        private const val KEY_RETRY = "is_retry"
    }

    lateinit var name: String

    private val _state = MutableStateFlow<Any?>(null)
    val state: StateFlow<Any?> = _state.asStateFlow()

    private val _conversations = MutableStateFlow<List<Conversation>>(emptyList())
    val conversations: StateFlow<List<Conversation>> = _conversations.asStateFlow()

    /**
     * Keyed by conversation id; iteration follows insertion order.
     */
    private val conversationCases = LinkedHashMap<String, ConversationCase>()

    // Global lock for critical sections
    private val mutex = Mutex()

    /**
     * Maps a trace id to the epoch millis when its edit started; a later edit with the same trace
     * id overwrites the entry.
     */
    private val traceIdStartTimeMap = LinkedHashMap<String, Long>()

    /**
     * 校验会话列表是否存在且有效
     * @return 成功返回会话列表，失败返回 null
     */
    private fun validateConversations(required: List<String>): List<Conversation>? {
        // Unknown ids and cases with no conversation are dropped silently; null is returned only
        // when none of the required ids resolve.
        val conversations = required.mapNotNull { conversationCases[it]?.conversation }
        if (conversations.isEmpty()) {
            MTLogger.warn(
                TAG,
                "[validateConversations] no conversations provided. Provided: $required, Available: ${_conversations.value.map { it.id }}"
            )
            return null
        }
        
        // 过滤掉不合规的会话；若全部不合规，则将所有会话标记为失败
        val nonFailure = conversations.filter { it.status != ConversationStatus.NOT_COMPLIANT }
        // If every resolved conversation is NOT_COMPLIANT, all of them are marked FAILED with
        // NOT_SAFE_IMAGE and reported to their project case before null is returned, so nothing is
        // sent to the server.
        if (nonFailure.isEmpty()) {
            val intent: ConversationIntent = ConversationIntent.Failed(ErrorCode.NOT_SAFE_IMAGE)
            conversations.forEach { conversation ->
                conversationCases[conversation.id]?.let { caseV2 ->
                    val updated = if (intent == ConversationIntent.NotCompliant) {
                        caseV2.conversation?.copy(status = ConversationStatus.NOT_COMPLIANT)
                    } else {
                        caseV2.conversation?.copy(
                            status = ConversationStatus.FAILED,
                            error = (intent as ConversationIntent.Failed).code
                        )
                    }
                    if (updated != null) {
                        caseV2.projectCase.onConversationUpdated(updated)
                    }
                    caseV2.conversation = updated
                }
            }
            MTLogger.warn(TAG, "[validateConversations] all conversations are not compliant")
            return null
        }
        
        return nonFailure
    }

    suspend fun startEdit(
        inputParam: EditMessageBase,
        isRetry: Boolean = false,
    ): Result2<StartEditResult> {

        MTLogger.info(
            TAG,
            "[startEdit] inputParam: $inputParam, cur conversation list: ${_conversations.value.map { it.id }}"
        )
        
        // Check for risk limited membership
        if (SubscriptionRepo.isVipLimited()) {
            // Risk-limited members may still send plain edits, and agent edits whose extraParams
            // carry layer_flow_resubmit = "1". Every other input type is rejected.
            val isRestricted = when (inputParam) {
                is AgentEditInputParam -> inputParam.extraParams?.get("layer_flow_resubmit") != "1"
                is PlainEditInputParam -> false
                else -> true
            }
            if (isRestricted) {
                return Result2.Failure(ErrorCode.RISK_LIMITED_MEMBERSHIP, "Risk limited member")
            }
        }
        
        val currentInput: EditMessageBase = inputParam

        // ========================================
        // 第一步：参数补全 trace_id 和 global_action_id（统一生成）
        // ========================================
        val finalMetadata = currentInput.getMetadata()
            ?: emptyMap(
                        )
        val traceId = finalMetadata[KEY_TRACE_ID]?.takeIf { it.isNotEmpty() } 
        var newInputParam = if (traceId != null) {
            currentInput
        } else {
            // 优先沿用首个会话最近一条消息的 trace_id，否则生成新的
            val ga = currentInput.getRequiredParts().firstOrNull()?.let { conversationCases[it] }?.state?.lastMessage?.getTraceId()
            val ga2 = ga.takeIf { !it.isNullOrEmpty() } ?: UUID.randomUUID().toString().lowercase()
            currentInput.withMetadata(finalMetadata + mapOf(KEY_TRACE_ID to ga2))
        }

        // 根据会话数量决定是否生成 global_action_id
        if (conversationCases.size == 1 || newInputParam.getRequiredParts().size > 1) {
            val globalActionId = UUID.randomUUID().toString().lowercase()
            newInputParam = newInputParam.withMetadata(
                (newInputParam.getMetadata() ?: mapOf()) + mapOf(KEY_GLOBAL_ACTION_ID to globalActionId)
            )
        }

        val inputV1 = if (isRetry) {
            // The retry flag is added after the global id, so a retry carries both values.
            newInputParam.withMetadata((newInputParam.getMetadata() ?: mapOf()) + mapOf(KEY_RETRY to "1")) // 补充重试信息到 metadata
        } else {
            newInputParam
        }

        // ========================================
        // 第二步：校验用户使用的图片是否能编辑
        // ========================================
        val requiredConversationIds = currentInput.getRequiredParts()
        val selectedConversations = validateConversations(requiredConversationIds)
            ?: return Result2.Failure("No conversations provided")

        // 1. LORA 类型：校验通用状态
        if (currentInput is LoraItem && !isRetry) {
            // The first value means the edit is blocked and the second is the tip to show. When
            // the under_review flag is off, every non-retry Lora edit is blocked with a null tip.
            val loraStatus: Pair<Boolean, LoraStatusTip?> =
                if (FeatureFlags.getBoolean("under_review", "lora", true)) {
                    val manager = Picchi.mainCase.loraManager
                    val currentLora = manager.currentLora()
                    // Uses the train task of the current Lora, or the first train task if the
                    // current Lora has none.
                    val trainTask = manager.trainTasks.value.firstOrNull { it.id == currentLora?.id }
                        ?: manager.trainTasks.value.firstOrNull()
                    val availableCount = Picchi.mainCase.loraManager.loras.count { !it.isDeleted }
                    if (availableCount != 0 && trainTask != null) {
                        when (trainTask.state) {
                            is LoraTrainState.Failed -> {
                                MTLogger.info("ProjectExt", "getCommonLoraStatus: fail")
                                // Once the failure result has been checked, a failed task shows
                                // NoLora instead of CreateFailed.
                                true to if (Picchi.settings.preferences.getBoolean("key_has_check_lora_create_fail_result", false)) {
                                    LoraStatusTip.NoLora
                                } else {
                                    LoraStatusTip.CreateFailed(trainTask.id)
                                }
                            }
                            is LoraTrainState.Completed -> false to null
                            is LoraTrainState.Pending, is LoraTrainState.Training, is LoraTrainState.Uploading -> {
                                MTLogger.info("ProjectExt", "getCommonLoraStatus: creating")
                                true to LoraStatusTip.Creating
                            }
                            else -> {
                                MTLogger.info("ProjectExt", "getCommonLoraStatus: no lora")
                                true to LoraStatusTip.NoLora
                            }
                        }
                    } else {
                        MTLogger.info("ProjectExt", "getCommonLoraStatus: no lora")
                        val prefs = Picchi.settings.preferences
                        MTLogger.info(
                            "ProjectExt",
                            "getCommonLoraStatus: project count = ${prefs.getInt("key_create_project_count", 0)}"
                        )
                        // The creation tip is offered only when the project count is exactly 3 and
                        // the tip has not been shown yet.
                        if (prefs.getInt("key_create_project_count", 0) == 3
                            && !prefs.getBoolean("key_has_show_lora_create_tip", false)
                        ) {
                            MTLogger.info("ProjectExt", "getCommonLoraStatus: no lora with tip")
                            true to LoraStatusTip.NoLoraWithTip
                        } else {
                            true to LoraStatusTip.NoLora
                        }
                    }
                } else {
                    true to null
                }
            if (loraStatus.first) {
                MTLogger.warn(TAG, "[startEdit] Lora common status check failed: ${loraStatus.second}")
                return Result2.Failure(ErrorCode.LORA_STATUS_TIP, "Lora not available: ${loraStatus.second}")
            }
        }

        // ========================================
        // 第三步：记录编辑开始时间（用于统计）
        // ========================================
        // 使用 trace_id 记录开始时间
        val tid = inputV1.getMetadata()?.get(KEY_TRACE_ID)
        // The start time is stored only when a non-empty trace id exists and the message case asks
        // for it.
        if (!tid.isNullOrEmpty() && createMessageCase(currentInput).shouldRecordStartTime()) {
            // 记录（覆盖）开始时间。对于重试，也应该记录新的开始时间。
            traceIdStartTimeMap[tid] = Clock.System.now().toEpochMilliseconds()
            MTLogger.info(TAG, "[startEdit] Record start time for traceId=$tid")
        }
        
        val hasCreateNeedConv = inputV1.getRequirementGroups().isNotEmpty()
        val messages: List<Message>
        val precheckResult: VisualBatchPrecheckResult?
        if (isRetry || !hasCreateNeedConv) {
            messages = createLocalMessages(selectedConversations, inputV1, isRetry)
            precheckResult = null
        } else {
            when (val result = createVisualPrecheckedMessages(inputV1, selectedConversations)) {
                is Result2.Failure -> return Result2.Failure(result.code, result.msg)
                is Result2.Success -> {
                    messages = result.data.messages
                    precheckResult = result.data.precheckResult
                    // A notice is sent only for a partial rejection, that is, when some items were
                    // rejected and the precheck returned items.
                    if (precheckResult.rejectedItems().isNotEmpty() && precheckResult.items.isNotEmpty()) {
                        onVisualPrecheckNotice(
                            VisualPrecheckNotice(getProjectId(), precheckResult, inputV1.getRequirementGroups())
                        )
                    }
                }
            }
        }
        
        // ========================================
        // 第四步：创建消息
        // ========================================
        if (currentInput is LoraItem && !isRetry) {
            // 只保留与 Lora 人脸匹配的消息，其余消息从会话中移除
            val lora = Picchi.mainCase.loraManager.findLora(currentInput.styleCode)
            val loraMessages: List<Message>? = if (lora == null) {
                MTLogger.warn(
                    TAG,
                    "[filterMessagesByLoraFaceDetection] Lora item not found for id=${currentInput.styleCode}"
                )
                // If the Lora cannot be found, every created message is removed from its
                // conversation and the edit fails.
                messages.forEach { message ->
                    conversationCases[message.conversationId]?.removeMessage(message.messageId)
                }
                null
            } else {
                // A message without a source passes only when the Lora skips the face check.
                // Otherwise it needs a face match or skipFaceCheck.
                val matched = messages.filter { message ->
                    val source = message.source
                    if (source == null) {
                        lora.skipFaceCheck
                    } else {
                        matchLoraFace(source, lora).second || lora.skipFaceCheck
                    }
                }
                val unmatched = messages.filter { it !in matched }
                unmatched.forEach { message ->
                    MTLogger.info(
                        TAG,
                        "[filterMessagesByLoraFaceDetection] Removing message (no matching face): ${message.messageId}"
                    )
                    conversationCases[message.conversationId]?.removeMessage(message.messageId)
                }
                // When no message matches, all messages have already been removed and the edit
                // fails.
                if (matched.isEmpty()) null else matched
            }
            if (loraMessages == null) {
                return Result2.Failure(ErrorCode.LORA_STATUS_TIP, "No valid lora conversations after face detection")
            }
            touchProjectEditedAt()
            val messageCase: BaseMessageCase = createMessageCase(inputV1)
            // The Lora path returns without attaching a precheck result.
            return createMessagesOnServer(loraMessages, messageCase)
        }

        touchProjectEditedAt()
        val messageCase: BaseMessageCase = createMessageCase(inputV1)
        val result = createMessagesOnServer(messages, messageCase)
        // The precheck result is attached only to a successful server result.
        if (precheckResult != null && result is Result2.Success) {
            return Result2.Success(result.data.copy(precheckResult = precheckResult))
        }
        return result
    }
}
