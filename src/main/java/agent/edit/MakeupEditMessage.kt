/*
 * Holds one makeup-edit message of a conversation: the input asset and look to apply, the output
 * asset, and the run state (status, progress, estimate, error code, task id and deferred-debt
 * flag). The secondary constructor builds a new message. It fixes the type to MAKEUP_EDIT, stamps
 * both times with the current epoch seconds unless they are given, and defaults status to RUNNING.
 * Every property is read-only except extraParams, which is declared var and can be replaced after
 * creation.
 */
package agent.edit

import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.foundation.http.bean.MessageType
import kotlin.time.Clock

/**
 * The primary constructor takes every field as given, including type, progress, estimated and
 * outputVisualDetection. It can therefore express states the secondary constructor never produces,
 * such as a message with a detection result. As with any data class, copy() derives a changed
 * message.
 */
data class MakeupEditMessage(
    override val id: String,
    override val projectId: String,
    override val conversationId: String,
    override val input: MakeupEditMessageInput,
    override val output: MakeupEditMessageOutput,
    override val estimated: Long?,
    override val createTime: Long,
    override val updateTime: Long,
    override val type: MessageType,
    override val status: MessageStatus,
    override val progress: Double?,
    override var extraParams: Map<String, String>?,
    override val errorCode: ErrorCode?,
    override val taskId: String?,
    override val outputVisualDetection: VisualDetectionInfo?,
    override val hasDeferredDebt: Boolean,
) : AldeDexMessageBase() {

    // New makeup-edit messages start without an estimate, at zero progress and without visual detection.
    constructor(
        messageId: String,
        projectId: String,
        conversationId: String,
        input: MakeupEditMessageInput,
        output: MakeupEditMessageOutput,
        createTime: Long = Clock.System.now().epochSeconds,
        updateTime: Long = Clock.System.now().epochSeconds,
        status: MessageStatus = MessageStatus.RUNNING,
        extraParams: Map<String, String>?,
        errorCode: ErrorCode? = null,
        taskId: String? = null,
        hasDeferredDebt: Boolean = false,
    ): this(
        id = messageId,
        projectId = projectId,
        conversationId = conversationId,
        input = input,
        output = output,
        createTime = createTime,
        updateTime = updateTime,
        errorCode = errorCode,
        type = MessageType.MAKEUP_EDIT,
        status = status,
        progress = 0.0,
        extraParams = extraParams,
        taskId = taskId,
        estimated = null,
        outputVisualDetection = null,
        hasDeferredDebt = hasDeferredDebt
    )
}
