/*
 * Turns serialized message payloads into resolved message inputs and outputs by finding or
 * creating the database record for each picture or live photo they reference.
 * getPictureAssetByUrlOrId and getLivePhotoAssetByUrlOrId look a record up by URL first and by
 * asset id second. They write back changed URLs, durations and isNotSafe flags, and insert a new
 * record when nothing matches. toResolvedPictureAsset and toResolvedLivePhotoAsset then add
 * project file paths, and resolveMessageAsset chooses between the two paths by ConversationType.
 * Every converter runs a lookup before building its target type, so a converter may already have
 * written to the database when it returns an error result.
 */
package com.renvozo.picchi.businessv2.ext

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.resolveProjectFile
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo
import com.renvozo.picchi.businessv2.model.AssetType
import com.renvozo.picchi.businessv2.model.AutoEnhanceMessageOutputSerializer
import com.renvozo.picchi.businessv2.model.AutoEnhanceMode
import com.renvozo.picchi.businessv2.model.CommonMessageDataSerializer
import com.renvozo.picchi.businessv2.model.ConversationType
import com.renvozo.picchi.businessv2.model.CreatorDnaEditMessageInput
import com.renvozo.picchi.businessv2.model.CreatorDnaEditMessageOutput
import com.renvozo.picchi.foundation.db.LivePhotoAsset
import com.renvozo.picchi.foundation.db.PictureAsset
import com.renvozo.picchi.foundation.db.dao.LivePhotoAssetDao
import com.renvozo.picchi.foundation.db.dao.PictureAssetDao
import app.editmessage.AgentEditMessageOutputSerializer
import app.editmessage.AgentEditMessageInput
import app.editmessage.AgentEditMessageInputSerializer
import app.editmessage.AgentEditMessageOutput
import app.editmessage.AnalyticsMessageInput
import app.editmessage.AnalyticsMessageInputDto
import app.editmessage.AnalyticsMessageOutput
import app.editmessage.AnalyticsMessageOutputSerializer
import app.editmessage.AutoEnhanceMessageInput
import app.editmessage.AutoEnhanceMessageInput2
import app.editmessage.AutoEnhanceMessageOutput
import app.editmessage.CreatorDNAEditMessageInput
import app.editmessage.CreatorDNAEditMessageOutput
import app.editmessage.InitialMessageInput
import app.editmessage.LayerFlowMessageInput
import app.editmessage.LayerFlowMessageInputPayload
import app.editmessage.LayerFlowMessageOutput
import app.editmessage.LoraEditMessageInput
import app.editmessage.LoraEditMessageInput2
import app.editmessage.LoraEditMessageOutput
import app.editmessage.LoraEditMessageOutputSerializable
import app.editmessage.MakeupEditMessageInput
import app.editmessage.MakeupEditMessageInputSerializer
import app.editmessage.MakeupEditMessageOutput
import app.editmessage.MakeupEditMessageOutput2
import app.editmessage.AldeDexMessageInput
import app.editmessage.AldeDexMessageInputSerializer
import app.editmessage.AldeDexMessageOutput
import app.editmessage.PictureAssetBase
import app.editmessage.PresetEditMessageInput
import app.editmessage.PresetEditMessageInputSerializer
import app.editmessage.PresetEditMessageOutput
import app.editmessage.LivePhotoAsset as ResolvedLivePhotoAsset
import app.editmessage.PictureAsset as ResolvedPictureAsset
import kotlinx.serialization.json.JsonArray
import java.util.Locale
import java.util.UUID

/**
 * 获取图片资源（根据 URL 或 AssetId，不存在则按 URL 创建；若已存在但 url 不同则更新 url）
 */
suspend fun getPictureAssetByUrlOrId(
    url: String,
    assetId: String?,
    isNotSafe: Boolean?
): PictureAsset? {

    // 根据url是否存在
    if (url.isNotEmpty()) {
        // The URL is tried before the id. When url and assetId point at different records, the
        // URL's record wins and assetId is not consulted.
        val assetFromUrl = PictureAssetDao.getPictureAssetByUrl(url)
        if (assetFromUrl != null) {
            if (assetFromUrl.url != url) {
                // 更新旧的pictureAsset的url为新的
                PictureAssetDao.updatePictureAssetUrl(assetFromUrl.id, url)
            }
            // A null isNotSafe means no opinion: the stored flag is kept and nothing is written. A
            // non-null value is persisted only when it differs from the stored one.
            if (isNotSafe != null && assetFromUrl.isNotSafe != isNotSafe) {
                PictureAssetDao.updatePictureAssetIsNotSafe(assetFromUrl.id, isNotSafe)
            }
            // The returned copy carries the values just written, so callers see the new url and
            // flag without reading the row again.
            return assetFromUrl.copy(
                url   = url,
                isNotSafe = isNotSafe ?: assetFromUrl.isNotSafe
            )
        }
    }

    // 根据ID是否存在
    if (!assetId.isNullOrEmpty()) {
        // Reached only when url is empty or matched no row. An assetId that matches nothing falls
        // through to the create step below.
        val pictureAssetEntity = PictureAssetDao.getPictureAssetById(assetId)
        if (pictureAssetEntity != null) {

            // 更新图片资源的url
            if (pictureAssetEntity.url != url && url.isNotEmpty()) {
                // An empty url never overwrites a stored one. For example, stored url "a" with
                // incoming url "" leaves "a" both in the row and in the returned copy.
                PictureAssetDao.updatePictureAssetUrl(pictureAssetEntity.id, url)
            }

            // 更新notSafe
            if (isNotSafe != null && pictureAssetEntity.isNotSafe != isNotSafe) {
                PictureAssetDao.updatePictureAssetIsNotSafe(pictureAssetEntity.id, isNotSafe)
            }
            return pictureAssetEntity.copy(
                url   = url.ifEmpty { pictureAssetEntity.url },
                isNotSafe = isNotSafe ?: pictureAssetEntity.isNotSafe
            )
        }
    }

    // url 为空时不入库、不按 URL 查询
    if (url.isEmpty()) return null

    // 都没有则创建（assetId 为空时生成新 ID）
    val finalPictureId = assetId?.ifEmpty { null } ?: UUID.randomUUID().toString()
        .lowercase(Locale.ROOT)
    // The early return above means every inserted row has a non-empty url. Only id, url and
    // isNotSafe carry real data; size, dimensions, format, relative path and timestamps start at
    // zero or empty. type 0 resolves to AssetType.IMAGE. id and assetId share one value: either
    // the caller's non-empty assetId as given, or a lowercase random UUID.
    val newPictureAsset = PictureAsset(
        id = finalPictureId,
        assetId = finalPictureId,
        relativePath = "",
        url = url,
        fileSize = 0,
        isNotSafe = isNotSafe ?: false,
        type = 0,
        width = 0,
        height = 0,
        format = "",
        createdAt = 0L,
        updatedAt = 0L
    )
    // The row is written before returning, so a later call with the same url or id finds it
    // through the lookups above instead of creating another.
    PictureAssetDao.insertOrReplacePictureAssets(listOf(newPictureAsset))
    return newPictureAsset
}

