/*
 * Records one preset edit message, with its input, output, progress, status and error fields. New
 * instances default to type PRESET_EDIT, status RUNNING, progress 0.0 and not deleted. createdAt
 * defaults to epoch seconds, while updatedAt defaults to epoch milliseconds.
 */
package agent.edit

import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.foundation.http.bean.MessageType
import kotlin.time.Clock

/**
 * 预设编辑消息
 */
data class PresetEditMessage(
    override val id: String,
    override val projectId: String,
    override val conversationId: String,
    override val input: PresetEditMessageInput,
    override val output: PresetEditMessageOutput,
    override val finishedAt: Long? = null,
    override val createdAt: Long = Clock.System.now().epochSeconds,
    override val updatedAt: Long = Clock.System.now().toEpochMilliseconds(),
    override val type: MessageType = MessageType.PRESET_EDIT,
    override val status: MessageStatus = MessageStatus.RUNNING,
    override val progress: Double? = 0.0,
    override var metadata: Map<String, String>? = null,
    override val errorCode: ErrorCode? = null,
    override val errorMessage: String? = null,
    override val detection: Detection? = null,
    val isDeleted: Boolean = false,
) : AldeDexMessageBase() {

    /**
     * Prints only id and conversationId; input, output, metadata and error details are left out.
     */
    override fun toString() = "PresetEditMessage(id=$id, conversationId=$conversationId)"
}
