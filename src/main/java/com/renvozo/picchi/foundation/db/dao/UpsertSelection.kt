/*
 * Writes a project's selection JSON inside the caller's transaction. It tries an insert, then an
 * update conditioned on updatedAt, and reports whether either changed a row.
 */
package com.renvozo.picchi.foundation.db.dao

import app.cash.sqldelight.SuspendingTransactionWithReturn
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import java.util.concurrent.CancellationException

/**
 * 写入或更新单条选择记录（在事务中执行）。
 *
 * 先执行插入，再执行更新；任一步骤影响的行数大于 0 即返回 true，否则返回 false。
 * 出错时记录日志，并以 false 回滚事务。
 */
suspend fun SuspendingTransactionWithReturn<Boolean>.upsertSelection(
    projectId: String,
    selectionJson: String,
    updatedAt: Long
): Boolean {
    return try {
        val insertedRows = Picchi.database.queryDatabase.portraitFaceSelectionQueries.insertPortraitFaceSelectionIfAbsent(
            updated_at = updatedAt,
            project_id = projectId,
            selection_json = selectionJson
        )
        val updatedRows = Picchi.database.queryDatabase.portraitFaceSelectionQueries.updatePortraitFaceSelectionIfOlder(
            updated_at = updatedAt,
            selection_json = selectionJson,
            project_id = projectId
        )
        // If both statements touch zero rows, for example when the update's condition rejects
        // updatedAt, the result is false.
        insertedRows > 0 || updatedRows > 0
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        PicchiLogger.warn("PortraitFaceSelectionDao", "upsertSelection error: $e")
        // rollback(false) undoes any insert already made and makes the enclosing transaction
        // return false.
        rollback(false)
    }
}
