/*
 * Looks up one Asset by prefix match on a web URL without its query string. The row is mapped
 * through MessageRowMapper with a ResourceEntityFactory. Input that is not http, and any failure
 * other than cancellation, give null.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import com.renvozo.picchi.foundation.db.Asset
import com.renvozo.picchi.foundation.db.MessageRowMapper
import com.renvozo.picchi.foundation.db.ResourceEntityFactory
import java.util.concurrent.CancellationException

/**
 * 获取照片信息
 *
 */
internal suspend fun PhotoInfoDao.getPhotoByUrlInternal(photoUrl: String): Asset? {
    // Anything not starting with http returns null without touching the database.
    if (!photoUrl.startsWith("http") || photoUrl.isEmpty()) return null
    val url = photoUrl.substringBefore("?")
    return if (url.isEmpty()) {
        null
    } else {
        try {
            val queries = Picchi.database.queryDatabase.photoInfoQueries
            val mapper = ResourceEntityFactory()
            // 按去掉查询参数后的 url 前缀匹配
            queries.SelectPhotoIdByUrlQuery("$url%", MessageRowMapper(mapper, queries)).c()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError("selectPhotoIdByUrl error: ", e, PicchiLogger, "PhotoInfoDao")
            null
        }
    }
}
