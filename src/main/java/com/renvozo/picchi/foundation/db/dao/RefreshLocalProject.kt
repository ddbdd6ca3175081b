/*
 * Writes fetched assets, projects and sessions into the local database inside a transaction
 * supplied by the caller. Assets are inserted or replaced directly. Projects and sessions are
 * first updated by id and are inserted only when that update matched no row. The function returns
 * true once all three lists are written. rollback(false) returns Nothing, which is why the
 * function can end on it, so any failed write stops the function there.
 */
package com.renvozo.picchi.foundation.db.dao

import app.cash.sqldelight.SuspendingTransactionWithReturn
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.db.Asset
import com.renvozo.picchi.foundation.db.Project
import com.renvozo.picchi.foundation.db.Session
import java.util.concurrent.CancellationException

suspend fun refreshLocalProject(
    transaction: SuspendingTransactionWithReturn<Boolean>,
    assets: List<Asset>,
    fetchProjects: List<Project>,
    fetchSessions: List<Session>
): Boolean {
    try {
        for (asset in assets) {
            val ret = Picchi.database.queryDatabase.photoInfoQueries.insertOrReplaceAsset(asset)
            // A result below 1 means no row was written, so the transaction rolls back with false
            // and no later item is processed.
            if (ret < 1) {
                transaction.rollback(false)
            }
        }
        for (it in fetchProjects) {
            // Update first; insert when no row matched
            val ret = Picchi.database.queryDatabase.projectQueries.updateProject(
                userId = it.userId,
                title = it.title,
                covers = it.covers,
                sessionIds = it.sessionIds,
                createdAt = it.createdAt,
                updatedAt = it.updatedAt,
                expiredAt = it.expiredAt,
                editedAt = it.editedAt,
                downloadStatus = it.downloadStatus,
                hint = it.hint,
                id = it.id
            )
            // Zero updated rows means no project with this id exists, so the whole row is inserted
            // instead.
            if (ret < 1) {
                val ret2 = Picchi.database.queryDatabase.projectQueries.insertOrReplaceProject(it)
                if (ret2 < 1) {
                    transaction.rollback(false)
                }
            } else {
                // updateProject leaves status unchanged, so an existing row takes the new status
                // only when it is Cancelled, PostFinished or Finished, with 0 passed as the first
                // argument; any other status keeps the stored value.
                when (it.status) {
                    "Cancelled", "PostFinished", "Finished" ->
                        Picchi.database.queryDatabase.projectQueries.updateStatusAndProgress(0, it.status, it.id)
                }
            }
        }
        // Sessions use the same update-then-insert pattern, keyed by sessionId.
        for (it in fetchSessions) {
            val ret = Picchi.database.queryDatabase.sessionQueries.updateSessionById(
                status = it.status,
                type = it.type,
                inputs = it.inputs,
                outputs_photo_ids = it.outputPhotoIds,
                input_photo_ids = it.inputPhotoIds,
                post_outputs_photo_ids = it.postOutputsPhotoIds,
                outputs = it.outputs,
                createdAt = it.createdAt,
                updatedAt = it.updatedAt,
                estimated = it.estimated,
                overwrite = it.overwrite,
                isPostProcess = it.isPostProcess,
                postParams = it.postParams,
                postOutputs = it.postOutputs,
                sessionId = it.sessionId
            )
            if (ret < 1) {
                val ret2 = Picchi.database.queryDatabase.sessionQueries.insertOrReplaceSession(it)
                if (ret2 < 1) {
                    transaction.rollback(false)
                }
            }
        }
        return true
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        PicchiLogger.warn("ProjectListDao", "refreshLocalProject error: $e")
    }
    // Reached only after a caught error, and it ends the transaction with false.
    transaction.rollback(false)
}
