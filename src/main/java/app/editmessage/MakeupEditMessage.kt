/*
 * Models a makeup edit message as an AgentMessage, pairing a makeup input and output with timing,
 * status, task and detection data. A new instance starts RUNNING with progress 0.0, and createTime
 * and updateTime each default to the current epoch seconds at construction. The AgentMessage
 * members are getters that forward to this class's own fields rather than holding separate state.
 */
@file:OptIn(ExperimentalTime::class)

package app.editmessage

import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshot
import com.renvozo.picchi.foundation.http.bean.MessageType
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

/**
 * 换妆消息
 *
 *  @param estimated 预计完成时间
 */
data class MakeupEditMessage(
    override val id: String,
    override val projectId: String,
    override val conversationId: String,
    override val input: MakeupEditMessageInput,
    override val output: MakeupEditMessageOutput,
    val estimated: Long? = null,
    val createTime: Long = Clock.System.now().epochSeconds,
    val updateTime: Long = Clock.System.now().epochSeconds,
    override val type: MessageType = MessageType.MAKEUP_EDIT,
    override val status: MessageStatus = MessageStatus.RUNNING,
    override val progress: Double? = 0.0,
    var extraParams: Map<String, String>?,
    override val errorCode: ErrorCode? = null,
    val taskId: String? = null,
    val outputVisualDetection: VisualDetection? = null,
    val outputFaceDetectionSnapshot: OutputFaceDetectionSnapshot? = null,
    val hasDeferredDebt: Boolean = false,
) : AgentMessage() {
    override val createdAt: Long get() = createTime
    override val updatedAt: Long get() = updateTime
    /**
     * completedAt reports the estimated completion time, so it stays null unless estimated was
     * given.
     */
    override val completedAt: Long? get() = estimated
    override val summary: String? get() = taskId
    override val attachments: VisualDetection? get() = outputVisualDetection
    override val metadata: OutputFaceDetectionSnapshot? get() = outputFaceDetectionSnapshot
    /**
     * results is a read-write view onto extraParams: setting it reassigns extraParams on this
     * instance, and copies made earlier keep their old map.
     */
    override var results: Map<String, String>?
        get() = extraParams
        set(value) { extraParams = value }
}
