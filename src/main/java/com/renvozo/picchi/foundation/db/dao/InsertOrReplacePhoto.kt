/*
 * Writes one Asset, then puts its id into the session's output or input photo list. Both writes
 * run in one database transaction, so they succeed or are undone together. The result is false for
 * an empty session id, a failed step or an error.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.db.Asset
import java.util.concurrent.CancellationException

/**
 * 保存或更新照片，并写入 Session 的输入或输出照片ID
 */
internal suspend fun insertOrReplacePhoto(
    sessionId: String,
    photoInfo: Asset, isUpdateOutput: Boolean
): Boolean {
    if (sessionId.isEmpty()) return false

    return Picchi.database.queryDatabase.transactionWithResult {
        try {
            // 2. 插入/更新photo
            val photoResult =
                Picchi.database.queryDatabase.photoInfoQueries.insertOrReplace(photoInfo)
            // rollback(false) leaves the block at once, so a failed photo write skips the session
            // update and the call returns false.
            if (photoResult < 1) rollback(false)

            val changed = if (isUpdateOutput) {
                Picchi.database.queryDatabase.sessionQueries.updateOutputPhotoInfo(
                    listOf(photoInfo.id), sessionId
                )
            } else {
                Picchi.database.queryDatabase.sessionQueries.updateInputPhotoInfo(
                    listOf(photoInfo.id), sessionId
                )
            }
            // If the session update changes no row, for example because the session id is unknown,
            // the photo just written is rolled back as well.
            if (changed <= 0) rollback(false)
            true
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            PicchiLogger.warn(TAG, "insertOrReplacePhoto error:$e")
            rollback(false)
        }
    }
}

private const val TAG = "SessionDao"
