/*
 * Holds the record for a layer-flow message, with type fixed by default to LAYER_FLOW and status
 * defaulting to RUNNING. Unlike InitialMessage, both progress and analyticsTotalTime have no
 * default, so every caller must pass them, though null is allowed. Creation and update times
 * default to the current epoch seconds at construction.
 */
package agent.edit

import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.foundation.http.bean.MessageType
import kotlin.time.Clock

/**
 * 智能分层消息
 */
data class LayerFlowMessage(
    override val id: String,
    override val projectId: String,
    override val conversationId: String,
    override val input: LayerFlowMessageInput,
    override val output: LayerFlowMessageOutput,
    override val analyticsTotalTime: Long?,
    override val createTime: Long = Clock.System.now().epochSeconds,
    override val updateTime: Long = Clock.System.now().epochSeconds,
    override val type: MessageType = MessageType.LAYER_FLOW,
    override val status: MessageStatus = MessageStatus.RUNNING,
    override val progress: Double?,
    override var extras: Map<String, String>?,
    override val errorCode: ErrorCode? = null,
    override val errorMessage: String? = null,
    override val metadata: Detection? = null,
) : AldeDexMessageBase() {
    /**
     * Prints only id, conversation, status and progress, so input, output, extras and error
     * details never appear in logs.
     */
    override fun toString(): String =
        "LayerFlowMessage(id=$id, conversationId=$conversationId, status=$status, progress=$progress)"
}
