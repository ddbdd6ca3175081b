/*
 * Keeps a conversation's messages as a doubly linked chain through each message's previous/next
 * fields, with a tail pointer marking the message the user is on. Results from the result listener
 * are appended after the tail or replace it in place, cancel removes the tail together with the
 * run of non-standalone messages before it, and refresh/update swap a node by id. After each
 * change the current message is pushed to the ConversationCase, and successful outputs may start a
 * background face detection. The detection result is written back under the same lock only if the
 * message still shows the same asset.
 */
package com.renvozo.picchi.businessv2.main.message

import com.renvozo.picchi.basic.scheduler.SuspendTask

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.VisualDetectionPriority
import com.renvozo.picchi.businessv2.ext.getFaceSource
import com.renvozo.picchi.businessv2.main.message.applyDetection
import com.renvozo.picchi.businessv2.ext.isEnhanced
import com.renvozo.picchi.businessv2.ext.isStandalone
import com.renvozo.picchi.businessv2.ext.withDetection
import com.renvozo.picchi.businessv2.ext.withSnapshot
import com.renvozo.picchi.businessv2.main.conversation.ConversationCase
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshot
import app.editmessage.AgentMessage
import app.editmessage.ImageState
import app.editmessage.InitialMessage
import app.editmessage.LivePhotoAsset
import app.editmessage.AldeDexMessage
import app.editmessage.PictureAsset
import app.editmessage.VisualDetection
import kotlinx.coroutines.launch

/**
 * 消息操作 Case
 *
 * 负责消息的增删改查和链表管理
 */
class MessageOperationsCase : ResultListener {
    /**
     * Holds head and tail of the chain; tail is the current position, not always the last node, so
     * nodes can follow it. Because it is lateinit, load must run before any other method touches
     * it.
     */
    internal lateinit var messageLink: MessageLink
    internal var conversationCase: ConversationCase? = null
    /**
     * Reset to false by load; refreshMessage and the detection save task check it and skip
     * persistence or write-back while it is true.
     */
    internal var released = false
    /**
     * Follows the tail after onResult and cancelCurrentMessage; refreshMessage and updateMessage
     * change it only when the refreshed id equals the current id.
     */
    var currentMessage: AgentMessage? = null
        private set // 只允许内部设置，避免外部直接赋值

    /**
     * 更新当前消息并同步到 ConversationCase
     */
    internal fun updateCurrentMessage(message: AgentMessage?) {
        // A null message clears currentMessage but does not notify the ConversationCase, so
        // listeners keep the last non-null message.
        currentMessage = message
        message?.let { conversationCase?.onMessageChanged(it) }
    }

    /**
     * 初始化消息链和回调
     */
    fun load(
        initialMessages: List<AgentMessage> = emptyList(),
        currentMessageId: String? = null,
        onMessageChanged: ConversationCase
    ) {
        // Builds a fresh MessageLink instead of reusing the old one, so a second load drops the
        // previous chain; the previous/next fields of the given messages are overwritten to match
        // list order.
        released = false
        val messageLink = MessageLink()

        if (initialMessages.isNotEmpty()) {
            initialMessages.forEachIndexed { index, message ->
                if (index > 0) message.previous = initialMessages[index - 1]
                if (index < initialMessages.size - 1) message.next = initialMessages[index + 1]
            }
            messageLink.head = initialMessages.first()
            // The tail is the message whose id equals currentMessageId, else the last one: with
            // [A, B, C] and id "B", tail is B and C stays linked after it until the next appended
            // result removes it. An empty list leaves head and tail null.
            messageLink.tail = initialMessages.find { it.id == currentMessageId } ?: initialMessages.last()
        }

        this.messageLink = messageLink
        this.conversationCase = onMessageChanged
        // Runs after conversationCase is assigned so the initial tail reaches the new listener;
        // with no messages nothing is sent.
        updateCurrentMessage(messageLink.tail)
    }

