/*
 * Turns a picked image, file or live photo into an in-memory initial message for a conversation,
 * persists batches of those messages locally and creates them on the server, then uploads their
 * media and audits the uploaded images. The create functions copy the media into the conversation
 * directory, store an asset row and return a message with status SUCCESS and a trace_id result.
 * saveAndSyncInitialMessages must run before the server knows the messages.
 * uploadAndAuditInitialImage builds upload tasks and later finds their results using the same key
 * functions. It writes uploaded URLs and unsafe flags onto the asset objects and into the asset
 * tables.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.renvozo.picchi.businessv2.main.init

import app.editmessage.Conversation
import app.editmessage.InitialMessage
import app.editmessage.InitialMessageOutput
import app.editmessage.InitialMessageInput
import app.editmessage.LivePhotoAsset
import app.editmessage.LivePhotoCreatorAsset
import app.editmessage.PictureAsset
import app.editmessage.VisualDetection
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.resolveConversationDir
import com.renvozo.picchi.basic.ImageFile
import ui.geometry.IntSize
import java.util.UUID
import com.renvozo.picchi.basic.AnalyticsReporter
import com.renvozo.picchi.basic.ImageSource
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.UploadMediaType
import com.renvozo.picchi.basic.UploadStatus
import com.renvozo.picchi.basic.UploadRequest as UploadTask
import com.renvozo.picchi.basic.UploadResult as UploadTaskResult
import com.renvozo.picchi.basic.VersionRepository
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.guest.readStoredGuestId
import com.renvozo.picchi.business.main.MainCase
import com.renvozo.picchi.businessv2.ext.generateMessageId
import com.renvozo.picchi.businessv2.main.common.AuditImageItem
import com.renvozo.picchi.businessv2.main.common.AuditImageReq
import com.renvozo.picchi.businessv2.main.common.UploadLogReporter
import com.renvozo.picchi.businessv2.main.conversation.MessageSyncState
import com.renvozo.picchi.businessv2.main.event.PictureCopySource
import com.renvozo.picchi.businessv2.main.message.CreateInitialMessageInput
import com.renvozo.picchi.businessv2.main.message.CreateInitialMessageReq
import com.renvozo.picchi.businessv2.main.message.MessageRepo
import com.renvozo.picchi.businessv2.model.ConversationType
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshot
import com.renvozo.picchi.foundation.db.MessageRecord
import com.renvozo.picchi.foundation.db.dao.LivePhotoAssetDao
import com.renvozo.picchi.foundation.db.dao.MessageDao
import com.renvozo.picchi.foundation.db.dao.PictureAssetDao
import com.renvozo.picchi.foundation.http.new_.function.CommonApi
import com.renvozo.picchi.foundation.http.new_.function.MessageApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import app.analytics.PerformanceReporter
import app.serializers.JsonHolder
import kotlin.time.Clock

/**
 * Single shared repository; repoName and targetVersion are the values it hands to
 * VersionRepository.
 */
object InitRepoV2 : VersionRepository() {
    private const val TAG = "InitRepoV2"
    private const val VERSION = 2

    override val repoName: String = TAG

    override val targetVersion: Int = VERSION

    /**
     * Upload task key of a message
     */
    fun buildMessageKey(message: InitialMessage): String {
        // Example: conversation "c1", message "m1", asset "a1" give "c1_m1_a1". The same key is
        // used to create an image upload task and to find its result, so both places must keep
        // building it the same way.
        val asset = message.input.asset
        return "${message.conversationId}_${message.id}_${asset.id}"
    }

    fun buildSuffixedKey(message: InitialMessage, suffix: String): String {
        // Adds a part name to the message key, e.g. "c1_m1_a1-cover", so one live photo can have a
        // separate upload task and result for each part.
        return "${buildMessageKey(message)}-$suffix"
    }

