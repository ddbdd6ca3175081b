/*
 * Loads Asset rows for a list of ids and returns them in the caller's order. It indexes the rows
 * from SelectPhotoSimpleByIdsQuery by id, then walks the input list.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.db.Asset
import com.renvozo.picchi.foundation.db.LivePhotoAssetRowMapper2
import com.renvozo.picchi.foundation.db.PhotoInfoMapper
import java.util.concurrent.CancellationException

/**
 * 根据id数组查询,返回选中的图片的数据库信息，并且组装返回列表
 *
 */
internal suspend fun PhotoInfoDao.getPhotoByIdsInternal(photos: List<String>): List<Asset> {
    // An empty id list returns at once without querying.
    if (photos.isEmpty()) return emptyList()
    return try {
        val queries = Picchi.database.queryDatabase.photoInfoQueries
        val mapper = PhotoInfoMapper()
        val result = queries.SelectPhotoSimpleByIdsQuery(photos, LivePhotoAssetRowMapper2(mapper, queries)).b()
        // If ids [b, a, b] find rows a and b, the result is [b, a, b], because ids repeated in the
        // input repeat in the output.
        val map = result.associateBy { it.id }
        // 按传入 id 的顺序组装结果，查不到的 id 跳过
        photos.mapNotNull { map[it] }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        DaoErrorHandler.logAndReturnEmpty("getPhotoByIds error: ", e, PicchiLogger, "PhotoInfoDao")
    }
}
