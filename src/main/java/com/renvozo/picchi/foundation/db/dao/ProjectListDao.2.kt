/*
 * Reads and deletes projects in the local query database. Deletion goes from deleteProjectsByIds
 * to deleteProjects, which in one transaction removes the projects' sessions, the projects
 * themselves and the photos those sessions list, then deletes each project directory through
 * konnectIo. getAllProjectsByUserId builds a ProjectWithSessions tree for the current user's
 * unexpired projects, looking up photos one id at a time, and getProject returns one unexpired
 * project or null. Failures are logged and turned into false, an empty list or null, except
 * CancellationException, which is rethrown.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.renvozo.picchi.foundation.db.dao

import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.resolveProjectDir
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import com.renvozo.picchi.foundation.db.Project2
import com.renvozo.picchi.foundation.db.onDatabase
import model.ProjectWithSessions
import model.SessionWithPhotos
import java.util.concurrent.CancellationException
import kotlin.time.Clock

class ProjectListDao {

    /**
     * Ids with no matching row are ignored; if none match, nothing is deleted and the result of
     * ResultFactory.logAndReturn called with true is returned.
     */
    suspend fun deleteProjectsByIds(ids: List<String>): Boolean {
        val projectList = selectProjectsByIds(ids)
        if (projectList.isEmpty()) {
            return ResultFactory.logAndReturn(
                PicchiLogger,
                "ProjectListDao",
                "deleteProjectsByIds projects is empty",
                true
            )
        }
        return deleteProjects(projectList)
    }

    private suspend fun deleteProjects(
        projectList: List<Project2>
    ): Boolean {
        return onDatabase {
            // Guards direct callers too, so an empty list never opens a transaction.
            if (projectList.isEmpty()) {
                return@onDatabase true
            }

            // rollback(false) ends the transaction with false and discards every delete made in
            // it, so a failed count check leaves sessions, projects and photos unchanged.
            Picchi.database.queryDatabase.transactionWithResult {
                try {
                    val projectIds = projectList.map { it.id }
                    // 1. sessions
                    val sessionRows = Picchi.database.queryDatabase.sessionQueries
                        .selectSessionsByProjectIds(projectIds).executeAsList()
                    val sessionIds = sessionRows.map { it.sessionId }
                    // 2. photos（input + output）
                    val photoRows = Picchi.database.queryDatabase.sessionQueries
                        .selectPhotoIdsByIds(sessionIds).executeAsList()
                    // Sessions can share photos, so ids are de-duplicated before the count check:
                    // inputs [a,b] and outputs [b,c] give [a,b,c], and 3 deleted rows are
                    // expected. postOutputsPhotoIds are not collected here.
                    val photoIds = photoRows
                        .flatMap { it.inputPhotoIds + it.outputPhotoIds }
                        .distinct()
                    // 3. delete db
                    val deletedSessions =
                        Picchi.database.queryDatabase.sessionQueries.deleteByIds(sessionIds)
                    // Each delete must remove exactly as many rows as ids were passed; one missing
                    // row makes the counts differ and rolls back everything.
                    if (deletedSessions != sessionIds.size.toLong()) {
                        rollback(false)
                    }

                    val deletedProjects =
                        Picchi.database.queryDatabase.projectQueries.deleteByIds(projectIds)
                    if (deletedProjects != projectIds.size.toLong()) {
                        rollback(false)
                    }

                    val deletedPhotos =
                        Picchi.database.queryDatabase.photoQueries.deleteByIds(photoIds)
                    if (deletedPhotos != photoIds.size.toLong()) {
                        rollback(false)
                    }
                    // konnect文件
                    projectIds.forEach { id ->
                        val konnectIo = Picchi.konnectIo
                        val projectPath: String = resolveProjectDir(
                            konnectIo,
                            id,
                            true
                        )
                        konnectIo.deletePath(projectPath)
                    }

                    true
                } catch (e: Exception) {
                    // Cancellation is rethrown so the coroutine stops instead of being logged as a
                    // failed delete.
                    if (e is CancellationException) throw e
                    PicchiLogger.warn("ProjectListDao", "deleteProjects error:$e")
                    rollback(false)
                }
            }
        }
    }

    suspend fun getAllProjectsByUserId(): List<ProjectWithSessions> {
        val uid = Picchi.providerHolder.userProvider.getUid()
        // Without a uid no query is made and the caller sees the same empty list as a user with no
        // projects.
        if (uid.isNullOrEmpty()) {
            PicchiLogger.warn("ProjectListDao", "getAllProjectsByUserId uid is null")
            return emptyList()
        }

        return try {
            val allItems = mutableListOf<ProjectWithSessions>()
            // curTime is only logged; the expiry check below reads no time from here.
            val curTime = Clock.System.now().toEpochMilliseconds()
            PicchiLogger.info("ProjectListDao", "getAllProjectsByUserId curTime is $curTime")

            val allProjects: List<Project2> = Picchi.database.queryDatabase.projectQueries
                .selectProjectsByUserId(userId = uid)
                .executeAsList()
            // Expired projects are dropped here, so they never appear in the result even though
            // their rows still exist.
            val validProjects = allProjects.filter { project ->
                !ExpiryChecker.isExpired(project.updatedAt, project.expiredAt)
            }

            // Sessions are loaded with one query per project, and each photo id below costs one
            // more query.
            for (project in validProjects) {
                val projectId = project.id
                val sessions = Picchi.database.queryDatabase.sessionQueries
                    .selectSessionsByProjectId(projectId)
                    .executeAsList()

                val sessionItems = mutableListOf<SessionWithPhotos>()

                for (session in sessions) {
                    // mapNotNull drops ids whose photo row is missing, keeping the order of the
                    // rest, so a list can be shorter than its id list.
                    val outputPhotos = session.outputPhotoIds.mapNotNull { photoId ->
                        Picchi.database.queryDatabase.photoQueries
                            .selectAssetById(photoId)
                            .executeAsOneOrNull()
                    }

                    val inputPhotos = session.inputPhotoIds.mapNotNull { photoId ->
                        Picchi.database.queryDatabase.photoQueries
                            .selectAssetById(photoId)
                            .executeAsOneOrNull()
                    }

                    val postOutputsPhoto = session.postOutputsPhotoIds.mapNotNull { photoId ->
                        Picchi.database.queryDatabase.photoQueries
                            .selectAssetById(photoId)
                            .executeAsOneOrNull()
                    }

                    // outputPhotoIds fill photos, inputPhotoIds fill inputPhotos and
                    // postOutputsPhotoIds fill outputPhotos2.
                    sessionItems.add(
                        SessionWithPhotos(
                            session = session,
                            photos = outputPhotos,
                            inputPhotos = inputPhotos,
                            outputPhotos2 = postOutputsPhoto
                        )
                    )
                }

                allItems.add(
                    ProjectWithSessions(
                        project = project,
                        sessions = sessionItems
                    )
                )
            }
            allItems
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // Any failure discards the items built so far and returns whatever
            // DaoErrorHandler.logAndReturnEmpty gives back.
            DaoErrorHandler.logAndReturnEmpty(
                "getAllProjectsByUserId error: ",
                e,
                PicchiLogger,
                "ProjectListDao"
            )
        }
    }

    /**
     * Returns null for an empty id, a missing row, an expired project or a query error, so callers
     * cannot tell these cases apart.
     */
    suspend fun getProject(projectId: String): Project2? {
        if (projectId.isEmpty()) {
            PicchiLogger.warn("ProjectListDao", "getSingleProject projectId is empty")
            return null
        }

        return try {
            val project: Project2? = Picchi.database.queryDatabase.projectQueries
                .selectProjectById(projectId)
                .executeAsOneOrNull()
            if (project == null) {
                null
            } else {
                // Expiry uses the same ExpiryChecker rule on updatedAt and expiredAt as the list
                // query.
                if (ExpiryChecker.isExpired(project.updatedAt, project.expiredAt)) {
                    null
                } else {
                    project
                }
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "getSingleProject error: ",
                e,
                PicchiLogger,
                "ProjectListDao"
            )
            null
        }
    }

    /**
     * 根据项目ID列表获取所有 Project 列表
     */
    private suspend fun selectProjectsByIds(projectIds: List<String>): List<Project2> {
        // No user or expiry filter is applied, so the delete path can also remove expired projects
        // and projects of any user.
        return Picchi.database.queryDatabase.projectQueries
            .selectProjectsByIds(projectIds)
            .executeAsList()
    }
}
