/*
 * Holds one project row as an immutable data class, together with adapters for the columns whose
 * Kotlin types are lists or a status value.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus

data class Projectv2(
  val id: String,
  val uid: String,
  val gnum: String?,
  val title: String,
  val hint: Boolean,
  val covers: List<String>,
  val conversation_ids: List<String>,
  val download_status: ProjectDownloadStatus,
  val task_id: String,
  val first_infer_lora_task_id: String,
  val created_at: Long,
  val updated_at: Long,
  val edited_at: Long,
  val expired_at: Long,
  val deleted_at: Long,
  val sync_complete: Boolean,
) {
  /**
   * Groups the adapters for covers, conversation_ids and download_status. The two list columns
   * share the x9.a_2 type, while download_status uses x9.c_2.
   */
  class Adapters(
    val coversAdapter: x9.a_2,
    val conversation_idsAdapter: x9.a_2,
    val download_statusAdapter: x9.c_2,
  )
}