    /**
     * Shares this object's monitor with cancel, refresh, update and the detection write-back, so
     * chain edits never interleave.
     */
    @Synchronized
    override fun onResult(message: AgentMessage, replace: Boolean) {
        val lastMsg = messageLink.tail

        // An empty chain takes the message as both head and tail; no other link is set.
        if (messageLink.head == null) {
            // 首条消息，initial message 一般执行此分支
            messageLink.head = message
            messageLink.tail = message
        } else if (lastMsg != null) {
            // 检查是否需要替换
            if (replace || (
                lastMsg.id == message.id &&
                        lastMsg.projectId == message.projectId &&
                        lastMsg.conversationId == message.conversationId &&
                        lastMsg.javaClass == message.javaClass
                )
            ) {
                // 替换操作：直接替换 lastMsg
                val lastPrevious = lastMsg.previous
                val lastNext = lastMsg.next

                // Replace path, taken when replace is true or the tail has the same id, projectId,
                // conversationId and runtime class: the new message takes the tail's neighbours,
                // and head moves too if the tail was the head.
                lastPrevious?.next = message
                lastNext?.previous = message

                message.previous = lastPrevious
                message.next = lastNext

                // 更新 head
                if (lastMsg == messageLink.head) {
                    messageLink.head = message
                }
            } else {
                // 新增操作：将新消息添加到链表末尾
                if (lastMsg.next == null) {
                    // lastMsg 是最后一个元素
                    messageLink.tail?.let {
                        // Append path with the tail at the end of the chain: the message is linked
                        // directly after it.
                        message.previous = messageLink.tail
                        it.next = message
                        message.next = null
                    }
                } else {
                    // lastMsg 不是最后一个元素，插入到 lastMsg 和其下一个元素之间
                    messageLink.tail?.let { lastNode ->
                        val nodeToInsertAfter = lastNode // lastMsg 是我们插在它后面
                        // Append path with nodes after the tail: the message is first spliced
                        // between the tail and its old next node, and that old next node is then
                        // cut away by the loop below.
                        val originalNext = nodeToInsertAfter.next // nodeToInsertAfter 原有的下一个节点

                        // 设置新节点 message 的前后指针
                        message.previous = nodeToInsertAfter
                        message.next = originalNext

                        // 更新原有节点的前后指针
                        nodeToInsertAfter.next = message // nodeToInsertAfter 的下一个节点是 newMessage

                        // 更新 originalNext 节点的前向指针
                        originalNext?.previous = message // originalNext (如果存在) 的前一个节点是 newMessage
                    }
                }
            }

            // 更新链表尾
            messageLink.tail = message
            // 清理新消息之后的后续引用，避免内存泄漏
            var messageToClear = message.next
            // Every node after the new tail is unlinked both ways, so anything past the current
            // position is discarded; for example, adding D while the tail is B in A-B-C leaves
            // A-B-D and C detached.
            while (messageToClear != null) {
                val next = messageToClear.next
                messageToClear.previous = null
                messageToClear.next = null
                messageToClear = next
            }
            // Even after replacing a tail that had successors, the new tail ends the chain.
            message.next = null
        }

        // 更新当前消息
        updateCurrentMessage(message)

        // Initial and AldeDex messages never start output detection; other messages still pass
        // through the checks in scheduleOutputVisualDetection.
        if (message !is InitialMessage && message !is AldeDexMessage) {
            scheduleOutputVisualDetection(message)
        }

        PicchiLogger.info("MessageOperationsCase", "Added message: ${message.id}, replace=$replace")
    }

