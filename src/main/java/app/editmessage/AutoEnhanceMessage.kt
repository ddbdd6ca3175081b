/*
 * Records one auto-enhance edit in a conversation, tying its input and output to ids, timing,
 * status, progress and detection results. As a data class it gets equality, hashing, copy and
 * toString from every constructor value, extraParams included. The overrides below map
 * AgentMessage properties onto its own fields, and a new instance starts as RUNNING with progress
 * 0.0 unless told otherwise.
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
 * 自动增强改图消息
 */
public data class AutoEnhanceMessage(
    public override val id: String,
    public override val projectId: String,
    public override val conversationId: String,
    public override val input: AutoEnhanceMessageInput,
    public override val output: AutoEnhanceMessageOutput,
    public val estimated: Long?,
    public val createTime: Long = Clock.System.now().epochSeconds,
    public val updateTime: Long = Clock.System.now().toEpochMilliseconds(),
    public override val type: MessageType = MessageType.AUTO_ENHANCE,
    public override val status: MessageStatus = MessageStatus.RUNNING,
    public override val progress: Double? = 0.0,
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
     * Default createTime is in epoch seconds while updateTime defaults to epoch milliseconds, so
     * createdAt and updatedAt are in different units unless callers pass both.
     */
    override val createdAt: Long get() = createTime

    override val completedAt: Long? get() = estimated

    override val updatedAt: Long get() = updateTime

    override val summary: String? get() = taskId

    /**
     * Writing results replaces extraParams, which also changes this instance's equality and hash
     * code.
     */
    override var results: Map<String, String>?
        get() = extraParams
        set(value) { extraParams = value }

    override val metadata: OutputFaceDetectionSnapshot? get() = outputFaceDetectionSnapshot

    override val attachments: VisualDetection? get() = outputVisualDetection
}
