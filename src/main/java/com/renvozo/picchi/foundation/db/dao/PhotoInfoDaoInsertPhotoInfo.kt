/*
 * Writes Assets into photo_info with insertOrReplace, all inside one transactionWithResult block.
 * The Boolean returned is the block's value.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.db.Asset
import java.util.concurrent.CancellationException

/**
 * 插入数据 photo_info表数据
 *
 */
internal suspend fun PhotoInfoDao.insertPhotoInfoInternal(photoInfos: List<Asset>): Boolean {
    // An empty list returns false and opens no transaction.
    if (photoInfos.isEmpty()) return false
    val queryDatabase = Picchi.database.queryDatabase
    return queryDatabase.transactionWithResult { transaction ->
        try {
            photoInfos.forEach { info ->
                val insertResult = Picchi.database.queryDatabase.photoInfoQueries.insertOrReplace(info)
                // 插入行数小于 1 时回滚整个事务
                if (insertResult < 1) {
                    transaction.a(false)
                }
            }
            true // 全部插入成功，无需回滚
        } catch (e: Exception) {
            // Cancellation is rethrown before the warning is logged, so it leaves the transaction
            // block as an exception rather than as a logged failure.
            if (e is CancellationException) throw e
            PicchiLogger.warn("PhotoInfoDao", "insertPhotoInfo error: $e")
            transaction.a(false)
        }
    }
}
