/*
 * Analytics message record that fills the AldeDexMessageBase contract with an analytics input,
 * output and optional Detection metadata. Timestamps, type, status and progress have defaults, so
 * a new message starts as RUNNING at progress 0.0. Only extras is mutable.
 */
package agent.edit

import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.foundation.http.bean.MessageType
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

/**
 * The opt-in is required because kotlin.time Clock is experimental. createTime and updateTime each
 * read the clock on their own, so they may differ by a second when both take the default.
 */
@OptIn(ExperimentalTime::class)
data class AnalyticsMessage(
    override val id: String,
    override val projectId: String,
    override val conversationId: String,
    override val input: AnalyticsMessageInput,
    override val output: AnalyticsMessageOutput,
    override val finishedAt: Long? = null,
    override val createTime: Long = Clock.System.now().epochSeconds,
    override val updateTime: Long = Clock.System.now().epochSeconds,
    override val type: MessageType = MessageType.ANALYTICS,
    override val status: MessageStatus = MessageStatus.RUNNING,
    override val progress: Double? = 0.0,
    override var extras: Map<String, String>?,
    override val errorCode: ErrorCode? = null,
    override val errorMessage: String? = null,
    override val metadata: Detection? = null,
): AldeDexMessageBase() {
    /**
     * Shows only id, conversation, status and progress, so input, output, extras and errors stay
     * out of logs.
     */
    override fun toString(): String =
        "AnalyticsMessage(id=$id, conversationId=$conversationId, status=$status, progress=$progress)"
}
