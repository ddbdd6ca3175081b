/*
 * Looks up one project by ID. It returns null for an empty ID, for no matching row, or when the
 * query throws.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.AppLogger
import com.renvozo.picchi.foundation.db.ProjectV2Entity

import java.util.concurrent.CancellationException

/**
 * 获取项目：
 *
 * @param projectId 项目ID
 *
 * @return 项目数据实体或空
 */
internal fun getProjectById(projectId: String): ProjectV2Entity? {
    if (projectId.isEmpty()) {
        AppLogger.info("ProjectV2Dao", "getProjectById projectId is empty")
        return null
    }
    return try {
        // executeAsOneOrNull throws if more than one row matches; that error is caught below and
        // also yields null.
        Picchi.database.queryDatabase.projectV2Queries
            .selectById(projectId)
            .executeAsOneOrNull()
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        AppLogger.warn("ProjectV2Dao", "getProjectById error: $e")
        null
    }
}
