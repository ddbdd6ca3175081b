/*
 * Turns serialized message data into edit-message input and output models, resolving each image or
 * live photo it refers to against the local asset tables. Resolution looks for an existing row by
 * URL first, then by asset id. It writes changed URLs, duration or the unsafe flag back when the
 * caller supplies new values, or inserts a new row keyed by a lowercase UUID. Picture rows become
 * PictureMessageContent through toAssetModel, and live photo rows become AssetMessageContent
 * through resolveVideoAssetPaths; both build local paths from the project and conversation ids.
 * resolveMessageAsset chooses between the two by ConversationType, and the converters turn a
 * failed resolution into Result2.Failure with SYSTEM_ERROR. Because resolution writes to the
 * database, any converter call can change asset rows even when it later returns a failure.
 */
package com.renvozo.picchi.businessv2.ext

import agent.edit.AgentEditMessageInput
import agent.edit.AgentEditMessageInput2
import agent.edit.AgentEditMessageOutput
import agent.edit.AgentEditMessageOutput2
import agent.edit.AnalyticsMessageInput
import agent.edit.AnalyticsMessageInputSource
import agent.edit.AnalyticsMessageOutput
import agent.edit.AnalyticsMessageOutput2
import agent.edit.AssetMessageContent
import agent.edit.AssetRecord
import agent.edit.CreatorDnaEditMessageInput
import agent.edit.CreatorDnaEditMessageOutput
import agent.edit.InitialMessageInput
import agent.edit.LayerFlowMessageInput
import agent.edit.LayerFlowMessageInputSource
import agent.edit.LayerFlowMessageOutput
import agent.edit.LoraEditMessageInput
import agent.edit.LoraEditMessageInput2
import agent.edit.LoraEditMessageOutput
import agent.edit.LoraEditMessageOutputPayload
import agent.edit.MakeupEditMessageInput
import agent.edit.MakeupEditMessageInputSerializer
import agent.edit.MakeupEditMessageOutput
import agent.edit.MakeupEditMessageOutputSerializer
import agent.edit.AldeDexMessageInput
import agent.edit.AldeDexMessageInputSerializer
import agent.edit.AldeDexMessageOutput
import agent.edit.PictureMessageContent
import agent.edit.PresetEditMessageInput
import agent.edit.PresetEditMessageInput2
import agent.edit.PresetEditMessageOutput
import collection.ReferenceList
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.AssetPathUtils
import com.renvozo.picchi.basic.Result2
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo
import com.renvozo.picchi.businessv2.model.AssetType
import com.renvozo.picchi.businessv2.model.CommonMessageDataSerializer
import com.renvozo.picchi.businessv2.model.ConversationType
import com.renvozo.picchi.businessv2.model.CreatorDnaInputMessageData
import com.renvozo.picchi.businessv2.model.CreatorDnaOutputMessageData
import com.renvozo.picchi.foundation.db.LivePhotoAsset
import com.renvozo.picchi.foundation.db.PictureAsset
import com.renvozo.picchi.foundation.db.dao.LivePhotoAssetDao
import com.renvozo.picchi.foundation.db.dao.PictureAssetDao
import java.util.UUID

/**
 * 根据 url 或 assetId 解析或创建 LivePhotoAsset
 * 支持更新 coverUrl、firstFrameUrl、videoUrl 和 durationMs
 *
 * @param durationMs 视频时长（毫秒），如果提供且大于0则会更新，否则保持现有值
 * @param isNotSafe 是否不安全，如果提供则会更新，否则保持现有值
 * @return 如果找到或成功创建返回 LivePhotoAsset，失败或参数无效返回 null
 */
