/*
 * Keeps one conversation of a project: it owns a MessageOperationsCase whose doubly linked message
 * chain (a head, a movable tail, next and previous links) holds the messages, and mirrors that
 * chain into a Conversation snapshot held in currentConversation. A conversation starts either
 * from a create method, which generates a new id and an initial message, or from initialize, which
 * rebuilds the chain from the database and resumes work that was still running. Message changes
 * come back through onResult and onMessageChanged, which recompute status, progress and processing
 * stage, report changed snapshots to the ProjectCaseV2 callback, post notifications and, after a
 * successful analytics step, launch the follow-up edit. startPolling drives one background loop
 * that polls the current message until it leaves RUNNING or stops being current. undo, redo and
 * removeMessageById move the tail and the current message by relinking the chain directly.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.renvozo.picchi.businessv2.main.conversation

import com.renvozo.picchi.businessv2.ext.generateConversationId
import app.editmessage.AgentEditInputParam
import app.editmessage.AgentEditMessage
import app.editmessage.AgentMessage
import app.editmessage.AnalyticsMessage
import app.editmessage.AutoEnhanceMessage
import app.editmessage.Conversation
import app.editmessage.CreatorDNAEditMessage
import app.editmessage.InitialMessage
import app.editmessage.LayerFlowInputParam
import app.editmessage.LayerFlowMessage
import app.editmessage.LivePhotoCreatorAsset
import app.editmessage.LoraEditMessage
import app.editmessage.MakeupEditMessage
import app.editmessage.AldeDexMessage
import app.editmessage.PresetEditMessage
import app.editmessage.ProjectV2
import app.editmessage.VisualDetection
import app.editor.ResultModelV2
import app.notification.Notification
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.businessv2.main.messagecase.LayerFlowMessageCase
import com.renvozo.picchi.foundation.service.RegionHelper
import com.renvozo.picchi.basic.ImageSource
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.ext.getFaceSource
import com.renvozo.picchi.businessv2.ext.isEnhanced
import com.renvozo.picchi.businessv2.ext.isStandalone
import com.renvozo.picchi.businessv2.ext.markFailed
import com.renvozo.picchi.businessv2.main.init.InitCaseV2
import com.renvozo.picchi.businessv2.main.message.MessageOperationsCase
import com.renvozo.picchi.businessv2.main.message.MessageRepo
import com.renvozo.picchi.basic.scheduler.SuspendTask
import com.renvozo.picchi.businessv2.main.message.ResultListener
import com.renvozo.picchi.businessv2.main.messagecase.toMessageCase
import com.renvozo.picchi.businessv2.main.messagecase.PollResult
import com.renvozo.picchi.businessv2.main.notification.NotificationSource
import com.renvozo.picchi.businessv2.main.project.ProjectCaseV2
import com.renvozo.picchi.businessv2.model.ConversationProcessingStage
import com.renvozo.picchi.businessv2.model.ConversationStatus
import com.renvozo.picchi.businessv2.model.ConversationType
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.foundation.db.dao.ConversationDao
import com.renvozo.picchi.foundation.http.bean.MessageType
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.time.Clock
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withPermit

/**
 * Conversation 管理器实现
 * 管理单个对话，专注于单个Conversation的业务逻辑和状态管理
 */
