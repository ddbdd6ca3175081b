/*
 * Holds an immutable project snapshot: covers, linked conversation ids, running progress and
 * estimate, running and download status, lora task ids, and four timestamps. A new project
 * defaults to idle, downloaded, no running conversations and zero progress.
 */
package app.editmessage

import com.renvozo.picchi.businessv2.model.ProjectRunningStatus
import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus

/**
 * Only id, title and the four timestamps lack defaults, so every construction must supply them;
 * estimated stays null unless given.
 */
data class ProjectV2(
  val id: String,
  val title: String,
  val covers: List<String> = emptyList(),
  val conversationIds: List<String> = emptyList(),
  val runningConversationCount: Int = 0,
  val isGlobalCommand: Boolean = false,
  val progress: Double = 0.0,
  val estimated: Long? = null,
  val runningStatus: ProjectRunningStatus = ProjectRunningStatus.IDLE,
  val downloadStatus: ProjectDownloadStatus = ProjectDownloadStatus.COMPLETED,
  val hint: Boolean = false,
  val loraTaskId: String = "",
  val firstInferLoraTaskId: String = "",
  val editedAt: Long,
  val expiredAt: Long,
  val createdAt: Long,
  val updatedAt: Long,
  val isExpiringSoon: Boolean = false
)
