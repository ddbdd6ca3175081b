/*
 * Assembles a Project2 from fifteen column values, forwarding them positionally.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus

internal class ProjectDownloadMapper : Function15<String, String, String, Boolean, List<String>, List<String>, Long, Long, Long, Long, String, Int, Long, ProjectDownloadStatus, String, Project2> {
    /**
     * Project2's parameter order decides where each value lands. scale is the only Int, and
     * download_status already arrives as a ProjectDownloadStatus, so any conversion from stored
     * form happens before this call.
     */
    override fun invoke(id: String, user_id_: String, title: String, flag: Boolean, covers: List<String>, session_ids: List<String>, value: Long, number: Long, time: Long, timestamp: Long, status: String, scale: Int, newPrice: Long, download_status: ProjectDownloadStatus, session_id: String): Project2 {
        return Project2(id, user_id_, title, flag, covers, session_ids, value, number, time, timestamp, status, scale, newPrice, download_status, session_id)
    }
}