suspend fun getLivePhotoAssetByUrlOrId(
    coverUrl: String,
    firstFrameUrl: String,
    videoUrl: String,
    assetId: String?,
    durationMs: Long,
    isNotSafe: Boolean?
): LivePhotoAsset? {
    // 1. 尝试用 coverUrl 查询
    var asset = if (coverUrl.isNotBlank()) {
        // Only the cover URL serves as a lookup key; firstFrameUrl and videoUrl never take part in
        // finding an existing row, and a blank coverUrl skips this query entirely.
        LivePhotoAssetDao.getLivePhotoAssetByUrl(coverUrl)
    } else {
        null
    }

    // 2. 如果没找到，用 assetId 查询
    if (asset == null && !assetId.isNullOrBlank()) {
        // A null, empty or whitespace-only assetId skips this second lookup, so with a blank
        // coverUrl as well the code goes straight to creation.
        asset = LivePhotoAssetDao.getLivePhotoAssetById(assetId)
    }

    // 3. 如果还是没找到，创建新记录
    if (asset == null) {
        // 如果 coverUrl、firstFrameUrl 和 videoUrl 都为空，无法创建记录
        if (coverUrl.isBlank() && firstFrameUrl.isBlank() && videoUrl.isBlank()) {
            // Example: all three URLs blank and an assetId with no row returns null here before
            // any write. A single non-blank URL, say only videoUrl, is enough to create a row,
            // with the other two URLs stored as empty strings.
            return null
        }



        // A null or blank assetId gets a fresh lowercase UUID, which serves as both the row id and
        // asset_id. Any other assetId is used as given.
        val finalAssetId = assetId?.ifBlank { null } ?: UUID.randomUUID().toString().lowercase()
        // 使用 assetId（没有时生成 UUID）作为 id
        asset = LivePhotoAsset(
            id = finalAssetId,
            asset_id = finalAssetId,
            cover_relative_path = "",
            cover_url = coverUrl,
            coverFileSize = 0,
            first_frame_relative_path = "",
            first_frame_url = firstFrameUrl,
            firstFrameFileSize = 0,
            video_relative_path = "",
            video_url = videoUrl,
            videoFileSize = 0,
            width = 0,
            height = 0,
            durationMs = durationMs,
            isNotSafe = isNotSafe ?: false,
            createdAt = 0,
            updatedAt = 0
        )
        // Every relative path on the new record is empty, so resolveVideoAssetPaths never calls
        // the path builder and the empty project and conversation ids have no effect. The call
        // only maps the record into the AssetMessageContent shape that the insert below receives.
        val content = asset.resolveVideoAssetPaths("", "")
        LivePhotoAssetDao.insertOrReplaceLivePhotoAsset(content)
        // The LivePhotoAsset built above is returned, not the converted content. Its sizes,
        // dimensions and timestamps are still zero, and isNotSafe is false when the caller passed
        // null.
        return asset
    }

    // 4. 如果找到记录，根据参数决定是否更新 coverUrl、firstFrameUrl、videoUrl 和 durationMs（只有当参数非空时才更新）
    val updatedCoverUrl = if (coverUrl.isNotBlank() && coverUrl != asset.cover_url) coverUrl else asset.cover_url
    val updatedFirstFrameUrl = if (firstFrameUrl.isNotBlank() && firstFrameUrl != asset.first_frame_url) firstFrameUrl else asset.first_frame_url
    val updatedVideoUrl = if (videoUrl.isNotBlank() && videoUrl != asset.video_url) videoUrl else asset.video_url
    // Zero or negative durationMs means keep the stored value. Example: stored 3000 with input 0
    // stays 3000, while input 4500 becomes 4500. Each URL above follows the same rule, with a
    // blank input meaning keep.
    val updatedDurationMs = if (durationMs > 0L && durationMs != asset.durationMs) durationMs else asset.durationMs

    // The DAO is written only when at least one of the four values actually differs, so resolving
    // again with identical data issues no update.
    if (updatedCoverUrl != asset.cover_url || updatedFirstFrameUrl != asset.first_frame_url || updatedVideoUrl != asset.video_url || updatedDurationMs != asset.durationMs) {
        // The rebuilt copy below mirrors this write so the caller sees the new values without a
        // re-query. It keeps the old updatedAt because nothing here reads the row back.
        LivePhotoAssetDao.updateLivePhotoAsset(
            id = asset.id,
            coverUrl = updatedCoverUrl,
            firstFrameUrl = updatedFirstFrameUrl,
            videoUrl = updatedVideoUrl,
            durationMs = updatedDurationMs
        )
        // 返回更新后的对象
        asset = LivePhotoAsset(
            id = asset.id,
            asset_id = asset.asset_id,
            cover_relative_path = asset.cover_relative_path,
            cover_url = updatedCoverUrl,
            coverFileSize = asset.coverFileSize,
            first_frame_relative_path = asset.first_frame_relative_path,
            first_frame_url = updatedFirstFrameUrl,
            firstFrameFileSize = asset.firstFrameFileSize,
            video_relative_path = asset.video_relative_path,
            video_url = updatedVideoUrl,
            videoFileSize = asset.videoFileSize,
            width = asset.width,
            height = asset.height,
            durationMs = updatedDurationMs,
            isNotSafe = asset.isNotSafe,
            createdAt = asset.createdAt,
            updatedAt = asset.updatedAt
        )
    }

    // 5. 根据参数决定是否更新是否安全（只有当参数非空时才更新）
    if (isNotSafe != null && isNotSafe != asset.isNotSafe) {
        // This step runs after step 4 and copies from the possibly rebuilt asset, so URL or
        // duration changes and the flag change both reach the returned object. In the database
        // they are applied as two separate writes.
        LivePhotoAssetDao.updateLivePhotoAssetIsNotSafe(asset.id, isNotSafe)
        // 返回更新后的对象
        asset = LivePhotoAsset(
            id = asset.id,
            asset_id = asset.asset_id,
            cover_relative_path = asset.cover_relative_path,
            cover_url = asset.cover_url,
            coverFileSize = asset.coverFileSize,
            first_frame_relative_path = asset.first_frame_relative_path,
            first_frame_url = asset.first_frame_url,
            firstFrameFileSize = asset.firstFrameFileSize,
            video_relative_path = asset.video_relative_path,
            video_url = asset.video_url,
            videoFileSize = asset.videoFileSize,
            width = asset.width,
            height = asset.height,
            durationMs = asset.durationMs,
            isNotSafe = isNotSafe,
            createdAt = asset.createdAt,
            updatedAt = asset.updatedAt
        )
    }

    // Returns the row as found or one of the rebuilt copies; a row that already existed is never
    // re-inserted.
    return asset
}

/**
 * 根据 url 或 assetId 解析或创建 PictureAsset
 *
 * @param url 图片URL
 * @param assetId 资源ID
 * @param isNotSafe 是否不安全，如果提供则会更新，否则保持现有值
 * @return 如果找到或成功创建返回 PictureAsset，失败或参数无效返回 null
 */