    /**
     * 取消当前消息
     *
     * 移除当前消息及其之前连续的非独立消息，对话起始消息不可取消。
     *
     * @return 是否成功取消消息
     */
    @Synchronized
    fun cancelCurrentMessage(): Boolean {
        // An empty chain or an InitialMessage tail cannot be cancelled and returns false with no
        // change.
        val lastMsg = messageLink.tail

        if (lastMsg == null || lastMsg is InitialMessage) {
            PicchiLogger.verbose("MessageOperationsCase", "Failed to cancel current message")
            return false
        }

        // 找到用于更新 currentMessage 的消息（链表中的前一个节点）
        var currentCase: AgentMessage? = null
        val lastPrevious: AgentMessage? = lastMsg.previous
        // The new tail is chosen before any unlinking, while previous pointers still exist.
        val lastNext: AgentMessage? = lastMsg.next // tailpointer的next，通常是null

        if (lastPrevious != null) {
            // 从 lastPrevious 往回找，直到找到独立消息或达到链表头
            var nodeToField: AgentMessage? = lastPrevious
            // Steps back past non-standalone messages to the nearest standalone one; if none
            // exists, the tail's successor (usually null) becomes current.
            while (nodeToField != null && !nodeToField.isStandalone()) {
                nodeToField = nodeToField.previous
            }
            if (nodeToField != null) {
                // 找到最近的独立祖先消息
                currentCase = nodeToField
            } else {
                // 未找到独立祖先消息，将 lastMsg 的下一个节点作为当前消息
                currentCase = lastNext
            }
        } else {
            // lastPrevious 为 null，lastMsg 是链表头
            if (lastNext == null) {
                // lastMsg 是链表中唯一一个元素
                currentCase = null
            } else {
                currentCase = lastNext
            }
        }

        // 找到并处理要移除的链段 (从 lastMsg 到找到的 previous)

        val messagesToRemove = mutableListOf<AgentMessage>(lastMsg)
        // The tail is always removed, plus each non-standalone message directly before it.
        // Example: A(standalone)-B-C with tail C removes C and B, stops at A, sets A.next to C's
        // old next (null) and makes A the new tail and current message.
        var nodeIter: AgentMessage? = lastMsg.previous // lastMsg 总是被移除，从其前一条消息开始向前遍历

        while (nodeIter != null && !nodeIter.isStandalone()) {
            messagesToRemove.add(nodeIter)
            nodeIter = nodeIter.previous
        }

        // nodeIter 现在是第一个不需要移除的前向消息，或者为 null（如果移除了到链式头的全部）
        // 断开前向连接： nodeIter 的 next 指向 lastMsg 的 next (即 lastNext)
        // 如果 nodeIter 为 null，则意味着全部移除，新链的头是 lastNext
        nodeIter?.next = lastNext

        // 断开后向连接：
        // 如果 lastNext 存在 (虽然在这里 lastMsg 是 tailmessage的 next 通常为 null)
        // 则 lastNext 的 previous 应该指向 nodeIter (或null)
        lastNext?.previous = nodeIter

        // 清理移除消息的引用
        messagesToRemove.forEach {
            // Removed messages lose both links so they hold no part of the chain.
            it.previous = null
            it.next = null
        }

        // 更新链表头
        if (messageLink.head == lastMsg || messagesToRemove.contains(messageLink.head)) {
            // 如果原来的头消息也在被移除的链中，或者原始头就是 lastMsg，
            // 那么新的头是 lastNext (可能为 null)
            if (nodeIter == null) { // 所有节点都被删除
                // The head is removed only when the removal run reaches it, which leaves nodeIter
                // null; the head then becomes the tail's old successor, possibly null.
                messageLink.head = lastNext
            } else if (messagesToRemove.contains(messageLink.head)) { // 原始 head 在被删除的段中
                messageLink.head = lastNext // 新的 head 就是 lastNext
            }
        }

        // 更新链表尾
        messageLink.tail = currentCase // currentCase 恰好是操作后的新尾巴

        // 更新 currentMessage 引用
        updateCurrentMessage(currentCase)

        // 对新的当前消息，如果是成功输出，补缺或更新人脸识别。
        currentCase?.let { scheduleOutputVisualDetection(it) }

        PicchiLogger.info("MessageOperationsCase", "Cancelled current message")
        return true
    }

    /**
     * 获取当前所有消息
     */
    fun getMessages(): List<AgentMessage> {
        // Walks from head through next links, so nodes after the tail are included as well.
        return mutableListOf<AgentMessage>().also { list ->
            var current = messageLink.head
            while (current != null) {
                list.add(current)
                current = current.next
            }
        }
    }

