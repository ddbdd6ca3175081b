package app.editmessage

import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshot
import com.renvozo.picchi.foundation.http.bean.MessageType
import kotlin.time.Clock

/**
 * 换妆消息
 *
 *  @param estimated 预计完成时间
 */
data class MakeupEditMessage(
    override val id: String,
    override val projectId: String,
    override val conversationId: String,
    override val input: MakeupEditMessageInput,
    override val output: MakeupEditMessageOutput,
    override val estimated: Long? = null,
    override val createTime: Long = Clock.System.now().epochSeconds,
    override val updateTime: Long = Clock.System.now().epochSeconds,
    override val type: MessageType = MessageType.MAKEUP_EDIT,
    override val status: MessageStatus = MessageStatus.RUNNING,
    override val progress: Double? = 0.0,
    override var extraParams: Map<String, String>?,
    override val errorCode: ErrorCode? = null,
    override val taskId: String? = null,
    override val outputVisualDetection: VisualDetection? = null,
    override val outputFaceDetectionSnapshot: OutputFaceDetectionSnapshot? = null,
    val hasDeferredDebt: Boolean = false,
) : AgentMessage()
