package com.renvozo.picchi.businessv2.album

import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.db.dao.PortraitDetectionDao
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * 人像检测缓存仓库
 */
class PortraitCacheRepo {

    companion object {
        private const val TAG = "PortraitCacheRepo"
        val instance = PortraitCacheRepo()

        /**
         * Kept in the companion, so every instance shares one photo-to-face-count cache.
         */
        private val faceCountFlow = MutableStateFlow<Map<String, Long>>(emptyMap())
        private val lazyFactory = lazy { Json { ignoreUnknownKeys = true } }
    }

    suspend fun getAllCachedPhotoIds(): Set<String> {
        val cached = faceCountFlow.value
        // The database is read only while the cache is empty; an empty table leaves it empty, so
        // the next call reads again.
        if (cached.isNotEmpty()) {
            return cached.keys
        }
        PicchiLogger.i(TAG, "getAllCachedPhotoIds: loading from database")
        return PortraitDetectionDao.instance.getAllPortraitDetections()
            .associate { item -> item.photoId to item.faceCount }
            .also { result ->
                if (result.isNotEmpty()) {
                    // Merging keeps earlier entries; on a shared photoId the database value wins.
                    faceCountFlow.value += result
                }
            }
            .keys
    }

    suspend fun getFaceCount(photoId: String): Long? {
        faceCountFlow.value[photoId]?.let { return it }
        // A photo absent from the database is not cached, so every call for it queries again.
        val entity = PortraitDetectionDao.instance.getPortraitDetectionByPhotoId(photoId) ?: return null
        faceCountFlow.value += (photoId to entity.faceCount)
        return entity.faceCount
    }

    suspend fun getPortraitDetectionResult(photoId: String): PortraitDetectionResult? {
        val entity = PortraitDetectionDao.instance.getPortraitDetectionByPhotoId(photoId) ?: return null
        // Null, empty or undecodable facesData gives null detections while faceCount is still
        // returned.
        val faceDetections = entity.facesData?.takeUnless(String::isEmpty)?.let { json ->
            runCatching {
                lazyFactory.value.decodeFromString(ListSerializer(FaceDetectionData.serializer()), json)
            }.getOrNull()
        }
        return PortraitDetectionResult(
            faceCount = entity.faceCount,
            photoId = photoId,
            faceDetections = faceDetections,
        )
    }
}
