/*
 * Holds one layer-flow agent message as a record of immutable fields, apart from the mutable
 * results map. It pairs the message's input and output with its status, progress, error, summary
 * and timestamps. A new instance defaults to RUNNING status, zero progress and the current time in
 * epoch seconds. The opt-in is needed because kotlin.time.Clock is experimental.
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
 * The defaults for createdAt and updatedAt each read the clock separately when the object is
 * built, so they can land in adjacent seconds. copy() keeps the existing timestamps unless new
 * ones are passed in.
 */
data class LayerFlowMessage(
    override val id: String,
    override val projectId: String,
    override val conversationId: String,
    override val input: LayerFlowMessageInput,
    override val output: LayerFlowMessageOutput,
    override val completedAt: Long? = null,
    override val createdAt: Long = Clock.System.now().epochSeconds,
    override val updatedAt: Long = Clock.System.now().epochSeconds,
    override val type: MessageType = MessageType.LAYER_FLOW,
    override val status: MessageStatus = MessageStatus.RUNNING,
    override val progress: Double? = 0.0,
    override var results: Map<String, String>?,
    override val errorCode: ErrorCode? = null,
    override val summary: String? = null,
    override val attachments: VisualDetection? = null,
    override val metadata: OutputFaceDetectionSnapshot? = null,
) : AgentMessage() {

    // Only the identifying and progress fields are printed
    override fun toString(): String =
        "LayerFlowMessage(id=$id, conversationId=$conversationId, status=$status, progress=$progress)"
}
