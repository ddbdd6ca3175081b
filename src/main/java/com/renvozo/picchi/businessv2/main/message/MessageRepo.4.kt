package com.renvozo.picchi.businessv2.main.message

import app.editmessage.AgentMessage
import app.editmessage.AldeDexMessage
import app.editmessage.AldeDexMessageInput
import app.editmessage.AldeDexMessageOutput
import app.editmessage.PictureAsset
import app.editmessage.VisualDetection
import app.editor.ResultModelV2
import app.serializers.JsonHolder
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.VersionRepository
import com.renvozo.picchi.basic.scheduler.LogUtil2
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.guest.getGuestId
import com.renvozo.picchi.businessv2.ext.generateMessageId
import com.renvozo.picchi.businessv2.ext.isEnhanced
import com.renvozo.picchi.businessv2.main.conversation.MessageSyncState
import com.renvozo.picchi.businessv2.main.init.InitMessageRepo
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshot
import com.renvozo.picchi.foundation.db.MessageRecord
import com.renvozo.picchi.foundation.db.dao.MessageDao
import com.renvozo.picchi.foundation.db.dao.MessageVisualDetectionDao
import com.renvozo.picchi.foundation.http.new_.function.MessageApi
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlin.time.Clock

object MessageRepo : VersionRepository() {

    /**
     * Creates a native edit message from a locally edited result and returns it.
     */
    suspend fun createNativeMessage(
        model: ResultModelV2,
        conversationId: String,
        projectId: String,
        aldeDexAnalytics: Map<String,String>
    ): OperationResult<AldeDexMessage> {
        val path = model.resultImage.path
        // A non-picture input fails before any id is generated or image copied.
        val inputAsset = model.inputAsset as? PictureAsset
            ?: return OperationResult.ErrorResult(ErrorCode.SYSTEM_ERROR, "input asset not picture asset")

        // Any exception becomes a SYSTEM_ERROR result carrying the exception text instead of
        // propagating.
        try {
            val messageId = generateMessageId()
            PicchiLogger.info("MessageRepo", "Creating native message: messageId=$messageId, conversationId=$conversationId, imagePath=$path")

            // Save image for the message
            val asset = InitMessageRepo.instance.copyImageFromFilePath(projectId, conversationId, path)
                ?: run {
                    PicchiLogger.warn("MessageRepo", "createNativeMessage fail to save image, imagePath=$path")
                    // Returning here leaves nothing written, because the image copy is the first
                    // side effect.
                    return OperationResult.ErrorResult(ErrorCode.SYSTEM_ERROR, "createNativeMessage fail to save image")
                }

            // Whole seconds since the epoch. createdAt and updatedAt start equal.
            val now = Clock.System.now().epochSeconds

            val input = AldeDexMessageInput(
                inputAsset, params = model.toModel()
            )

            val output = AldeDexMessageOutput(asset)

            // Local edits are final, so status is SUCCESS and score is 1.0 from the start.
            val message = AldeDexMessage(
                id = messageId,
                projectId = projectId,
                conversationId = conversationId,
                input = input,
                output = output,
                createdAt = now,
                updatedAt = now,
                status = MessageStatus.SUCCESS,
                score = 1.0,
                extras = aldeDexAnalytics.takeIf { it.isNotEmpty() }?.let { analytics ->
                    buildMap {
                        // Extras are a new map holding the analytics entries. An empty analytics
                        // map leaves extras null rather than empty.
                        putAll(analytics)
                    }
                }
            )


            PicchiLogger.info("MessageRepo", "Successfully created native edit message: messageId=$messageId")

            return OperationResult.SuccessResult2(message)
        } catch (e: Exception) {
            PicchiLogger.warn("MessageRepo", "Exception while creating native message: ${e.message}")
            return OperationResult.ErrorResult(ErrorCode.SYSTEM_ERROR, "Exception: ${e.message}")
        }
    }

    suspend fun getPersistedVisualDetection(message: AgentMessage): VisualDetection? {
        val record = MessageVisualDetectionDao.instance.getByMessageId(message.id)
        return parseContent(record)
    }