/** 根据 URL 或 AssetId 从数据库查询图片资源，不存在时按 URL 创建 */
internal suspend fun getPictureAssetByUrl(imageUrl: String, assetId: String? = ""): PictureAsset? {
    // isNotSafe is passed as false, not null. A matched record whose stored flag is true is
    // therefore rewritten to false, and any new record starts as false.
    return getPictureAssetByUrlOrId(imageUrl, assetId, false)
}

/**
 * Live-photo counterpart of getPictureAssetByUrlOrId. It matches by cover URL, then by assetId.
 * When neither matches and at least one URL is non-blank, it creates a record; otherwise it fills
 * the blank fields of the matched record from the arguments. Checks use isBlank, so
 * whitespace-only URLs count as missing, while the picture path uses isEmpty.
 */
suspend fun getLivePhotoAssetByUrlOrId(
    coverUrl: String,
    firstFrameUrl: String,
    videoUrl: String,
    assetId: String?,
    durationMs: Long,
    isNotSafe: Boolean?
): LivePhotoAsset? {
    // The elvis applies to the whole when expression, so the assetId lookup runs both when
    // coverUrl is blank and when the cover URL matched no record.
    val existingAsset =
        when {
            // 先按成片 URL（即 coverUrl）匹配
            !coverUrl.isBlank() -> {
                LivePhotoAssetDao.getLivePhotoAssetByCoverUrl(coverUrl)
            }

            else -> {
                null
            }
        } ?: if (!assetId.isNullOrBlank()) {
            // 再按 assetId 匹配
            LivePhotoAssetDao.getLivePhotoAssetByAssetId(assetId)
        } else {
            null
        }

    if (existingAsset == null) {
        // 完全不存在则新建记录，并写入成片/首帧/视频
        val hasAnyUrl = !(coverUrl.isBlank() && firstFrameUrl.isBlank() && videoUrl.isBlank())
        // When all three URLs are blank and no record matched, nothing is inserted and null is
        // returned; resolveMessageAsset passes that null on, and converters report it as
        // SYSTEM_ERROR.
        if (!hasAnyUrl) return null
        // Only the generated UUID string is lowercased; a supplied non-blank assetId keeps its
        // case. The same value is stored as both id and asset_id.
        val finalId = assetId?.ifBlank { null } ?: UUID.randomUUID().toString()
            .lowercase(Locale.ROOT)
        // Paths, file sizes, dimensions and timestamps start empty or zero; only the URLs,
        // duration and isNotSafe come from the arguments. A record created with a blank cover URL
        // can later be found only by assetId, because the cover-URL lookup is skipped for blank
        // input.
        val createdAsset =
            LivePhotoAsset(
                id = finalId,
                asset_id = finalId,
                cover_relative_path = "",
                cover_url = coverUrl,
                cover_file_size = 0L,
                first_frame_relative_path = "",
                first_frame_url = firstFrameUrl,
                first_frame_file_size = 0L,
                video_relative_path = "",
                video_url = videoUrl,
                video_file_size = 0L,
                width = 0L,
                height = 0L,
                duration_ms = durationMs,
                is_not_safe = isNotSafe ?: false,
                created_at = 0L,
                updated_at = 0L
            )
        LivePhotoAssetDao.insertOrReplaceLivePhotoAsset(createdAsset)
        return createdAsset
    }

    // 如命中但字段缺失则补齐
    val existingCover = existingAsset.coverUrl
    val existingFirstFrame = existingAsset.firstFrameUrl
    val existingVideo = existingAsset.videoUrl
    val existingDuration = existingAsset.durationMs

    // Each incoming value wins when present; a blank URL or a non-positive duration keeps the
    // stored value. Example: stored cover "c", first frame "" and duration 3000, with incoming
    // cover "", first frame "f" and duration 0, gives cover "c", first frame "f" and duration
    // 3000. needUpdate is then true because the first frame changed.
    val mergedCoverUrl = if (coverUrl.isBlank()) existingCover else coverUrl
    val mergedFirstFrameUrl = if (firstFrameUrl.isBlank()) existingFirstFrame else firstFrameUrl
    val mergedVideoUrl = if (videoUrl.isBlank()) existingVideo else videoUrl
    val mergedDurationMs = if (durationMs > 0L) durationMs else existingDuration

    // 有变更则更新存量记录
    val needUpdate =
        mergedCoverUrl != existingCover ||
            mergedFirstFrameUrl != existingFirstFrame ||
            mergedVideoUrl != existingVideo ||
            mergedDurationMs != existingDuration
    // One call writes all four merged values, so fields that did not change are rewritten with
    // their stored values. No write happens when all four are unchanged.
    if (needUpdate) {
        LivePhotoAssetDao.updateUploadedUrls(
            existingAsset.id,
            mergedCoverUrl,
            mergedFirstFrameUrl,
            mergedVideoUrl,
            mergedDurationMs
        )
    }

    // isNotSafe 单独更新
    if (isNotSafe != null && isNotSafe != existingAsset.isNotSafe) {
        // isNotSafe follows the same null-means-keep rule as the picture path and has its own DAO
        // call, so a flag change alone does not trigger updateUploadedUrls.
        LivePhotoAssetDao.updateLivePhotoAssetIsNotSafe(existingAsset.id, isNotSafe)
    }

    // Built from the stored row plus the merged values, so the caller sees the update without
    // reading the row again. created_at and updated_at are returned as stored, not refreshed.
    return LivePhotoAsset(
        id = existingAsset.id,
        asset_id = existingAsset.assetId,
        cover_relative_path = existingAsset.coverRelativePath,
        cover_url = mergedCoverUrl,
        cover_file_size = existingAsset.coverFileSize,
        first_frame_relative_path = existingAsset.firstFrameRelativePath,
        first_frame_url = mergedFirstFrameUrl,
        first_frame_file_size = existingAsset.firstFrameFileSize,
        video_relative_path = existingAsset.videoRelativePath,
        video_url = mergedVideoUrl,
        video_file_size = existingAsset.videoFileSize,
        width = existingAsset.width,
        height = existingAsset.height,
        duration_ms = mergedDurationMs,
        is_not_safe = isNotSafe ?: existingAsset.isNotSafe,
        created_at = existingAsset.createdAt,
        updated_at = existingAsset.updatedAt
    )
}

