/*
 * Immutable snapshot of a project's display and lifecycle data: its covers, linked conversations,
 * running progress, download state, LoRA task IDs, expiry flag and timestamps.
 */
package agent.edit

import com.renvozo.picchi.businessv2.model.ProjectRunningStatus
import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus

/**
 * Only id, title and the four timestamps lack defaults, so callers must always supply them. Every
 * other field starts out idle, completed, empty, false, null or zero.
 */
data class ProjectV2(
    val id: String,
    val title: String,
    val covers: List<String> = emptyList(), // 封面列表
    val conversationIds: List<String> = emptyList(), // 对话ID列表
    val runningConversationCount: Int = 0, // 进行中对话数
    val isGlobalCommand: Boolean = false, // 是否全局命令
    val progress: Double = 0.0, // 进度
    val estimated: Long? = null, // 预计时间
    val runningStatus: ProjectRunningStatus = ProjectRunningStatus.IDLE,
    val downloadStatus: ProjectDownloadStatus = ProjectDownloadStatus.COMPLETED, // 下载状态
    val hint: Boolean = false,
    val loraTaskId: String = "", // LoRA任务ID
    val firstInferLoraTaskId: String = "",
    val editedAt: Long, // 编辑时间
    val expiredAt: Long, // 过期时间
    val createdAt: Long, // 创建时间
    val updatedAt: Long, // 更新时间
    val isExpiringSoon: Boolean = false, // 即将过期
)