suspend fun getPictureAssetByUrlOrId(url: String, assetId: String?, isNotSafe: Boolean?): PictureAsset? {
    // 1. 尝试用 url 查询
    if (url.isNotEmpty()) {
        // Only an empty url skips this lookup. Unlike the live photo variant, a whitespace-only
        // url is still queried.
        val asset = PictureAssetDao.getPictureAssetByUrl(url)
        if (asset != null) {
            // 更新 url（如果不同）
            if (asset.url != url) {
                PictureAssetDao.updatePictureAssetUrl(asset.id, url)
            }
            // 根据参数决定是否更新 isNotSafe（只有当参数非空时才更新）
            if (isNotSafe != null && isNotSafe != asset.isNotSafe) {
                // Both return paths below build the result by hand from the found row, with url
                // set to the input. This branch differs only in also persisting the new flag; the
                // other keeps the stored flag when isNotSafe is null.
                PictureAssetDao.updatePictureAssetIsNotSafe(asset.id, isNotSafe)
                // 返回更新后的对象（手动构建，不重新查询）
                return PictureAsset(
                    id = asset.id,
                    assetId = asset.assetId,
                    relativePath = asset.relativePath,
                    url = url,
                    fileSize = asset.fileSize,
                    isNotSafe = isNotSafe,
                    width = asset.width,
                    height = asset.height,
                    type = asset.type,
                    format = asset.format,
                    createdAt = asset.createdAt,
                    updatedAt = asset.updatedAt
                )
            }
            // 更新 url，返回更新后的对象
            return PictureAsset(
                id = asset.id,
                assetId = asset.assetId,
                relativePath = asset.relativePath,
                url = url,
                fileSize = asset.fileSize,
                isNotSafe = isNotSafe ?: asset.isNotSafe,
                width = asset.width,
                height = asset.height,
                type = asset.type,
                format = asset.format,
                createdAt = asset.createdAt,
                updatedAt = asset.updatedAt
            )
        }
    }

    // 2. 如果没找到，用 assetId 查询
    if (!assetId.isNullOrEmpty()) {
        // Reached when url is empty or matched no row. A null or empty assetId skips straight to
        // creation.
        val asset = PictureAssetDao.getPictureAssetById(assetId)
        if (asset != null) {
            // 更新 url（如果不同且 url 不为空）
            if (asset.url != url && url.isNotEmpty()) {
                // An empty url never overwrites the stored one, and the copies returned below also
                // fall back to asset.url. Resolving by id alone therefore keeps the existing URL.
                PictureAssetDao.updatePictureAssetUrl(asset.id, url)
            }
            // 根据参数决定是否更新 isNotSafe（只有当参数非空时才更新）
            if (isNotSafe != null && isNotSafe != asset.isNotSafe) {
                PictureAssetDao.updatePictureAssetIsNotSafe(asset.id, isNotSafe)
                // The only difference from the return below is that the new flag has also been
                // written to the database.
                return PictureAsset(
                    id = asset.id,
                    assetId = asset.assetId,
                    relativePath = asset.relativePath,
                    url = if (url.isEmpty()) asset.url else url,
                    fileSize = asset.fileSize,
                    isNotSafe = isNotSafe,
                    width = asset.width,
                    height = asset.height,
                    type = asset.type,
                    format = asset.format,
                    createdAt = asset.createdAt,
                    updatedAt = asset.updatedAt
                )
            }
            // 更新 url，返回更新后的对象
            return PictureAsset(
                id = asset.id,
                assetId = asset.assetId,
                relativePath = asset.relativePath,
                url = if (url.isEmpty()) asset.url else url,
                fileSize = asset.fileSize,
                isNotSafe = isNotSafe ?: asset.isNotSafe,
                width = asset.width,
                height = asset.height,
                type = asset.type,
                format = asset.format,
                createdAt = asset.createdAt,
                updatedAt = asset.updatedAt
            )
        }
    }

    // 3. 如果还是没找到，创建新记录（必须有 url）
    if (url.isEmpty()) {
        // Example: empty url and an unknown or missing assetId returns null with no write. An
        // empty url with a known assetId has already returned above.
        return null
    }

    // A null or empty assetId gets a fresh lowercase UUID, which serves as both the row id and
    // assetId.
    val finalAssetId = assetId?.ifEmpty { null } ?: UUID.randomUUID().toString().lowercase()
    // Size, dimensions, format and timestamps start at zero or empty. type 0 later maps to
    // AssetType.IMAGE in toAssetModel.
    val newAsset = PictureAsset(
        id = finalAssetId,
        assetId = finalAssetId,
        relativePath = "",
        url = url,
        fileSize = 0,
        isNotSafe = isNotSafe ?: false,
        width = 0,
        height = 0,
        type = 0,
        format = "",
        createdAt = 0,
        updatedAt = 0
    )

    // Inserted as a one-element list. The object returned is the same instance that was written,
    // with no read-back.
    PictureAssetDao.insertOrReplacePictureAssets(listOf(newAsset))
    return newAsset
}

