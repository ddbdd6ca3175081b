/*
 * Reads every projectv2 row whose sync_complete column is 0 by building a query through
 * QueryExecutor and mapping each row with ProjectRowMapper over ProjectRecordFactory. Failures
 * other than cancellation go to DaoErrorLogger instead of reaching the caller.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import V4.QueryExecutor
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.db.Project
import com.renvozo.picchi.foundation.db.ProjectRecordFactory
import com.renvozo.picchi.foundation.db.ProjectRowMapper
import java.util.concurrent.CancellationException

internal suspend fun getUnsyncedProjects(): List<Project> {
    return try {
        val database = Picchi.database.queryDatabase
        val queries = com.renvozo.picchi.foundation.db.ProjectV2Queries()
        // The select names all sixteen projectv2 columns explicitly, so a new table column is not
        // read here until this list and the mapper are edited together.
        QueryExecutor.createQuery(
            1886549980,
            arrayOf("projectv2"),
            queries.driver,
            "ProjectV2.sq",
            "selectUnsyncedProjectsV2",
            "SELECT projectv2.id, projectv2.uid, projectv2.gnum, projectv2.title, projectv2.hint, projectv2.covers, projectv2.conversation_ids, projectv2.download_status, projectv2.task_id, projectv2.first_infer_lora_task_id, projectv2.created_at, projectv2.updated_at, projectv2.edited_at, projectv2.expired_at, projectv2.deleted_at, projectv2.sync_complete FROM projectv2 WHERE sync_complete = 0",
            ProjectRowMapper(ProjectRecordFactory(), queries)
        ).executeAsList()
    } catch (e: Exception) {
        // Cancellation is rethrown; for any other failure the logger's result becomes the returned
        // list.
        if (e is CancellationException) {
            throw e
        }
        DaoErrorLogger.logError("getUnsyncedProjects error: ", e, PicchiLogger, "ProjectV2Dao")
    }
}
