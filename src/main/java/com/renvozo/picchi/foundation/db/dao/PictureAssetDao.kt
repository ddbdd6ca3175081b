/*
 * Wraps the picture asset table's generated queries as suspend functions, each running its body
 * inside onDatabase against Picchi.database.queryDatabase.pictureAssetQueries. Most methods follow
 * one pattern. They reject an empty id or list up front, run one query, and turn the affected-row
 * count into a Boolean with > 0. Failures are caught, so callers get null, false, an empty list or
 * nothing rather than an exception, except cancellation, which every catch rethrows. Each update
 * stamps updated_at from the system clock at call time, and only the batch insert runs inside a
 * transaction.
 */
package com.renvozo.picchi.foundation.db.dao

import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import com.renvozo.picchi.foundation.db.PictureAsset
import com.renvozo.picchi.foundation.db.onDatabase
import java.util.concurrent.CancellationException
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

/**
 * PictureAsset DAO类，封装 PictureAsset 表的 SQL 操作
 */
internal object PictureAssetDao {
    /**
     * Log tag passed to every logger call in this object, so all messages from these methods can
     * be filtered together.
     */
    private const val TAG = "PictureAssetDao"

    /**
     * 根据 ID 获取 PictureAsset
     */
    suspend fun getPictureAssetById(id: String): PictureAsset? = onDatabase {
        try {
            // If the id matches more than one row, SQLDelight's executeAsOneOrNull throws. That
            // lands in the catch below, so the caller sees null, the same as for a missing row.
            Picchi.database.queryDatabase.pictureAssetQueries.selectPictureAssetById(id).executeAsOneOrNull()
        } catch (e: Exception) {
            // CancellationException is rethrown before logging so that coroutine cancellation
            // propagates instead of being reported as a database error and turned into a normal
            // result.
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "getPictureAssetById error: ",
                e,
                PicchiLogger.instance,
                TAG,
            )
            // A failed lookup and a missing row both come back as null, so callers cannot tell
            // them apart.
            null
        }
    }

    /**
     * 根据 URL 获取 PictureAsset
     * @param url 图片的 URL 地址
     * @return PictureAsset? 图片资源或 null
     */
    suspend fun getPictureAssetByUrl(url: String): PictureAsset? = onDatabase {
        try {
            // The url is passed exactly as given. Unlike updateNotSafePictureAssetsByUrl, no query
            // string is stripped here, so a url with a suffix only matches a row stored with that
            // same suffix.
            Picchi.database.queryDatabase.pictureAssetQueries.selectPictureAssetByUrl(url).executeAsOneOrNull()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "getPictureAssetByUrl error: ",
                e,
                PicchiLogger.instance,
                TAG,
            )
            null
        }
    }

    /**
     * 删除 PictureAsset by ids
     */
    suspend fun deletePictureAssetsByIds(ids: ArrayList<String>): Boolean = onDatabase {
        // An empty list counts as success and yields true without touching the database. This
        // differs from deletePictureAssetById, whose empty-id case yields false.
        if (ids.isEmpty()) {
            return@onDatabase ResultFactory.logAndReturn(
                PicchiLogger.instance,
                TAG,
                "deletePictureAssetsByIds ids is empty",
                true,
            )
        }
        try {
            // The result is true only when at least one row was removed. Ids that match nothing
            // give false, the same value a thrown error gives.
            Picchi.database.queryDatabase.pictureAssetQueries.deletePictureAssetsByIds(ids) > 0
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "deletePictureAssetsByIds error: ",
                e,
                PicchiLogger.instance,
                TAG,
            )
            false
        }
    }

    /**
     * 根据 ID 删除 PictureAsset
     */
    suspend fun deletePictureAssetById(id: String): Boolean = onDatabase {
        if (id.isEmpty()) {
            return@onDatabase ResultFactory.logAndReturn(
                PicchiLogger.instance,
                TAG,
                "deletePictureAssetById id is empty",
                false,
            )
        }
        try {
            // Returns false both when the id is absent from the table and when the delete fails.
            Picchi.database.queryDatabase.pictureAssetQueries.deletePictureAssetById(id) > 0
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "deletePictureAssetById error: ",
                e,
                PicchiLogger.instance,
                TAG,
            )
            false
        }
    }

    /**
     * 根据 type 删除 PictureAsset
     */
    suspend fun deletePictureAssetsByType(type: Long): Boolean = onDatabase {
        // There is no guard on type; any Long is sent to the query, and a type with no rows yields
        // false.
        try {
            Picchi.database.queryDatabase.pictureAssetQueries.deletePictureAssetsByType(type) > 0
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "deletePictureAssetsByType error: ",
                e,
                PicchiLogger.instance,
                TAG,
            )
            false
        }
    }

    /**
     * 创建 PictureAsset
     */
    suspend fun createPictureAsset(pictureAsset: PictureAsset): Boolean = onDatabase {
        // Only the id is checked. Other fields of the asset are passed through unvalidated.
        if (pictureAsset.id.isEmpty()) {
            return@onDatabase ResultFactory.logAndReturn(
                PicchiLogger.instance,
                TAG,
                "createPictureAsset params is empty",
                false,
            )
        }


        try {
            // The query reports a row count, and any count above zero is treated as a successful
            // write.
            val result = Picchi.database.queryDatabase.pictureAssetQueries.insertOrReplacePictureAsset(pictureAsset)
            result > 0
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "createPictureAsset error: ",
                e,
                PicchiLogger.instance,
                TAG,
            )
            false
        }
    }

    /**
     * 获取所有 PictureAsset
     */
    suspend fun getAllPictureAssets(): List<PictureAsset> = onDatabase {
        try {
            // 查询 picture_asset 表中的全部记录
            Picchi.database.queryDatabase.pictureAssetQueries.selectAllPictureAssets().executeAsList()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // Failures go through DaoErrorHandler instead of ErrorLogger, so callers always
            // receive a list and never an exception other than cancellation.
            DaoErrorHandler.logAndReturnEmpty(
                "getAllPictureAssets error: ",
                e,
                PicchiLogger.instance,
                TAG
            )
        }
    }

    /**
     * 批量更新 notSafe 状态（根据 url）
     * @param notSafeUrls 标记为不安全的图片 URL 列表
     */
    @OptIn(ExperimentalTime::class)
    suspend fun updateNotSafePictureAssetsByUrl(
        notSafeUrls: List<String>,
    ): Unit = onDatabase {
        // Nothing to flag, so the method returns before reading the clock or the database.
        if (notSafeUrls.isEmpty()) {
            return@onDatabase
        }

        try {
            // One timestamp is taken before the loop, so every row flagged in this call shares the
            // same updated_at value.
            val updateTimeMillis = Clock.System.now().toEpochMilliseconds()
            // 将所有匹配的记录都标记为不安全
            for (url in notSafeUrls) {
                // Everything from the first "?" on is dropped, for example "a.jpg?w=100" becomes
                // "a.jpg". A url without "?" is used unchanged.
                val cleanUrl = url.substringBefore("?")
                val queries = Picchi.database.queryDatabase.pictureAssetQueries
                // executeAsList is used here rather than executeAsOneOrNull, so every row returned
                // for the cleaned url is flagged by its own id.
                queries.selectPictureAssetByUrl(cleanUrl).executeAsList().forEach {
                    queries.updatePictureAssetIsNotSafe(true, updateTimeMillis, it.id)
                }
            }
        } catch (e: Exception) {
            // The loop is not wrapped in a transaction. Rows flagged before an exception stay
            // flagged, and the remaining urls are skipped.
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "updateNotSafePictureAssetsByUrl: ",
                e,
                PicchiLogger.instance,
                TAG
            )
        }
    }

    /**
     * 批量插入或更新 PictureAsset
     * @param pictureAssets 要插入的图片资源列表
     */
    suspend fun insertOrReplacePictureAssets(pictureAssets: List<PictureAsset>): Boolean = onDatabase {
        // An empty list is logged at info level and treated as success.
        if (pictureAssets.isEmpty()) {
            PicchiLogger.instance.info(TAG, "insertOrReplacePictureAssets pictureAssets is empty")
            return@onDatabase true
        }

        // The whole batch runs in one transaction, so the caller gets true only if every row was
        // written and false otherwise.
        Picchi.database.queryDatabase.transactionWithResult {
            try {
                pictureAssets.forEach { pictureAsset ->
                    val result = Picchi.database.queryDatabase.pictureAssetQueries
                        .insertOrReplacePictureAsset(pictureAsset)
                    // A row reporting no change aborts the batch. rollback(false) ends the
                    // transaction at once, undoing the rows already written and skipping the rest.
                    if (result < 1L) {
                        rollback(false)
                    }
                }
                true
            } catch (e: Exception) {
                // Other errors are logged as a warning with the exception text, not through
                // ErrorLogger. The batch is then rolled back so the method yields false.
                if (e is CancellationException) throw e
                PicchiLogger.instance.warn(TAG, "insertOrReplacePictureAssets error: $e")
                rollback(false)
            }
        }
    }

    /**
     * 更新 PictureAsset
     */
    @OptIn(ExperimentalTime::class)
    suspend fun updatePictureAsset(
        pictureAsset: PictureAsset,
    ): Boolean = onDatabase {
        // The id is the key of the update, so an asset without one cannot be targeted.
        if (pictureAsset.id.isEmpty()) {
            return@onDatabase ResultFactory.logAndReturn(
                PicchiLogger.instance,
                TAG,
                "updatePictureAsset id is empty",
                false,
            )
        }
        try {
            // The stored updated_at always comes from the clock at call time, not from the passed
            // asset.
            val updateTimeMillis = Clock.System.now().toEpochMilliseconds()
            // Every listed column is overwritten from the passed object, including is_not_safe and
            // type. A caller changing one field must therefore pass an asset already holding
            // current values for the others.
            Picchi.database.queryDatabase.pictureAssetQueries.updatePictureAsset(
                asset_id = pictureAsset.assetId,
                relative_path = pictureAsset.relativePath,
                url = pictureAsset.url,
                file_size = pictureAsset.fileSize,
                is_not_safe = pictureAsset.isNotSafe,
                type = pictureAsset.type,
                width = pictureAsset.width,
                height = pictureAsset.height,
                format = pictureAsset.format,
                updated_at = updateTimeMillis,
                id = pictureAsset.id,
            ) > 0
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "updatePictureAsset error: ",
                e,
                PicchiLogger.instance,
                TAG,
            )
            false
        }
    }

    /**
     * 更新 PictureAsset 的文件路径
     */
    @OptIn(ExperimentalTime::class)
    suspend fun updatePictureAssetRelativePath(
        id: String,
    ): Boolean = onDatabase {
        // Only the id is accepted; the path to write is not a parameter.
        if (id.isEmpty()) {
            return@onDatabase ResultFactory.logAndReturn(
                PicchiLogger.instance,
                TAG,
                "updatePictureAssetRelativePath id is empty",
                false,
            )
        }
        try {
            val updateTimeMillis = Clock.System.now().toEpochMilliseconds()
            // relative_path is always written as an empty string, whatever the row held before.
            Picchi.database.queryDatabase.pictureAssetQueries.updatePictureAssetRelativePath(
                updated_at = updateTimeMillis,
                relative_path = "",
                id = id,
            ) > 0
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "updatePictureAssetRelativePath error: ",
                e,
                PicchiLogger.instance,
                TAG,
            )
            false
        }

    }

    /**
     * 更新 PictureAsset 的 url
     */
    @OptIn(ExperimentalTime::class)
    suspend fun updatePictureAssetUrl(
        id: String,
        url: String,
    ): Boolean = onDatabase {
        if (id.isEmpty()) {
            return@onDatabase ResultFactory.logAndReturn(
                PicchiLogger.instance,
                TAG,
                "updatePictureAssetUrl id is empty",
                false,
            )
        }
        try {
            val updateTimeMillis = Clock.System.now().toEpochMilliseconds()
            // The url is stored as given, with no query-string stripping and no check for an empty
            // value.
            Picchi.database.queryDatabase.pictureAssetQueries.updatePictureAssetUrl(
                updated_at = updateTimeMillis,
                url = url,
                id = id,
            ) > 0
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "updatePictureAssetUrl error: ",
                e,
                PicchiLogger.instance,
                TAG,
            )
            false
        }
    }

    /**
     * 更新 PictureAsset 的 notSafe 状态
     */
    @OptIn(ExperimentalTime::class)
    suspend fun updatePictureAssetIsNotSafe(
        id: String,
        isNotSafe: Boolean,
    ): Boolean = onDatabase {
        if (id.isEmpty()) {
            return@onDatabase ResultFactory.logAndReturn(
                PicchiLogger.instance,
                TAG,
                "updatePictureAssetIsNotSafe id is empty",
                false,
            )
        }
        // This is the single-row form of the not-safe flag. The batch method above calls the same
        // query directly rather than going through this function.
        return@onDatabase try {
            val updateTimeMillis = Clock.System.now().toEpochMilliseconds()
            // The flag can be set or cleared here, whereas the batch method only ever writes true.
            Picchi.database.queryDatabase.pictureAssetQueries.updatePictureAssetIsNotSafe(isNotSafe, updateTimeMillis, id) > 0
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "updatePictureAssetIsNotSafe error: ",
                e,
                PicchiLogger.instance,
                TAG,
            )
            false
        }
    }

    /**
     * 更新 PictureAsset 的 metadata（width, height, fileSize）
     */
    @OptIn(ExperimentalTime::class)
    suspend fun updatePictureAsset(
        id: String,
        relativePath: String,
        width: Long,
        height: Long,
        fileSize: Long,
    ): Boolean = onDatabase {
        // This overload is chosen by its parameter list. It writes relative_path, width, height
        // and file_size together and leaves url, format, type and is_not_safe untouched.
        if (id.isEmpty()) {
            return@onDatabase ResultFactory.logAndReturn(
                PicchiLogger.instance,
                TAG,
                "updatePictureAsset id is empty",
                false
            )
        }
        try {
            val updateTimeMillis = Clock.System.now().toEpochMilliseconds()
            // All four values are written as passed. Zero or negative sizes are not rejected here.
            Picchi.database.queryDatabase.pictureAssetQueries.updatePictureAssetMetadata(
                relative_path = relativePath,
                width = width,
                height = height,
                file_size = fileSize,
                updated_at = updateTimeMillis,
                id = id
            ) > 0
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "updatePictureAsset metadata error: ",
                e,
                PicchiLogger.instance,
                TAG
            )
            false
        }
    }

    /**
     * 更新 PictureAsset 的尺寸信息
     */
    @OptIn(ExperimentalTime::class)
    suspend fun updatePictureAssetDimensions(
        id: String,
        width: Long,
        height: Long,
    ): Boolean = onDatabase {
        if (id.isEmpty()) {
            return@onDatabase ResultFactory.logAndReturn(
                PicchiLogger.instance,
                TAG,
                "updatePictureAssetDimensions id is empty",
                false,
            )
        }
        try {
            val updateTimeMillis = Clock.System.now().toEpochMilliseconds()
            // Only width and height change, plus the timestamp. The path and file size keep their
            // stored values.
            Picchi.database.queryDatabase.pictureAssetQueries.updatePictureAssetDimensions(
                width = width,
                height = height,
                updated_at = updateTimeMillis,
                id = id,
            ) > 0
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "updatePictureAssetDimensions error: ",
                e,
                PicchiLogger.instance,
                TAG,
            )
            false
        }
    }

    /**
     * 更新 PictureAsset 的文件大小
     */
    @OptIn(ExperimentalTime::class)
    suspend fun updatePictureAssetFileSize(
        id: String,
        fileSize: Long,
    ): Boolean = onDatabase {
        if (id.isEmpty()) {
            return@onDatabase ResultFactory.logAndReturn(
                PicchiLogger.instance,
                TAG,
                "updatePictureAssetFileSize id is empty",
                false,
            )
        }
        try {
            val updateTimeMillis = Clock.System.now().toEpochMilliseconds()
            // Writes only file_size and updated_at. No range check is applied to fileSize.
            Picchi.database.queryDatabase.pictureAssetQueries.updatePictureAssetFileSize(
                file_size = fileSize,
                updated_at = updateTimeMillis,
                id = id,
            ) > 0
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "updatePictureAssetFileSize error: ",
                e,
                PicchiLogger.instance,
                TAG,
            )
            false
        }
    }

    /**
     * 更新 PictureAsset 的格式
     */
    @OptIn(ExperimentalTime::class)
    suspend fun updatePictureAssetFormat(
        id: String,
        format: String,
    ): Boolean = onDatabase {
        if (id.isEmpty()) {
            return@onDatabase ResultFactory.logAndReturn(
                PicchiLogger.instance,
                TAG,
                "updatePictureAssetFormat id is empty",
                false,
            )
        }
        try {
            val updateTimeMillis = Clock.System.now().toEpochMilliseconds()
            // The format string is stored as given; an empty format is allowed, and only an empty
            // id is rejected.
            Picchi.database.queryDatabase.pictureAssetQueries.updatePictureAssetFormat(
                updated_at = updateTimeMillis,
                format = format,
                id = id,
            ) > 0
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "updatePictureAssetFormat error: ",
                e,
                PicchiLogger.instance,
                TAG,
            )
            false
        }
    }
}