/**
 * 根据 url 或 assetId 解析或创建 PictureAsset（不安全标识默认为false）
 *
 * @param url 图片URL
 * @param assetId 资源ID
 * @return 如果找到或成功创建返回 PictureAsset，失败或参数无效返回 null
 */
suspend fun resolvePictureAssetWithoutFlag(url: String, assetId: String?): PictureAsset? {
    // Passing false rather than null means the flag is enforced. An existing row stored with
    // isNotSafe true is rewritten to false, and new rows get false.
    return getPictureAssetByUrlOrId(url, assetId, false)
}

/**
 * 统一解析消息资源（根据类型自动处理 PictureAsset 或 LivePhotoAsset）
 *
 * @param projectId 项目ID，必传
 * @param conversationId 会话ID，必传
 * @return 如果找到或成功创建返回资源，失败或参数无效返回 null
 */
suspend fun resolveMessageAsset(
    projectId: String,
    conversationId: String,
    type: ConversationType,
    url: String,
    coverUrl: String,
    firstFrameUrl: String,
    videoUrl: String,
    durationMs: Long,
    assetId: String?,
    isNotSafe: Boolean?
): AssetRecord? {
    // Every type other than LIVE_PHOTO takes the picture path, not only IMAGE, and the picture row
    // is mapped with the real project and conversation ids.
    return if (type != ConversationType.LIVE_PHOTO) {
        // 图片类型：使用 PictureAsset
        getPictureAssetByUrlOrId(url, assetId, isNotSafe)?.toAssetModel(projectId, conversationId)
    } else {
        // 视频类型：使用 LivePhotoAsset（coverUrl 为空时使用 url）
        val finalCoverUrl = if (coverUrl.isBlank()) url else coverUrl
        // Example: type LIVE_PHOTO with a blank coverUrl and url "a" looks up and stores "a" as
        // the cover URL; url is otherwise unused in this branch. The result is converted with the
        // real ids, so local paths are filled here, unlike the conversion done at insert time.
        getLivePhotoAssetByUrlOrId(
            coverUrl = finalCoverUrl,
            firstFrameUrl = firstFrameUrl,
            videoUrl = videoUrl,
            assetId = assetId,
            durationMs = durationMs,
            isNotSafe = isNotSafe
        )?.resolveVideoAssetPaths(projectId, conversationId)
    }
}

/**
 * 根据资源构建 CommonMessageDataSerializer
 * @param meta 任务耗时信息
 * @return CommonMessageDataSerializer (模型)
 */
fun AssetRecord.toConversationMessage(
    meta: TaskDurationInfo,
): CommonMessageDataSerializer {
    // The kind is decided only by runtime type. An AssetMessageContent yields LIVE_PHOTO and
    // copies its video fields; any other AssetRecord yields IMAGE with empty cover, frame and
    // video URLs and duration 0.
    val live = this as? AssetMessageContent
    return CommonMessageDataSerializer(
        url = this.url,
        isNotSafe = this.isNotSafe,
        assetId = this.assetId,
        assetType = if (live == null) ConversationType.IMAGE else ConversationType.LIVE_PHOTO,

        coverUrl = live?.coverUrl ?: "",
        firstFrameUrl = live?.firstFrameUrl ?: "",
        videoUrl = live?.videoUrl ?: "",
        durationMs = live?.durationMs ?: 0,

        durationInfo = meta
    )
}


/**
 * 处理：
 * 创意基因编辑消息
 */
suspend fun CreatorDnaOutputMessageData.toCreatorDNAEditMessageOutput(
    projectId: String,
    conversationId: String
): Result2<CreatorDnaEditMessageOutput> {
    // Resolution may insert or update asset rows before any conversion. A null result becomes a
    // SYSTEM_ERROR failure that carries the url and assetId in its message.
    val asset = resolveMessageAsset(
        projectId,
        conversationId,
        assetType,
        url,
        coverUrl,
        firstFrameUrl,
        videoUrl,
        durationMs,
        assetId,
        isNotSafe
    ) ?: return Result2.Failure(
        ErrorCode.SYSTEM_ERROR,
        "无法获取资源: url=$url, assetId=$assetId"
    )
    // An exception thrown while building the output is caught and returned as a failure instead of
    // propagating. Database writes made during resolution are not undone here.
    return try {
        Result2.Success(
            CreatorDnaEditMessageOutput(
                resolvedAsset = asset,
                durationInfo = durationInfo
            )
        )
    } catch (e: Exception) {
        Result2.Failure(ErrorCode.SYSTEM_ERROR, "转换 CreatorDNAEditMessageOutput 失败: ${e.message}")
    }
}


/**
 * Wraps the resolved asset as the opening message input. Only the asset is carried over; the
 * serializer's durationInfo is not used.
 */
suspend fun CommonMessageDataSerializer.toInitialMessageInput(
    projectId: String,
    conversationId: String
): Result2<InitialMessageInput> {
    // Goes through resolveMessageAsset, so the opening message can hold either a picture or a live
    // photo, depending on assetType.
    val asset = resolveMessageAsset(
        projectId,
        conversationId,
        assetType,
        url,
        coverUrl,
        firstFrameUrl,
        videoUrl,
        durationMs,
        assetId,
        isNotSafe
    ) ?: return Result2.Failure(
        ErrorCode.SYSTEM_ERROR,
        "无法获取资源: url=$url, assetId=$assetId"
    )
    return try {
        Result2.Success(
            InitialMessageInput(
                resolvedAsset = asset
            )
        )
    } catch (e: Exception) {
        Result2.Failure(ErrorCode.SYSTEM_ERROR, "转换 InitialMessageInput 失败: ${e.message}")
    }
}

