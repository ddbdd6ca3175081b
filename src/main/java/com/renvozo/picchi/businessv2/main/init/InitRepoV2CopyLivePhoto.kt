/*
 * Copies a Live Photo's cover, first frame and video from a creator asset into a conversation
 * directory, records the result as a LivePhotoAsset row and returns it, or returns null. All three
 * files and the row share one lowercase UUID. Each step runs in order inside a labelled block, and
 * any step that fails ends the block with null. Both a null result and a thrown error pass through
 * the same file cleanup before the function finishes.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.renvozo.picchi.businessv2.main.init

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.ImageFile
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.resolveConversationDir
import com.renvozo.picchi.basic.LowercaseTokenSanitizer
import com.renvozo.picchi.foundation.db.dao.LivePhotoAssetDao
import app.editmessage.LivePhotoAsset
import app.editmessage.LivePhotoCreatorAsset
import java.util.UUID
import kotlin.time.Clock

private const val TAG = "InitRepoV2"

/**
 * 复制来源 Live Photo 资产到当前会话目录
 *
 * 中文说明：
 * - 使用 UUID 生成文件名与资产 id；
 * - 封面压缩到会话目录，首帧与视频直接复制；
 * - 压缩、复制与入库任一步失败都回滚已生成物理文件，避免留下孤立文件。
 *
 * English:
 * - Generates file names and asset id using UUID;
 * - Compresses the cover into the conversation directory and copies first frame and video;
 * - Rolls back generated physical files when compression, copy or insert fails.
 */
suspend fun copyLivePhoto(
    projectId: String,
    conversationId: String,
    creatorAsset: LivePhotoCreatorAsset
): LivePhotoAsset? {
    // The single UUID serves as both id and assetId, and prefixes every file name, so each copy
    // gets its own names and a new row key.
    val assetId = UUID.randomUUID().toString().lowercase()
    val conversationDir = Picchi.konnectIo.resolveConversationDir(projectId, conversationId, true)
    val coverFileName = "$assetId-cover.jpg"
    // The suffix comes from LowercaseTokenSanitizer applied to the source path, with "jpg" (or
    // "mov" below) passed as the default.
    val firstFrameFileName = "$assetId-first-frame.${LowercaseTokenSanitizer.sanitize(creatorAsset.firstFramePath, "jpg")}"
    val videoFileName = "$assetId-video.${LowercaseTokenSanitizer.sanitize(creatorAsset.videoPath, "mov")}"
    val coverAbsolutePath = "$conversationDir/$coverFileName"
    val firstFrameAbsolutePath = "$conversationDir/$firstFrameFileName"
    val videoAbsolutePath = "$conversationDir/$videoFileName"
    val createdPaths = listOf(coverAbsolutePath, firstFrameAbsolutePath, videoAbsolutePath)
    // Each path is checked with exists2 before it is deleted, so cleanup removes only what was
    // written. For example, if the video copy fails, the cover and first frame are deleted and the
    // missing video path is skipped.
    suspend fun rollbackCreatedFiles() {
        createdPaths.forEach { path ->
            if (Picchi.konnectIo.exists2(path)) {
                Picchi.konnectIo.deletePath(path)
            }
        }
    }
    return try {
        // Failures yield null here so that the created files are rolled back below.
        run copy@{
            // Its result is used through first, the stored file name that the cover path is built
            // from, and third, which supplies width and height.
            val compressedCover = Picchi.repoHolder.compressImageFileToProjectDir(
                projectId = projectId,
                conversationId = conversationId,
                fileNameWithoutExtension = "$assetId-cover",
                sourceFile = ImageFile(creatorAsset.coverPath)
            ) ?: run {
                PicchiLogger.warn(
                    TAG,
                    "Live Photo 封面压缩失败: conversationId=$conversationId"
                )
                return@copy null
            }
            if (!Picchi.konnectIo.copyFile(creatorAsset.firstFramePath, firstFrameAbsolutePath)) {
                PicchiLogger.warn(
                    TAG,
                    "Live Photo 首帧复制失败: conversationId=$conversationId"
                )
                return@copy null
            }
            if (!Picchi.konnectIo.copyFile(creatorAsset.videoPath, videoAbsolutePath)) {
                PicchiLogger.warn(
                    TAG,
                    "Live Photo 视频复制失败: conversationId=$conversationId"
                )
                return@copy null
            }
            // updatedAt is stored in whole seconds since the epoch, not milliseconds.
            val now = Clock.System.now().epochSeconds
            val copied = LivePhotoAsset(
                id = assetId,
                assetId = assetId,
                path = "$conversationDir/${compressedCover.first}",
                relativePath = compressedCover.first,
                fileSize = Picchi.konnectIo.getSize("$conversationDir/${compressedCover.first}"),
                width = compressedCover.third.width,
                height = compressedCover.third.height,
                firstFramePath = firstFrameAbsolutePath,
                firstFrameRelativePath = firstFrameFileName,
                firstFrameFileSize = Picchi.konnectIo.getSize(firstFrameAbsolutePath),
                videoPath = videoAbsolutePath,
                videoRelativePath = videoFileName,
                videoFileSize = Picchi.konnectIo.getSize(videoAbsolutePath),
                durationMs = creatorAsset.durationMs,
                updatedAt = now
            )
            // A false return is treated like a failed copy, so the files already written are
            // removed and no row points at them.
            if (!LivePhotoAssetDao.insertOrReplaceLivePhotoAsset(copied.toDbEntity())) {
                PicchiLogger.warn(
                    TAG,
                    "Live Photo 资产入库失败: conversationId=$conversationId"
                )
                return@copy null
            }
            copied
        }
    } catch (e: Throwable) {
        // Catching Throwable also covers cancellation. Files are cleaned up before the original
        // error is rethrown unchanged.
        rollbackCreatedFiles()
        throw e
    }.let { copied ->
        copied ?: run {
            rollbackCreatedFiles()
            null
        }
    }
}