    /**
     * 获取当前所有消息 ID
     */
    fun getMessageIds(): List<String> {
        // An empty chain returns at once; otherwise ids come back in head-to-end order, as in
        // getMessages.
        messageLink.head ?: return emptyList()

        return mutableListOf<String>().also {
            var current = messageLink.head
            while (current != null) {
                it.add(current.id)
                current = current.next
            }
        }
    }

    /**
     * 刷新消息，保持链式顺序
     */
    @Synchronized
    fun refreshMessage(message: AgentMessage) {
        // The cached node with the same id is the merge source; the incoming message is used
        // unchanged when there is none or when its face source asset id differs.
        val clearMessage = message
        val currentId = currentMessage?.id
        val isCurrent = currentId == clearMessage.id
        val previous = messageLink.findMessage(clearMessage.id)
        val previousAssetId = previous?.let { it.getFaceSource().id }
        val nextAssetId = clearMessage.getFaceSource().id
        val updatedMessage = if (previous == null || previousAssetId != nextAssetId) {
            clearMessage
        } else {
            val assetId = clearMessage.getFaceSource().id
            val previousDetection = previous.attachments
            // With the same asset, a complete cached detection is carried over when the incoming
            // one is missing or incomplete, so a refresh does not lose finished detection work.
            var mergedMessage = if (
                previousDetection != null &&
                clearMessage.attachments?.isComplete() != true &&
                previousDetection.isComplete()
            ) {
                clearMessage.withDetection(previousDetection)
            } else {
                clearMessage
            }
            // A cached snapshot is reused only if it belongs to the current asset and the incoming
            // snapshot does not.
            previous.metadata?.let { previousSnapshot ->
                if (mergedMessage.metadata?.assetId != assetId && previousSnapshot.assetId == assetId) {
                    mergedMessage = mergedMessage.withSnapshot(previousSnapshot)
                }
            }
            mergedMessage
        }
        // Detection is needed for a successful non-live-photo output without complete attachments
        // that is new, was not successful before, or shows a different asset than the cached one.
        val shouldDetectOutput = updatedMessage.status == MessageStatus.SUCCESS &&
            updatedMessage.getFaceSource() !is LivePhotoAsset &&
            (updatedMessage.attachments?.isComplete() != true) &&
            (
                previous == null ||
                    previous.status != MessageStatus.SUCCESS ||
                    previous.getFaceSource().id != updatedMessage.getFaceSource().id
                )

        if (!released) {
            val cacheMessage = messageLink.findMessage(updatedMessage.id)
            // Persistence happens only if the id is already cached and one of these compared
            // fields changed; a change that only merges detection or a snapshot is not saved here.
            if (cacheMessage != null &&
                (
                    updatedMessage.input != cacheMessage.input ||
                        updatedMessage.output != cacheMessage.output ||
                        updatedMessage.results != cacheMessage.results ||
                        updatedMessage.errorCode != cacheMessage.errorCode ||
                        updatedMessage.status != cacheMessage.status ||
                        updatedMessage.isEnhanced() != cacheMessage.isEnhanced()
                    )
            ) {
                // The save runs as a task submitted under the message's projectId, outside this
                // lock.
                Picchi.scheduler.submit(updatedMessage.projectId, object : SuspendTask {
                    override suspend fun run() {
                        MessageRepo.saveAndSyncMessage(updatedMessage)

                    }
                })
            }
        }

        // Ids not found in the chain stop here, so current message and detection stay untouched.
        if (!messageLink.replaceMessage(clearMessage.id, updatedMessage)) {
            PicchiLogger.verbose("MessageOperationsCase", "refreshMessage，Message not found: ${clearMessage.id}")
            return
        }

        if (isCurrent) {
            updateCurrentMessage(updatedMessage)
        }
        // After this call the extra snapshot check below is skipped.
        if (shouldDetectOutput) {
            scheduleOutputVisualDetection(updatedMessage)
            return
        }
        // A successful picture output with a path whose snapshot names another asset is detected
        // again even if attachments are complete.
        if (updatedMessage.status == MessageStatus.SUCCESS) {
            val outputAsset = updatedMessage.getFaceSource()
            val outputPictureAsset = outputAsset as? PictureAsset
            if (outputPictureAsset != null && !outputPictureAsset.path.isBlank()) {
                val snapshotAssetId = updatedMessage.metadata?.assetId
                if (snapshotAssetId != outputPictureAsset.id) {
                    scheduleOutputVisualDetection(updatedMessage)
                }
            }
        }
        return
    }

