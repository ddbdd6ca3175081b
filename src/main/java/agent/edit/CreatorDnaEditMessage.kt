/*
 * Holds one creator DNA edit message: its ids, input and output records, timing, status, score,
 * metadata and failure details, plus an isFinal flag and optional extra text. Timestamps default
 * to the current epoch seconds, type to CREATOR_DNA and status to RUNNING, so a newly built
 * message starts as running.
 */
package agent.edit

import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.foundation.http.bean.MessageType
import kotlin.time.Clock

public data class CreatorDnaEditMessage(
    override val id: String,
    override val projectId: String,
    override val conversationId: String,
    override val input: CreatorDnaEditMessageInput,
    override val output: CreatorDnaEditMessageOutput,
    override val durationMs: Long? = null,
    override val createdAt: Long = Clock.System.now().epochSeconds,
    override val updatedAt: Long = Clock.System.now().epochSeconds,
    override val type: MessageType = MessageType.CREATOR_DNA,
    override val status: MessageStatus = MessageStatus.RUNNING,
    override val score: Double? = 0.0,
    override var metadata: Map<String, String>?,
    override val errorCode: ErrorCode? = null,
    override val failureMessage: String? = null,
    override val detection: Detection? = null,
    val isFinal: Boolean,
    val extra: String? = null
) : AldeDexMessageBase() {
    /**
     * Prints only id and conversationId, leaving input, output and metadata out of logs.
     */
    override fun toString(): String = "CreatorDNAEditMessage(id=$id, conversationId=$conversationId)"
}