    suspend fun createInitialMessage(
        imageSource: ImageSource,
        projectId: String,
        conversationId: String,
        traceId: String
    ): OperationResult<InitialMessage> {
        // The timing covers the copy and the building of the message, and is reported as one local
        // copy from the EDIT source.
        val start = Clock.System.now().toEpochMilliseconds()
        val messageId = generateMessageId()
        // copyImage returns null if compression or the asset row insert fails; no message is
        // created in that case and the caller gets SYSTEM_ERROR.
        val initialImage = copyImage(
            projectId = projectId,
            conversationId = conversationId,
            source = imageSource
        ) ?: run {
            PicchiLogger.warn(TAG, "Failed to copy image for conversation: $conversationId")
            return OperationResult.ErrorResult(
                ErrorCode.SYSTEM_ERROR,
                "Failed to copy image for conversation"
            )
        }

        // Input and output both point to the same copied asset. The trace id stored in results is
        // later encoded and sent to the server as the message parameter.
        val message = InitialMessage(
            id = messageId,
            projectId = projectId,
            conversationId = conversationId,
            input = InitialMessageInput(initialImage),
            output = InitialMessageOutput(initialImage),
            status = MessageStatus.SUCCESS,
            results = mapOf("trace_id" to traceId)
        )
        val duration = Clock.System.now().toEpochMilliseconds() - start
        PerformanceReporter.reportLocalPictureCopyFinish(
            projectId,
            1,
            PictureCopySource.EDIT,
            duration
        )
        PicchiLogger.info(TAG, "Created initial message in memory: ${message.id}")
        return OperationResult.SuccessResult(message)
    }

    suspend fun createInitialLivePhotoMessage(
        projectId: String,
        conversationId: String,
        traceId: String,
        livePhoto: LivePhotoCreatorAsset,
    ): OperationResult<InitialMessage> {
        val start = Clock.System.now().toEpochMilliseconds()
        val messageId = generateMessageId()
        val detection: VisualDetection? = null
        // A failed live photo copy returns SYSTEM_ERROR directly, without a warning log.
        val livePhotoAsset = copyLivePhoto(
            projectId = projectId,
            conversationId = conversationId,
            livePhoto = livePhoto
        ) ?: return OperationResult.ErrorResult(
            ErrorCode.SYSTEM_ERROR,
            "Failed to copy live photo for conversation"
        )

        val message = InitialMessage(
            id = messageId,
            projectId = projectId,
            conversationId = conversationId,
            input = InitialMessageInput(livePhotoAsset),
            output = InitialMessageOutput(livePhotoAsset),
            status = MessageStatus.SUCCESS,
            results = mapOf("trace_id" to traceId),
            attachments = detection?.takeIf { it.isComplete() }
        )
        PerformanceReporter.reportLocalPictureCopyFinish(
            projectId,
            1,
            PictureCopySource.EDIT,
            Clock.System.now().toEpochMilliseconds() - start
        )
        return OperationResult.SuccessResult(message)
    }

    /**
     * Works like createInitialMessage, but the source is a file path that is compressed through
     * copyImageFromFilePath.
     */
    suspend fun createInitialMessageFromFilePath(
        projectId: String,
        conversationId: String,
        filePath: String,
        traceId: String
    ): OperationResult<InitialMessage> {
        val start = Clock.System.now().toEpochMilliseconds()
        val messageId = generateMessageId()
        val initialImage = copyImageFromFilePath(
            projectId = projectId,
            conversationId = conversationId,
            filePath = filePath
        ) ?: run {
            PicchiLogger.warn(TAG, "Failed to copy image from file for conversation: $conversationId")
            return OperationResult.ErrorResult(
                ErrorCode.SYSTEM_ERROR,
                "Failed to copy image from file for conversation"
            )
        }

        val message = InitialMessage(
            id = messageId,
            projectId = projectId,
            conversationId = conversationId,
            input = InitialMessageInput(initialImage),
            output = InitialMessageOutput(initialImage),
            status = MessageStatus.SUCCESS,
            results = mapOf("trace_id" to traceId)
        )
        val duration = Clock.System.now().toEpochMilliseconds() - start
        PerformanceReporter.reportLocalPictureCopyFinish(
            projectId,
            1,
            PictureCopySource.EDIT,
            duration
        )
        PicchiLogger.info(TAG, "Created initial message from file path in memory: ${message.id}")
        return OperationResult.SuccessResult(message)
    }