/**
 * Chooses the asset path by ConversationType. Every type other than LIVE_PHOTO goes through the
 * picture lookup with url alone, and coverUrl, firstFrameUrl, videoUrl and durationMs are ignored.
 * A null from either lookup is returned unchanged.
 */
suspend fun resolveMessageAsset(
    projectId: String,
    conversationId: String,
    assetType: ConversationType,
    url: String,
    coverUrl: String,
    firstFrameUrl: String,
    videoUrl: String,
    durationMs: Long,
    assetId: String?,
    isNotSafe: Boolean?
): PictureAssetBase? {
    if (assetType != ConversationType.LIVE_PHOTO) {
        return getPictureAssetByUrlOrId(url, assetId, isNotSafe)?.let {
            it.toResolvedPictureAsset(
                projectId,
                conversationId
            )
        }
    }

    // LIVE_PHOTO
    val fixedCoverUrl = coverUrl.ifBlank { url }
    // For live photos a blank coverUrl falls back to url. For example, coverUrl "" with url "u"
    // searches for and stores cover "u", so a payload that carries its cover in url still resolves
    // by cover.
    val livePhotoAsset =
        getLivePhotoAssetByUrlOrId(
            fixedCoverUrl,
            firstFrameUrl,
            videoUrl,
            assetId,
            durationMs,
            isNotSafe
        )
    return livePhotoAsset?.toResolvedLivePhotoAsset(projectId, conversationId)
}

/**
 * 将AutoEnhanceMessage转换为AutoEnhanceMessageOutput
 */
suspend fun AutoEnhanceMessageOutputSerializer.toAutoEnhanceMessageOutput(
    projectId: String,
    conversationId: String
): OperationResult<AutoEnhanceMessageOutput> {
    // 图片
    val asset =
        resolveMessageAsset(
            projectId,
            conversationId,
            this.assetType,
            this.url,
            this.coverUrl,
            this.firstFrameUrl,
            this.videoUrl,
            this.durationMs,
            this.assetId,
            this.isNotSafe
        )

    // Null here means no record matched and no URL was available to create one. The error text
    // includes the raw url and assetId from the payload.
    if (asset == null) {
        return OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "无法获取资源: url=$url, assetId=$assetId"
        )
    }

    // This construction is not wrapped in try, so an exception while building
    // AutoEnhanceMessageOutput reaches the caller instead of becoming an ErrorResult. toolNames is
    // copied through unchanged.
    return OperationResult.SuccessResult2(
        AutoEnhanceMessageOutput(
            asset = asset,
            durationInfo = this.durationInfo,
            toolNames = this.toolNames
        )
    )
}

/**
 * 将PictureAssetBase转换为CommonMessageData
 */
