/*
 * Holds one native-edit conversation message with fixed input and output payloads. extras is its
 * only mutable constructor field, and results also reads and writes it. Several inherited members
 * are constants or aliases: completedAt and metadata are null, and summary is errorMessage.
 * Equality and hashing use the constructor fields plus completedAt. copy rebuilds the message with
 * a few fields replaced.
 */
package app.editmessage

import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshot
import com.renvozo.picchi.foundation.http.bean.MessageType

class AldeDexMessage(
    override val id: String,
    override val projectId: String,
    override val conversationId: String,
    override val input: AldeDexMessageInput,
    override val output: AldeDexMessageOutput,
    override val createdAt: Long,
    override val updatedAt: Long,
    override val type: MessageType,
    override val status: MessageStatus,
    override val progress: Double?,
    var extras: Map<String, String>?,
    override val errorCode: ErrorCode?,
    val errorMessage: String?,
    override val attachments: VisualDetection?
) : AgentMessage() {
    /**
     * Shorthand constructor: type is always NATIVE_EDIT and attachments are always null. progress
     * defaults to 1.0, but extras has no default, so a caller skipping progress must pass extras
     * by name.
     */
    constructor(
        id: String,
        projectId: String,
        conversationId: String,
        input: AldeDexMessageInput,
        output: AldeDexMessageOutput,
        createdAt: Long,
        updatedAt: Long,
        status: MessageStatus,
        progress: Double? = 1.0,
        extras: Map<String, String>?,
        errorCode: ErrorCode? = null,
        errorMessage: String? = null
    ) : this(
        id = id,
        projectId = projectId,
        conversationId = conversationId,
        input = input,
        output = output,
        createdAt = createdAt,
        updatedAt = updatedAt,
        type = MessageType.NATIVE_EDIT,
        status = status,
        progress = progress,
        extras = extras,
        errorCode = errorCode,
        errorMessage = errorMessage,
        attachments = null
    )

    /**
     * Stored as null and never reassigned, so equals and hashCode see the same value on every
     * instance.
     */
    override val completedAt: Long? = null

    /**
     * A getter rather than a stored value, so every read gives null whatever attachments holds.
     */
    override val metadata: OutputFaceDetectionSnapshot? get() = null

    /**
     * Reads errorMessage on each access, so a message without an error has a null summary.
     */
    override val summary: String? get() = errorMessage

    /**
     * Alias for extras. Assigning a different map here changes what equals and hashCode compute,
     * so the hash taken before the set can differ from the one after it.
     */
    override var results: Map<String, String>?
        get() = extras
        set(value) { extras = value }

    /**
     * Only the timestamps, status, errorCode and attachments can be replaced. id, the payloads,
     * type, progress, errorMessage and extras are carried over, and extras passes the same map
     * reference.
     */
    fun copy(
        createdAt: Long = this.createdAt,
        updatedAt: Long = this.updatedAt,
        status: MessageStatus = this.status,
        errorCode: ErrorCode? = this.errorCode,
        attachments: VisualDetection? = this.attachments,
    ): AldeDexMessage {
        // Calls the primary constructor so the current type and attachments carry over. The
        // secondary constructor would reset them to NATIVE_EDIT and null.
        return AldeDexMessage(
            id = id,
            projectId = projectId,
            conversationId = conversationId,
            input = input,
            output = output,
            createdAt = createdAt,
            updatedAt = updatedAt,
            type = type,
            status = status,
            progress = progress,
            extras = extras,
            errorCode = errorCode,
            errorMessage = errorMessage,
            attachments = attachments,
        )
    }

    /**
     * Shows only id and conversationId, so payloads, extras and error details never appear in the
     * string.
     */
    override fun toString(): String {
        return "AldeDexMessage(id=$id, conversationId=$conversationId)"
    }

    /**
     * Compares every constructor field plus completedAt. parent, next and enabled are ignored, so a
     * linked or disabled message equals its unlinked copy.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects any object that is not an AldeDexMessage, whatever fields it has.
        if (other !is AldeDexMessage) return false
        if (id != other.id) return false
        if (projectId != other.projectId) return false
        if (conversationId != other.conversationId) return false
        // AldeDexMessageInput is a data class, so this compares its asset and params.
        if (input != other.input) return false
        if (output != other.output) return false
        if (completedAt != other.completedAt) return false
        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false
        if (type != other.type) return false
        if (status != other.status) return false
        if (progress != other.progress) return false
        if (extras != other.extras) return false
        if (errorCode != other.errorCode) return false
        if (errorMessage != other.errorMessage) return false
        if (attachments != other.attachments) return false
        return true
    }

    override fun hashCode(): Int {
        // Uses the same field set as equals, so equal messages give equal hashes.
        var result = id.hashCode()
        // For example, if id hashes to 1 and projectId to 2, the result is 31*1+2 = 33. Int
        // arithmetic wraps on overflow, so large values simply wrap.
        result = 31 * result + projectId.hashCode()
        result = 31 * result + conversationId.hashCode()
        result = 31 * result + input.hashCode()
        result = 31 * result + output.hashCode()
        // A null field adds 0. completedAt is always null here, so this step only multiplies by
        // 31.
        result = 31 * result + (completedAt?.hashCode() ?: 0)
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + (progress?.hashCode() ?: 0)
        // A map's hash comes from its entries, so different map instances with the same entries
        // hash alike.
        result = 31 * result + (extras?.hashCode() ?: 0)
        result = 31 * result + (errorCode?.hashCode() ?: 0)
        result = 31 * result + (errorMessage?.hashCode() ?: 0)
        result = 31 * result + (attachments?.hashCode() ?: 0)
        return result
    }


}
