package com.renvozo.picchi.businessv2.album

import com.renvozo.picchi.basic.VersionRepository
import com.renvozo.picchi.foundation.db.dao.PortraitDetectionDao
import kotlinx.coroutines.flow.MutableStateFlow

object PortraitCacheRepo : VersionRepository() {
    override fun getRepoName() = "PortraitCacheRepo"
    override fun getTargetVersion() = 1

    // 人脸数量数据流
    private val faceCountFlow = MutableStateFlow<Map<String, Long>>(emptyMap())

    /**
     * Empty ids return null without a database query.
     */
    suspend fun getFaceCount(photoId: String): Long? {
        if (photoId.isEmpty()) return null
        // 先查内存缓存
        faceCountFlow.value[photoId]?.let { return it }
        // 再查数据库
        val entity = PortraitDetectionDao.getPortraitDetectionByPhotoId(photoId)
        // Only found rows are cached, including a count of 0; a missing row is queried again on
        // every call.
        entity?.let {
            val count = it.faceCount
            faceCountFlow.value = faceCountFlow.value + (photoId to count)
            return count
        }
        return null
    }

    fun hasCachedFaceCount(photoId: String): Boolean {
        if (photoId.isEmpty()) return false
        // A cached 0 reads as false, the same as having no entry.
        return (faceCountFlow.value[photoId] ?: 0L) > 0
    }
}