    /**
     * Saves the messages to the local database with sync state NOT_CREATED,
     * then creates them on the server and marks them as synced.
     */
    suspend fun saveAndSyncInitialMessages(
        messages: ArrayList<InitialMessage>,
        conversations: LinkedHashMap<String, Conversation>,
    ) {
        // An empty batch does nothing: no database write and no server request.
        if (messages.isEmpty()) return

        PicchiLogger.info(TAG, "saveAndSyncInitialMessages: saving ${messages.size} messages")

        val messageRecords = messages.map { message ->
            val existed = MessageDao.getMessageById(message.id)
            val existedSyncState = existed?.syncState?.toInt()
            // Never move a message back to an earlier sync state
            val currentSyncState =
                if (existedSyncState != null && existedSyncState > MessageSyncState.NOT_CREATED.value) {
                    existedSyncState
                } else {
                    MessageSyncState.NOT_CREATED.value
                }
            val json = JsonHolder.json
            // The arguments are positional and must follow MessageRecord's constructor order. Null
            // results are stored as an encoded empty map, and a null error code is stored as 0.
            MessageRecord(
                message.id,
                readStoredGuestId(),
                message.conversationId,
                message.status.value,
                json.encodeToString(JsonElement.serializer(), message.input.encode()),
                json.encodeToString(JsonElement.serializer(), message.output.encode()),
                message.type.value.toLong(),
                json.encodeToString(
                    MapSerializer(String.serializer(), String.serializer()),
                    message.results ?: emptyMap()
                ),
                false,
                message.errorCode?.value?.toLong() ?: 0L,
                message.createdAt,
                message.updatedAt,
                false,
                message.summary ?: "",
                currentSyncState.toLong(),
                message.metadata?.let {
                    // With no new metadata, the stored snapshot is carried over, so replacing the
                    // row does not erase it.
                    json.encodeToString(OutputFaceDetectionSnapshot.serializer(), it)
                } ?: existed?.outputFaceDetectionSnapshot
            )
        }

        // If the local write fails, the method stops before any server call, so the server never
        // gets messages that are missing locally.
        val success = MessageDao.insertOrReplaceMessages(messageRecords)
        if (!success) {
            PicchiLogger.warn(TAG, "Failed to save initial messages to local database")
            return
        }

        // Only messages whose attachments are complete also go through MessageRepo.saveMessage.
        for (message in messages) {
            val detection = message.attachments
            if (detection != null && detection.isComplete()) {
                MessageRepo.saveMessage(message)
            }
        }

        PicchiLogger.info(TAG, "Saved ${messages.size} initial messages to local database (sync_state=NOT_CREATED)")

        // The whole batch is sent under the first message's project id.
        val projectId = messages.firstOrNull()?.projectId
        if (projectId == null) {
            PicchiLogger.warn(TAG, "ProjectId is null, cannot sync to server")
            return
        }

        val syncInputs = messages.map { message ->
            val asset = message.input.asset
            // The results map becomes a JSON object such as {"trace_id":"t1"}, or null when there
            // are no results.
            val parameter = message.results?.let {
                JsonHolder.json.encodeToJsonElement(
                    MapSerializer(String.serializer(), String.serializer()),
                    it
                )
            }
            // A live photo sends an empty image URL and fills the live photo fields. An image
            // sends its URL and leaves the live fields as "" and 0.
            val isLivePhoto = asset is LivePhotoAsset
            // If the conversation is not in the map, the message becomes its own group, with a
            // round list of just its id.
            val groupId = conversations[message.conversationId]?.currentMessageId ?: message.id
            val groupRounds = conversations[message.conversationId]?.messageIds ?: listOf(message.id)
            CreateInitialMessageInput(
                groupId,
                groupRounds,
                asset.id,
                message.id,
                if (isLivePhoto) "" else asset.url,
                if (isLivePhoto) ConversationType.LIVE_PHOTO else ConversationType.IMAGE,
                (asset as? LivePhotoAsset)?.url ?: "",
                (asset as? LivePhotoAsset)?.firstFrameUrl ?: "",
                (asset as? LivePhotoAsset)?.videoUrl ?: "",
                (asset as? LivePhotoAsset)?.durationMs ?: 0L,
                message.conversationId,
                parameter,
                message.errorCode?.value,
                message.status.value
            )
        }

        val syncReq = CreateInitialMessageReq(projectId, syncInputs)
        // On failure, the rows stay at their local sync state and no sync flags are updated, so
        // they remain marked as not created on the server.
        when (val syncResult = MessageApi.createInitialMessage(syncReq)) {
            is OperationResult.ErrorResult -> {
                Picchi.mainCase.reportToDriver(
                    mapOf(
                        "name" to TAG,
                        "desc" to "Failed to sync initial messages to server: ${syncResult.message}",
                        "code" to syncResult.errorCode.toString()
                    )
                )
                PicchiLogger.warn(TAG, "Failed to sync initial messages to server: ${syncResult.message}")
                return
            }

            is OperationResult.SuccessResult -> Unit
        }

        // Only after the server accepts the batch are the rows marked SYNCED and sync complete,
        // and the visual detections synced.
        val messageIds = messages.map { it.id }
        MessageDao.updateSyncStateByIds(ArrayList(messageIds), MessageSyncState.SYNCED.value)
        MessageDao.updateSyncCompleteByIds(messageIds)
        MessageRepo.syncInitialVisualDetections(messages)
        PicchiLogger.info(TAG, "Successfully created ${messages.size} initial messages on server")
    }

