/*
 * Creates a project row for the signed-in user and deletes projects that have expired, that match
 * an id, or that belong to the current uid. Database reads run inside onDatabase. Each delete path
 * first gathers the matching rows and then passes them to deleteProjects. A delete with nothing to
 * remove reports success.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import com.renvozo.picchi.basic.PicchiLogger
import util.ResultFactory
import androidx.compose.material3.h_2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.MTLogger
import com.renvozo.picchi.basic.Result2
import com.renvozo.picchi.businessv2.main.project.ProjectErrorLogger
import com.renvozo.picchi.foundation.db.Project
import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus
import com.renvozo.picchi.foundation.db.onDatabase
import java.util.concurrent.CancellationException
import kotlin.time.Clock

private const val TAG = "ProjectListDao"

suspend fun ProjectListDao.createProject(projectId: String, title: String): Boolean = onDatabase {
    // Both guards log the same message. An empty projectId is rejected before any uid lookup.
    if (projectId.isEmpty()) {
        return@onDatabase ResultFactory.logAndReturn(PicchiLogger, TAG, "createProject projectId is empty or uid is empty", false)
    }
    val uid = Picchi.account.provider.getUid()
    if (uid.isNullOrEmpty()) {
        return@onDatabase ResultFactory.logAndReturn(PicchiLogger, TAG, "createProject projectId is empty or uid is empty", false)
    }

    // One timestamp feeds createdAt, updatedAt and editedAt, so a new row has all three equal, and
    // expiredAt sits 604,800,000 ms (7 × 24 × 3600 × 1000) later.
    val now = Clock.System.now().toEpochMilliseconds()
    try {
        val rc = Picchi.database.queryDatabase.projectQueries.insertOrReplaceProject(
            Project(
                id = projectId,
                userId = Picchi.account.provider.getUid() ?: "",
                title = title,
                hint = false,
                covers = emptyList(),
                sessionIds = emptyList(),
                createdAt = now,
                updatedAt = now,
                // 7 days
                expiredAt = now + 604_800_000L,
                editedAt = now,
                status = "Init",
                progress = 0,
                estimated = 0L,
                downloadStatus = ProjectDownloadStatus.COMPLETED,
                sessionId = "",
            )
        )
        // Any positive result counts as created. Zero gives false.
        rc > 0
    } catch (e: Exception) {
        // Cancellation is rethrown so that a cancelled coroutine is not logged and reported as a
        // failed insert.
        if (e is CancellationException) throw e
        ProjectErrorLogger.logError("createProject error: ", e, MTLogger, TAG)
        false
    }
}

suspend fun ProjectListDao.deleteExpiredProject(): Boolean {
    val curTime = Clock.System.now().toEpochMilliseconds()
    MTLogger.info(TAG, "deleteExpiredProject curTime is $curTime")
    // All projects are loaded and then filtered in memory by isExpired, using each row's updatedAt
    // and expiredAt.
    val projects = onDatabase {
        Picchi.database.queryDatabase.projectQueries.selectAllProjects().executeAsList()
            .filter { ProjectListDao.isExpired(it.updatedAt, it.expiredAt) }
    }
    // If nothing has expired, the method returns true without calling deleteProjects.
    if (projects.isEmpty()) {
        return true
    }

    return deleteProjects(projects)
}

suspend fun ProjectListDao.deleteProjectById(projectId: String): Boolean {
    val project = onDatabase {
        // Wrapping the lookup in Result2 separates a query failure (false) from a missing row
        // (true).
        try {
            val found = Picchi.database.queryDatabase.projectQueries.selectProjectById(projectId).executeAsOneOrNull()
            Result2.Success(found)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            MTLogger.warn(TAG, "deleteProjectById getProject error:$e")
            Result2.Error("getProject error:$e")
        }
    }

    when (project) {
        is Result2.Error -> return false
        is Result2.Success -> {
            // An id with no row is treated as already deleted, so the method logs it and returns
            // true.
            val data = project.data
                ?: return ResultFactory.logAndReturn(PicchiLogger, TAG, "deleteProjectById projectId is not exist", true)
            return deleteProjects(listOf(data))
        }
    }
}

suspend fun ProjectListDao.deleteProjectByUid(): Boolean {
    val uid = Picchi.account.provider.getUid()
    // Without a uid there is no owner to match, so this returns false, unlike an empty project
    // list, which returns true.
    if (uid.isNullOrEmpty()) {
        return ResultFactory.logAndReturn(PicchiLogger, TAG, "deleteProjectByUid uid is null, delete fail", false)
    }
    val projects = onDatabase {
        Picchi.database.queryDatabase.projectQueries.selectProjectsByUserId(uid).executeAsList()
    }
    if (projects.isEmpty()) {
        return true
    }
    return deleteProjects(projects)
}
