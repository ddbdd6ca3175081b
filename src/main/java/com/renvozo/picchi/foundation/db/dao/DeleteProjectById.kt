/*
 * Deletes a project by id in one database transaction, rejecting an empty id with a logged error
 * and false.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger

internal suspend fun deleteProjectById(projectId: String): Boolean {
    if (projectId.isEmpty()) {
        PicchiLogger.error(
            "ProjectV2Dao",
            "deleteProjectById projectId is empty"
        )
        return false
    }
    // The caller gets the transaction's Boolean result.
    return Picchi.database.queryDatabase.transactionWithResult<Boolean> {
        deleteProjectByIdInTransaction(projectId)
    }
}
