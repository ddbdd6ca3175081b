/*
 * Marks photos as not safe by URL. Each URL is cut before its first ? and passed to
 * updateNotSafePhoto, one call per entry, and nothing is returned.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException

/**
 * 批量更新非安全图片。
 */
internal suspend fun PhotoInfoDao.updateNotSafePhotoByUrlInternal(notSafeUrl: List<String>) {
    // One try covers the whole loop, so an exception on one URL skips every URL after it. Updates
    // already made are not undone here.
    try {
        notSafeUrl.forEach { url ->
            val queries = Picchi.database.queryDatabase.photoInfoQueries
            val urlPhoto = url.substringBefore("?")
            queries.updateNotSafePhoto(urlPhoto)
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        ErrorLogger.logError("updateNotSafePhotoByUrl:", e, PicchiLogger, "PhotoInfoDao")
    }
}
