/*
 * Sealed base type for agent messages. Every subtype must override the shared fields. Mutable
 * isLive and the next/previous links let messages form a doubly linked chain.
 */
package app.editmessage

import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshot
import com.renvozo.picchi.foundation.http.bean.MessageType

sealed class AgentMessage {
    abstract val conversationId: String
    abstract val id: String
    abstract val projectId: String
    abstract val input: MessageInput
    abstract val output: MessageOutput
    abstract val createdAt: Long
    abstract val updatedAt: Long
    abstract val type: MessageType
    abstract val status: MessageStatus
    abstract val progress: Double?
    abstract val errorCode: ErrorCode?
    abstract val summary: String?
    abstract val attachments: VisualDetection?
    abstract val metadata: OutputFaceDetectionSnapshot?
    abstract val completedAt: Long?
    abstract var results: Map<String, String>?
    var isLive: Boolean = true
    /**
     * These links and isLive are declared outside subclass primary constructors. A data class
     * subclass therefore leaves them out of equals, hashCode and copy, and a copy starts unlinked.
     */
    var next: AgentMessage? = null
    var previous: AgentMessage? = null
}
