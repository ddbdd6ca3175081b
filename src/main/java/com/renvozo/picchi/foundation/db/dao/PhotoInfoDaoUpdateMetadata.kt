/*
 * Writes size values and a local relative path onto one photo_info row picked by id. It reports
 * whether the update returned a positive count.
 */
package com.renvozo.picchi.foundation.db.dao

import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException

/**
 * 更新图片元数据并写入本地相对路径。
 */
internal suspend fun PhotoInfoDao.updateMetadataInternal(
    photoId: String,
    with: Int,
    height: Int,
    size: Long,
    relativePath: String
): Boolean {
    // For an empty id, nothing is queried; the value false is passed to ResultFactory along with
    // the log message.
    if (photoId.isEmpty()) return ResultFactory.logAndReturn(PicchiLogger, "PhotoInfoDao", "updateMetadata photoId is empty", false)
    return try {
        // Arguments go in the order with, height, size, relativePath, photoId, so the id comes
        // last; a result of 0 gives false.
        val rowId = Picchi.database.queryDatabase.photoInfoQueries.updateMetadata(with, height, size, relativePath, photoId)
        rowId > 0L
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        ErrorLogger.logError("updateMetadata error: ", e, PicchiLogger, "PhotoInfoDao")
        false
    }
}
