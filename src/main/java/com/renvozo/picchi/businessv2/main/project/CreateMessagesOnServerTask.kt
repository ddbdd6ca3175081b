/*
 * Turns a batch of agent messages into server-side messages as a scheduler task and reports one
 * OperationResult<StartEditResult> through the supplied continuation. It drops messages whose
 * conversation has moved on and stops guests who have no free generations left. It then makes sure
 * the conversations exist on the server and asks ProjectCaseV2 to prepare the requests. Messages
 * that are already pre-generated start polling at once, and the rest go to
 * BaseMessageCase.createMessageOnServer. Each item the server returns either starts polling or
 * marks its message failed, and any success also schedules title and LoRA id updates. Each exit
 * path resumes the continuation once and then returns.
 */
package com.renvozo.picchi.businessv2.main.project

import kotlin.jvm.internal.Ref

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.scheduler.SuspendTask
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.guest.readStoredGuestId
import com.renvozo.picchi.businessv2.ext.getPreAgentEditId
import com.renvozo.picchi.businessv2.ext.isEnhanced
import com.renvozo.picchi.businessv2.ext.markFailed
import com.renvozo.picchi.businessv2.ext.withDetection
import com.renvozo.picchi.businessv2.ext.withSnapshot
import com.renvozo.picchi.businessv2.main.message.CreateMessageRes
import com.renvozo.picchi.businessv2.main.messagecase.BaseMessageCase
import com.renvozo.picchi.businessv2.main.messagecase.PendingMessage
import com.renvozo.picchi.foundation.config.GuestStateStore
import com.renvozo.picchi.foundation.http.bean.MessageType
import app.editmessage.AgentEditMessage
import app.editmessage.AgentMessage
import app.editmessage.AutoEnhanceMessage
import app.editmessage.CreatorDNAEditMessage
import app.editmessage.MakeupEditMessage
import app.editmessage.PresetEditMessage
import app.errorcode.mapToCreatorDnaCode
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 在服务器上创建消息
 */
