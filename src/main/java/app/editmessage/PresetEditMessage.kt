/*
 * Records one preset edit in a conversation, with the same fields and AgentMessage mapping as the
 * auto-enhance message, but typed to preset input and output and defaulting to the preset edit
 * type. Equality, hashing and copy come from the data class over all constructor values, while the
 * text form is written by hand.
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
 * 预设编辑消息数据类
 */
public data class PresetEditMessage(
    override val id: String,
    override val projectId: String,
    override val conversationId: String,
    override val input: PresetEditMessageInput,
    override val output: PresetEditMessageOutput,
    val estimated: Long?,
    val createTime: Long = Clock.System.now().epochSeconds,
    val updateTime: Long = Clock.System.now().toEpochMilliseconds(),
    override val type: MessageType = MessageType.PRESET_EDIT,
    override val status: MessageStatus = MessageStatus.RUNNING,
    override val progress: Double? = 0.0,
    public var extraParams: Map<String, String>?,
    override val errorCode: ErrorCode? = null,
    /**
     * 任务ID
     */
    val taskId: String? = null,
    /**
     * 输出图的视觉检测结果
     */
    public val outputVisualDetection: VisualDetection? = null,
    /**
     * 输出图的人脸检测结果快照
     */
    public val outputFaceDetectionSnapshot: OutputFaceDetectionSnapshot? = null,
    public val hasDeferredDebt: Boolean = false,
) : AgentMessage() {
    /**
     * createTime defaults to epoch seconds and updateTime to epoch milliseconds, each from its own
     * clock read at construction.
     */
    override val createdAt: Long
        get() = createTime

    override val completedAt: Long?
        get() = estimated

    override val updatedAt: Long
        get() = updateTime

    override val summary: String? get() = taskId

    /**
     * Setting results swaps the extraParams map, altering equals and hashCode for this instance.
     */
    override var results: Map<String, String>?
        get() = extraParams
        set(value) { extraParams = value }

    override val metadata: OutputFaceDetectionSnapshot?
        get() = outputFaceDetectionSnapshot

    override val attachments: VisualDetection?
        get() = outputVisualDetection

    /**
     * Shows only id and conversationId, so input, output, extra parameters and detection data are
     * left out of the printed form.
     */
    override fun toString(): String = "PresetEditMessage(id=$id, conversationId=$conversationId)"
}
