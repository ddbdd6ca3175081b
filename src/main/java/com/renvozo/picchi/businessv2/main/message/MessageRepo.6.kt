package com.renvozo.picchi.businessv2.main.message

import Zb.Y0_2
import Zb.e0_2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.UploadMediaType
import com.renvozo.picchi.basic.UploadRequest
import com.renvozo.picchi.basic.UploadStatus
import com.renvozo.picchi.basic.VersionRepository
import com.renvozo.picchi.foundation.db.dao.MessageDao
import com.renvozo.picchi.foundation.db.dao.PictureAssetDao
import com.renvozo.picchi.foundation.http.new_.function.MessageApi
import app.editmessage.AgentMessage
import app.editmessage.AldeDexMessage
import app.editmessage.PictureAsset
import app.serializers.JsonHolder

class MessageRepo : VersionRepository() {

    suspend fun markSavedMessagesForSave(
        projectId: String,
        messages: List<AgentMessage>,
    ): OperationResult<Boolean> {
        // With no project id or no messages, success is returned without touching local storage or
        // the server.
        if (projectId.isEmpty() || messages.isEmpty()) {
            return OperationResult.SuccessResult2(true)
        }

        // Stops at the first message whose extras could not be stored locally
        val localUpdateSuccess = messages.all { message ->
            val extras = message.results.orEmpty()
            val extrasJson = JsonHolder.json.c(
                e0_2(Y0_2.a, Y0_2.a),
                extras,
            )
            MessageDao.updateExtras(message.id, extrasJson)
        }
        // Messages before the failing one keep their new extras locally, and nothing is sent to
        // the server.
        if (!localUpdateSuccess) {
            return OperationResult.ErrorResult("Failed to update saved extras locally")
        }
        val items = messages.map { message ->
            val extras = message.results.orEmpty()
            UpdateMessageExtrasItem(
                projectId = projectId,
                messageId = message.id,
                extras = JsonHolder.json.g(
                    e0_2(Y0_2.a, Y0_2.a),
                    extras,
                ),
            )
        }
        val response = MessageApi.updateMessageExtras(
            UpdateMessageExtrasReq(messages = items)
        )
        // If the server call fails, extras already written locally are not rolled back. The error
        // keeps its code and message.
        return when (response) {
            is OperationResult.SuccessResult2 -> OperationResult.SuccessResult2(true)
            is OperationResult.ErrorResult -> {
                PicchiLogger.warn(
                    "MessageRepo",
                    "markSavedMessagesForSave failed: ${response.message}",
                )
                OperationResult.ErrorResult(
                    errorCode = response.errorCode,
                    message = response.message,
                )
            }
        }
    }

    /**
     * 上传 AldeDexMessage 中的图片资源到远程，返回处理后的 AldeDexMessage
     * @param message 原始 AldeDexMessage
     * @param keyPrefix 上传文件的 key 前缀
     * @return 处理后的 AldeDexMessage
     */
    suspend fun uploadNativeMessageImage(
        message: AldeDexMessage,
        keyPrefix: String,
    ): AldeDexMessage {
        val result = try {
            // Only picture outputs are uploaded; any other asset returns the message unchanged.
            when (val asset = message.output.asset) {
                is PictureAsset -> {
                    val uploadRequest = UploadRequest(
                        fileName = "${keyPrefix}_${asset.id}",
                        0,
                        localPath = asset.relativePath,
                        absolutePath = asset.path,
                        mediaType = UploadMediaType.PHOTO,
                    )
                    val uploadResults = Picchi.uploaderHolder.uploadBatch(listOf(uploadRequest))
                    // Only one request was sent, so only the first result matters; an empty list
                    // counts as failure.
                    val uploadResult = uploadResults.firstOrNull()
                    if (uploadResult != null && uploadResult.status == UploadStatus.SUCCESS) {
                        val accessUrl = uploadResult.accessUrl
                        PicchiLogger.info(
                            "MessageRepo",
                            "AldeDexMessage image uploaded successfully: $accessUrl, messageId=${message.messageId}"
                        )
                        // The stored URL is written before the in-memory one, so if this call
                        // throws, asset.url keeps its old value.
                        PictureAssetDao.updatePictureAssetUrl(asset.id, accessUrl)
                        // The same message instance is returned, with its asset's url changed in
                        // place rather than copied.
                        asset.url = accessUrl
                        message
                    } else {
                        PicchiLogger.warn(
                            "MessageRepo",
                            "Failed to upload AldeDexMessage image: ${uploadResult?.errorMessage ?: "Unknown error"}, messageId=${message.messageId}"
                        )
                        message
                    }
                }
                else -> {
                    message
                }
            }
        } catch (exception: Exception) {
            PicchiLogger.warn("MessageRepo", "Exception while uploading AldeDexMessage image: ${exception.message}, messageId=${message.messageId}")
            message
        }
        return result
    }
}
