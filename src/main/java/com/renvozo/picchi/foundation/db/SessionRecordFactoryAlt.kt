/*
 * Builds a Project2 from fifteen values in the same positions and types as SessionRecordFactory,
 * only under different parameter names.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus

class SessionRecordFactoryAlt : Function15<String, String, String, Boolean, List<String>, List<String>, Long, Long, Long, Long, String, Int, Long, ProjectDownloadStatus, String, Project2> {
    /**
     * project_title_confirmed and picchi_resource_count sit in the fourth and twelfth positions,
     * so they land in the same Project2 fields as session_title_confirmed and total_resources in
     * SessionRecordFactory.
     */
    override fun invoke(
        id: String,
        user_id: String,
        title: String,
        project_title_confirmed: Boolean,
        covers: List<String>,
        session_ids: List<String>,
        source_expire_at: Long,
        last_active_at: Long,
        coins: Long,
        updated_at: Long,
        status: String,
        picchi_resource_count: Int,
        created_at: Long,
        download_status: ProjectDownloadStatus,
        session_id: String,
    ): Project2 = Project2(
        id,
        user_id,
        title,
        project_title_confirmed,
        covers,
        session_ids,
        source_expire_at,
        last_active_at,
        coins,
        updated_at,
        status,
        picchi_resource_count,
        created_at,
        download_status,
        session_id,
    )
}