fun PictureAssetBase.toBaseMessageOutput(durationInfo: TaskDurationInfo?): CommonMessageDataSerializer {
    // as? gives null for every PictureAssetBase that is not a resolved live photo, and that null
    // selects the IMAGE branch of each field below.
    val livePhotoResolvedAsset = this as? ResolvedLivePhotoAsset

    // For a live photo, url is emptied and the cover URL goes into coverUrl; resolveMessageAsset
    // reads coverUrl first, so feeding this data back resolves the same cover. Any other asset is
    // reported as IMAGE with zero duration and empty live-photo URLs. assetId receives the
    // record's id, which equals assetId for records created in this file.
    return CommonMessageDataSerializer(
        url = if (livePhotoResolvedAsset == null) this.url else "",
        isNotSafe = this.isNotSafe,
        assetId = this.id,
        assetType = if (livePhotoResolvedAsset == null) ConversationType.IMAGE else ConversationType.LIVE_PHOTO,
        coverUrl = livePhotoResolvedAsset?.url ?: "",
        firstFrameUrl = livePhotoResolvedAsset?.firstFrameUrl ?: "",
        videoUrl = livePhotoResolvedAsset?.videoUrl ?: "",
        durationMs = livePhotoResolvedAsset?.durationMs ?: 0L,
        durationInfo = durationInfo
    )
}

/**
 * 将CreatorDnaEditMessageOutput转换为CreatorDNAEditMessageOutput
 */
suspend fun CreatorDnaEditMessageOutput.toCreatorDNAEditMessageOutput(
    projectId: String,
    conversationId: String
): OperationResult<CreatorDNAEditMessageOutput> {
    // 图片
    val asset =
        resolveMessageAsset(
            projectId,
            conversationId,
            this.assetType,
            this.url,
            this.coverUrl,
            this.firstFrameUrl,
            this.videoUrl,
            this.durationMs,
            this.assetId,
            this.isNotSafe
        )
    // Going through resolveMessageAsset lets this output hold either a picture or a live photo,
    // unlike the converters that call getPictureAssetByUrlOrId directly.
    if (asset == null) {
        return OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "无法获取资源: url=${this.url}, assetId=${this.assetId}"
        )
    }
    // Only building the output sits inside try; an exception thrown by the asset lookup above is
    // not caught and reaches the caller.
    return try {
        OperationResult.SuccessResult2(
            CreatorDNAEditMessageOutput(
                asset = asset,
                durationInfo = this.durationInfo
            )
        )
    } catch (e: Exception) {
        OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "转换 CreatorDNAEditMessageOutput 失败: ${e.message}"
        )
    }
}

/**
 * 将CommonMessageData转换为InitialMessageInput
 */
suspend fun CommonMessageDataSerializer.toInitialMessageInput(
    projectId: String,
    conversationId: String
): OperationResult<InitialMessageInput> {
    // 图片
    val asset =
        resolveMessageAsset(
            projectId,
            conversationId,
            this.assetType,
            this.url,
            this.coverUrl,
            this.firstFrameUrl,
            this.videoUrl,
            this.durationMs,
            this.assetId,
            this.isNotSafe
        )

    // Same failure rule as the other CommonMessageDataSerializer converters: no asset means no output.
    if (asset == null) {
        return OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "无法获取资源: url=${this.url}, assetId=${this.assetId}"
        )
    }
    return try {
        // InitialMessageInput receives only the asset; no duration information is carried into it.
        OperationResult.SuccessResult2(
            InitialMessageInput(
                asset = asset
            )
        )
    } catch (e: Exception) {
        OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "转换 InitialMessageInput 失败: ${e.message}"
        )
    }
}

/**
 * 将CommonMessageData转换为LayerFlowMessageOutput
 */
suspend fun CommonMessageDataSerializer.toLayerFlowMessageOutput(
    projectId: String,
    conversationId: String
): OperationResult<LayerFlowMessageOutput> {
    // 图片
    val asset =
        resolveMessageAsset(
            projectId,
            conversationId,
            this.assetType,
            this.url,
            this.coverUrl,
            this.firstFrameUrl,
            this.videoUrl,
            this.durationMs,
            this.assetId,
            this.isNotSafe
        )

    // Same failure rule as the other CommonMessageDataSerializer converters: no asset means no output.
    if (asset == null) {
        return OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "无法获取资源: url=${this.url}, assetId=${this.assetId}"
        )
    }
    // Any exception raised while constructing LayerFlowMessageOutput becomes a SYSTEM_ERROR result
    // whose text includes the exception message, which may be null.
    return try {
        OperationResult.SuccessResult2(
            LayerFlowMessageOutput(
                asset = asset,
                durationInfo = this.durationInfo
            )
        )
    } catch (e: Exception) {
        OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "转换 LayerFlowMessageOutput 失败: ${e.message}"
        )
    }
}

/**
 * Maps a stored picture row to the resolved form with a project file path. type 0 becomes IMAGE
 * and every other value VIDEO; rows inserted by getPictureAssetByUrlOrId have type 0, so they
 * resolve as IMAGE.
 */
