/*
 * Holds one agent edit message with its input, output, status, progress and timestamps, and maps
 * these fields onto the AldeDexMessageBase contract through read-only overrides. A new instance
 * starts with the AGENT_EDIT type, RUNNING status and zero progress.
 */
package agent.edit

import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.foundation.http.bean.MessageType
import kotlin.time.Clock

data class AgentEditMessage(
    val messageId:         String,
    override val projectId:         String,
    override val conversationId:    String,
    override val input:             AgentEditMessageInput,
    override val output:            AgentEditMessageOutput,
    val finishedAt:        Long?      = null,
    val createdAt:         Long = Clock.System.now().epochSeconds,
    val updatedAt:         Long = Clock.System.now().epochSeconds,
    override val type:              MessageType = MessageType.AGENT_EDIT,
    override val status:            MessageStatus = MessageStatus.RUNNING,
    override val progress:          Double?   = 0.0,
    override var extraParams: Map<String, String>?,
    override val errorCode:         ErrorCode? = null,
    override val errorMessage:      String?    = null,
    val payload: Detection2? = null,
    val isCancelled: Boolean = false,
) : AldeDexMessageBase() {
    override val id: String           get() = messageId
    override val updateTime: Long     get() = updatedAt
    override val createTime: Long     get() = createdAt
    override val duration: Long?      get() = finishedAt
    override val metadata: Detection2? get() = payload

    /**
     * Prints only the id, conversation, status and progress, not the input, output or params.
     */
    override fun toString(): String =
        "AgentEditMessage(id=$messageId, conversationId=$conversationId, status=$status, progress=$progress)"
}
