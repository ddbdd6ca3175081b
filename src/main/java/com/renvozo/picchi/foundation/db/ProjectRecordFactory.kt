/*
 * Builds a Project from sixteen already-decoded values, forwarding each argument unchanged and in
 * order to the constructor. ProjectRowMapper calls it after reading and adapting a row, so the
 * lists and download status arrive as typed values rather than raw columns.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus

internal class ProjectRecordFactory : Function16<String, String, String?, String, Boolean, List<String>, List<String>, ProjectDownloadStatus, String, String, Long, Long, Long, Long, Long, Boolean, Project> {
  /**
   * gnum is the only nullable argument; every other argument must be non-null.
   */
  override fun invoke(
    id: String,
    uid: String,
    gnum: String?,
    title: String,
    isFavorite: Boolean,
    covers: List<String>,
    conversationIds: List<String>,
    downloadStatus: ProjectDownloadStatus,
    taskId: String,
    firstInferLoraTaskId: String,
    createdAt: Long,
    updatedAt: Long,
    version: Long,
    syncedAt: Long,
    deletedAt: Long,
    isSynced: Boolean,
  ): Project = Project(
      id,
      uid,
      gnum,
      title,
      isFavorite,
      covers,
      conversationIds,
      downloadStatus,
      taskId,
      firstInferLoraTaskId,
      createdAt,
      updatedAt,
      version,
      syncedAt,
      deletedAt,
      isSynced,
    )
}