fun PictureAsset.toResolvedPictureAsset(
    projectId: String,
    conversationId: String
): ResolvedPictureAsset {
    // resolveProjectFile is called for every row, including rows whose relativePath is empty, such
    // as those just inserted by getPictureAssetByUrlOrId.
    val resolvedFilePath =
        Picchi.konnectIo.resolveProjectFile(
            projectId = projectId,
            conversationId = conversationId,
            relativePath = relativePath
        )
    // thumbnailPath is always null and downloaded always false on the result, whatever the stored
    // row holds.
    return ResolvedPictureAsset(
        id = id,
        assetId = assetId,
        path = resolvedFilePath,
        relativePath = relativePath,
        url = url,
        fileSize = fileSize,
        isNotSafe = isNotSafe,
        type =
            when (type) {
                0L -> {
                    AssetType.IMAGE
                }

                else -> {
                    AssetType.VIDEO
                }
            },
        createdAt = createdAt,
        updatedAt = updatedAt,
        width = width.toInt(),
        height = height.toInt(),
        format = format,
        thumbnailPath = null,
        downloaded = false
    )
}

/**
 * Maps a stored live-photo row to its resolved form. The cover supplies the base path,
 * relativePath, url and fileSize, and the first frame and video keep their own fields.
 */
fun LivePhotoAsset.toResolvedLivePhotoAsset(
    projectId: String,
    conversationId: String
): ResolvedLivePhotoAsset {
    // Each of the three paths is resolved only when its relative path is non-blank; otherwise it
    // becomes an empty string, so resolveProjectFile never receives a blank relative path here.
    val resolvedCoverFilePath =
        if (coverRelativePath.isBlank()) {
            ""
        } else {
            Picchi.konnectIo.resolveProjectFile(
                projectId = projectId,
                conversationId = conversationId,
                relativePath = coverRelativePath
            )
        }
    val resolvedFirstFramePath =
        if (firstFrameRelativePath.isBlank()) {
            ""
        } else {
            Picchi.konnectIo.resolveProjectFile(
                projectId = projectId,
                conversationId = conversationId,
                relativePath = firstFrameRelativePath
            )
        }
    val resolvedVideoPath =
        if (videoRelativePath.isBlank()) {
            ""
        } else {
            Picchi.konnectIo.resolveProjectFile(
                projectId = projectId,
                conversationId = conversationId,
                relativePath = videoRelativePath
            )
        }
    return ResolvedLivePhotoAsset(
        id = id,
        assetId = assetId,
        path = resolvedCoverFilePath,
        relativePath = coverRelativePath,
        url = coverUrl,
        fileSize = coverFileSize,
        width = width.toInt(),
        height = height.toInt(),
        firstFramePath = resolvedFirstFramePath,
        firstFrameRelativePath = firstFrameRelativePath,
        firstFrameUrl = firstFrameUrl,
        firstFrameFileSize = firstFrameFileSize,
        videoPath = resolvedVideoPath,
        videoRelativePath = videoRelativePath,
        videoUrl = videoUrl,
        videoFileSize = videoFileSize,
        durationMs = durationMs,
        isNotSafe = isNotSafe,
        createdAt = createdAt,
        updatedAt = updatedAt
    )
}

/**
 * 将LoraEditMessageOutputSerializable转换为LoraEditMessageOutput
 */
suspend fun LoraEditMessageOutputSerializable.toLoraEditMessageOutput(
    projectId: String,
    conversationId: String
): OperationResult<LoraEditMessageOutput> {
    // The main image is looked up first, then the colour image. If the second lookup fails, any
    // insert or update made by the first has already been written.
    val selectedAsset = getPictureAssetByUrlOrId(this.url, this.assetId, this.isNotSafe)
        ?: return OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "无法获取图片资源: url=${this.url}, assetId=${this.assetId}"
        )
    val resolvedSelectedAsset =
        selectedAsset.toResolvedPictureAsset(
            projectId,
            conversationId
        )
    // The colour image follows the same match-or-create rules, with its own url, assetId and
    // isNotSafe, and may resolve to the same record as the main image when both refer to it.
    val colorAssetOriginal = getPictureAssetByUrlOrId(
        this.colorUrl,
        this.colorAssetId,
        this.colorIsNotSafe
    ) ?: return OperationResult.ErrorResult(
        ErrorCode.SYSTEM_ERROR,
        "无法获取带颜色的图片资源: url=${this.colorUrl}, assetId=${this.colorAssetId}"
    )

    val resolvedColorAsset =
        colorAssetOriginal.toResolvedPictureAsset(
            projectId,
            conversationId
        )

    // Both assets are resolved before this point, so only building LoraEditMessageOutput can land
    // in the catch branch.
    return try {
        OperationResult.SuccessResult2(
            LoraEditMessageOutput(
                asset = resolvedSelectedAsset,
                assetWithColor = resolvedColorAsset,
                durationInfo = this.durationInfo
            )
        )
    } catch (e: Exception) {
        OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "转换 LoraEditMessageOutput 失败: ${e.message}"
        )
    }
}

/**
 * 将MakeupEditMessageOutput2转换为MakeupEditMessageOutput
 */
suspend fun MakeupEditMessageOutput2.toMakeupEditMessageOutput(
    projectId: String,
    conversationId: String
): OperationResult<MakeupEditMessageOutput> {

    // Picture-only lookup: a live-photo payload is resolved as a plain picture by url and assetId.
    val selectedAsset = getPictureAssetByUrlOrId(this.url, this.assetId, this.isNotSafe)
        ?: return OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "无法获取图片资源: url=${this.url}, assetId=${this.assetId}"
        )
    val resolvedSelectedAsset =
        selectedAsset.toResolvedPictureAsset(
            projectId,
            conversationId
        )

    // No try here; an exception while building MakeupEditMessageOutput reaches the caller.
    return OperationResult.SuccessResult2(
        MakeupEditMessageOutput(
            asset = resolvedSelectedAsset,
            durationInfo = this.durationInfo
        )
    )
}