    /**
     * 更新消息
     *
     * 根据ID查找并更新消息
     *
     * @param message 包含更新内容的新消息对象
     */
    @Synchronized
    fun updateMessage(message: AgentMessage) {
        val currentId = currentMessage?.id
        // The current message changes only when the id matches and replaceMessage reports that it
        // found the node.
        val isCurrent = currentId == message.id

        if (messageLink.replaceMessage(message.id, message) && isCurrent) {
            updateCurrentMessage(message)
        }
    }

    /**
     * Runs as a project-scoped task; the message passed in is the one from scheduling time and may
     * since have been replaced.
     */
    fun saveOutputDetectionResultIfAbsent(
        message: AgentMessage,
        assetId: String,
        detection: VisualDetection,
        outputFaceDetectionSnapshot: OutputFaceDetectionSnapshot?
    ) {
        Picchi.scheduler.submit(message.projectId, object : SuspendTask {
            override suspend fun run() {
                // Takes the same monitor as the @Synchronized methods; the returns inside the
                // block leave run() without saving.
                val updated = synchronized(this@MessageOperationsCase) {
                    if (released) {
                        return
                    }
                    val current = messageLink.findMessage(message.id) ?: return
                    // A detection for an asset the message no longer shows is dropped.
                    if (current.getFaceSource().id != assetId) {
                        return
                    }
                    // A null result from applyDetection means nothing new, so the duplicate is
                    // logged and not saved.
                    val applied = current.applyDetection(assetId, detection, outputFaceDetectionSnapshot) ?: run {
                        PicchiLogger.info(
                            "MessageOperationsCase",
                            "Skip duplicate output detection update: messageId=${message.id}, assetId=$assetId"
                        )
                        return
                    }
                    updateMessage(applied)
                    applied
                }
                // The write to MessageRepo happens after the lock is released, with both detection
                // and snapshot included.
                MessageRepo.saveOutputDetectionResult(updated, includeDetection = true, includeSnapshot = true)

            }
        })
    }

    /**
     * Guards first, then launches; every call site may call it freely because repeated or unfit
     * messages return early.
     */
    internal fun scheduleOutputVisualDetection(message: AgentMessage) {
        val asset = message.getFaceSource()
        if (message.status != MessageStatus.SUCCESS) return
        // Skipped when attachments are complete and the snapshot already belongs to this asset; a
        // complete detection with a stale snapshot still runs.
        if (message.attachments?.isComplete() == true &&
            message.metadata?.assetId == asset.id
        ) return
        if (asset is LivePhotoAsset) return
        // Detection runs on Picchi.scope with background priority and a 30-second timeout; a blank
        // path is passed as a null reference.
        Picchi.scope.launch {
            val result = Picchi.detectionSettings.detect(
                imageKey = asset.id,
                reference = asset.path.takeIf { it.isNotBlank() },
                priority = VisualDetectionPriority.OUTPUT_BACKGROUND,
                timeoutMillis = 30_000L
            )
            // Only a Success result is written back; any other state is ignored with no retry.
            if (result is ImageState.Success) {
                saveOutputDetectionResultIfAbsent(
                    message = message,
                    assetId = asset.id,
                    detection = result.detection,
                    outputFaceDetectionSnapshot = result.outputFaceDetectionSnapshot
                )
            }
        }
    }
}