class ConversationCase(
    val projectId: String,
    val conversationCallback: ProjectCaseV2,
    val conversationDepend: ProjectCaseV2
) : ResultListener {

    /**
     * Owned by this case and shared with InitCaseV2 through initializerLazy; its messageLink is
     * read and relinked directly by the chain walks, undo, redo and removeMessageById below.
     */
    val messageOperations = MessageOperationsCase()

    /**
     * Assigned by each create method and by initialize before anything else reads it; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var conversationId: String
    /**
     * Holds at most one polling loop per conversation, because startPolling cancels the previous
     * job before storing the new one.
     */
    var pollingJob: Job? = null
    /**
     * Null until a create method or initialize succeeds, and again after release; onMessageChanged
     * ignores every change while it is null.
     */
    var currentConversation: Conversation? = null

    /**
     * The head of the chain, which is where initialize and onMessageChanged look for the
     * InitialMessage.
     */
    val latestMessage: AgentMessage? get() = messageOperations.messageLink.head

    /**
     * Returns the first message after the tail, following next links, whose isStandalone() is
     * true, or null when the tail has no such successor; this is the same message redo moves the
     * tail to.
     */
    val previousMessage: AgentMessage? get() {
        val tail = messageOperations.messageLink.tail
        var current: AgentMessage? = tail?.next
        while (current != null) {
            if (current.isStandalone()) {
                return current
            }
            current = current.next
        }
        return null
    }

    /**
     * Built on first use by a create method only; initialize restores messages without it.
     */
    private val initializerLazy = lazy { InitCaseV2(messageOperations) }

    /**
     * 获取已完成（执行成功的）消息ID列表
     */
    fun getCompletedMessageIds(): List<String> {
        // Walks backward from the tail through previous links, so only the tail and the messages
        // before it are checked, and ids come out in reverse chain order: for A-B-C with the tail
        // on C and all three enhanced, the result is [C, B, A].
        val completedIds = mutableListOf<String>()
        var current = messageOperations.messageLink.tail

        while (current != null) {
            if (current.isEnhanced()) {
                completedIds.add(current.id)
            }
            current = current.previous
        }

        return completedIds
    }

    /**
     * 获取所有失败的消息
     */
    fun getFailedMessages(): ArrayList<AgentMessage> {
        // Unlike getCompletedMessageIds, this starts at the head and follows next links to the
        // end, so messages beyond the tail are included, in chain order; membership is decided
        // only by isStandalone().
        val failedMessages = ArrayList<AgentMessage>()
        var current = messageOperations.messageLink.head
        while (current != null) {
            if (current.isStandalone()) {
                failedMessages.add(current)
            }
            current = current.next
        }
        return failedMessages
    }

    /**
     * 当前会话的全部消息，按消息链顺序（含撤销侧的消息）
     */
    fun messages(): List<AgentMessage> = messageOperations.getMessages()

    /**
     * 仍带延后扣费（待结算）的消息 ID，按消息链顺序；只有带 hasDeferredDebt 的五种编辑消息会计入，
     * 与 ProjectManagerCase 结算后清除标记的类型相同。
     */
    fun deferredDebtMessageIds(): List<String> = messages().filter { message ->
        when (message) {
            is CreatorDNAEditMessage -> message.retryable
            is AgentEditMessage -> message.isHidden
            is PresetEditMessage -> message.hasDeferredDebt
            is AutoEnhanceMessage -> message.hasDeferredDebt
            is MakeupEditMessage -> message.hasDeferredDebt
            else -> false
        }
    }.map { it.id }

    /**
     * 用新版本替换链表中的同 ID 消息（交给 MessageOperationsCase.updateMessage）
     */
    fun updateMessage(message: AgentMessage) = messageOperations.updateMessage(message)

    /**
     * 根据消息ID获取消息
     */
    fun getMessageById(messageId: String): AgentMessage? {
        // Searches the whole messageLink by id and returns null when no message in the chain has
        // it.
        return messageOperations.messageLink.findMessage(messageId)
    }

    /**
     * 检查是否有任何已完成（执行成功的）消息
     */
    fun hasCompletedMessage(): Boolean {
        // Same backward walk as getCompletedMessageIds, stopping at the first enhanced message, so
        // messages past the tail never count.
        var current = messageOperations.messageLink.tail
        while (current != null) {
            if (current.isEnhanced()) {
                return true
            }
            current = current.previous
        }
        return false
    }

    /**
     * Replaces the snapshot, but calls onConversationUpdated only when the new value is not equal
     * to the old one, so setting an equal snapshot stays silent; the callback receives the passed
     * conversation itself.
     */
    fun updateConversation(conversation: Conversation) {
        PicchiLogger.info("ConversationCase", "[updateConversation] conversation 变化")
        val oldConversation = currentConversation
        currentConversation = conversation

        val newConversation = currentConversation

        if (oldConversation != conversation && newConversation != null) {
            PicchiLogger.info("ConversationCase", "[updateConversation] update conversation 真正更新")
            conversationCallback.onConversationUpdated(newConversation)
        }
    }

    /**
     * Forwards the message unchanged to messageOperations together with the shouldNotify flag.
     */
    override fun onResult(message: AgentMessage, shouldNotify:Boolean) {
        messageOperations.onResult(message, shouldNotify)
    }

    /**
     * Starts a fresh conversation from an image asset. On failure the error code and message are
     * passed through unchanged, and the generated id stays assigned.
     */
    suspend fun createConversation(
        asset: ImageSource,
        prompt: String,
        visualDetection: VisualDetection?,
    ): OperationResult<Conversation> {

        val messageOperations = messageOperations
        // Generated before the initial message so createInitialMessage can stamp it onto that
        // message.
        conversationId = generateConversationId()
        // Attaches this case as listener before the initial message is created through InitCaseV2,
        // which shares the same messageOperations; any onMessageChanged call made before
        // currentConversation is set at the end returns early.
        messageOperations.load(onMessageChanged = this)

        val initialMessageResult = initializerLazy.value.createInitialMessage(
            asset,
            this.projectId,
            this.conversationId,
            prompt,
            visualDetection
        )

        return when (initialMessageResult) {
            is OperationResult.ErrorResult -> OperationResult.ErrorResult(initialMessageResult.errorCode, initialMessageResult.message)
            is OperationResult.SuccessResult2 -> {
                val initialMessage = (initialMessageResult.data as InitialMessage)
                // The snapshot starts at the initial message: its input asset is both the initial
                // and the current input, its output asset is the current asset, and messageIds are
                // read after the message was created.
                val conversation = Conversation(
                    id = conversationId,
                    projectId = projectId,
                    messageIds = messageOperations.getMessageIds(),
                    currentMessageId = initialMessage.id,
                    currentMessageType = initialMessage.type,
                    initialAsset = initialMessage.input.asset,
                    currentInputAsset = initialMessage.input.asset,
                    currentAsset = initialMessage.output.asset,
                )

                // Stored directly, without onConversationUpdated; the caller receives the same
                // object in the result.
                currentConversation = conversation
                (OperationResult.SuccessResult2(conversation))
            }
        }
    }

    /**
     * Same flow as createConversation, except that the initial message is built from a file path
     * instead of an ImageSource.
     */
    suspend fun createConversationWithMessage(
        filePath: String,
        prompt: String,
        visualDetection: VisualDetection?,
    ): OperationResult<Conversation> {

        val messageOperations = messageOperations
        conversationId = generateConversationId()
        messageOperations.load(onMessageChanged = this)

        val initialMessageResult = initializerLazy.value.createInitialMessageFromFilePath(
            filePath,
            this.projectId,
            this.conversationId,
            prompt,
            visualDetection
        )

        return when (initialMessageResult) {
            is OperationResult.ErrorResult -> OperationResult.ErrorResult(initialMessageResult.errorCode, initialMessageResult.message)
            is OperationResult.SuccessResult2 -> {
                val initialMessage = (initialMessageResult.data as InitialMessage)
                val conversation = Conversation(
                    id = conversationId,
                    projectId = projectId,
                    messageIds = messageOperations.getMessageIds(),
                    currentMessageId = initialMessage.id,
                    currentMessageType = initialMessage.type,
                    initialAsset = initialMessage.input.asset,
                    currentInputAsset = initialMessage.input.asset,
                    currentAsset = initialMessage.output.asset,
                )

                currentConversation = conversation
                (OperationResult.SuccessResult2(conversation))
            }
        }
    }

    /**
     * 创建 Live Photo 会话
     * @param livePhotoAsset 图片和视频的路径信息
     */
    suspend fun createLivePhotoConversation(
        livePhotoAsset: LivePhotoCreatorAsset,
        modelName: String
    ): OperationResult<Conversation> {
        // Same order of steps as the other create methods; the only snapshot difference is type
        // LIVE_PHOTO, and modelName travels to the initializer as traceId.
        val messageOperations = messageOperations
        conversationId = generateConversationId()
        messageOperations.load(onMessageChanged = this)

        val initialMessageResult = initializerLazy.value.createInitialLivePhotoMessage(
            projectId = projectId,
            conversationId = conversationId,
            traceId = modelName,
            assets = livePhotoAsset
        )
        return when (initialMessageResult) {
            is OperationResult.ErrorResult -> OperationResult.ErrorResult(
                initialMessageResult.errorCode,
                initialMessageResult.message
            )

            is OperationResult.SuccessResult2 -> {
                val initialMessage = initialMessageResult.data as InitialMessage
                val conversation = Conversation(
                    id = conversationId,
                    projectId = projectId,
                    type = ConversationType.LIVE_PHOTO,
                    messageIds = messageOperations.getMessageIds(),
                    currentMessageId = initialMessage.id,
                    currentMessageType = initialMessage.type,
                    initialAsset = initialMessage.input.asset,
                    currentInputAsset = initialMessage.input.asset,
                    currentAsset = initialMessage.output.asset,
                )

                currentConversation = conversation
                OperationResult.SuccessResult2(conversation)
            }
        }
    }


    /**
     * 恢复消息状态，采用手动链表连接的方式
     * @param conversationId 要恢复的对话ID
     * @return Conversation 初始化后的 Conversation 对象，失败时返回 ErrorResult
     */
    suspend fun initialize(
        conversationId: String
    ): OperationResult<Conversation> {
        // Stored before the database lookup, so conversationId holds the requested id even when
        // restoring fails.
        this.conversationId = conversationId
        val conversationDb = ConversationDao.getConversationById(conversationId)

        // Rejects a missing row and a row that belongs to a different project; in both cases
        // nothing is loaded into messageOperations.
        if (conversationDb == null || conversationDb.project_id != projectId) {
            PicchiLogger.warn("ConversationCase", "[initial] initial conversation fail, get conversationDb fail or not current project, conversationId=$conversationId")
            return OperationResult.ErrorResult(
                message = "initial conversation fail, get conversationDb fail"
            )
        }

        val messages = MessageRepo.getMessages(
            messageIds = conversationDb.message_ids,
            projectId = this.projectId,
            conversationId = conversationId
        )

        // A blank stored current id falls back to the last restored message: ids [m1, m2, m3] with
        // an empty current_message_id resume at m3, and with no messages the id stays null.
        var currentId: String? = conversationDb.current_message_id
        if (currentId.isNullOrBlank()) {
            currentId = messages.lastOrNull()?.id
        }

        val messageOperations = messageOperations

        // Rebuilds the chain and its current message from the restored list, with this case as
        // listener.
        messageOperations.load(
            messages, currentId, this
        )

        val initialMessage = latestMessage

        val currentMessage = messageOperations.currentMessage

        // An empty chain or an unresolved current message ends restoring with an error before
        // currentConversation is set.
        if (initialMessage == null || currentMessage == null) {
            PicchiLogger.warn("ConversationCase", "[initial] initial conversation fail, initialMessage or currentMessage is null, conversationId=$conversationId")
            return OperationResult.ErrorResult(
                message = "initial conversation fail, initialMessage or currentMessage is null"
            )
        }

        // Uses the stored or fallback id, and the current message's own id only when both were
        // missing.
        val realCurrentId = currentId ?: currentMessage.id
        // The status is NOT_COMPLIANT whenever the initial input asset is flagged isNotSafe,
        // whatever the current message says; otherwise it comes from toConversationStatus.
        // estimated falls back to 0 when the current message has no completedAt.
        val conversation = Conversation(
            id = conversationId,
            projectId = this.projectId,
            type = ConversationType.fromValue(conversationDb.type),
            messageIds = conversationDb.message_ids,
            currentMessageId = realCurrentId,
            currentMessageType = currentMessage.type,
            initialAsset = initialMessage.getFaceSource(),
            currentInputAsset = currentMessage.input.asset,
            currentAsset = currentMessage.getFaceSource(),
            status = if (initialMessage.input.asset.isNotSafe) {
                    ConversationStatus.NOT_COMPLIANT
                } else {
                    toConversationStatus(currentMessage)
                },
            errorCode = currentMessage.errorCode,
            estimated = currentMessage.completedAt ?: 0L,
            createdAt = conversationDb.created_at,
            updatedAt = conversationDb.updated_at,
        )

        // Must be set before onMessageChanged, which returns early while currentConversation is
        // null.
        currentConversation = conversation

        // Replays the current message once so progress, stage and notifications are recomputed as
        // for a live change; for a NOT_COMPLIANT conversation this call returns without doing
        // anything.
        onMessageChanged(currentMessage)

        val conversationStatus = conversation.status
        PicchiLogger.info("ConversationCase", "[initial] Conversation recover，conversation.status: ${conversationStatus}, currentMessage: $currentMessage")

        // Only a RUNNING restored status resumes work, and the status is read from the snapshot
        // built above, not from the one onMessageChanged may have stored since.
        if (conversationStatus == ConversationStatus.RUNNING) {
            // LayerFlowMessage 需要重新提交渲染任务
            if (currentMessage is LayerFlowMessage) {
                PicchiLogger.info("ConversationCase", "[initial] LayerFlowMessage detected, resubmitting render task: messageId=$realCurrentId")
                // Launched on the app scope so initialize returns without waiting for the
                // resubmission.
                Picchi.scope.launch {
                    LayerFlowMessageCase.resubmitRenderTask(currentMessage)
                }
            } else {
                // 普通消息走原有轮询逻辑
                startPolling(realCurrentId)
            }
            // Logged for both branches, including the LayerFlow resubmission.
            PicchiLogger.info("ConversationCase", "[initial] Conversation is RUNNING, start polling: messageId=${realCurrentId}")
        }

        return OperationResult.SuccessResult2(conversation)
    }

    /**
     * 启动消息轮询流程，为指定消息启动执行任务
     * @param messageId 要处理的消息ID
     */
    fun startPolling(messageId: String) {
        // Each round runs executePolling, then acts on its result: it suspends until readyFlow
        // becomes true and polls again at once, breaks out, or waits nextPollInterval milliseconds
        // before the next round.
        PicchiLogger.info("ConversationCase", "[startPolling] startPolling: messageId=$messageId")

        // Cancelling first keeps a single loop per conversation, so a new message replaces the one
        // being polled.
        pollingJob?.cancel()
        pollingJob = Picchi.scope.launch {
            while (isActive) {
                // The permit from the shared scheduler semaphore is held only for one poll and
                // released before any waiting or delay.
                val executionResult = Picchi.scheduler.mutex.withPermit {
                    executePolling(messageId)
                }

                when {
                    // After the foreground wait there is no delay: the loop polls again as soon as
                    // readyFlow emits true.
                    executionResult.shouldWaitForeground -> {
                        Picchi.readyFlow.first { it == true }
                    }

                    executionResult.shouldStop -> {
                        break
                    }

                    // Catches a cancellation that arrived during the poll before the loop sleeps.
                    isActive.not() -> {
                        break
                    }

                    else -> {
                        delay(executionResult.nextPollInterval)
                    }
                }
            }
        }
    }

    /**
     * 执行消息处理并加载结果
     * @param messageId 要执行的消息ID
     * @return 轮询执行结果：是否停止、是否等待前台以及下次轮询间隔
     */
    private suspend fun executePolling(
        messageId: String,
    ): PollingExecutionResult {
        // Polls the current message through the case chosen by its type and turns the outcome into
        // a PollingExecutionResult for the loop in startPolling.
        val projectId = projectId
        val currentMessage = messageOperations.currentMessage
        // Stops when messageId is no longer current, for example after undo, redo or
        // removeMessageById changed the current message.
        if (currentMessage == null || currentMessage.id != messageId) {
            return PollingExecutionResult(
                shouldStop = true,
                shouldWaitForeground = false,
                nextPollInterval = 0L
            )
        }
        // An InitialMessage is never polled here; its loop ends immediately.
        if (currentMessage is InitialMessage) {
            return PollingExecutionResult(
                shouldStop = true,
                shouldWaitForeground = false,
                nextPollInterval = 0L
            )
        }
        val messageCase = currentMessage.type.toMessageCase()

        val messageResult = messageCase.poll(
            currentMessage
        )
        // Checked again after the suspending poll, because the current message can change while it
        // runs; a stale result is dropped without being applied.
        val latestMessage = messageOperations.currentMessage

        if (latestMessage == null || latestMessage.id != messageId) {
            return PollingExecutionResult(
                shouldStop = true,
                shouldWaitForeground = false,
                nextPollInterval = 0L
            )
        }

        return when (messageResult) {
            is OperationResult.ErrorResult -> {
                // An error while readyFlow is not true is handled as a background network failure:
                // the message stays untouched, foregroundSignal is emitted, and the loop waits for
                // the foreground before polling again.
                if (Picchi.readyFlow.value != true) {
                    PicchiLogger.info("ConversationCase", "[executePolling] 后台网络错误，挂起等待前台: messageId=$messageId, error=${messageResult.message}")
                    Picchi.mainCase.projectManager.foregroundSignal.tryEmit(Unit)
                    PollingExecutionResult(shouldStop = false, shouldWaitForeground = true, nextPollInterval = 0L)
                } else {
                    // In the foreground an error is final: the message is marked failed with the
                    // code, guest exhaustion goes to projectManager, the failed copy passes
                    // through deleteMessage, and the report carries the code's value.
                    val errorCode = messageResult.errorCode
                    val failedMessage = latestMessage.markFailed(errorCode)
                    if (errorCode == ErrorCode.GUEST_FREE_GENERATION_EXHAUSTED) {
                        Picchi.mainCase.projectManager.handleGuestExhausted(projectId, conversationId, errorCode)
                    }
                    deleteMessage(failedMessage)
                    Picchi.mainCase.refreshGuestStateIfNeeded()

                    messageCase.reportPictureReturn(failedMessage, errorCode.value)
                    PollingExecutionResult(shouldStop = true, shouldWaitForeground = false, nextPollInterval = 3000)
                }
            }
            is OperationResult.SuccessResult2 -> {
                val pollResult = messageResult.data as PollResult
                val updatedMessage = pollResult.updatedMessage
                // True only while the polled status is RUNNING; the loop continues exactly in that
                // case, since shouldStop is its negation, and reportPictureReturn runs only once
                // it is false.
                val hasCompleted = updatedMessage.status == MessageStatus.RUNNING

                // A FAILED status seen in the background is not applied yet; the loop waits for
                // the foreground and polls again, so the failure is recorded only when readyFlow
                // is true.
                if (Picchi.readyFlow.value != true && updatedMessage.status == MessageStatus.FAILED) {
                    PicchiLogger.info("ConversationCase", "[executePolling] 后台服务端 FAILED，挂起等待前台: messageId=$messageId")
                    Picchi.mainCase.projectManager.foregroundSignal.tryEmit(Unit)
                    return PollingExecutionResult(shouldStop = false, shouldWaitForeground = true, nextPollInterval = 0L)
                }

                // Guest exhaustion reported inside a successful poll is forwarded the same way as
                // on the error path above.
                if (updatedMessage.status == MessageStatus.FAILED
                    && updatedMessage.errorCode == ErrorCode.GUEST_FREE_GENERATION_EXHAUSTED
                ) {
                    Picchi.mainCase.projectManager.handleGuestExhausted(
                        projectId,
                        conversationId,
                        ErrorCode.GUEST_FREE_GENERATION_EXHAUSTED
                    )
                }

                // Every poll result, running or finished, is pushed into the chain through
                // deleteMessage.
                deleteMessage(updatedMessage)
                if (updatedMessage.status == MessageStatus.FAILED) {
                    Picchi.mainCase.refreshGuestStateIfNeeded()
                }

                // Reported with code 0 once the status has left RUNNING, in the same round that
                // stops the loop.
                if (!hasCompleted){
                    messageCase.reportPictureReturn(updatedMessage, 0)
                }
                // A server-provided interval wins. Otherwise createdAt is in seconds and
                // completedAt is compared with elapsed milliseconds: created 20 s ago (elapsed
                // 20000) with completedAt 30000 leaves 10000 < 15000, so the next poll comes after
                // 1000 ms; completedAt 60000 leaves 40000, giving 3000 ms. Missing or non-positive
                // times give 3000 ms.
                val nextPollInterval = pollResult.nextPollInterval ?: run {
                    val completedAt = updatedMessage.completedAt
                    if (completedAt != null && completedAt > 0 && updatedMessage.createdAt > 0) {
                        val nowMillis = Clock.System.now().toEpochMilliseconds()
                        val createdAtMillis = updatedMessage.createdAt * 1000
                        val elapsedMillis = nowMillis - createdAtMillis
                        if (completedAt - elapsedMillis < 15000L) 1000L else 3000L
                    } else {
                        3000L
                    }
                }

                PollingExecutionResult(
                    shouldStop = !hasCompleted,
                    shouldWaitForeground = false,
                    nextPollInterval = nextPollInterval
                )
            }
        }
    }

    /**
     * 轮询执行结果的数据类
     */
    private data class PollingExecutionResult(
        val shouldStop: Boolean,
        val shouldWaitForeground: Boolean,
        val nextPollInterval: Long
    )

    /**
     * Maps a message status onto the conversation: SKIP and CANCELLED count as COMPLETED, and a
     * successful AnalyticsMessage still counts as RUNNING because onMessageChanged launches a
     * follow-up edit after it.
     */
    private fun toConversationStatus(message: AgentMessage): ConversationStatus = when (message.status) {
        MessageStatus.RUNNING -> ConversationStatus.RUNNING
        MessageStatus.SKIP, MessageStatus.CANCELLED -> ConversationStatus.COMPLETED
        MessageStatus.SUCCESS -> if (message is AnalyticsMessage) {
            ConversationStatus.RUNNING
        } else {
            ConversationStatus.COMPLETED
        }
        MessageStatus.FAILED -> ConversationStatus.FAILED
    }

    // 按比例在 start 与 end 之间线性插值，比例限制在 [0, 1]
    private fun lerp(fraction: Double, start: Double, end: Double): Double {
        // Example: lerp(0.5, 0.0, 0.7) gives 0.35, and a fraction of 1.4 is clamped to 1, giving
        // end.
        return (end - start) * fraction.coerceIn(0.0, 1.0) + start
    }

    // 服务端进度 [0, 1] 映射到 [0, 0.7]，超出 1 的部分映射到 [0.7, 0.8]
    private fun calculateProgressCurve(progress: Double): Double {
        // stageEnd is always 0.8. Examples: progress 0.5 maps to 0.35, 1.5 maps to lerp(0.5, 0.7,
        // 0.8) = 0.75, anything from 2.0 up maps to 0.8, and negative input maps to 0.
        val stageEnd = 0.8.coerceIn(0.7, 0.8)
        val value = progress.coerceAtLeast(0.0)
        if (value <= 1.0) {
            return lerp(value, 0.0, 0.7)
        }
        return lerp((value - 1.0).coerceIn(0.0, 1.0), 0.7, stageEnd)
    }

    /**
     * Recomputes the snapshot for a changed message and runs its side effects in order: rollbacks
     * for SKIP and billing failures, progress and stage, the update callback, at most one
     * notification per message, and the automatic follow-up edit after analytics. initialize also
     * calls it once for the restored current message.
     */
    fun onMessageChanged(message: AgentMessage) {
        val oldStatus = currentConversation?.status
        PicchiLogger.info("ConversationCase", "[onChanged] 监听到message变化 ${message}, currentConversation?.status=$oldStatus")
        // Nothing changes for a released or not-yet-created conversation or for one marked
        // NOT_COMPLIANT, so this path never changes that status once it is set.
        if (currentConversation == null || currentConversation?.status == ConversationStatus.NOT_COMPLIANT) {
            return
        }

        when (message.status) {
            // A SKIP message goes to cancelCurrentMessage, and no snapshot update, notification or
            // follow-up is produced for it here.
            MessageStatus.SKIP -> {
                PicchiLogger.info("ConversationCase", "[onChanged] 消息状态为 SKIP，回滚当前步骤")
                messageOperations.cancelCurrentMessage()
                return
            }
            else -> {

            }
        }

        val errorCode = message.errorCode

        // Failures caused by balance, trial or rate limits are rolled back instead of being shown
        // as failed; the first code set applies to every message type, the second only to the four
        // edit types listed.
        if (message.status == MessageStatus.FAILED && errorCode != null) {
            val isBusinessCreationError = errorCode in setOf(
                ErrorCode.CREATOR_DNA_BATCH_INSUFFICIENT_BALANCE,
                ErrorCode.CREATOR_DNA_INSUFFICIENT_BALANCE,
                ErrorCode.CREATOR_DNA_INSUFFICIENT_FREE_BALANCE,
                ErrorCode.NON_VIP_TRIAL_IMAGE_COUNT_LIMIT,
                ErrorCode.NON_MEMBER_24H_RATE_LIMIT_EXCEEDED,
                ErrorCode.INSUFFICIENT_TRIAL_LORA_BALANCE,
                ErrorCode.GUEST_FREE_GENERATION_EXHAUSTED
            )

            val isOtherEditCreationError = (message is AgentEditMessage || message is PresetEditMessage || message is AutoEnhanceMessage || message is MakeupEditMessage) &&
                    errorCode in setOf(
                        ErrorCode.INSUFFICIENT_BALANCE,
                        ErrorCode.INSUFFICIENT_FREE_BALANCE,
                        ErrorCode.BATCH_INSUFFICIENT_BALANCE
                    )

            // Returning here skips the status update and any failure notification for these codes.
            if (isBusinessCreationError || isOtherEditCreationError) {
                PicchiLogger.debug("ConversationCase", "[onChanged] 商业化创建失败自动回滚: messageId=${message.id}, errorCode=$errorCode, messageType=${message.type}")
                messageOperations.cancelCurrentMessage()
                return
            }
        }

        val conversation = currentConversation
        val newStatus = toConversationStatus(message)
        // Starts from the previous snapshot's progress, or 0.0 when there is none; realProgress
        // below is compared with it.
        var progress = conversation?.progress ?: 0.0
        val realProgress = when (message.status) {
            MessageStatus.RUNNING -> {
                // Upload progress only matters while the head of the chain is an InitialMessage.
                val currentMsg = latestMessage as? InitialMessage
                val uploadProgressPercentage: Double? = currentMsg?.let { initialMeesage ->
                    val uploadProgressPercentage = initialMeesage.uploadProgressPercentage.toDouble().coerceIn(0.0, 1.0)
                    val initialInputImage = initialMeesage.input
                    val currentInputId = message.input.asset.id
                    val initiallnputId = initialInputImage.asset.id

                    // The initial asset counts as uploaded once it has a non-empty url or its
                    // upload progress reached 1.
                    val isUploaded =
                        initialInputImage.asset.url.length > 0 || uploadProgressPercentage >= 1f

                    // Only the four listed types working on the still-uploading initial input show
                    // upload progress, mapped to 0-10%; an upload at 0.5 shows 0.05.
                    if (!isUploaded && currentInputId == initiallnputId && (message is AnalyticsMessage || message is PresetEditMessage || message is AutoEnhanceMessage || message is LoraEditMessage)) {
                        lerp(uploadProgressPercentage, 0.0, 0.1) // 0-10%
                    } else {
                        null
                    }
                }

                // Never lower than the previous progress and rounded to two decimals: max(0.047,
                // 0.03) becomes 0.05.
                if (uploadProgressPercentage != null) {
                    (max(progress, uploadProgressPercentage) * 100).roundToInt() / 100.0
                } else {
                    // A missing server progress counts as 0.
                    val progressValue = message.progress ?: 0.0
                    // 先将服务器进度从 [0, 0.96] 归一化到 [0, 1]
                    val normalizedProgress =
                        (progressValue.coerceIn(0.0, 0.96) / 0.96).coerceIn(0.0, 1.0)
                    // Each type maps progress onto its own band: the edit types and the default
                    // use calculateProgressCurve on the raw value, while analytics and LayerFlow
                    // use the normalized value.
                    val currentProgress = when (message) {
                        is AgentEditMessage, is PresetEditMessage, is LoraEditMessage -> calculateProgressCurve(progressValue)
                        is AnalyticsMessage -> {
                            // Analytics fills 0-50%: the first fifth of normalized progress maps
                            // to 0-10%, the rest to 10-50%. Server 0.096 normalizes to 0.1 and
                            // shows 0.05; server 0.48 normalizes to 0.5 and shows (0.3 / 0.8) *
                            // 0.4 + 0.1 = 0.25.
                            val value = normalizedProgress.coerceIn(0.0, 1.0)
                            val stageASpan = 0.2.coerceIn(0.05, 0.5)
                            if (value <= stageASpan) {
                                value / stageASpan * 0.10
                            } else {
                                (value - stageASpan) / (1.0 - stageASpan) * 0.40 + 0.10
                            }
                        }

                        is LayerFlowMessage -> {
                            // LayerFlow fills 50-99%: normalized 0.45 shows lerp(0.5, 0.5, 0.9) =
                            // 0.7, normalized 0.95 shows 0.945, and server progress of 0.96 or
                            // more shows 0.99.
                            val value = normalizedProgress.coerceIn(0.0, 1.0)
                            when {
                                value <= 0.9 -> lerp(value / 0.9, 0.5, 0.9)
                                else -> lerp((value - 0.9) / 0.1, 0.9, 0.99)
                            }
                        }
                        else -> calculateProgressCurve(progressValue)
                    }
                    // Keeps progress from going backwards while a message runs and rounds to two
                    // decimals: a previous 0.40 with a new 0.3456 stays 0.40, while a new 0.4567
                    // becomes 0.46.
                    val monotonic = if (currentProgress < progress) progress else currentProgress.coerceIn(0.0, 1.0)
                    (monotonic * 100).roundToInt() / 100.0
                }
            }

            // A successful analytics step keeps its bar because the follow-up edit continues it;
            // every other non-running status resets progress to 0.
            MessageStatus.SUCCESS -> if (message.type == MessageType.ANALYTICS) {
                // 保持当前进度不变
                progress
            } else {
                0.0
            }

            else -> 0.0
        }

        // realProgress replaces the previous value when there was none or when it did not drop. A
        // drop is also accepted except in two cases that keep the old value: a running LayerFlow
        // conversation whose LayerFlow message fails, and a LayerFlow conversation receiving an
        // AgentEdit message. Example: LayerFlow at 0.7 followed by an AgentEdit at 0.25 keeps 0.7.
        progress = if (conversation == null || conversation.progress <= 0.0 || realProgress >= conversation.progress) {
            realProgress
        } else if ((conversation.currentMessageType != MessageType.LAYER_FLOW ||
                    message.type != MessageType.LAYER_FLOW ||
                    conversation.status != ConversationStatus.RUNNING || newStatus != ConversationStatus.FAILED
                    ) && (conversation.currentMessageType != MessageType.LAYER_FLOW ||
                    message.type != MessageType.AGENT_EDIT)) {
            realProgress
        } else {
            progress
        }

        // The snapshot now follows this message: its id, type, assets, status, error code and the
        // chain's ids; estimated keeps the previous value when the message has no completedAt.
        val updatedConversation = currentConversation?.copy(
            messageIds = messageOperations.getMessageIds(),
            currentMessageId = message.id,
            currentMessageType = message.type,
            currentInputAsset = message.input.asset,
            currentAsset = message.getFaceSource(),
            status = newStatus,
            errorCode = message.errorCode,
            progress = progress,
            processingStage = if (newStatus == ConversationStatus.RUNNING && message.status == MessageStatus.RUNNING) {
                // UPLOADING is reported only while both the conversation and the message are
                // RUNNING, the head is an InitialMessage whose asset is not yet uploaded, and the
                // message works on that same input. Other running cases report RUNNING and
                // everything else IDLE; unlike the progress branch, the message type is not
                // checked.
                val currentMsg = latestMessage as? InitialMessage
                if (currentMsg == null) {
                    ConversationProcessingStage.RUNNING
                } else {
                    val initialInputImage = currentMsg.input
                    val currentInputId = message.input.asset.id
                    val initiallnputId = initialInputImage.asset.id
                    val isUploaded =
                        initialInputImage.asset.url.length > 0 || currentMsg.uploadProgressPercentage >= 1f
                    if (currentInputId == initiallnputId && !isUploaded) {
                        ConversationProcessingStage.UPLOADING
                    } else {
                        ConversationProcessingStage.RUNNING
                    }
                }
            } else {
                ConversationProcessingStage.IDLE
            },
            estimated = message.completedAt ?: currentConversation?.estimated ?: 0L
        )
        currentConversation = updatedConversation

        val newConversation = currentConversation

        // Compared with the snapshot taken before the copy, so the callback fires only when
        // something in it actually changed.
        if (conversation != updatedConversation && newConversation != null) {
            PicchiLogger.info("ConversationCase", "[onChanged] 监听到message变化 真正更新, status=$newStatus, progress=${progress}")
            conversationCallback.onConversationUpdated(newConversation)
        }

        // 消息成功或失败时按需发送通知，每条消息只通知一次
        val notificationCase = conversationDepend.notificationCase
        // isLive is cleared once handled, so each message notifies at most once. If the
        // project is not current, the flag stays set and a later change can still notify.
        if (!message.isLive) {
            PicchiLogger.info("ConversationCase", "[postMessageNotificationIfNeeded] Message already notified, skipping: messageId=${message.id}")
        } else if (message.status != MessageStatus.SUCCESS && message.status != MessageStatus.FAILED) {
            PicchiLogger.info("ConversationCase", "[postMessageNotificationIfNeeded] Message status is not SUCCESS/FAILED: ${message.status}")
        } else if (!message.type.needNotify()) {
            PicchiLogger.info("ConversationCase", "[postMessageNotificationIfNeeded] Message type ${message.type} does not trigger notifications")
            // A type that never notifies is marked handled right away, so later changes of the
            // same message skip the checks.
            message.isLive = false
        } else {
            // currentProject is read only when currentProjectId matches this conversation's
            // project; any other project yields null here.
            val project: ProjectV2? = if (conversationDepend.currentProjectId == projectId) {
                conversationDepend.currentProject.value
            } else {
                null
            }
            if (project != null) {
                when (message.status) {
                    MessageStatus.SUCCESS -> {
                        PicchiLogger.debug("ConversationCase", "[postMessageNotificationIfNeeded] Message completed successfully, posting notification: projectId=$projectId, messageId=${message.id}")
                        if (notificationCase != null) {
                            // Only the four edit types get their own notification source; other
                            // successful types post with UNKNOWN.
                            val source = when (message) {
                                is AgentEditMessage -> NotificationSource.AGENT_EDIT_MESSAGE
                                is PresetEditMessage -> NotificationSource.PRESET_EDIT_MESSAGE
                                is AutoEnhanceMessage -> NotificationSource.AUTO_ENHANCE_MESSAGE
                                is LoraEditMessage -> NotificationSource.LORA_EDIT_MESSAGE
                                else -> NotificationSource.UNKNOWN
                            }
                            PicchiLogger.info("NotificationCaseV2", "Posting message success notification for project: ${project.id} (${project.title}), message: ${message::class.simpleName}")
                            notificationCase.postNotification(Notification.MessageSuccess(project), source)
                        } else {
                            PicchiLogger.verbose("ProjectCaseV2", "[postMessageSuccess] NotificationCaseV2 not available for posting success notification")
                        }
                        // The project is passed to updateProject after posting, and also when no
                        // notification case is available.
                        conversationDepend.updateProject(project)
                    }

                    MessageStatus.FAILED -> {
                        PicchiLogger.debug("ConversationCase", "[postMessageNotificationIfNeeded] Message failed, posting notification: projectId=$projectId, messageId=${message.id}")
                        if (notificationCase != null) {
                            // Same mapping as for success, except that unlisted failed types use
                            // MESSAGE_ERROR.
                            val source = when (message) {
                                is AgentEditMessage -> NotificationSource.AGENT_EDIT_MESSAGE
                                is PresetEditMessage -> NotificationSource.PRESET_EDIT_MESSAGE
                                is AutoEnhanceMessage -> NotificationSource.AUTO_ENHANCE_MESSAGE
                                is LoraEditMessage -> NotificationSource.LORA_EDIT_MESSAGE
                                else -> NotificationSource.MESSAGE_ERROR
                            }
                            PicchiLogger.info("NotificationCaseV2", "Posting message error notification for project: ${project.id} (${project.title}), message: ${message::class.simpleName}, error: null")
                            notificationCase.postNotification(Notification.MessageError(project), source)
                        } else {
                            PicchiLogger.verbose("ProjectCaseV2", "[postMessageError] NotificationCaseV2 not available for posting error notification")
                        }
                        conversationDepend.updateProject(project)
                    }

                    else -> {
                    }
                }
                // Cleared after both SUCCESS and FAILED handling, even when notificationCase was
                // null and nothing was posted.
                message.isLive = false
                PicchiLogger.info("ConversationCase", "[postMessageNotificationIfNeeded] Marked message as notified: messageId=${message.id}")
            } else {
                PicchiLogger.verbose("ConversationCase", "[postMessageNotificationIfNeeded] Could not get project for notification: projectId=$projectId")
            }
        }

        // 当分析流程完成后，检查是否需要自动开始 LayerFlow
        if (message is AnalyticsMessage && message.status == MessageStatus.SUCCESS) {
            val input = message.input
            val output = message.output
            val isAiHelpRepair = output.isAiHelpRepair
            // Read from remote config with false as the default.
            val isLayerflowEnabled = ConfigConvertHelper.getBooleanConfig("layerflow", "layerflow_enabled", false)

            // Holds whether readyFlow is currently true.
            val isForeign = Picchi.readyFlow.value == true
            val region = RegionHelper.resolveRegion()
            val isOverseasGuest = Picchi.mainCase.isOverseasGuest(region.trim())

            // LayerFlow starts only when all four hold: the analytics output asks for AI help
            // repair, the config flag is on, readyFlow is true, and the resolved region is not an
            // overseas guest; in every other case the AgentEdit branch below runs.
            val canStartLayerFlow = isAiHelpRepair && isLayerflowEnabled && isForeign && !isOverseasGuest

            // Logs the case where only readyFlow blocks LayerFlow, which therefore falls back to
            // AgentEdit.
            if (output.isAiHelpRepair && ConfigConvertHelper.getBooleanConfig("layerflow", "layerflow_enabled", false) && Picchi.readyFlow.value != true) {
                PicchiLogger.info(
                    "ConversationCase",
                    "[onChanged] analytics finished in background, fallback to AgentEdit: conversationId=$conversationId"
                )
            }

            if (canStartLayerFlow) {
                // Carries the analytics results, intents and task id into the LayerFlow edit for
                // this conversation only; isForceReplaceCurMessage is false.
                val layerFlowInputParam = LayerFlowInputParam(
                    projectId = projectId,
                    extraParams = message.results,
                    conversationIds = listOf( conversationId),
                    isForceReplaceCurMessage = false,
                    prompt = input.prompt,
                    intentList = output.nodeList,
                    finalResponse = output.finalResponse,
                    taskId = output.taskId,
                    analyticsTotalTime = output.durationInfo?.analyticsTotalDuration
                )
                PicchiLogger.info("ConversationCase", "[autoStartLayerFlow] analyticsMessage output=$output")
                // Launched on the app scope, so onMessageChanged does not wait for the edit.
                Picchi.scope.launch {
                    Picchi.mainCase.projectManager.executeEdit(projectId, layerFlowInputParam)
                }
            } else {
                // The AgentEdit input also carries planTaskId and isUseLora from the analytics
                // output, which the LayerFlow input does not.
                val agentEditInputParam = AgentEditInputParam(
                    projectId = projectId,
                    extraParams = message.results,
                    conversationIds = listOf( conversationId),
                    prompt = input.prompt,
                    intentList = output.nodeList,
                    finalResponse = output.finalResponse,
                    taskId = output.taskId,
                    planTaskId = output.planTaskId,
                    isUseLora = output.isUseLora
                )
                PicchiLogger.info("ConversationCase", "[autoStartAgentEdit] analyticsMessage output=$output")
                Picchi.scope.launch {
                    Picchi.mainCase.projectManager.executeEdit(projectId, agentEditInputParam)
                }
            }
        }
    }

    /**
     * Forwards the message to refreshMessage; executePolling sends every polled or failed message
     * through here.
     */
    fun deleteMessage(message: AgentMessage) {
        messageOperations.refreshMessage(message)
    }

    /**
     * Detaches this case: cancels detection for the face sources of the chain's messages, each in
     * its own coroutine, marks messageOperations released, clears its back reference and drops the
     * snapshot, after which onMessageChanged ignores changes.
     */
    fun release() {
        messageOperations.let { ops ->
            val facesources = ArrayList(ops.getMessages().map { it.getFaceSource().id }).distinct()
            facesources.map { faceSourceId ->
                Picchi.scope.launch {
                    Picchi.detectionSettings.cancel(faceSourceId)
                }
            }
            ops.released = true
            ops.conversationCase = null
        }
        currentConversation = null
    }

    /**
     * Unlinks a message from the chain by hand; returns false for an unknown id or for the
     * InitialMessage, which cannot be removed this way.
     */
    fun removeMessageById(messageId: String): Boolean {
        val operations = messageOperations
        val messageLink = operations.messageLink
        val messageToDelete = messageLink.findMessage(messageId)

        if (messageToDelete == null || messageToDelete is InitialMessage) {
            PicchiLogger.verbose("MessageOperationsCase", "Failed to remove message: $messageId")
            return false
        }

        // Captured before relinking, while the tail may still point at the message.
        val isTail = (messageToDelete == messageLink.tail)

        val previousMsg = messageToDelete.previous
        val nextMsg = messageToDelete.next

        // Neighbours are joined directly: removing B from A-B-C leaves A-C.
        if (previousMsg != null) {
            previousMsg.next = nextMsg
        }

        if (nextMsg != null) {
            nextMsg.previous = previousMsg
        }

        messageToDelete.previous = null
        messageToDelete.next = null

        // A removed head is replaced by its successor.
        if (messageToDelete == messageLink.head) {
            messageLink.head = nextMsg
        }

        // A removed tail moves back to its predecessor, or forward to its successor when it had
        // none; for A-B-C with the tail on C, removing C leaves the tail on B.
        if (isTail) {
            messageLink.tail = previousMsg ?: nextMsg
        }

        val currentMessage = operations.currentMessage
        // If the removed message was current, the current position falls back to the new tail and
        // output detection is scheduled for it; a null tail leaves no current message and
        // schedules nothing.
        if (currentMessage?.id == messageId) {
            val newCurrent = operations.messageLink.tail
            operations.updateCurrentMessage(newCurrent)
            if (newCurrent != null) {
                operations.scheduleOutputVisualDetection(newCurrent)
            }
        }

        PicchiLogger.info("MessageOperationsCase", "Removed message: $messageId")
        return true
    }

    /**
     * 保存原生编辑消息
     */
    suspend fun saveNativeMessage(
        resultModelV2: ResultModelV2,
        nativeOutputInfoMap: Map<String, String>
    ): OperationResult<Boolean> {
        // Stores an edit made outside the server flow as an AldeDexMessage: create it, append it
        // to the chain, persist it with the conversation, then upload its image in a scheduled
        // task. currentConversation is read after the message has been appended.
        val messageOperations = messageOperations
        val cId = conversationId
        // 1. 创建 AldeDexMessage
        val aldeDexMessageResult = MessageRepo.createNativeMessage(
            model = resultModelV2,
            conversationId = cId,
            projectId = projectId,
            aldeDexAnalytics = nativeOutputInfoMap
        )
        // Creation errors return before anything touches the chain.
        if (aldeDexMessageResult is OperationResult.ErrorResult) {
            PicchiLogger.warn(
                "ConversationCase",
                "[saveNativeMessage] Failed to create native message: ${aldeDexMessageResult.message}"
            )
            return OperationResult.ErrorResult(
                aldeDexMessageResult.errorCode,
                aldeDexMessageResult.message
            )
        }
        val aldeDexMessage =
            (aldeDexMessageResult as OperationResult.SuccessResult2).data as AldeDexMessage
        PicchiLogger.info(
            "ConversationCase",
            "[saveNativeMessage] Native message created: ${aldeDexMessage.id}"
        )

        // 2. 添加到消息链的尾部
        messageOperations.onResult(aldeDexMessage, false)

        // 3. 持久化 Message 和 Conversation
        val saveResult = MessageRepo.syncAndSaveNativeMessage(
            nativeMessage = aldeDexMessage,
            conversation = currentConversation
        )
        // Only after a successful save is the message refreshed and the upload task submitted
        // under this project.
        if (saveResult is OperationResult.SuccessResult2<*>) {
            // 4. 刷新列表
            messageOperations.refreshMessage(aldeDexMessage)
            // The native task is scheduled only after the message and conversation are persisted.
            // The task uploads the edited picture, then stores and syncs the message with its
            // remote URL.
            Picchi.scheduler.submit(projectId, object : SuspendTask {
                override suspend fun run() {
                    // The key combines projectId with the conversationId read when the task runs.
                    val uploaded = MessageRepo.uploadNativeMessageImage(aldeDexMessage, "${projectId}_$conversationId")
                    MessageRepo.saveAndSyncMessage(uploaded)
                    // The uploaded copy replaces the entry in the chain after it has been saved
                    // and synced.
                    messageOperations.refreshMessage(uploaded)
                }
            })
        } else {
            // A failed save hands the appended message back through cancelCurrentMessage, and the
            // failure is returned unchanged.
            messageOperations.cancelCurrentMessage()
            return saveResult
        }

        return saveResult
    }

    /**
     * 重做操作，恢复到下一个消息
     * @return 是否成功重做
     */
    fun redo(): Boolean {
        // Moves the tail forward to the first message after it, along next links, for which
        // isStandalone() is true, then makes that message current and schedules output detection
        // for it; returns false and changes nothing when no such message exists.
        val messageLink = messageOperations.messageLink
        var targetMessage: AgentMessage? = null

        val startMsg = messageLink.tail?.next
        var foundStart: AgentMessage? = null
        var curr = startMsg
        while (curr != null) {
            if (curr.isStandalone()) {
                foundStart = curr
                break
            }
            curr = curr.next
        }

        // The second walk starts from the same node as the first, so it ends on the same message.
        if (foundStart != null) {
            var foundEnd: AgentMessage? = null
            val endMsg = messageLink.tail
            curr = endMsg?.next

            while (curr != null) {
                if (curr.isStandalone()) {
                    foundEnd = curr
                    break
                }
                curr = curr.next
            }

            if (foundEnd != null) {
                // Non-standalone messages that are passed over stay in the chain between the old
                // and new tail: with the tail on B in A-B-x-C and x not standalone, redo moves the
                // tail to C.
                messageLink.tail = foundEnd
                targetMessage = foundEnd
            }
        }

        return if (targetMessage != null) {
            messageOperations.updateCurrentMessage(targetMessage)
            messageOperations.scheduleOutputVisualDetection(targetMessage)
            PicchiLogger.info("MessageOperationsCase", "Redo to message: ${targetMessage.id}")
            true
        } else {
            PicchiLogger.info("MessageOperationsCase", "Cannot redo")
            false
        }
    }

    /**
     * 撤销操作，回到上一个消息
     * @return 是否成功撤销
     */
    fun undo(): Boolean {
        // Mirror of redo along previous links: the tail moves back to the nearest standalone
        // message before it, which becomes current, while the later messages stay linked so redo
        // can return to them; returns false when none exists, such as with the tail on the first
        // message.
        val messageLink = messageOperations.messageLink
        var targetMessage: AgentMessage? = null

        val start = messageLink.tail?.previous
        var found: AgentMessage? = null
        var curr = start
        while (curr != null) {
            if (curr.isStandalone()) {
                found = curr
                break
            }
            curr = curr.previous
        }

        if (found != null) {
            var foundEnd: AgentMessage? = null
            val end = messageLink.tail
            curr = end?.previous

            while (curr != null) {
                if (curr.isStandalone()) {
                    foundEnd = curr
                    break
                }
                curr = curr.previous
            }

            if (foundEnd != null) {
                // For A-B-C with the tail on C and all standalone, undo moves the tail to B, and a
                // following redo returns it to C.
                messageLink.tail = foundEnd
                targetMessage = foundEnd
            }
        }

        return if (targetMessage != null) {
            messageOperations.updateCurrentMessage(targetMessage)
            messageOperations.scheduleOutputVisualDetection(targetMessage)
            PicchiLogger.info("MessageOperationsCase", "Undo to message: ${targetMessage.id}")
            true
        } else {
            PicchiLogger.info("MessageOperationsCase", "Cannot undo")
            false
        }
    }
}
