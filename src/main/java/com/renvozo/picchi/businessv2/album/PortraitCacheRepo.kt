/*
 * Caches per-photo face counts from PortraitDetectionDao in an in-memory map exposed as
 * faceCountFlow, and decodes stored face data on request. getAllCachedPhotoIds and getFaceCount
 * fill the map from the database. hasCachedFaceCount reads only the map.
 * getPortraitDetectionResult always queries the database and leaves the map alone. Writes go
 * through MutableStateFlow.update, which merges atomically with other writers.
 */
package com.renvozo.picchi.businessv2.album

import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.VersionRepository
import com.renvozo.picchi.foundation.db.dao.PortraitDetectionDao
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * 人像检测缓存仓库
 */
object PortraitCacheRepo : VersionRepository() {
    private const val TAG = "PortraitCacheRepo"
    override val repoName: String = TAG
    override val targetVersion: Int = 1

    // 人脸数量数据流: the photo-to-face-count cache
    val faceCountFlow = MutableStateFlow<Map<String, Long>>(emptyMap())
    /**
     * Built on the first decode only; ignoreUnknownKeys lets stored JSON carry fields that
     * FaceDetectionData lacks.
     */
    private val lazyFactory = lazy { Json { ignoreUnknownKeys = true } }

    /**
     * Volatile, so a full load marked on one thread is seen by callers on other threads.
     */
    @Volatile
    private var allLoaded = false

    suspend fun getAllCachedPhotoIds(): Set<String> {
        val cached = faceCountFlow.value
        // The database is read until a full load has filled the cache; an empty table leaves it
        // unfilled, so the next call reads again.
        if (allLoaded && cached.isNotEmpty()) {
            return cached.keys
        }
        PicchiLogger.i(TAG, "getAllCachedPhotoIds: loading from database")
        return PortraitDetectionDao.getAllPortraitDetections()
            .associate { item -> item.photo_id to item.face_count }
            .also { result ->
                if (result.isNotEmpty()) {
                    // Merged rather than replaced, so counts added meanwhile by getFaceCount
                    // survive; database values win for shared ids.
                    faceCountFlow.update { it + result }
                    allLoaded = true
                }
            }
            .keys
    }

    suspend fun getFaceCount(photoId: String): Long? {
        if (photoId.isEmpty()) return null
        faceCountFlow.value[photoId]?.let { return it }
        // A photo absent from the database is not cached, so every call for it queries again; a
        // found count of 0 is cached.
        val entity = PortraitDetectionDao.getPortraitDetectionByPhotoId(photoId) ?: return null
        faceCountFlow.update { it + (photoId to entity.face_count) }
        return entity.face_count
    }

    suspend fun getPortraitDetectionResult(photoId: String): PortraitDetectionResult? {
        val entity = PortraitDetectionDao.getPortraitDetectionByPhotoId(photoId) ?: return null
        // Null or empty faces_data, or JSON that fails to decode, gives faces = null while
        // faceCount is still returned.
        val faceDetections = entity.faces_data?.takeUnless(String::isEmpty)?.let { json ->
            runCatching {
                lazyFactory.value.decodeFromString(ListSerializer(FaceDetectionData.serializer()), json)
            }.getOrNull()
        }
        return PortraitDetectionResult(
            faceCount = entity.face_count,
            photoId = photoId,
            faces = faceDetections,
        )
    }

    fun hasCachedFaceCount(photoId: String): Boolean {
        if (photoId.isEmpty()) return false
        // A cached count of 0 reads as false, the same as an uncached photo; a cached 2 gives
        // true.
        return (faceCountFlow.value[photoId] ?: 0L) > 0
    }
}
