/*
 * Holds the record for an initial message in a conversation, with one asset on both its input and
 * output sides. Type defaults to INITIAL, status to RUNNING and progress to 1.0. Upload progress
 * and a placeholder flag are carried alongside the shared message fields.
 */
package agent.edit

import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.foundation.http.bean.MessageType
import kotlin.time.Clock

/**
 * createTime and updateTime default to the current clock in whole epoch seconds when the object is
 * built, and copy() keeps the existing values. extras has no default, so callers must pass it,
 * even if only as null. Because extras is a var in the constructor, equality and hash code follow
 * its current value.
 */
data class InitialMessage(
    override val id: String,
    override val projectId: String,
    override val conversationId: String,
    override val input: InitialMessageInput,
    override val output: InitialMessageOutput,
    override val analyticsTotalTime: Long? = null,
    override val createTime: Long = Clock.System.now().epochSeconds,
    override val updateTime: Long = Clock.System.now().epochSeconds,
    override val type: MessageType = MessageType.INITIAL,
    override val status: MessageStatus = MessageStatus.RUNNING,
    override val progress: Double? = 1.0,
    override var extras: Map<String, String>?,
    override val errorCode: ErrorCode? = null,
    override val errorMessage: String? = null,
    override val metadata: Detection? = null,
    val uploadProgressPercentage: Float = 0f,
    val isPlaceholder: Boolean = false,
) : AldeDexMessageBase() {
    /**
     * Lists only identifiers, state and progress, leaving out input, output, extras and metadata;
     * defaults print as "InitialMessage(id=a, conversationId=c, status=RUNNING, errorCode=null,
     * uploadProgressPercentage=0.0, progress=1.0)".
     */
    override fun toString(): String =
        "InitialMessage(id=$id, conversationId=$conversationId, status=$status, errorCode=$errorCode, " +
            "uploadProgressPercentage=$uploadProgressPercentage, progress=$progress)"
}
