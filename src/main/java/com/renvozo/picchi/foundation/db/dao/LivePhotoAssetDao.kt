package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.db.LivePhotoAsset
import com.renvozo.picchi.foundation.db.onDatabase
import java.util.concurrent.CancellationException

/**
 * live_photo_asset: the cover, first frame and video of one live photo. Reads give null and writes
 * false when the statement fails; every write stamps updated_at with the current time.
 */
object LivePhotoAssetDao {
    private const val TAG = "LivePhotoAssetDao"

    suspend fun getLivePhotoAssetById(id: String): LivePhotoAsset? =
        read("getLivePhotoAssetById") { selectLivePhotoAssetById(id) }

    suspend fun getLivePhotoAssetByCoverUrl(coverUrl: String): LivePhotoAsset? =
        read("getLivePhotoAssetByCoverUrl") { selectLivePhotoAssetByCoverUrl(coverUrl) }

    suspend fun getLivePhotoAssetByAssetId(assetId: String): LivePhotoAsset? =
        read("getLivePhotoAssetByAssetId") { selectLivePhotoAssetByAssetId(assetId) }

    suspend fun insertOrReplaceLivePhotoAsset(asset: LivePhotoAsset): Boolean =
        write("insertOrReplaceLivePhotoAsset") { insertOrReplaceLivePhotoAsset(asset) }

    suspend fun updateUploadedUrls(
        id: String,
        coverUrl: String,
        firstFrameUrl: String,
        videoUrl: String,
        durationMs: Long,
    ): Boolean = write("updateUploadedUrls") {
        updateLivePhotoRemoteUrls(coverUrl, firstFrameUrl, videoUrl, durationMs, System.currentTimeMillis(), id)
    }

    suspend fun updateLivePhotoAssetIsNotSafe(id: String, isNotSafe: Boolean): Boolean =
        write("updateLivePhotoAssetIsNotSafe") { updateLivePhotoIsNotSafe(isNotSafe, System.currentTimeMillis(), id) }

    suspend fun updateLocalInfo(
        id: String,
        coverRelativePath: String,
        coverFileSize: Long,
        firstFrameRelativePath: String,
        firstFrameFileSize: Long,
        videoRelativePath: String,
        videoFileSize: Long,
        width: Long,
        height: Long,
    ): Boolean = write("updateLocalInfo") {
        updateLivePhotoLocalFiles(
            coverRelativePath, coverFileSize, firstFrameRelativePath, firstFrameFileSize,
            videoRelativePath, videoFileSize, width, height, System.currentTimeMillis(), id,
        )
    }

    private suspend fun read(
        name: String,
        query: com.renvozo.picchi.foundation.db.LivePhotoAssetQueries.() -> app.cash.sqldelight.Query<LivePhotoAsset>,
    ): LivePhotoAsset? = onDatabase {
        try {
            Picchi.database.queryDatabase.livePhotoAssetQueries.query().executeAsOneOrNull()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            PicchiLogger.warn(TAG, "$name error: $e")
            null
        }
    }

    // True when at least one row was written.
    private suspend fun write(
        name: String,
        statement: suspend com.renvozo.picchi.foundation.db.LivePhotoAssetQueries.() -> Long,
    ): Boolean = onDatabase {
        try {
            Picchi.database.queryDatabase.livePhotoAssetQueries.statement() > 0
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            PicchiLogger.warn(TAG, "$name error: $e")
            false
        }
    }
}