/**
 * 将CreatorDnaEditMessageInput转换为CreatorDNAEditMessageInput
 */
suspend fun CreatorDnaEditMessageInput.toCreatorDNAEditMessageInput(
    projectId: String,
    conversationId: String
): OperationResult<CreatorDNAEditMessageInput> {
    // Uses resolveMessageAsset, so a LIVE_PHOTO payload resolves to a live-photo asset rather than
    // a picture.
    val asset =
        resolveMessageAsset(
            projectId,
            conversationId,
            this.assetType,
            this.url,
            this.coverUrl,
            this.firstFrameUrl,
            this.videoUrl,
            this.durationMs,
            this.assetId,
            this.isNotSafe
        )
    if (asset == null) {
        return OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "无法获取资源: url=${this.url}, assetId=${this.assetId}"
        )
    }
    return try {
        // templateId is passed through as resourceId; type, faces and faceIndex are copied through
        // unchanged.
        OperationResult.SuccessResult2(
            CreatorDNAEditMessageInput(
                asset = asset,
                resourceId = this.templateId,
                type = this.type,
                faces = this.faces,
                faceIndex = this.faceIndex
            )
        )
    } catch (e: Exception) {
        OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "转换 CreatorDNAEditMessageInput 失败: ${e.message}"
        )
    }
}

/**
 * 将MakeupEditMessageData转换为MakeupEditMessageInput
 */
internal suspend fun MakeupEditMessageInputSerializer.toMakeupEditMessageInput(
    projectId: String,
    conversationId: String
): OperationResult<MakeupEditMessageInput> {
    // The target asset is a resolved picture; resolveMessageAsset is not used, so a live-photo
    // payload is resolved as a plain picture.
    val selectedAsset = getPictureAssetByUrlOrId(this.url, this.assetId, this.isNotSafe)
        ?: return OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "无法获取图片资源: url=${this.url}, assetId=${this.assetId}"
        )
    val resolvedSelectedAsset =
        selectedAsset.toResolvedPictureAsset(
            projectId,
            conversationId
        )

    // Null faces and faceIndex become empty lists, so MakeupEditMessageInput never receives null
    // for them.
    return OperationResult.SuccessResult2(
        MakeupEditMessageInput(
            asset = resolvedSelectedAsset,
            lookId = this.lookId,
            faces = this.faces ?: emptyList(),
            faceIndex = this.faceIndex ?: emptyList()
        )
    )
}

/**
 * 将AgentEditMessageInput2转换为AgentEditMessageInput
 */
suspend fun AgentEditMessageInputSerializer.toAgentEditMessageInput(
    projectId: String,
    conversationId: String
): OperationResult<AgentEditMessageInput> {

    // 图片
    val selectedAsset = getPictureAssetByUrlOrId(this.url, this.assetId, this.isNotSafe)
        ?: return OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "无法获取图片资源: url=${this.url}, assetId=${this.assetId}"
        )

    // Resolution happens outside try, so a failure in resolveProjectFile reaches the caller.
    val resolvedSelectedAsset =
        selectedAsset.toResolvedPictureAsset(
            projectId,
            conversationId
        )

    return try {
        // Null optional fields become neutral defaults: an empty JsonArray for intentList, an
        // empty string for finalResponse, and false for isUseLora and isCommentModel. loraStatus
        // and useWholeColor pass through as they are.
        OperationResult.SuccessResult2(
            AgentEditMessageInput(
                asset = resolvedSelectedAsset,
                prompt = this.prompt,
                intentList = this.intentList ?: JsonArray(emptyList()),
                finalResponse = this.finalResponse ?: "",
                taskId = this.taskId,
                planTaskId = this.planTaskId,
                isUseLora = this.isUseLora ?: false,
                loraStatus = this.loraStatus,
                useWholeColor = this.useWholeColor,
                isCommentModel = this.isCommentModel ?: false
            )
        )
    } catch (e: Exception) {
        OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "转换 AgentEditMessageInput 失败: ${e.message}"
        )
    }
}

/**
 * 将AnalyticsMessageInputDto转换为AnalyticsMessageInput
 */
suspend fun AnalyticsMessageInputDto.toAnalyticsMessageInput(
    projectId: String,
    conversationId: String
): OperationResult<AnalyticsMessageInput> {
    // The resulting input keeps only the asset, prompt and useWholeColor from the DTO.
    val selectedAsset = getPictureAssetByUrlOrId(this.url, this.assetId, this.isNotSafe)
        ?: return OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "无法获取图片资源: url=${this.url}, assetId=${this.assetId}"
        )
    val resolvedSelectedAsset =
        selectedAsset.toResolvedPictureAsset(
            projectId,
            conversationId
        )

    return try {
        OperationResult.SuccessResult2(
            AnalyticsMessageInput(
                asset = resolvedSelectedAsset,
                prompt = this.prompt,
                useWholeColor = this.useWholeColor
            )
        )
    } catch (e: Exception) {
        OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "转换 AnalyticsMessageInput 失败: ${e.message}"
        )
    }
}

/**
 * 将AutoEnhanceMessageInput2转换为AutoEnhanceMessageInput
 */