    /**
     * Uploads the images and live photos of the messages, audits the uploaded images
     * and stores the results in the asset tables.
     */
    suspend fun uploadAndAuditInitialImage(
        messages: ArrayList<InitialMessage>,
        traceId: String,
        pageId: String,
        statusListener: ((List<InitialMessage>) -> Unit)?,
    ): List<InitialMessage> {
        if (messages.isEmpty()) {
            return messages
        }
        // The whole batch is reported under the first message's project id.
        val projectId = messages.firstOrNull()?.projectId ?: return messages
        val size = messages.size
        val eventType = AnalyticsReporter.getProjectType(projectId)
        val start = Clock.System.now().toEpochMilliseconds()
        // The analytics category is read from the cached "link" value for this project.
        val category = AnalyticsReporter.getCachedValue(Picchi.analyticsHolder, projectId, "link")?.toString()

        val uploadTasks = ArrayList<UploadTask>()
        // A live photo adds three tasks (cover 0, first frame 1, video 2). An image adds one task
        // with index 0 and an empty relative path. For example, two images and one live photo give
        // five tasks.
        for (message in messages) {
            val asset = message.input.asset
            if (asset is LivePhotoAsset) {
                uploadTasks.add(
                    UploadTask(
                        buildSuffixedKey(message, "cover"),
                        0,
                        asset.relativePath,
                        asset.path,
                        UploadMediaType.PHOTO
                    )
                )
                uploadTasks.add(
                    UploadTask(
                        buildSuffixedKey(message, "first_frame"),
                        1,
                        asset.firstFrameRelativePath,
                        asset.firstFramePath,
                        UploadMediaType.PHOTO
                    )
                )
                uploadTasks.add(
                    UploadTask(
                        buildSuffixedKey(message, "video"),
                        2,
                        asset.videoRelativePath,
                        asset.videoPath,
                        UploadMediaType.VIDEO
                    )
                )
            } else {
                uploadTasks.add(
                    UploadTask(
                        buildMessageKey(message),
                        0,
                        "",
                        asset.path,
                        UploadMediaType.PHOTO
                    )
                )
            }
        }

        // The filter drops any emission whose progress is below the last one collected, e.g. 0.4
        // after 0.6, so the listener never sees progress go backwards. Equal values still pass.
        var progress = 0f
        var uploadResults: List<UploadTaskResult>? = null
        // Readiness is captured once, before the upload, and passed to both the success and
        // failure upload logs.
        val isReady = Picchi.readyFlow.value == true
        Picchi.uploaderHolder.uploadImageWithProgress(uploadTasks)
            .filter { it.progress >= progress }
            .collect { state ->
                progress = state.progress
                // Results are only taken from a state that is no longer running. If the flow ends
                // without one, uploadResults stays null.
                state.result.takeIf { !state.isRunning }?.let { uploadResults = it }
                // Every message gets the same overall progress value from the upload, not its own
                // progress.
                statusListener?.invoke(messages.map { it.copy(progress = state.progress.toDouble()) })
            }

        val results = uploadResults
        // With no results, a zero-success metric is reported and the original messages are
        // returned. No audit runs and no asset rows are updated.
        if (results == null) {
            val timeCost = Clock.System.now().toEpochMilliseconds() - start
            UploadLogReporter.logUploadFailure(isReady)
            PerformanceReporter.reportPictureUploadSuccess(
                projectId,
                timeCost,
                emptyList(),
                emptyList(),
                size,
                0,
                traceId,
                category,
                pageId,
                if (messages.any { it.input.asset is LivePhotoAsset }) {
                    "live"
                } else {
                    "photo"
                }
            )
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to TAG,
                    "desc" to "Upload failed, no results returned"
                )
            )
            PicchiLogger.warn(TAG, "Upload failed, no results returned")
            return messages
        }

        // Results are indexed by task key; if a key appears twice, the later result wins.
        val resultMap = LinkedHashMap<String, UploadTaskResult>()
        for (result in results) {
            resultMap[result.key] = result
        }
        // match upload results to messages
        val uploaded = ArrayList<InitialMessage>()
        for (message in messages) {
            val messageId = message.id
            val asset = message.input.asset
            val livePhoto = asset as? LivePhotoAsset
            if (livePhoto != null) {
                val cover = resultMap[buildSuffixedKey(message, "cover")]
                val first = resultMap[buildSuffixedKey(message, "first_frame")]
                val video = resultMap[buildSuffixedKey(message, "video")]

                // Each live photo part sets its URL only on SUCCESS, so a missing or failed part
                // keeps its earlier URL. The message gets progress 1.0 only when the asset reports
                // isReady.
                if (cover?.status == UploadStatus.SUCCESS) livePhoto.url = cover.mediaUrl
                if (first?.status == UploadStatus.SUCCESS) livePhoto.firstFrameUrl = first.mediaUrl
                if (video?.status == UploadStatus.SUCCESS) livePhoto.videoUrl = video.mediaUrl
                uploaded.add(
                    message.copy(progress = if (livePhoto.isReady) 1.0 else 0.0)
                )
            } else {
                val result = resultMap[buildMessageKey(message)]
                // An image with no matching result is reported and kept unchanged, without a new
                // progress value.
                if (result == null) {
                    Picchi.mainCase.reportToDriver(
                        mapOf(
                            "name" to TAG,
                            "desc" to "Upload failed, no find result, messageId = $messageId"
                        )
                    )
                    uploaded.add(message.copy())
                    continue
                }
                val url = result.mediaUrl
                val msg = result.errorMessage
                when (result.status) {
                    UploadStatus.SUCCESS -> {
                        // The URL is written onto the asset even when it is empty. That case is
                        // reported, and the asset then counts as not uploaded.
                        message.input.asset.url = url
                        if (url.isEmpty()) {
                            Picchi.mainCase.reportToDriver(
                                mapOf(
                                    "name" to TAG,
                                    "desc" to "Upload Success, but url is null, messageId = $messageId"
                                )
                            )
                        }
                        uploaded.add(message.copy(progress = 1.0))
                    }

                    UploadStatus.FAIL -> {
                        PicchiLogger.warn(TAG, "Upload image fail, error message = $msg ")
                        Picchi.mainCase.reportToDriver(
                            mapOf(
                                "name" to TAG,
                                "desc" to "Upload image fail, error message = $msg, messageId = $messageId"
                            )
                        )
                        uploaded.add(message.copy(progress = 0.0))
                    }
                }
            }
        }

        // The listener gets a final update with each message's own progress after matching.
        statusListener?.invoke(uploaded)

        // report upload metric
        val uploadedUrls = uploaded.mapNotNull { message ->
            message.input.asset.url.takeIf { it.isNotEmpty() }
        }
        // Fail reasons come from every result with a non-empty error message, whatever its status.
        val failReasons = results.mapNotNull { result ->
            result.errorMessage.takeIf { it.isNotEmpty() }
        }
        // A live photo counts only when all of its parts make it ready; an image counts when its
        // URL is non-empty. For example, three messages with one failed image give 2, which leads
        // to the failure log below.
        val successImageNum = uploaded.count {
            val asset = it.input.asset
            if (asset is LivePhotoAsset) {
                asset.isReady
            } else {
                asset.url.isNotEmpty()
            }
        }
        val timeCost = Clock.System.now().toEpochMilliseconds() - start
        if (successImageNum == size) {
            UploadLogReporter.logUploadSuccess(timeCost, uploadTasks, isReady)
        } else {
            UploadLogReporter.logUploadFailure(isReady)
        }
        PerformanceReporter.reportPictureUploadSuccess(
            projectId,
            timeCost,
            failReasons,
            uploadedUrls,
            size,
            successImageNum,
            traceId,
            category,
            pageId,
            if (messages.any { it.input.asset is LivePhotoAsset }) {
                "live"
            } else {
                "photo"
            }
        )

        val auditStart = Clock.System.now().toEpochMilliseconds()
        // Auditing runs on the matched list, so only uploaded URLs are checked.
        val (auditedMessages, safeImageNum, auditErrors) = auditInitMessages(uploaded)
        val auditTime = Clock.System.now().toEpochMilliseconds() - auditStart
        // success_image_num in this event is the audit's safe count, not the upload count.
        Picchi.analyticsHolder.logEvent(
            "original_picture_finish", mutableMapOf(
                "image_num" to size,
                "time" to auditTime,
                "project_id" to projectId,
                "type" to eventType.value,
                "success_image_num" to safeImageNum,
                "error" to auditErrors.joinToString(","),
                "trace_id" to traceId
            )
        )
        // store upload and audit results of the assets
        for (message in auditedMessages) {
            val asset = message.input.asset
            if (asset is LivePhotoAsset) {
                // Live photo URLs are saved by assetId and only when every part is ready. The
                // unsafe flag is saved by id.
                if (asset.isReady) {
                    LivePhotoAssetDao.updateUploadedUrls(
                        asset.assetId,
                        asset.url,
                        asset.firstFrameUrl,
                        asset.videoUrl,
                        asset.durationMs
                    )
                }
                if (asset.isNotSafe) {
                    LivePhotoAssetDao.updateLivePhotoAssetIsNotSafe(asset.id, true)
                }
            } else {
                // An image row gets its URL only if the upload produced one, and gets the unsafe
                // flag only if the audit flagged it.
                if (asset.url.isNotEmpty()) {
                    PictureAssetDao.updatePictureAssetUrl(asset.id, asset.url)
                }
                if (asset.isNotSafe) {
                    PictureAssetDao.updatePictureAssetIsNotSafe(asset.id, true)
                }
            }
        }
        PicchiLogger.info(
            TAG,
            "Updated ${auditedMessages.size} picture assets with upload and audit results"
        )
        // The returned messages carry NOT_SAFE_IMAGE on any image the audit rejected.
        return auditedMessages
    }

    /**
     * Audits the uploaded images and returns the messages, the number of safe messages
     * and the audit error messages.
     */
    suspend fun auditInitMessages(messages: ArrayList<InitialMessage>): Triple<List<InitialMessage>, Int, List<String>> {
        // Each live photo sends "<assetId>-cover" and "<assetId>-first-frame"; its video is not
        // audited. An image uses its asset id as the task id. Empty URLs are skipped.
        val imageItems = ArrayList<AuditImageItem>()
        for (message in messages) {
            val asset = message.input.asset
            val items = if (asset is LivePhotoAsset) {
                listOf(
                    "${asset.assetId}-cover" to asset.url,
                    "${asset.assetId}-first-frame" to asset.firstFrameUrl,
                ).mapNotNull { (taskId, url) ->
                    url.takeIf { it.isNotEmpty() }?.let { AuditImageItem(it, taskId) }
                }
            } else {
                asset.url.takeIf { it.isNotEmpty() }
                    ?.let { listOf(AuditImageItem(it, asset.id)) }
                    ?: emptyList()
            }
            imageItems.addAll(items)
        }
        // With nothing to audit, every message counts as safe: the count equals the list size.
        if (imageItems.isEmpty()) {
            PicchiLogger.info(TAG, "No images to audit, returning original messages")
            return Triple(messages, messages.size, emptyList())
        }
        // If the audit request fails, the messages come back unchanged with a safe count of 0 and
        // the request error as the only error.
        val auditRes = when (val result = CommonApi.auditImage(AuditImageReq(imageItems))) {
            is OperationResult.ErrorResult -> {
                PicchiLogger.warn(TAG, "Audit images failed: ${result.message}")
                Picchi.mainCase.reportToDriver(
                    mapOf(
                        "name" to TAG,
                        "desc" to "Audit images failed: ${result.message}"
                    )
                )
                return Triple(messages, 0, listOf(result.message))
            }

            is OperationResult.SuccessResult -> result.data
        }
        // Results are matched back by the same task ids; if an id appears twice, the later result
        // wins.
        val resultsByTaskId = auditRes.results.associateBy { it.imageId }
        val errorMessages = ArrayList<String>()
        var successCount = 0
        val updatedMessages = messages.map { message ->
            var updatedMessage = message
            val asset = message.input.asset
            // A message with no audit result has no failures and counts as safe. For example, a
            // live photo whose cover passes but whose first frame returns a non-SUCCESS code is
            // marked unsafe.
            val auditResults = if (asset is LivePhotoAsset) {
                listOfNotNull(
                    resultsByTaskId[asset.assetId + "-cover"],
                    resultsByTaskId[asset.assetId + "-first-frame"],
                )
            } else {
                listOfNotNull(resultsByTaskId[asset.id])
            }
            val failedResults = auditResults.filter { it.businessCode != ErrorCode.SUCCESS.value }
            if (failedResults.isNotEmpty()) {
                PicchiLogger.info(TAG, "Image is not safe: ${asset.id}")
                // The flag is set on the asset itself, and the caller later writes it to the asset
                // table.
                asset.isNotSafe = true
                errorMessages.addAll(failedResults.mapNotNull { it.errorMsg })
                updatedMessage = updatedMessage.copy(errorCode = ErrorCode.NOT_SAFE_IMAGE)
            } else {
                successCount++
            }
            updatedMessage
        }
        return Triple(updatedMessages, successCount, errorMessages)
    }

    private suspend fun copyImage(
        projectId: String,
        conversationId: String,
        source: ImageSource
    ): PictureAsset? = withContext(Dispatchers.IO) {
        // The lowercase random UUID serves as both the asset id and the file's asset id.
        val assetId = UUID.randomUUID().toString().lowercase()
        val compressed = Picchi.repoHolder.compressInitialImageAssetToProjectDir(
            source, projectId, conversationId, assetId
        ) ?: return@withContext null
        // The first element of the compression result is used as the file name and the third as
        // the pixel size.
        storeCopiedPicture(projectId, conversationId, assetId, compressed.first, compressed.third)
    }

    private suspend fun copyLivePhoto(
        projectId: String,
        conversationId: String,
        livePhoto: LivePhotoCreatorAsset,
    ): LivePhotoAsset? = withContext(Dispatchers.IO) {
        // The call is fully qualified because an unqualified copyLivePhoto inside this object
        // would resolve to this member and call itself.
        com.renvozo.picchi.businessv2.main.init.copyLivePhoto(projectId, conversationId, livePhoto)
    }

    /**
     * Works like copyImage, but compresses an existing file from the given path.
     */
    suspend fun copyImageFromFilePath(
        projectId: String,
        conversationId: String,
        filePath: String
    ): PictureAsset? = withContext(Dispatchers.IO) {
        val assetId = UUID.randomUUID().toString().lowercase()
        val compressed = Picchi.repoHolder.compressImageFileToProjectDir(
            projectId, conversationId, assetId, ImageFile(filePath)
        ) ?: return@withContext null
        storeCopiedPicture(projectId, conversationId, assetId, compressed.first, compressed.third)
    }

    /** The picture asset of a file just written into the conversation directory, stored in the asset table. */
    private suspend fun storeCopiedPicture(
        projectId: String,
        conversationId: String,
        assetId: String,
        fileName: String,
        size: IntSize
    ): PictureAsset? {
        // The absolute path joins the conversation directory with the file name, while
        // relativePath keeps only the file name.
        val path = "${Picchi.konnectIo.resolveConversationDir(projectId, conversationId, true)}/$fileName"
        // The format is the text after the last dot, e.g. "a.jpg" gives "jpg"; a name with no dot
        // gives "".
        val asset = PictureAsset(
            id = assetId,
            assetId = assetId,
            path = path,
            relativePath = fileName,
            fileSize = Picchi.konnectIo.getSize(path),
            width = size.width,
            height = size.height,
            format = fileName.substringAfterLast('.', "")
        )
        // A failed insert returns null, and callers treat that the same as a failed copy.
        return if (PictureAssetDao.createPictureAsset(asset.toEntity())) asset else null
    }
}