    /**
     * Saves the message locally, then pushes it to the server. Only a failed local write returns
     * an error, so the result means "stored locally", not "synced".
     */
    suspend fun saveAndSyncMessage(message: AgentMessage): OperationResult<Boolean> {
        // Only non-RUNNING messages send their output to the server.
        val hasOutputs = message.status != MessageStatus.RUNNING

        // 补齐 metadata：当 agent 未提供时尝试复用已持久化的快照。
        val existing = MessageDao.getMessageById(message.id)
        // Attachments on the message take priority. Otherwise the persisted visual detection is
        // sent, so a push without attachments doesn't drop it on the server.
        val pushedVisualDetection = message.attachments ?: getPersistedVisualDetection(message)
        val snapshot = message.metadata
            ?: existing?.outputFaceDetectionSnapshot?.let {
                // A stored snapshot that fails to decode becomes null. The replace below then
                // writes null, so the unreadable snapshot is dropped.
                runCatching { JsonHolder.json.decodeFromString(OutputFaceDetectionSnapshot.serializer(), it) }.getOrNull()
            }

        val gnum = getGuestId()

        // Convert to DAO models
        val current = MessageRecord(
            id = message.id,
            gnum = gnum,
            conversationId = message.conversationId,
            status = message.status.value,
            input = JsonHolder.json.encodeToString(
                JsonElement.serializer().nullable, message.input.encode()),
            output = JsonHolder.json.encodeToString(JsonElement.serializer().nullable, message.output.encode()),
            type = message.type.value,
            results = JsonHolder.json.encodeToString(MapSerializer(String.serializer(), String.serializer()), message.results ?: emptyMap()),
            enhanced = message.isEnhanced(),
            errorCode = message.errorCode?.value ?: 0,
            createdAt = message.createdAt,
            updatedAt = message.updatedAt,
            removed = false,
            summary = message.summary ?: "",
            syncState = MessageSyncState.PENDING_UPDATE.value.toLong(),
            outputFaceDetectionSnapshot = snapshot?.let { JsonHolder.json.encodeToString(OutputFaceDetectionSnapshot.serializer(), it) },
        )
        // Replaces any existing row with the same id. The row is always written with removed=false
        // and PENDING_UPDATE, even if it was synced before.
        val saveSuccess = MessageDao.insertOrReplaceMessage(current)
        if (!saveSuccess) {
            return OperationResult.ErrorResult("Failed to save message to local database")
        }

        // Runs only when attachments are non-null and report complete. Null or partial attachments
        // skip this step.
        if (message.attachments?.isComplete() == true) {
            saveMessage(message)
        }

        PicchiLogger.info("MessageRepo", "Message created locally, messageId=${message.id}, type=${message.type}")

        // 2. Push to server using server DTO
        val payload = UpdateMessageItem (
            id = message.id,
            errorCode = message.errorCode,
            results = JsonHolder.json.encodeToJsonElement(
                MapSerializer(String.serializer(), String.serializer()),
                message.results ?: emptyMap()
            ),
            enhanced = message.isEnhanced(),
            input = message.input.encode(),
            output = if (hasOutputs) message.output.encode() else null,
            projectId = message.projectId,
            status = message.status.value,
            summary = message.summary,
            visualDetection = pushedVisualDetection

        )

        // The request carries a one-element batch holding just this message.
        val req = UpdateMessagesReq(
            data = listOf(payload)
        )

        val result = MessageApi.updateMessage(req)
        when (result) {
            is OperationResult.ErrorResult -> {
                PicchiLogger.warn("MessageRepo", "Failed to update message on server: ${result.message}")
                // A server failure still reports success because the local save already went
                // through. The record keeps syncState PENDING_UPDATE, so it stays marked as
                // unsynced.
                return OperationResult.SuccessResult2(true)
            }
            is OperationResult.SuccessResult2 -> {
                MessageDao.updateSyncState(MessageSyncState.SYNCED.value, message.id)
            }
        }
        // Reached only after a successful server update, since the error branch returns early.
        MessageDao.updateSyncComplete(message.id)
        LogUtil2.logWithPrefix("Successfully synced message to server, messageId = ", message.id, PicchiLogger,"MessageRepo")
        return OperationResult.SuccessResult2(true)
    }

}