suspend fun AutoEnhanceMessageInput2.toAutoEnhanceMessageInput(
    projectId: String,
    conversationId: String
): OperationResult<AutoEnhanceMessageInput> {
    // The asset lookup runs before the mode check below, so an unknown mode still leaves any
    // database write made here in place.
    val selectedAsset = getPictureAssetByUrlOrId(this.url, this.assetId, this.isNotSafe)
        ?: return OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "无法获取图片资源: url=${this.url}, assetId=${this.assetId}"
        )
    val resolvedSelectedAsset =
        selectedAsset.toResolvedPictureAsset(
            projectId,
            conversationId
        )

    // The first AutoEnhanceMode entry whose value equals autoEnhance is used; a value that matches
    // none returns an error result naming the unmatched value.
    val mode = AutoEnhanceMode.entries.find { it.value == this.autoEnhance }
        ?: return OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "无法识别一键美化模式: ${this.autoEnhance}"
        )

    // Built without try, like the other converters that end in a bare SuccessResult2. scene and
    // faces are copied through unchanged.
    return OperationResult.SuccessResult2(
        AutoEnhanceMessageInput(
            asset = resolvedSelectedAsset,
            mode = mode,
            scene = this.scene,
            faces = this.faces
        )
    )
}

/**
 * 将LayerFlowMessageInputPayload转换为LayerFlowMessageInput
 */
suspend fun LayerFlowMessageInputPayload.toLayerFlowMessageInput(
    projectId: String,
    conversationId: String
): OperationResult<LayerFlowMessageInput> {
    val selectedAsset = getPictureAssetByUrlOrId(this.url, this.assetId, this.isNotSafe)
        ?: return OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "无法获取图片资源: url=${this.url}, assetId=${this.assetId}"
        )
    val resolvedSelectedAsset =
        selectedAsset.toResolvedPictureAsset(
            projectId,
            conversationId
        )

    return try {
        // intentList falls back to an empty JsonArray when null, while finalResponse is passed
        // through without a default. analyticsTotalDuration is stored as analyticsTotalTime.
        OperationResult.SuccessResult2(
            LayerFlowMessageInput(
                asset = resolvedSelectedAsset,
                prompt = this.prompt,
                intentList = this.intentList ?: JsonArray(emptyList()),
                finalResponse = this.finalResponse,
                taskId = this.taskId,
                analyticsTotalTime = this.analyticsTotalDuration
            )
        )
    } catch (e: Exception) {
        OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "转换 LayerFlowMessageInput 失败: ${e.message}"
        )
    }
}

/**
 * 将LoraEditMessageInput2转换为LoraEditMessageInput
 */
suspend fun LoraEditMessageInput2.toLoraEditMessageInput(
    projectId: String,
    conversationId: String
): OperationResult<LoraEditMessageInput> {
    // Only the single base image is resolved here; the colour image used by the output converter
    // is not part of the input.
    val selectedAsset = getPictureAssetByUrlOrId(this.url, this.assetId, this.isNotSafe)
        ?: return OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "无法获取图片资源: url=${this.url}, assetId=${this.assetId}"
        )
    val resolvedSelectedAsset =
        selectedAsset.toResolvedPictureAsset(
            projectId,
            conversationId
        )

    return try {
        // A null loraId becomes 0 and a null useColor becomes true; loraThumbUrl passes through as
        // given.
        OperationResult.SuccessResult2(
            LoraEditMessageInput(
                asset = resolvedSelectedAsset,
                loraId = this.loraId ?: 0L,
                loraThumbUrl = this.loraThumbUrl,
                useColor = this.useColor ?: true
            )
        )
    } catch (e: Exception) {
        OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "转换 LoraEditMessageInput 失败: ${e.message}"
        )
    }
}

/**
 * 将NativeEditMessageInput2转换为NativeEditMessageInput
 */
suspend fun AldeDexMessageInputSerializer.toAldeDexMessageInput(
    projectId: String,
    conversationId: String
): OperationResult<AldeDexMessageInput> {

    // params is checked before any database lookup, so a missing params returns an error without
    // reading or writing the asset tables.
    if (this.params == null) {
        return OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "AldeDexMessageInputSerializer params 为空"
        )
    }

    // Reached only with non-null params; from here on the flow matches the other picture-only
    // converters.
    val selectedAsset = getPictureAssetByUrlOrId(this.url, this.assetId, this.isNotSafe)
        ?: return OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "无法获取图片资源: url=${this.url}, assetId=${this.assetId}"
        )
    val resolvedSelectedAsset =
        selectedAsset.toResolvedPictureAsset(
            projectId,
            conversationId
        )

    return try {
        OperationResult.SuccessResult2(
            AldeDexMessageInput(
                asset = resolvedSelectedAsset,
                params = this.params
            )
        )
    } catch (e: Exception) {
        OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "转换 AldeDexMessageInput 失败: ${e.message}"
        )
    }
}

/**
 * 将PresetEditMessageInput2转换为PresetEditMessageInput
 */
