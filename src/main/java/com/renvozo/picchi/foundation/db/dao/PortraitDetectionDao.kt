/*
 * Wraps the portrait-detection queries on Picchi.database.queryDatabase in suspend functions that
 * each run inside onDatabase. Failures become false, an empty list or null instead of being
 * thrown. Cancellation exceptions are rethrown where it is checked, so callers still see coroutine
 * cancellation.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.db.PortraitDetection
import com.renvozo.picchi.foundation.db.onDatabase
import java.util.concurrent.CancellationException

/**
 * 人像检测记录 DAO：删除全部/查询全部/单条查询/插入或替换。
 * 按照片 ID 删除见 [deletePortraitDetectionByPhotoId]。
 */

internal object PortraitDetectionDao {

    /** 删除全部人像检测记录。 */
    suspend fun deleteAllPortraitDetections(): Boolean = onDatabase {

        // The result is true only when the delete call returns without throwing; any other error
        // is logged as a warning and yields false.
        runCatching {
            Picchi.database.queryDatabase.portraitDetectionQueries.deleteAllPortraitDetections()
            true
        }.getOrElse { error ->
            // 协程取消需继续向上抛出
            if (error is CancellationException) throw error
            PicchiLogger.warn("PortraitDetectionDao", "deleteAllPortraitDetections error: $error")
            false
        }
    }

    /**
     * An empty list can mean either no stored rows or a failed query, so callers cannot tell the
     * two apart.
     */
    suspend fun getAllPortraitDetections(): List<PortraitDetection> = onDatabase {
        return@onDatabase runCatching {
            Picchi.database.queryDatabase.portraitDetectionQueries.selectAllPortraitDetections().executeAsList()
        }.getOrElse {
            if (it is CancellationException) throw it
            emptyList()
        }
    }

    suspend fun getPortraitDetectionByPhotoId(photoId: String): PortraitDetection? = onDatabase {
        runCatching {
            // executeAsOneOrNull yields null when no row matches. getOrNull also turns any thrown
            // error into null, so a missing row and a failure look the same.
            Picchi.database.queryDatabase.portraitDetectionQueries.selectPortraitDetectionByPhotoId(photoId).executeAsOneOrNull()
        }.getOrNull()
    }

    /** 以 INSERT OR REPLACE 写入；影响行数大于 0 时返回 true。 */
    suspend fun insertOrReplacePortraitDetection(detection: PortraitDetection): Boolean = onDatabase {
        return@onDatabase runCatching {
            Picchi.database.queryDatabase.portraitDetectionQueries.insertOrReplacePortraitDetection(detection) > 0
        }.getOrElse {
            if (it is CancellationException) throw it
            // Unlike the delete methods, a failed write returns false without logging.
            false
        }
    }

}
