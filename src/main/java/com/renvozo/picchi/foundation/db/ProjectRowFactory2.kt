/*
 * Builds a Project from fifteen values, passed on in the order received. The caller must already
 * supply covers and session_ids as lists and download_status as a ProjectDownloadStatus.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus
import kotlin.jvm.functions.Function15

public class ProjectRowFactory2 : Function15<String, String, String, Boolean, List<String>, List<String>, Long, Long, Long, Long, String, Int, Long, ProjectDownloadStatus, String, Project> {
  /**
   * Both session_ids and session_id are forwarded. Many neighbours are Strings or Longs, so a
   * swapped pair compiles silently and must be kept in step with Project's constructor.
   */
  public override operator fun invoke(
    id: String,
    user_id: String,
    title: String,
    hint: Boolean,
    covers: List<String>,
    session_ids: List<String>,
    createdAt: Long,
    expiredAt: Long,
    syncedAt: Long,
    deletedAt: Long,
    status: String,
    progress: Int,
    lastModifiedAt: Long,
    download_status: ProjectDownloadStatus,
    session_id: String,
  ): Project = Project(id, user_id, title, hint, covers, session_ids, createdAt, expiredAt, syncedAt,
      deletedAt, status, progress, lastModifiedAt, download_status, session_id)
}