internal suspend fun PresetEditMessageInputSerializer.toPresetEditMessageInput(
    projectId: String,
    conversationId: String
): OperationResult<PresetEditMessageInput> {

    // The asset is resolved before presetId defaulting, so a null presetId still leads to the
    // lookup and any write it makes.
    val selectedAsset = getPictureAssetByUrlOrId(this.url, this.assetId, this.isNotSafe)
        ?: return OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "无法获取图片资源: url=${this.url}, assetId=${this.assetId}"
        )
    val resolvedSelectedAsset =
        selectedAsset.toResolvedPictureAsset(
            projectId,
            conversationId
        )

    return try {
        // A null presetId becomes an empty string; faces are copied as given.
        OperationResult.SuccessResult2(
            PresetEditMessageInput(
                asset = resolvedSelectedAsset,
                presetId = this.presetId ?: "",
                faces = this.faces
            )
        )
    } catch (e: Exception) {
        OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "转换 PresetEditMessageInput 失败: ${e.message}"
        )
    }
}

/**
 * 将AgentEditMessageBody转换为AgentEditMessageOutput
 */
suspend fun AgentEditMessageOutputSerializer.toAgentEditMessageOutput(
    projectId: String,
    conversationId: String
): OperationResult<AgentEditMessageOutput> {
    // Picture-only lookup: the output always holds a resolved picture, never a live photo.
    val asset = getPictureAssetByUrlOrId(this.url, this.assetId, this.isNotSafe)
        ?: return OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "无法获取图片资源: url=${this.url}, assetId=${this.assetId}"
        )
    val resolvedAsset =
        asset.toResolvedPictureAsset(
            projectId,
            conversationId
        )
    // Only durationInfo is carried from the payload besides the asset.
    return try {
        OperationResult.SuccessResult2(
            AgentEditMessageOutput(
                asset = resolvedAsset,
                durationInfo = this.durationInfo
            )
        )
    } catch (e: Exception) {
        OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "转换 AgentEditMessageOutput 失败: ${e.message}"
        )
    }
}

/**
 * 将AnalyticsMessageOutput2转换为AnalyticsMessageOutput
 */
suspend fun AnalyticsMessageOutputSerializer.toAnalyticsMessageOutput(
    projectId: String,
    conversationId: String
): OperationResult<AnalyticsMessageOutput> {
    // The same match-or-create lookup as the input converters, so resolving an output may insert a
    // new picture row.
    val asset = getPictureAssetByUrlOrId(this.url, this.assetId, this.isNotSafe)
        ?: return OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "无法获取图片资源: url=${this.url}, assetId=${this.assetId}"
        )
    // Resolution runs outside try, so a failure in resolveProjectFile reaches the caller.
    val resolvedAsset =
        asset.toResolvedPictureAsset(
            projectId,
            conversationId
        )
    return try {
        // Null optional fields become neutral values: an empty string, an empty JsonArray or
        // false. The output therefore never holds those nulls.
        OperationResult.SuccessResult2(
            AnalyticsMessageOutput(
                asset = resolvedAsset,
                taskId = this.taskId,
                planTaskId = this.planTaskId,
                imageAnalysisResult = this.imageAnalysisResult ?: "",
                nodeList = this.nodeList ?: JsonArray(emptyList()),
                finalResponse = this.finalResponse ?: "",
                isUseLora = this.isUseLora ?: false,
                durationInfo = this.durationInfo,
                isAiHelpRepair = this.isAiHelpRepair ?: false
            )
        )
    } catch (e: Exception) {
        OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "转换 AnalyticsMessageOutput 失败: ${e.message}"
        )
    }
}

/**
 * 将CommonMessageData转换为NativeEditMessageOutput
 */
suspend fun CommonMessageDataSerializer.toAldeDexMessageOutput(
    projectId: String,
    conversationId: String
): OperationResult<AldeDexMessageOutput> {
    // 图片
    val asset =
        resolveMessageAsset(
            projectId,
            conversationId,
            this.assetType,
            this.url,
            this.coverUrl,
            this.firstFrameUrl,
            this.videoUrl,
            this.durationMs,
            this.assetId,
            this.isNotSafe
        )

    // Same failure rule as the other CommonMessageDataSerializer converters: no asset means no output.
    if (asset == null) {
        return OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "无法获取资源: url=${this.url}, assetId=${this.assetId}"
        )
    }

    // AldeDexMessageOutput receives only the asset; durationInfo from the payload is not carried
    // over, unlike toPresetEditMessageOutput.
    return try {
        OperationResult.SuccessResult2(
            AldeDexMessageOutput(
                asset = asset
            )
        )
    } catch (e: Exception) {
        OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "转换 AldeDexMessageOutput 失败: ${e.message}"
        )
    }
}

/**
 * 将CommonMessageData转换为PresetEditMessageOutput
 */
suspend fun CommonMessageDataSerializer.toPresetEditMessageOutput(
    projectId: String,
    conversationId: String
): OperationResult<PresetEditMessageOutput> {
    // 图片
    val asset =
        resolveMessageAsset(
            projectId,
            conversationId,
            this.assetType,
            this.url,
            this.coverUrl,
            this.firstFrameUrl,
            this.videoUrl,
            this.durationMs,
            this.assetId,
            this.isNotSafe
        )

    // Same failure rule as the other CommonMessageDataSerializer converters: no asset means no output.
    if (asset == null) {
        return OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "无法获取资源: url=${this.url}, assetId=${this.assetId}"
        )
    }

    // Any exception while building PresetEditMessageOutput becomes a SYSTEM_ERROR result that
    // includes the exception message.
    return try {
        OperationResult.SuccessResult2(
            PresetEditMessageOutput(
                asset = asset,
                durationInfo = this.durationInfo
            )
        )
    } catch (e: Exception) {
        OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "转换 PresetEditMessageOutput 失败: ${e.message}"
        )
    }
}