/**
 * Layer 编辑消息
 */
suspend fun CommonMessageDataSerializer.toLayerFlowMessageOutput(
    projectId: String,
    conversationId: String
): Result2<LayerFlowMessageOutput> {
    // Uses the same type-based resolution as the other CommonMessageDataSerializer converters, so
    // a layer flow output may carry a live photo.
    val asset = resolveMessageAsset(
        projectId,
        conversationId,
        assetType,
        url,
        coverUrl,
        firstFrameUrl,
        videoUrl,
        durationMs,
        assetId,
        isNotSafe
    ) ?: return Result2.Failure(
        ErrorCode.SYSTEM_ERROR,
        "无法获取资源: url=$url, assetId=$assetId"
    )
    // durationInfo is taken from the serializer itself and passed through unchanged.
    return try {
        Result2.Success(
            LayerFlowMessageOutput(
                resolvedAsset = asset,
                durationInfo = durationInfo
            )
        )
    } catch (e: Exception) {
        Result2.Failure(ErrorCode.SYSTEM_ERROR, "转换 LayerFlowMessageOutput 失败: ${e.message}")
    }
}

/**
 * 解析视频资产，处理路径构建
 * @param projectId 项目ID
 * @param conversationId 会话ID
 * @return 解析后的视频资产
 */
fun LivePhotoAsset.resolveVideoAssetPaths(
    projectId: String,
    conversationId: String
): AssetMessageContent {
    // 构建 coverPath（基于 coverRelativePath）
    val coverPathStr = if (cover_relative_path.isBlank()) {
        ""
    } else {
        // The path builder may return null. That case and a blank relative path both collapse to
        // an empty string, so every path field on the result is non-null; the first-frame and
        // video paths below follow the same rule.
        AssetPathUtils.buildAssetPath(
            Picchi.konnectIoHolder,
            projectId,
            conversationId,
            cover_relative_path
        ) ?: ""
    }

    // 构建 firstFramePath（基于 firstFrameRelativePath）
    val firstFramePathStr = if (first_frame_relative_path.isBlank()) {
        ""
    } else {
        AssetPathUtils.buildAssetPath(
            Picchi.konnectIoHolder,
            projectId,
            conversationId,
            first_frame_relative_path
        ) ?: ""
    }

    // 构建 videoPath（基于 videoRelativePath）
    val videoPathStr = if (video_relative_path.isBlank()) {
        ""
    } else {
        AssetPathUtils.buildAssetPath(
            Picchi.konnectIoHolder,
            projectId,
            conversationId,
            video_relative_path
        ) ?: ""
    }
// 返回 AssetMessageContent
    return AssetMessageContent(
        id = id,
        assetId = asset_id,

        coverPath = coverPathStr,
        coverRelativePath = cover_relative_path,
        coverUrl = cover_url,
        coverFileSize = coverFileSize,

        width = width.toInt(),
        height = height.toInt(),


        firstFramePath = firstFramePathStr,
        firstFrameRelativePath = first_frame_relative_path,
        firstFrameUrl = first_frame_url,
        firstFrameFileSize = firstFrameFileSize,

        videoPath = videoPathStr,
        videoRelativePath = video_relative_path,
        videoUrl = video_url,
        videoFileSize = videoFileSize,


        durationMs = durationMs,
        isNotSafe = isNotSafe,
        createdAt = createdAt,
        updatedAt = updatedAt
    )

}

/**
 * LoRA 编辑消息
 */
suspend fun LoraEditMessageOutputPayload.toLoraEditMessageOutput(
    projectId: String,
    conversationId: String
): Result2<LoraEditMessageOutput> {
    // 处理 resolvedAsset（源图片）
    val assetDb = getPictureAssetByUrlOrId(url, assetId, isNotSafe)
        ?: return Result2.Failure(
            ErrorCode.SYSTEM_ERROR,
            "无法获取图片资源: url=$url, assetId=$assetId"
        )
    // The source image is resolved and mapped before the colour image. If the second lookup fails,
    // the first one's database writes have already happened and the whole call still returns a
    // failure.
    val resolvedAsset = assetDb.toAssetModel(projectId, conversationId)

    // 处理 resolvedAssetWithoutFlag（带颜色的图片）
    val assetWithoutFlagDb = getPictureAssetByUrlOrId(colorUrl, colorAssetId, colorIsNotSafe)
        ?: return Result2.Failure(
            ErrorCode.SYSTEM_ERROR,
            "无法获取带颜色的图片资源: url=$colorUrl, assetId=$colorAssetId"
        )
    // Both images go through the picture path only, so a live photo cannot be supplied for either
    // one.
    val resolvedAssetWithoutFlag = assetWithoutFlagDb.toAssetModel(projectId, conversationId)


    return try {
        Result2.Success(
            LoraEditMessageOutput(
                resolvedAsset = resolvedAsset,
                resolvedAssetWithoutFlag = resolvedAssetWithoutFlag,
                durationInfo = this.durationInfo
            )
        )
    } catch (e: Exception) {
        Result2.Failure(ErrorCode.SYSTEM_ERROR, "转换 LoraEditMessageOutput 失败: ${e.message}")
    }
}

