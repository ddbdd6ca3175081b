/*
 * Reads every project_id from portrait_face_selection through a hand-built SQLDelight query and
 * returns them as a set. Any error except cancellation gives an empty set.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.db.CursorRowMapper2
import app.cash.sqldelight.Query
import java.util.concurrent.CancellationException

/** 获取所有已保存的 projectId。 */
suspend fun getAllProjectIds(): Set<String> {
    return try {
        val queries = Picchi.database.queryDatabase.portraitFaceSelectionQueries
        // The query runs on the generated queries' driver, and toSet drops any repeated ids.
        Query(
            144925284,
            arrayOf("portrait_face_selection"),
            queries.driver,
            "PortraitFaceSelection.sq",
            "selectAllPortraitFaceSelectionProjectIds",
            "SELECT project_id FROM portrait_face_selection",
            CursorRowMapper2()
        ).executeAsList().toSet()
    } catch (e: Exception) {
        // Because errors return an empty set, callers cannot tell a failed read from an empty
        // table.
        if (e is CancellationException) throw e
        PicchiLogger.warn("PortraitFaceSelectionDao", "getAllProjectIds error: $e")
        emptySet()
    }
}
