@file:OptIn(ExperimentalTime::class)

package app.editmessage

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.guest.getGuestId
import com.renvozo.picchi.business.guest.readStoredGuestId
import com.renvozo.picchi.businessv2.main.conversation.ConversationSyncState
import com.renvozo.picchi.businessv2.model.ConversationProcessingStage
import com.renvozo.picchi.businessv2.model.ConversationStatus
import com.renvozo.picchi.businessv2.model.ConversationType
import com.renvozo.picchi.foundation.db.Conversation as DatabaseConversation
import com.renvozo.picchi.foundation.http.bean.MessageType
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

/**
 * 会话数据模型
 *
 * @property id 会话ID
 * @property projectId 所属项目ID
 * @property type 会话类型
 * @property messageIds 消息ID列表，按顺序排列
 * @property currentMessageId 最新消息ID
 * @property currentMessageType 最新消息类型
 * @property initialAsset 初始输入
 * @property currentInputAsset 当前输入
 * @property currentAsset 当前产物
 * @property status 会话状态
 * @property errorCode 错误码（失败时）
 * @property progress 进度
 * @property estimated 预计完成时间
 * @property createdAt 创建时间戳（秒）
 * @property updatedAt 最后更新时间戳（秒）
 */
data class Conversation(
    val id: String,
    val projectId: String,
    val type: ConversationType = ConversationType.IMAGE,

    // 消息管理
    val messageIds: List<String>,      // 会话包含的消息ID列表，按顺序排列
    val currentMessageId: String,      // 最新消息ID
    val currentMessageType: MessageType,

    // 初始输入与当前输入
    val initialAsset: PictureAssetBase,
    val currentInputAsset: PictureAssetBase,

    // 当前输出（最新产出产物）
    val currentAsset: PictureAssetBase,

    val status: ConversationStatus = ConversationStatus.COMPLETED,
    val errorCode: ErrorCode? = null,
    val progress: Double = 0.0,
    val processingStage: ConversationProcessingStage = ConversationProcessingStage.IDLE,
    val isCurrentAssetUploaded: Boolean = true,
    val estimated: Long = 0,
    val createdAt: Long = Clock.System.now().epochSeconds,
    val updatedAt: Long = Clock.System.now().epochSeconds,
) {
    /**
     * 转换为数据库实体
     */
    fun toDatabaseRecord(): DatabaseConversation {
        // The guest ID is stored even when a user is signed in.
        val guestId = getGuestId()
        val typeValue = type.value
        // 未登录时退回到本地保存的访客ID
        val userId = Picchi.providerHolder.userId() ?: readStoredGuestId() ?: ""
        // edited_at starts equal to updatedAt. The record is written as NOT_CREATED with
        // sync_complete false, whatever the conversation's status. createdAt and updatedAt defaults
        // each read the clock, so they can differ by a second.
        return DatabaseConversation(
            id = id,
            uid = userId,
            gnum = guestId,
            project_id = projectId,
            type = typeValue,
            message_ids = messageIds,
            current_message_id = currentMessageId,
            progress = progress,
            created_at = createdAt,
            updated_at = updatedAt,
            edited_at = updatedAt,
            sync_complete = false,
            sync_state = ConversationSyncState.NOT_CREATED.value.toLong(),
        )
    }
}
