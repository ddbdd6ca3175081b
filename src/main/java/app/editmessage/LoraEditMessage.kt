/*
 * Represents an agent message for a lora edit, pairing its input and output with status, progress,
 * results and error data. The primary constructor sets every field. The secondary constructor
 * builds a new message with type fixed to LORA_EDIT, progress to 0.0, and completedAt and
 * attachments to null.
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
 * results is the only var, so it can be swapped after construction, and data class equality and
 * hashing still include it.
 */
data class LoraEditMessage(
    override val id: String,
    override val projectId: String,
    override val conversationId: String,
    override val input: LoraEditMessageInput,
    override val output: LoraEditMessageOutput,
    override val completedAt: Long?,
    override val createdAt: Long,
    override val updatedAt: Long,
    override val type: MessageType,
    override val status: MessageStatus,
    override val progress: Double?,
    override var results: Map<String, String>?,
    override val errorCode: ErrorCode?,
    override val summary: String?,
    override val attachments: VisualDetection?,
    override val metadata: OutputFaceDetectionSnapshot?,
    ) : AgentMessage() {

    /**
     * createdAt and updatedAt each read the clock separately, so they can differ by one second if
     * the calls cross a second boundary.
     */
    constructor(
        id: String,
        projectId: String,
        conversationId: String,
        input: LoraEditMessageInput,
        output: LoraEditMessageOutput,
        createdAt: Long = Clock.System.now().epochSeconds,
        updatedAt: Long =Clock.System.now().epochSeconds,
        status: MessageStatus = MessageStatus.RUNNING,
        results: Map<String, String>?,
        errorCode: ErrorCode? = null,
        summary: String?,
        metadata: OutputFaceDetectionSnapshot? = null,
    ) : this(
        id = id,
        projectId = projectId,
        conversationId = conversationId,
        input = input,
        output = output,
        completedAt = null,
        createdAt = createdAt,
        updatedAt = updatedAt,
        type = MessageType.LORA_EDIT,
        status = status,
        progress = 0.0,
        results = results,
        errorCode = errorCode,
        summary = summary,
        attachments = null,
        metadata = metadata,
    )

    /**
     * Prints only id and conversationId, leaving out input, output, results and the other fields.
     */
    override fun toString(): String {
        return "LoraEditMessage(id=$id, conversationId=$conversationId)"
    }
}
