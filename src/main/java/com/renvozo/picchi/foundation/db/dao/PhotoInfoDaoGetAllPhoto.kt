/*
 * Reads every photo_info row as an Asset. The query is built from the selectAll SQL and the table
 * name, and runs on the driver of Picchi's photoInfoQueries. Each row is mapped by
 * LivePhotoAssetRowMapper over an AssetFactory. Any other exception's result comes from
 * DaoErrorHandler.
 */
package com.renvozo.picchi.foundation.db.dao

import V4.f_2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.db.Asset
import com.renvozo.picchi.foundation.db.AssetFactory
import com.renvozo.picchi.foundation.db.LivePhotoAssetRowMapper
import java.util.concurrent.CancellationException

/**
 * 数据库获取所有图片的信息，返回 photo_info 表的全部记录列表
 */
internal suspend fun PhotoInfoDao.getAllPhotoInternal(): List<Asset> {
    return try {
        val queries = Picchi.database.queryDatabase.photoInfoQueries
        val mapper = AssetFactory()
        // 构造 PhotoInfo.sq 中的 selectAll 查询并取出全部结果
        f_2.b(
            -188567869,
            arrayOf("photo_info"),
            queries.driver,
            "PhotoInfo.sq",
            "selectAll",
            "SELECT photo_info.id, photo_info.width, photo_info.height, photo_info.size, photo_info.url, photo_info.relative_path, photo_info.is_not_safe FROM photo_info",
            LivePhotoAssetRowMapper(mapper, queries)
        ).b()
    } catch (e: Exception) {
        // Cancellation is rethrown so the calling coroutine stops, instead of being logged as a
        // query failure.
        if (e is CancellationException) throw e
        DaoErrorHandler.logAndReturnEmpty("getAllPhoto error: ", e, PicchiLogger, "PhotoInfoDao")
    }
}
