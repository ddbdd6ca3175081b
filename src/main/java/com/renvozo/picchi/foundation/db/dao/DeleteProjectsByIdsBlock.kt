/*
 * Deletes a batch of projects in one database transaction. The transaction body,
 * deleteProjectsByIdsTransaction, decides the Boolean result.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.AppLogger

/**
 * 删除项目（批量）：
 *
 * @param projectIds 项目ID 列表
 *
 * @return：ture 删除成功，false 删除失败
 */
internal suspend fun deleteProjectsByIdsBlock(projectIds: List<String>): Boolean {
    // An empty list counts as success and never opens a transaction.
    if (projectIds.isEmpty()) {
        AppLogger.warn("ProjectV2Dao", "deleteProjectsByIds projectIds is empty")
        return true
    }
    return Picchi.database.queryDatabase.transactionWithResult {
        deleteProjectsByIdsTransaction(this, projectIds)
    }
}
