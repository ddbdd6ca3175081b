/*
 * Saves the list of input strings for one project and returns true when at least one row changed;
 * an empty id is refused with false before the query, and query failures are logged and return
 * false.
 */
package com.renvozo.picchi.foundation.db.dao

import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger

import java.util.concurrent.CancellationException

/**
 * @Description 更新项目对应的inputs
 */
suspend fun updateInputs(projectId: String, inputs: List<String>): Boolean {
    return if (projectId.isEmpty()) {
        ResultFactory.logAndReturn(
            PicchiLogger.instance,
            "ProjectListDao",
            "updateInputs projectId is empty",
            false
        )
    } else {
        var isSuccess = false
        try {
            val rowUpdate =
                Picchi.database.queryDatabase.projectQueries.updateInputs(projectId, inputs)
            // For example, an id with no matching row updates 0 rows and returns false without
            // logging.
            if (rowUpdate > 0L) {
                isSuccess = true
            }
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }
            ErrorLogger.logError("updateSessionIds error:", e, PicchiLogger.instance, "ProjectListDao")
        }
        isSuccess
    }
}