class CreateMessagesOnServerTask(
    private val projectCase: ProjectCaseV2,
    private val messages: List<AgentMessage>,
    private val continuation: Continuation<OperationResult<StartEditResult>>,
    private val baseMessageCase: BaseMessageCase
) : SuspendTask {

    /**
     * The steps run in a fixed order, each cheaper check before the next network call. Every early
     * exit resumes the continuation before returning, so a caller suspended on it is never left
     * waiting.
     */
    override suspend fun run() {
        // All later lookups by conversationId go through this map, and a missing entry makes the
        // safe-call chains yield null.
        val conversationCache = projectCase.conversationCases

        // 1) 入口处检查：过滤掉已取消的 message
        val (valid, cancelled) = messages.partition { message ->
            val conversation = conversationCache[message.conversationId]?.currentConversation
            // A message stays valid only while it is still its conversation's current message. If
            // conversation c1 now points at m2, then m1 is treated as cancelled. A conversation
            // missing from the cache gives null, which never equals the id, so that message is
            // also treated as cancelled.
            conversation?.currentMessageId == message.id
        }
        // Cancelled messages are removed from their cached conversation so they are not kept as
        // pending.
        cancelled.forEach { message ->
            conversationCache[message.conversationId]?.removeMessageById(message.id)
        }
        // Having nothing left to send is treated as success with an empty StartEditResult, not as
        // an error.
        if (valid.isEmpty()) {
            PicchiLogger.info(TAG, "[createMessagesOnServer] 所有 message 都已取消，返回成功")
            continuation.resume(OperationResult.SuccessResult(StartEditResult()))
            return
        }

        // 2) 游客免费次数预检查（跳过已购用户）
        val guestState = GuestStateStore.getGuestState()
        val guestId = readStoredGuestId()
        val isVip = SubscriptionRepo.isVipEffective()
        // Only a non-VIP guest whose stored guest id is non-blank and matches the stored state's
        // gnum is blocked, and only when the remaining count is zero or below. An unknown count
        // defaults to 1 and passes: null becomes 1, so the request goes on, while 0 blocks it.
        if (!isVip && guestState != null && !guestId.isNullOrBlank() && guestState.gnum == guestId && (guestState.remainingFreeGenerations ?: 1) <= 0) {
            val message = "Guest free generation quota exhausted"
            val errorCode = ErrorCode.GUEST_FREE_GENERATION_EXHAUSTED
            // The valid messages are marked failed before resuming, so their conversations show
            // the failure and do not wait.
            projectCase.markCasesFailed(valid, errorCode)

            continuation.resume(
                OperationResult.ErrorResult(
                    errorCode,
                    message
                )
            )
            return
        }

        // 3) 确保 conversations 在服务器上已创建
        val conversationsToCreate = valid.mapNotNull { message ->
            conversationCache[message.conversationId]?.currentConversation
        }.distinctBy { it.id }

        // The list is de-duplicated by conversation id. Three messages in one conversation
        // therefore ask for that conversation to be ensured only once.
        val ensureResult = projectCase.ensureConversationsCreatedOnServer(conversationsToCreate)
        // A failure on any conversation fails the whole batch, including messages whose
        // conversation was created.
        if (ensureResult is OperationResult.ErrorResult) {
            // 标记 valid 中所有同步案例为失败状态
            projectCase.markCasesFailed(valid, ensureResult.errorCode)

            continuation.resume(
                OperationResult.ErrorResult(
                    ensureResult.errorCode,
                    ensureResult.message
                )
            )
            return
        }

        // 4) 准备服务器创建消息请求
        val prepareResult = projectCase.prepareMessagesForServer(valid)
        // A null preparation result has no failure map. The code is taken from the first valid
        // message whose cached current message is still that message and carries an error code. If
        // there is none, the code is UNDEFINED.
        if (prepareResult == null) {
            val failureCode = valid.mapNotNull { message ->
                val cached = conversationCache[message.conversationId]
                val current = cached?.messageOperations?.currentMessage
                if (current?.id == message.id) current.errorCode else null
            }.firstOrNull() ?: ErrorCode.UNDEFINED
            val errorResult = OperationResult.ErrorResult<StartEditResult>(
                failureCode,
                "No valid messages to create on server"
            )
            continuation.resume(errorResult)
            return
        }

        val prepareFailedConversations = prepareResult.failedConversations
        val messagesToCreate = prepareResult.messages

        if (messagesToCreate.isEmpty()) {
            // The failure code is chosen by priority, not by order in the map. With {a:
            // UPLOAD_FILE_ERROR, b: INSUFFICIENT_BALANCE}, INSUFFICIENT_BALANCE wins because the
            // balance checks come first. After those comes any non-SUCCESS value, then any value
            // at all, and UNDEFINED only when the map is empty.
            val failureCode = prepareFailedConversations.values.firstOrNull { it == ErrorCode.INSUFFICIENT_TRIAL_LORA_BALANCE }
                ?: prepareFailedConversations.values.firstOrNull { it == ErrorCode.BATCH_INSUFFICIENT_BALANCE }
                ?: prepareFailedConversations.values.firstOrNull { it == ErrorCode.INSUFFICIENT_FREE_BALANCE || it == ErrorCode.INSUFFICIENT_BALANCE }
                ?: prepareFailedConversations.values.firstOrNull { it == ErrorCode.UPLOAD_FILE_ERROR }
                ?: prepareFailedConversations.values.firstOrNull { it != ErrorCode.SUCCESS }
                ?: prepareFailedConversations.values.firstOrNull()
                ?: ErrorCode.UNDEFINED
            val errorResult = OperationResult.ErrorResult<StartEditResult>(
                failureCode,
                "No valid messages to create on server"
            )
            continuation.resume(errorResult)
            return
        }

        // 5) 处理直接传递的预生成消息（直接进入下一个消息的轮询流程）
        val directPollingMessages = messagesToCreate.filter { message ->
            val preAgentEditId = message.getPreAgentEditId()
            // A message counts as pre-generated when its pre-agent-edit id equals its own id. Such
            // a message needs no server creation and goes straight to polling.
            !preAgentEditId.isNullOrEmpty() && preAgentEditId == message.id
        }
        directPollingMessages.forEach { message ->
            val conversationCase = conversationCache[message.conversationId]
            conversationCase?.startPolling(message.id)
        }

        // 6) 处理实际需要创建的消息（不属于直接传递的预生成消息）
        val actualMessagesToCreate = messagesToCreate.filter { it !in directPollingMessages }
        // If every prepared message was pre-generated, the result is success, carrying only the
        // failures from preparation.
        if (actualMessagesToCreate.isEmpty()) {
            PicchiLogger.info(TAG, "[handleDirectPollingMessages] 全部都可以直接进入轮询")
            continuation.resume(OperationResult.SuccessResult(StartEditResult(failedConversations = prepareFailedConversations)))
            return
        }

        // Each PendingMessage captures the conversation's current message list and pointer. When
        // the conversation is not cached, it falls back to an empty list and the message's own id.
        val pendingMessages = actualMessagesToCreate.mapTo(ArrayList()) { message ->
            val conversation = conversationCache[message.conversationId]?.currentConversation
            PendingMessage(
                message = message,
                messageIds = conversation?.messageIds ?: emptyList(),
                currentMessageId = conversation?.currentMessageId ?: message.id
            )
        }

        // 7) 准备消息数据（适配 <PendingMessage> 结构）
        when (val prepareResult = baseMessageCase.createMessageOnServer(pendingMessages)) {
            is OperationResult.ErrorResult<CreateMessageRes> -> {
                // The server error is mapped using only the first message's type, and that one
                // mapped code is applied to every message in the batch.
                val messageType = actualMessagesToCreate.firstOrNull()?.type ?: MessageType.UNKNOWN
                val mappedErrorCode = prepareResult.errorCode.mapToCreatorDnaCode(messageType)
                val errorMessage = prepareResult.message

                // 标记所有 sync 案例为失败
                projectCase.markCasesFailed(actualMessagesToCreate, mappedErrorCode)

                // 返回包含错误信息的结果
                val errorResult = OperationResult.ErrorResult<StartEditResult>(mappedErrorCode, errorMessage)
                continuation.resume(errorResult)
                return
            }

            is OperationResult.SuccessResult<CreateMessageRes> -> {
                val data = prepareResult.data
                // The guest state is refreshed after the server accepted the batch, so a later
                // quota check in this class sees the consumed generation.
                Picchi.mainCase.refreshGuestStateIfNeeded()

                val services = data.messages
                // 8) 处理服务器创建结果，更新本地消息状态
                var totalMessagesSuccess = 0
                val failedConversations = mutableMapOf<String, ErrorCode>()
                val errorCodes = mutableListOf<ErrorCode>()

                // 构建 message_id -> item 的映射
                val serviceMap = services.associateBy { it.id }
                // Each local message is matched to its server item by message id. A message with
                // no matching item falls through to the failure path below.
                actualMessagesToCreate.forEach { message ->
                    val item = serviceMap[message.id]
                    PicchiLogger.info(TAG, "[processServerCreationResult] item: $item")
                    if (item != null) {
                        val hasDeferredDebt = item.hasDeferredDebt
                        val messageExt = item.messageExt
                        val itemStatus = item.status
                        val businessCode = item.businessCode
                        // A null business code counts as success. A "Failed" or "Cancelled" status
                        // still sends the item to the failure path, even with a success code.
                        val isBusinessSuccess = businessCode == null || businessCode == ErrorCode.SUCCESS.value
                        val isFailedStatus = itemStatus == "Failed" || itemStatus == "Cancelled"
                        if (isBusinessSuccess && !isFailedStatus) {
                            var updatedMessage: AgentMessage = message
                            // The deferred-debt flag is stored in a field that depends on the
                            // message type: retryable for CreatorDNA, isHidden for AgentEdit, and
                            // hasDeferredDebt for the others. A copy is made only when the value
                            // differs, so an unchanged message keeps its identity.
                            if (hasDeferredDebt != null) {
                                updatedMessage = when (message) {
                                    is CreatorDNAEditMessage -> {
                                        if (message.retryable != hasDeferredDebt) message.copy(retryable = hasDeferredDebt) else message
                                    }
                                    is AgentEditMessage -> {
                                        if (message.isHidden != hasDeferredDebt) message.copy(isHidden = hasDeferredDebt) else message
                                    }
                                    is PresetEditMessage -> {
                                        if (message.hasDeferredDebt != hasDeferredDebt) message.copy(hasDeferredDebt = hasDeferredDebt) else message
                                    }
                                    is AutoEnhanceMessage -> {
                                        if (message.hasDeferredDebt != hasDeferredDebt) message.copy(hasDeferredDebt = hasDeferredDebt) else message
                                    }
                                    is MakeupEditMessage -> {
                                        if (message.hasDeferredDebt != hasDeferredDebt) message.copy(hasDeferredDebt = hasDeferredDebt) else message
                                    }
                                    else -> message
                                }
                            }

                            // 仅采用完整的 visualDetection，并写入 faceDetectionSnapshot
                            val effectiveDetection = messageExt?.outputVisualDetection?.takeIf { it.isComplete() }
                            if (effectiveDetection != null) {
                                updatedMessage = updatedMessage.withDetection(effectiveDetection)
                            }
                            if (messageExt?.outputFaceDetectionSnapshot != null) {
                                updatedMessage = updatedMessage.withSnapshot(messageExt.outputFaceDetectionSnapshot)
                            }

                            // The reference check catches any change from debt, detection or
                            // snapshot, and only a changed message is passed to the conversation's
                            // deleteMessage.
                            if (updatedMessage !== message) {
                                PicchiLogger.debug(TAG, "[processServerCreationResult] Deferred debt changed: messageId=${message.id}, hasDeferredDebt=${updatedMessage.isEnhanced()}")
                                val conversationCase = conversationCache[message.conversationId]
                                conversationCase?.deleteMessage(updatedMessage)
                            } else if (hasDeferredDebt == null) {
                                val expectedSet = setOf(
                                    MessageType.AGENT_EDIT,
                                    MessageType.PRESET_EDIT,
                                    MessageType.CREATOR_DNA,
                                    MessageType.MAKEUP_EDIT,
                                    MessageType.AUTO_ENHANCE
                                )
                                if (message.type in expectedSet) {
                                    PicchiLogger.verbose(TAG, "[processServerCreationResult] Missing has_deferred_debt: messageId=${message.id}, type=${message.type}")
                                }
                            }

                            // 仅在检测完整时调度注册 visualDetection
                            if (effectiveDetection != null) {
                                // The save task is submitted under the message's project id, the
                                // same key the scheduler uses for the other project tasks here.
                                val callback = ServerCreationResultSaveTask(updatedMessage)
                                Picchi.scheduler.submit(updatedMessage.projectId, callback)
                            }

                            // 当有 faceDetectionSnapshot 时调度注册 snapshot
                            if (messageExt?.outputFaceDetectionSnapshot != null) {
                                // SaveModelTask receives the updated message wrapped in an
                                // ObjectRef holder rather than the message itself.
                                val snapshotCallback = SaveModelTask(Ref.ObjectRef<AgentMessage>().apply { element = updatedMessage })
                                Picchi.scheduler.submit(updatedMessage.projectId, snapshotCallback)
                            }

                            // 开始轮询当前消息
                            val conversationCase = conversationCache[message.conversationId]
                            // Polling uses the original message id, which the copies above keep.
                            // The counter decides below whether the batch as a whole succeeded.
                            conversationCase?.startPolling(message.id)
                            totalMessagesSuccess++
                            return@forEach
                        }
                    }

                    // 缺少结果、业务码失败或状态为失败：标记消息为失败并记录错误
                    val rawCode = item?.businessCode?.let {
                        ErrorCode.fromServerCode(it.toInt()) ?: ErrorCode.SERVER_ERRORCODE_MISSING
                    } ?: ErrorCode.SERVER_ERRORCODE_MISSING
                    val mappedCode = rawCode.mapToCreatorDnaCode(message.type)
                    // The missing and unmapped codes are also reported through reportToDriver with
                    // the message id and the raw code, and are then used as the message's error
                    // like any other code.
                    val errorCode = when (mappedCode) {
                        ErrorCode.SERVER_ERRORCODE_MISSING -> {
                            Picchi.mainCase.reportToDriver(mapOf(
                                "name" to TAG,
                                "desc" to "[processServerCreationResult] SERVER_ERRORCODE_MISSING: messageId=${message.id}, itemExists=${item != null}, itemErrorCode=${item?.businessCode}",
                                "errorCode" to ErrorCode.SERVER_ERRORCODE_MISSING.value.toString()
                            ))
                            ErrorCode.SERVER_ERRORCODE_MISSING
                        }
                        ErrorCode.SERVER_ERRORCODE_UNMAPPED -> {
                            Picchi.mainCase.reportToDriver(mapOf(
                                "name" to TAG,
                                "desc" to "[processServerCreationResult] SERVER_ERRORCODE_UNMAPPED: messageId=${message.id}, rawCode=${item?.businessCode}",
                                "errorCode" to ErrorCode.SERVER_ERRORCODE_UNMAPPED.value.toString()
                            ))
                            mappedCode
                        }
                        else -> mappedCode
                    }
                    // 标记消息为失败并更新到会话
                    val failedMessage = message.markFailed(errorCode)
                    val failConversationCase = conversationCache[message.conversationId]
                    failConversationCase?.deleteMessage(failedMessage)
                    failedConversations[message.conversationId] = errorCode
                    errorCodes.add(errorCode)
                }

                // When nothing succeeded, the result is an error with the first code that is not
                // UNDEFINED. The per-conversation failures, including those from preparation, are
                // not returned in this case.
                if (totalMessagesSuccess == 0) {
                    // 单一错误码：取第一个
                    val mappedCode = errorCodes.firstOrNull { it != ErrorCode.UNDEFINED }
                        ?: ErrorCode.UNDEFINED
                    continuation.resume(
                        OperationResult.ErrorResult(
                            mappedCode,
                            "All messages failed"
                        )
                    )
                    return
                }

                // 9) 第一次发起消息成功后更新 title（首次的条件是 title 为空）
                val projectState = projectCase.currentProject.value
                // The title task is scheduled only while the title is empty, so it runs after the
                // project's first successful creation.
                if (projectState != null) {
                    if (projectState.title.isEmpty()) {
                        Picchi.scheduler.submit(
                            projectState.id,
                            UpdateProjectTitleTask(projectCase)
                        )
                    }
                }

                // 10) 更新项目的 LoRA id
                val projectState2 = projectCase.currentProject.value
                // The project is read again here, and a LoRA id update is scheduled after every
                // batch with at least one success.
                if (projectState2 != null) {
                    Picchi.scheduler.submit(
                        projectState2.id,
                        UpdateProjectLoraIdTask(projectCase)
                    )
                }

                // When merging, failures from the server override preparation failures for the
                // same conversation id, because entries on the right side of the plus win.
                val mergedFailedConversations = if (prepareFailedConversations.isEmpty()) {
                    failedConversations
                } else {
                    prepareFailedConversations + failedConversations
                }
                continuation.resume(
                    OperationResult.SuccessResult(
                        StartEditResult(
                            failedConversations = mergedFailedConversations
                        )
                    )
                )
            }
        }
    }

    /**
     * TAG labels this task's logs and driver reports with the ProjectCaseV2 name.
     */
    private companion object {
        const val TAG = "ProjectCaseV2"
    }
}
