/*
 * Detects faces in a page of MediaItems, one photo after another, skipping any photo whose id
 * already has a face count in PortraitCacheRepo. For each new photo it decodes a bitmap
 * downsampled to a maximum size of 1024 on the IO dispatcher and runs face detection. It then
 * stores the count, keyed by the id string, in both the in-memory faceCountFlow map and the
 * PortraitDetectionDao table. PhotoPagingSource calls it before filtering a page on cached counts.
 */
package com.renvozo.picchi.business.album.usecase

import android.content.ContentResolver
import com.renvozo.picchi.businessv2.album.PortraitCacheRepo
import com.renvozo.picchi.businessv2.album.PortraitDetectionResult
import com.renvozo.picchi.foundation.db.PortraitDetection
import com.renvozo.picchi.foundation.db.dao.PortraitDetectionDao
import com.renvozo.picchi.foundation.service.imagekit.FaceDetectionHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import app.album.mode.MediaItem

/**
 * 按需人像检测器
 * 
 * 分页加载场景下的渐进式人像检测方案。
 * 在用户浏览照片时，只检测当前页面中尚未检测的照片。
 */
class PortraitDetectionUseCase(
    private val contentResolver: ContentResolver
) {
    /**
     * 检测分页数据中的人像
     * 
     * 在每次加载新页面后调用，只检测未缓存的照片
     * 
     * @param photos 当前页面的照片列表
     */
    suspend fun detectPortraitsInPage(photos: List<MediaItem>) {
        photos.forEach { photo ->
            val photoId = photo.id.toString()
            // 检查缓存中是否已有检测结果
            val cachedFaceCount = PortraitCacheRepo.getFaceCount(photoId)
            // A cached count, including zero, skips the photo, so it is neither decoded again nor
            // written again.
            if (cachedFaceCount != null) {
                return@forEach
            }
            
            // 执行人像检测
            val faceCount = withContext(Dispatchers.IO) {
                try {
                    // Decode downsampled bitmap for detection
                    val bitmap = FaceDetectionHelper.decodeSampledBitmap(
                        photo.uri, 
                        contentResolver,
                        maxSize = 1024L
                    )
                    
                    if (bitmap != null) {
                        val detectionResult = FaceDetectionHelper.detectFaces(bitmap, maxFaceCount = 1)
                        // A null result or a null faceCount is counted as zero faces.
                        detectionResult?.faceCount?.toLong() ?: 0L
                    } else {
                        0L
                    }
                } catch (e: Exception) {
                    // Decode or detection failures are recorded as zero. The photo is then cached
                    // and never retried.
                    0L
                }
            }
            
            // Create result object
            val resultObject = PortraitDetectionResult(
                faceCount = faceCount,
                photoId = photoId
            )
            
            // Cache result to StateFlow
            PortraitCacheRepo.faceCountFlow.update { it + (photoId to faceCount) }
            
            // Persist to database
            PortraitDetectionDao.insertOrReplacePortraitDetection(
                PortraitDetection(photoId, faceCount, null)
            )
        }
    }
    

}
