/*
 * Batch form of insertOrReplacePhoto that writes every Asset, then passes the whole id list to the
 * session's output or input list. All of it runs in one transaction, so a single failing photo
 * undoes the earlier ones.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.db.Asset
import java.util.concurrent.CancellationException
import util.ResultFactory

/**
 * 保存或更新多张照片，并写入 Session 的输入或输出照片ID
 */
internal suspend fun insertOrReplacePhoto(
    sessionId: String,
    photoInfos: List<Asset>, isUpdateOutput: Boolean
): Boolean {
    // An empty session id is logged through ResultFactory and answered with false before the
    // transaction starts.
    if (sessionId.isEmpty()) return ResultFactory.logAndReturn(
        logger = PicchiLogger,
        tag = TAG,
        message = "insertOrReplacePhoto sessionId is empty",
        result = false
    )

    return Picchi.database.queryDatabase.transactionWithResult {
        try {
            // 2. 插入/更新photo
            photoInfos.forEach { photoInfo ->
                val photoResult =
                    Picchi.database.queryDatabase.photoInfoQueries.insertOrReplace(photoInfo)
                // For example, with three photos, if the second insert reports 0 rows, the first
                // insert is rolled back too and the call returns false.
                if (photoResult < 1) rollback(false)
            }
            val changed = if (isUpdateOutput) {
                Picchi.database.queryDatabase.sessionQueries.updateOutputPhotoInfo(
                    photoInfos.map { it.id }, sessionId
                )
            } else {
                Picchi.database.queryDatabase.sessionQueries.updateInputPhotoInfo(
                    photoInfos.map { it.id }, sessionId
                )
            }
            // With an empty photoInfos list no insert runs, and the result depends only on whether
            // the session update changes a row.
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
