/*
 * Holds one creator DNA edit message: its input, output, timing, status and error details. It maps
 * its own fields onto the AgentMessage members, so attachments, progress, summary and results are
 * views over detection, score, errorMessage and extraParams. Writing results replaces extraParams
 * rather than changing the map in place.
 */
@file:OptIn(ExperimentalTime::class)

package app.editmessage

import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshot
import com.renvozo.picchi.foundation.http.bean.MessageType
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

data class CreatorDNAEditMessage(
    override val id: String,
    override val projectId: String,
    override val conversationId: String,
    override val input: CreatorDNAEditMessageInput,
    override val output: CreatorDNAEditMessageOutput,
    override val completedAt: Long? = null,
    override val createdAt: Long = Clock.System.now().epochSeconds,
    override val updatedAt: Long = Clock.System.now().epochSeconds,
    override val type: MessageType = MessageType.CREATOR_DNA,
    override val status: MessageStatus = MessageStatus.RUNNING,
    val score: Double ? = 0.0,
    var extraParams: MutableMap<String, String>? ,
    override val errorCode: ErrorCode? = null,
    val errorMessage: String? = null,
    val detection: VisualDetection? = null,
    override val metadata: OutputFaceDetectionSnapshot? = null,
    val retryable: Boolean,
    val remark: String? = null,
) : AgentMessage() {
    override val attachments: VisualDetection?
        get() = detection
    override val progress: Double?
        get() = score
    override val summary: String?
        get() = errorMessage
    /**
     * Setting null clears extraParams, and setting a map stores a mutable copy made by
     * toMutableMap.
     */
    override var results: Map<String, String>?
        get() = extraParams
        set(value) { extraParams = value?.toMutableMap() }

    /**
     * Prints only id and conversationId, leaving out input, output and extraParams.
     */
    override fun toString(): String {
        return "CreatorDNAEditMessage(id=$id, conversationId=$conversationId)"
    }
}
