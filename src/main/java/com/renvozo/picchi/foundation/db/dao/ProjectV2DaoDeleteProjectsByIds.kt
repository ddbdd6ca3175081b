/*
 * Deletes projects by id in one database transaction, handing the work to the transaction helper;
 * an empty id list is only logged and never opens a transaction.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import util.logFailure

suspend fun ProjectV2Dao.deleteProjectsByIds(projectIds: List<String>): Boolean {
    if (projectIds.isEmpty()) {
        return PicchiLogger.logFailure("ProjectV2Dao", "deleteProjectsByIds projectIds is empty", true)
    }

    val database = Picchi.database.queryDatabase
    return database.transactionWithResult {
        deleteProjectsByIdsTransaction(projectIds, this@transactionWithResult)
    }
}