/**
 * 美妆编辑消息
 */
suspend fun MakeupEditMessageOutputSerializer.toMakeupEditMessageOutput(
    projectId: String,
    conversationId: String
): Result2<MakeupEditMessageOutput> {
    // 处理 resolvedAsset（源图片）
    val assetDb = getPictureAssetByUrlOrId(url, assetId, isNotSafe)
        ?: return Result2.Failure(
            ErrorCode.SYSTEM_ERROR,
            "无法获取图片资源: url=$url, assetId=$assetId"
        )
    // Unlike most converters here, the makeup output is built without a try/catch, so the only
    // failure path is asset resolution.
    val resolvedAsset = assetDb.toAssetModel(projectId, conversationId)

    return Result2.Success(
        MakeupEditMessageOutput(
            resolvedAsset = resolvedAsset,
            durationInfo = durationInfo
        )
    )
}

/**
 * 处理：
 * 创意基因编辑消息
 */
suspend fun CreatorDnaInputMessageData.toMessageInput(
    projectId: String,
    conversationId: String
): Result2<CreatorDnaEditMessageInput> {
    // CreatorDna input and output both go through resolveMessageAsset, so either can carry a live
    // photo as well as a picture.
    val asset = resolveMessageAsset(
        projectId,
        conversationId,
        assetType,
        url,
        coverUrl,
        firstFrameUrl,
        videoUrl,
        durationMs,
        assetId,
        isNotSafe
    ) ?: return Result2.Failure(
        ErrorCode.SYSTEM_ERROR,
        "无法获取资源: url=$url, assetId=$assetId"
    )
    // resourceId and type are copied from the input data unchanged.
    return try {
        Result2.Success(
            CreatorDnaEditMessageInput(
                resolvedAsset = asset,
                resourceId = resourceId,
                type = type
            )
        )
    } catch (e: Exception) {
        Result2.Failure(ErrorCode.SYSTEM_ERROR, "转换 CreatorDNAEditMessageInput 失败: ${e.message}")
    }
}

/**
 * 处理：
 * 对话编辑消息
 */
suspend fun AgentEditMessageInput2.toMessageInput(
    projectId: String,
    conversationId: String
): Result2<AgentEditMessageInput> {
    // 处理 resolvedAsset
    val assetDb = getPictureAssetByUrlOrId(url, assetId, isNotSafe)
        ?: return Result2.Failure(
            ErrorCode.SYSTEM_ERROR,
            "无法获取图片资源: url=$url, assetId=$assetId"
        )
    // Picture-only: assetType is not consulted, so this input always resolves against the picture
    // table.
    val resolvedAsset = assetDb.toAssetModel(projectId, conversationId)

    return try {
        // Nullable fields get fixed defaults: intentList becomes an empty ReferenceList,
        // finalResponse an empty string, and isUseLora and isCommentModel false. prompt is passed
        // through as intent.
        Result2.Success(
            AgentEditMessageInput(
                resolvedAsset = resolvedAsset,
                intent = prompt,
                intentList = intentList ?: ReferenceList(emptyList()),
                finalResponse = finalResponse ?: "",
                taskId = taskId,
                planTaskId = planTaskId,
                isUseLora = isUseLora ?: false,
                loraStatus = loraStatus,
                useWholeColor = useWholeColor,
                isCommentModel = isCommentModel ?: false
            )
        )
    } catch (e: Exception) {
        Result2.Failure(ErrorCode.SYSTEM_ERROR, "转换 AgentEditMessageInput 失败: ${e.message}")
    }
}

/**
 * Converts an analytics request into its input model. The asset is always resolved as a picture,
 * prompt becomes intent, and useWholeColor is copied as given.
 */
suspend fun AnalyticsMessageInputSource.toMessageInput(
    projectId: String,
    conversationId: String
): Result2<AnalyticsMessageInput> {
    // 处理 resolvedAsset
    val assetDb = getPictureAssetByUrlOrId(url, assetId, isNotSafe)
        ?: return Result2.Failure(
            ErrorCode.SYSTEM_ERROR,
            "无法获取图片资源: url=$url, assetId=$assetId"
        )
    val resolvedAsset = assetDb.toAssetModel(projectId, conversationId)

    return try {
        Result2.Success(
            AnalyticsMessageInput(
                resolvedAsset = resolvedAsset,
                intent = prompt,
                useWholeColor = useWholeColor
            )
        )
    } catch (e: Exception) {
        Result2.Failure(ErrorCode.SYSTEM_ERROR, "转换 AnalyticsMessageInput 失败: ${e.message}")
    }
}

/**
 * Builds the layer flow input. intentList defaults to an empty ReferenceList when null; taskId,
 * planTaskId and durationMs are copied as given.
 */
