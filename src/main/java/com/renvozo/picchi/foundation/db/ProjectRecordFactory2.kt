/*
 * Builds a Project the same way ProjectRecordBuilder does: the parameter types and positional
 * order are the same and only the names differ.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus
import kotlin.jvm.functions.Function16

internal class ProjectRecordFactory2 : Function16<String, String, String?, String, Boolean, List<String>, List<String>, ProjectDownloadStatus, String, String, Long, Long, Long, Long, Long, Boolean, Project> {
    override fun invoke(
        id_: String,
        uid: String,
        auth: String?,
        title: String,
        public: Boolean,
        covers: List<String>,
        conversation_ids: List<String>,
        download_status: ProjectDownloadStatus,
        task_id: String,
        first_infer_lora_task_id: String,
        time: Long,
        startTime: Long,
        endTime: Long,
        type: Long,
        state: Long,
        isBoolean: Boolean
    ): Project {
        // Arguments pass straight through in order. auth, in third place, is the only nullable
        // input, and the five Longs from time to state must keep their order.
        return Project(id_, uid, auth, title, public, covers, conversation_ids, download_status, task_id, first_infer_lora_task_id, time, startTime, endTime, type, state, isBoolean)
    }
}
