/*
 * Holds one agent edit message and fits it to the AgentMessage contract. The primary constructor
 * takes every field. The secondary constructor builds a new message: type is AGENT_EDIT, progress
 * is 0.0, attachments and completedAt are null, and status defaults to RUNNING. The opt-in is
 * needed because kotlin.time.Clock, used for the default timestamps, is experimental.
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
 * results is a var because AgentMessage declares it abstract var. isHidden belongs only to this
 * class and is not part of the shared contract.
 */
data class AgentEditMessage(
    override val id: String,
    override val projectId: String,
    override val conversationId: String,
    override val input: AgentEditMessageInput,
    override val output: AgentEditMessageOutput,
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
    val isHidden: Boolean,
) : AgentMessage() {
    /**
     * Each default for createdAt and updatedAt reads the clock separately, so the two can differ
     * by one epoch second if a second boundary passes between them.
     */
    constructor(
        id: String,
        projectId: String,
        conversationId: String,
        input: AgentEditMessageInput,
        output: AgentEditMessageOutput,
        createdAt: Long = Clock.System.now().epochSeconds,
        updatedAt: Long = Clock.System.now().epochSeconds,
        status: MessageStatus = MessageStatus.RUNNING,
        results: Map<String, String>?,
        errorCode: ErrorCode? = null,
        summary: String? = null,
        metadata: OutputFaceDetectionSnapshot? = null,
        isHidden: Boolean = false,
    ) : this(
        id = id, projectId = projectId, conversationId = conversationId,
        input = input, output = output,
        createdAt = createdAt, updatedAt = updatedAt, type = MessageType.AGENT_EDIT,
        status = status, progress = 0.0,
        results = results,
        errorCode = errorCode, summary = summary, attachments = null, metadata = metadata,
        completedAt = null,
        isHidden = isHidden
    )

    /**
     * Prints only id, conversationId, status and progress, leaving out input, output, results and
     * the other fields.
     */
    override fun toString(): String {
        return "AgentEditMessage(id=$id, conversationId=$conversationId, status=$status, progress=$progress)"
    }
}
