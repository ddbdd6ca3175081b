/*
 * Holds a conversation's initial message as an AgentMessage data class that wraps an
 * InitialMessageInput and an InitialMessageOutput. Its defaults set type to INITIAL, progress to
 * 1.0 and completedAt to null. createdAt and updatedAt each read Clock.System separately at
 * construction, so they can differ by a second. The file-level opt-in is needed because
 * kotlin.time.Clock is experimental. results is the only mutable property.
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
 * 初始消息
 */
data class InitialMessage(
    override val id: String,

    override val projectId: String,

    override val conversationId: String,

    override val input: InitialMessageInput,

    override val output: InitialMessageOutput,

    // 该字段始终为 null
    override val completedAt: Long? = null,

    /**
     * 创建时间，为秒数时间戳
     */
    override val createdAt: Long = Clock.System.now().epochSeconds,

    // 同样是秒数时间戳
    override val updatedAt: Long = Clock.System.now().epochSeconds,

    override val type: MessageType = MessageType.INITIAL,

    override val status: MessageStatus,

    override val progress: Double? = 1.0,

    override var results: Map<String, String>?,

    override val errorCode: ErrorCode? = null,

    override val summary: String? = null,

    override val attachments: VisualDetection? = null,

    override val metadata: OutputFaceDetectionSnapshot? = null,
    // 已经上传的百分比
    val uploadProgressPercentage: Float = 0f,
) : AgentMessage() {

    /**
     * Replaces the data-class toString so logs show only ids, status, error and progress, never
     * input, output, results or metadata.
     */
    override fun toString(): String {
        // Uses a string template, so nulls print as text: a null errorCode prints errorCode=null,
        // and an upload at 0.5 prints uploadProgressPercentage=0.5.
        return "InitialMessage(id=$id, conversationId=$conversationId, status=$status, errorCode=$errorCode, " +
            "uploadProgressPercentage=$uploadProgressPercentage, progress=$progress)"
    }
}