suspend fun LayerFlowMessageInputSource.toMessageInput(
    projectId: String,
    conversationId: String
): Result2<LayerFlowMessageInput> {
    // 处理 resolvedAsset
    val assetDb = getPictureAssetByUrlOrId(url, assetId, isNotSafe)
        ?: return Result2.Failure(
            ErrorCode.SYSTEM_ERROR,
            "无法获取图片资源: url=$url, assetId=$assetId"
        )
    val resolvedAsset = assetDb.toAssetModel(projectId, conversationId)

    return try {
        Result2.Success(
            LayerFlowMessageInput(
                resolvedAsset = resolvedAsset,
                intent = prompt,
                intentList = intentList ?: ReferenceList(emptyList()),
                taskId = taskId,
                planTaskId = planTaskId,
                durationMs = durationMs
            )
        )
    } catch (e: Exception) {
        Result2.Failure(ErrorCode.SYSTEM_ERROR, "转换 LayerFlowMessageInput 失败: ${e.message}")
    }
}

/**
 * Builds the LoRA input. A missing loraId becomes 0 and a missing useColor becomes true, the
 * opposite of the false default used for the boolean flags in the other converters.
 */
suspend fun LoraEditMessageInput2.toMessageInput(
    projectId: String,
    conversationId: String
): Result2<LoraEditMessageInput> {
    // 处理 resolvedAsset
    val assetDb = getPictureAssetByUrlOrId(url, assetId, isNotSafe)
        ?: return Result2.Failure(
            ErrorCode.SYSTEM_ERROR,
            "无法获取图片资源: url=$url, assetId=$assetId"
        )
    val resolvedAsset = assetDb.toAssetModel(projectId, conversationId)

    return try {
        // resourceLoraId is filled from loraThumbUrl.
        Result2.Success(
            LoraEditMessageInput(
                resolvedAsset = resolvedAsset,
                loraId = loraId ?: 0L,
                resourceLoraId = loraThumbUrl,
                useColor = useColor ?: true
            )
        )
    } catch (e: Exception) {
        Result2.Failure(ErrorCode.SYSTEM_ERROR, "转换 LoraEditMessageInput 失败: ${e.message}")
    }
}

suspend fun MakeupEditMessageInputSerializer.toMessageInput(
    projectId: String,
    conversationId: String
): Result2<MakeupEditMessageInput> {
    // 处理 resolvedAsset
    val assetDb = getPictureAssetByUrlOrId(url, assetId, isNotSafe)
        ?: return Result2.Failure(
            ErrorCode.SYSTEM_ERROR,
            "无法获取图片资源: url=$url, assetId=$assetId"
        )
    val resolvedAsset = assetDb.toAssetModel(projectId, conversationId)

    // Built without a try/catch, like the makeup output; lookId is copied unchanged.
    return Result2.Success(
        MakeupEditMessageInput(
            resolvedAsset = resolvedAsset,
            lookId = lookId
        )
    )
}


/**
 * Builds the AldeDex input. The params check comes before asset resolution, so missing params fail
 * without touching the asset tables.
 */
suspend fun AldeDexMessageInputSerializer.toMessageInput(
    projectId: String,
    conversationId: String
): Result2<AldeDexMessageInput> {
    // 检查 params 是否为空
    if (params == null) {
        return Result2.Failure(
            ErrorCode.SYSTEM_ERROR,
            "AldeDexMessageInputSerializer params 为空"
        )
    }

    // 处理 resolvedAsset
    val assetDb = getPictureAssetByUrlOrId(url, assetId, isNotSafe)
        ?: return Result2.Failure(
            ErrorCode.SYSTEM_ERROR,
            "无法获取图片资源: url=$url, assetId=$assetId"
        )
    val resolvedAsset = assetDb.toAssetModel(projectId, conversationId)

    return try {
        Result2.Success(
            AldeDexMessageInput(
                resolvedAsset = resolvedAsset,
                params = params
            )
        )
    } catch (e: Exception) {
        Result2.Failure(ErrorCode.SYSTEM_ERROR, "转换 AldeDexMessageInput 失败: ${e.message}")
    }
}

/**
 * Builds the preset input. presetId defaults to an empty string when null, and faces is passed
 * through as given.
 */
suspend fun PresetEditMessageInput2.toMessageInput(
    projectId: String,
    conversationId: String
): Result2<PresetEditMessageInput> {
    // 处理 resolvedAsset
    val assetDb = getPictureAssetByUrlOrId(url, assetId, isNotSafe)
        ?: return Result2.Failure(
            ErrorCode.SYSTEM_ERROR,
            "无法获取图片资源: url=$url, assetId=$assetId"
        )
    val resolvedAsset = assetDb.toAssetModel(projectId, conversationId)

    return try {
        Result2.Success(
            PresetEditMessageInput(
                resolvedAsset = resolvedAsset,
                presetId = presetId ?: "",
                faces = faces
            )
        )
    } catch (e: Exception) {
        Result2.Failure(ErrorCode.SYSTEM_ERROR, "转换 PresetEditMessageInput 失败: ${e.message}")
    }
}


/**
 * Builds the agent edit output from a picture asset plus the durationInfo carried on the receiver.
 */
