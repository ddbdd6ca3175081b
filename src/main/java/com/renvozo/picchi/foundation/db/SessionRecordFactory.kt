/*
 * Builds a Project2 from fifteen values, passing each through in order. covers and session_ids
 * arrive as decoded lists, and download_status as a ProjectDownloadStatus.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus

class SessionRecordFactory : Function15<String, String, String, Boolean, List<String>, List<String>, Long, Long, Long, Long, String, Int, Long, ProjectDownloadStatus, String, Project2> {
    /**
     * total_resources is the only Int; the other counts and times are Long. Neighbours such as
     * source_expire_at, last_active_at, coins and updated_at share the Long type, so a reordering
     * that does not match Project2 compiles but misplaces values.
     */
    override operator fun invoke(
        id_: String,
        user_id: String,
        title: String,
        session_title_confirmed: Boolean,
        covers: List<String>,
        session_ids: List<String>,
        source_expire_at: Long,
        last_active_at: Long,
        coins: Long,
        updated_at: Long,
        status: String,
        total_resources: Int,
        created_at: Long,
        download_status: ProjectDownloadStatus,
        session_id: String,
    ): Project2 = Project2(
        id_,
        user_id,
        title,
        session_title_confirmed,
        covers,
        session_ids,
        source_expire_at,
        last_active_at,
        coins,
        updated_at,
        status,
        total_resources,
        created_at,
        download_status,
        session_id,
    )
}
