/*
 * Writes a batch of projects inside one database transaction and reports whether every row was
 * written.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.db.Project

internal suspend fun insertOrReplaceProjects(projects: List<Project>): Boolean {
    // An empty list counts as success and opens no transaction.
    if (projects.isEmpty()) {
        PicchiLogger.info("ProjectV2Dao", "insertOrReplaceProjects projects is empty")
        return true
    }
    val database = Picchi.database.queryDatabase
    return database.transactionWithResult {
        insertOrReplaceProjectsInTransaction(projects)
    }
}