suspend fun AgentEditMessageOutput2.toMessageOutput(
    projectId: String,
    conversationId: String
): Result2<AgentEditMessageOutput> {
    // 处理 resolvedAsset（从 url 或 assetId 解析）
    val assetDb = getPictureAssetByUrlOrId(url, assetId, isNotSafe)
        ?: return Result2.Failure(
            ErrorCode.SYSTEM_ERROR,
            "无法获取图片资源: url=$url, assetId=$assetId"
        )
    val resolvedAsset = assetDb.toAssetModel(projectId, conversationId)

    return try {
        Result2.Success(
            AgentEditMessageOutput(
                resolvedAsset = resolvedAsset,
                durationInfo = durationInfo
            )
        )
    } catch (e: Exception) {
        Result2.Failure(ErrorCode.SYSTEM_ERROR, "转换 AgentEditMessageOutput 失败: ${e.message}")
    }
}

/**
 * Builds the analytics output from a picture asset and the analysis fields of the receiver.
 */
suspend fun AnalyticsMessageOutput2.toMessageOutput(
    projectId: String,
    conversationId: String
): Result2<AnalyticsMessageOutput> {
    // 处理 resolvedAsset
    val assetDb = getPictureAssetByUrlOrId(url, assetId, isNotSafe)
        ?: return Result2.Failure(
            ErrorCode.SYSTEM_ERROR,
            "无法获取图片资源: url=$url, assetId=$assetId"
        )
    val resolvedAsset = assetDb.toAssetModel(projectId, conversationId)

    // Nullable fields get defaults: imageAnalysisResult and finalResponse become empty strings,
    // nodeList an empty ReferenceList, and isUseLora and isAiHelpRepair false. taskId, planTaskId
    // and durationInfo are copied as given.
    return try {
        Result2.Success(
            AnalyticsMessageOutput(
                resolvedAsset = resolvedAsset,
                taskId = taskId,
                planTaskId = planTaskId,
                imageAnalysisResult = imageAnalysisResult ?: "",
                nodeList = nodeList ?: ReferenceList(emptyList()),
                finalResponse = finalResponse ?: "",
                isUseLora = isUseLora ?: false,
                durationInfo = durationInfo,
                isAiHelpRepair = isAiHelpRepair ?: false
            )
        )
    } catch (e: Exception) {
        Result2.Failure(ErrorCode.SYSTEM_ERROR, "转换 AnalyticsMessageOutput 失败: ${e.message}")
    }
}

/**
 * 原生编辑消息
 */
suspend fun CommonMessageDataSerializer.toAldeDexMessageOutput(
    projectId: String,
    conversationId: String
): Result2<AldeDexMessageOutput> {
    // Uses type-based resolution, so the AldeDex output may hold a live photo; only the asset is
    // carried over, without durationInfo.
    val asset = resolveMessageAsset(
        projectId,
        conversationId,
        assetType,
        url,
        coverUrl,
        firstFrameUrl,
        videoUrl,
        durationMs,
        assetId,
        isNotSafe
    ) ?: return Result2.Failure(
        ErrorCode.SYSTEM_ERROR,
        "无法获取资源: url=$url, assetId=$assetId"
    )
    return try {
        Result2.Success(
            AldeDexMessageOutput(
                resolvedAsset = asset
            )
        )
    } catch (e: Exception) {
        Result2.Failure(ErrorCode.SYSTEM_ERROR, "转换 AldeDexMessageOutput 失败: ${e.message}")
    }
}

/**
 * 预设编辑消息
 */
suspend fun CommonMessageDataSerializer.toPresetEditMessageOutput(
    projectId: String,
    conversationId: String
): Result2<PresetEditMessageOutput> {
    // Uses type-based resolution like the other CommonMessageDataSerializer converters, and keeps
    // the serializer's durationInfo.
    val asset = resolveMessageAsset(
        projectId,
        conversationId,
        assetType,
        url,
        coverUrl,
        firstFrameUrl,
        videoUrl,
        durationMs,
        assetId,
        isNotSafe
    ) ?: return Result2.Failure(
        ErrorCode.SYSTEM_ERROR,
        "无法获取资源: url=$url, assetId=$assetId"
    )
    return try {
        Result2.Success(
            PresetEditMessageOutput(
                resolvedAsset = asset,
                durationInfo = durationInfo
            )
        )
    } catch (e: Exception) {
        Result2.Failure(ErrorCode.SYSTEM_ERROR, "转换 PresetEditMessageOutput 失败: ${e.message}")
    }
}


/**
 * Maps a picture row to PictureMessageContent, building its local path from the project and
 * conversation ids.
 */
fun PictureAsset.toAssetModel(projectId: String, conversationId: String): PictureMessageContent {
    // Unlike resolveVideoAssetPaths, the builder is called even when relativePath is empty, as on
    // rows just created by getPictureAssetByUrlOrId. Its result is passed on without an
    // empty-string fallback.
    val path = AssetPathUtils.buildAssetPath(
        Picchi.konnectIoHolder,
        projectId,
        conversationId,
        relativePath
    )
    // type 0 maps to AssetType.IMAGE, and any other value, such as 1, maps to AssetType.VIDEO.
    // name is always null and isFace always false.
    return PictureMessageContent(
        id = id,
        assetId = assetId,
        path = path,
        relativePath = relativePath,
        url = url,
        fileSize = fileSize,
        isNotSafe = isNotSafe,
        assetType = if (type == 0L) AssetType.IMAGE else AssetType.VIDEO,
        createdAt = createdAt,
        updatedAt = updatedAt,
        width = width.toInt(),
        height = height.toInt(),
        format = format,
        name = null,
        isFace = false
    )
}
