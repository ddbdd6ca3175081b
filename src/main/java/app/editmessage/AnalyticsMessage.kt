/*
 * Holds one analytics-type message in a conversation: its input and output payloads, timestamps,
 * status, progress, results, error code, summary and metadata, as the fields that AgentMessage
 * declares. The primary constructor sets every field. The secondary constructor builds a new
 * message with fixed starting values. Because this is a data class, copy() produces changed
 * versions. results is the only var, so it can be reassigned after construction. equals and
 * hashCode cover every primary constructor property, so reassigning results also changes the hash.
 */
package app.editmessage

import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.foundation.http.bean.MessageType
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshot
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

/**
 * 分析消息
 */
data class AnalyticsMessage @OptIn(ExperimentalTime::class) constructor(
    override val id: String,
    override val projectId: String,
    override val conversationId: String,
    override val input: AnalyticsMessageInput,
    override val output: AnalyticsMessageOutput,
    override val completedAt: Long?,
    override val createdAt: Long,
    override val updatedAt: Long,
    override val type: MessageType,
    override val status: MessageStatus,
    override val progress: Double?,
    /** 执行结果 */
    override var results: Map<String, String>?,
    /** 消息的错误码 */
    override val errorCode: ErrorCode?,
    /** 消息摘要 */
    override val summary: String?,
    /** 消息使用量详情 */
    override val attachments: VisualDetection?,
    override val metadata: OutputFaceDetectionSnapshot?
) : AgentMessage() {

    /**
     * Fixes type to ANALYTICS and starts every new message with progress 0.0, completedAt null and
     * attachments null. createdAt and updatedAt each read the clock separately in epoch seconds, so the
     * two defaults can differ by one second.
     */
    @OptIn(ExperimentalTime::class)
    constructor(
        id: String,
        projectId: String,
        conversationId: String,
        input: AnalyticsMessageInput,
        output: AnalyticsMessageOutput,
        createdAt: Long = Clock.System.now().epochSeconds,
        updatedAt: Long = Clock.System.now().epochSeconds,
        status: MessageStatus = MessageStatus.RUNNING,
        results: Map<String, String>?,
        errorCode: ErrorCode? = null,
        summary: String? = null,
        metadata: OutputFaceDetectionSnapshot? = null
    ) : this(
        id = id,
        projectId = projectId,
        conversationId = conversationId,
        input = input,
        output = output,
        completedAt = null,
        createdAt = createdAt,
        updatedAt = updatedAt,
        type = MessageType.ANALYTICS,
        status = status,
        progress = 0.0,
        results = results,
        errorCode = errorCode,
        summary = summary,
        attachments = null,
        metadata = metadata
    )

    /**
     * Keeps log lines short by printing only id, conversationId, status and progress. Input,
     * output, results, timestamps and metadata are left out, yet the generated equals and hashCode
     * still compare them all.
     */
    override fun toString(): String {
        return "AnalyticsMessage(id=$id, conversationId=$conversationId, status=$status, progress=$progress)"
    }
}
