/*
 * Loads one project with its sessions and each session's assets from the local database. It
 * returns null when the id is empty, when no project row matches, or when a non-cancellation error
 * is caught. The project row is read first, then that project's sessions, and then each session's
 * three photo id lists are resolved into asset rows with one query per id.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.db.Asset
import model.ProjectWithSessions
import model.SessionWithPhotos
import java.util.concurrent.CancellationException

suspend fun getProjectById(projectId: String): ProjectWithSessions? {
    if (projectId.isEmpty()) return null
    try {
        val project = Picchi.database.queryDatabase.projectQueries.selectProjectById(projectId).executeAsOneOrNull()
        if (project != null) {
            val sessions = Picchi.database.queryDatabase.sessionQueries.selectSessionsByProjectId(projectId).executeAsList()
            val sessionWithPhotosList = mutableListOf<SessionWithPhotos>()
            for (session in sessions) {
                val outputPhotos = mutableListOf<Asset>()
                val inputPhotos = mutableListOf<Asset>()
                val postOutputsPhotos = mutableListOf<Asset>()
                // Ids with no matching asset row are skipped and order is kept, so ids [a, b, c]
                // with b missing give [a, c]; the two loops below work the same way.
                for (photoId in session.outputPhotoIds) {
                    Picchi.database.queryDatabase.photoInfoQueries.selectAssetById(photoId).executeAsOneOrNull()?.let {
                        outputPhotos.add(it)
                    }
                }
                for (photoId in session.inputPhotoIds) {
                    Picchi.database.queryDatabase.photoInfoQueries.selectAssetById(photoId).executeAsOneOrNull()?.let {
                        inputPhotos.add(it)
                    }
                }
                for (photoId in session.postOutputsPhotoIds) {
                    Picchi.database.queryDatabase.photoInfoQueries.selectAssetById(photoId).executeAsOneOrNull()?.let {
                        postOutputsPhotos.add(it)
                    }
                }
                // The output assets go into the field named photos, while input and post-output
                // assets keep their own fields.
                sessionWithPhotosList.add(
                    SessionWithPhotos(
                        session = session,
                        photos = outputPhotos,
                        inputPhotos = inputPhotos,
                        postOutputsPhotos = postOutputsPhotos
                    )
                )
            }
            return ProjectWithSessions(
                project = project,
                sessionsWithPhotos = sessionWithPhotosList
            )
        }
    } catch (e: Exception) {
        // Cancellation is rethrown so that coroutine cancellation still propagates; any other
        // exception is logged and ends as a null result.
        if (e is CancellationException) throw e
        PicchiLogger.warn("ProjectListDao", "getProjectById error: $e")
    }
    // Reached when no project row matched or after a caught error.
    return null
}
