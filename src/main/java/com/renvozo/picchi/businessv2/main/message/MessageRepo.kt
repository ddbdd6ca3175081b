@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.coroutines.Dispatchers
import app.editmessage.AgentMessage
import app.editmessage.VisualDetection
import app.serializers.JsonHolder
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.VersionRepository
import com.renvozo.picchi.businessv2.ext.getFaceSource
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshot
import com.renvozo.picchi.foundation.db.dao.MessageDao
import com.renvozo.picchi.foundation.db.dao.MessageVisualDetectionDao
import com.renvozo.picchi.foundation.db.dao.MessageVisualDetectionRecord
import kotlinx.coroutines.withContext
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.business.guest.getGuestId
import com.renvozo.picchi.businessv2.ext.isEnhanced
import com.renvozo.picchi.businessv2.main.conversation.MessageSyncState
import com.renvozo.picchi.foundation.db.MessageRecord
import com.renvozo.picchi.foundation.http.new_.function.MessageApi
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import app.editmessage.AgentEditMessage
import app.editmessage.AgentEditMessageOutputSerializer
import app.editmessage.AgentEditMessageInputSerializer
import app.editmessage.AgentEditMessageOutput
import app.editmessage.AnalyticsMessage
import app.editmessage.AnalyticsMessageInputDto
import app.editmessage.AnalyticsMessageOutput
import app.editmessage.AnalyticsMessageOutputSerializer
import app.editmessage.AutoEnhanceMessage
import app.editmessage.AutoEnhanceMessageInput2
import app.editmessage.AutoEnhanceMessageOutput
import app.editmessage.CreatorDNAEditMessage
import app.editmessage.CreatorDNAEditMessageOutput
import app.editmessage.InitialMessage
import app.editmessage.InitialMessageOutput
import app.editmessage.LayerFlowMessage
import app.editmessage.LayerFlowMessageInputPayload
import app.editmessage.LayerFlowMessageOutput
import app.editmessage.LoraEditMessage
import app.editmessage.LoraEditMessageInput2
import app.editmessage.LoraEditMessageOutput
import app.editmessage.LoraEditMessageOutputSerializable
import app.editmessage.MakeupEditMessage
import app.editmessage.MakeupEditMessageOutput
import app.editmessage.MakeupEditMessageOutput2
import app.editmessage.AldeDexMessage
import app.editmessage.AldeDexMessageInputSerializer
import app.editmessage.AldeDexMessageOutput
import app.editmessage.PresetEditMessage
import app.editmessage.PresetEditMessageInputSerializer
import app.editmessage.PresetEditMessageOutput
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.ext.toAgentEditMessageInput
import com.renvozo.picchi.businessv2.ext.toAgentEditMessageOutput
import com.renvozo.picchi.businessv2.ext.toAnalyticsMessageInput
import com.renvozo.picchi.businessv2.ext.toAnalyticsMessageOutput
import com.renvozo.picchi.businessv2.ext.toAutoEnhanceMessageInput
import com.renvozo.picchi.businessv2.ext.toAutoEnhanceMessageOutput
import com.renvozo.picchi.businessv2.ext.toCreatorDNAEditMessageInput
import com.renvozo.picchi.businessv2.ext.toCreatorDNAEditMessageOutput
import com.renvozo.picchi.businessv2.ext.toInitialMessageInput
import com.renvozo.picchi.businessv2.ext.toLayerFlowMessageInput
import com.renvozo.picchi.businessv2.ext.toLayerFlowMessageOutput
import com.renvozo.picchi.businessv2.ext.toLoraEditMessageInput
import com.renvozo.picchi.businessv2.ext.toLoraEditMessageOutput
import com.renvozo.picchi.businessv2.ext.toMakeupEditMessageOutput
import com.renvozo.picchi.businessv2.ext.toAldeDexMessageInput
import com.renvozo.picchi.businessv2.ext.toAldeDexMessageOutput
import com.renvozo.picchi.businessv2.ext.toMakeupEditMessageInput
import com.renvozo.picchi.businessv2.ext.toPresetEditMessageInput
import com.renvozo.picchi.businessv2.ext.toPresetEditMessageOutput
import com.renvozo.picchi.businessv2.ext.withDetection
import com.renvozo.picchi.businessv2.model.AutoEnhanceMessageOutputSerializer
import com.renvozo.picchi.businessv2.model.CommonMessageDataSerializer
import com.renvozo.picchi.businessv2.model.CreatorDnaEditMessageInput
import com.renvozo.picchi.businessv2.model.CreatorDnaEditMessageOutput
import app.editmessage.MakeupEditMessageInputSerializer
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.foundation.http.bean.MessageType
import java.util.concurrent.CancellationException
import app.editmessage.AldeDexMessageInput
import app.editmessage.PictureAsset
import app.editmessage.LivePhotoAsset
import app.editor.ResultModelV2
import com.renvozo.picchi.basic.scheduler.LogUtil
import com.renvozo.picchi.businessv2.ext.generateMessageId
import com.renvozo.picchi.businessv2.main.init.InitRepoV2
import kotlin.time.Clock
import app.editmessage.Conversation
import com.renvozo.picchi.basic.OperationResult.ErrorResult
import com.renvozo.picchi.basic.OperationResult.SuccessResult2
import com.renvozo.picchi.basic.UploadMediaType
import com.renvozo.picchi.basic.UploadRequest
import com.renvozo.picchi.basic.UploadStatus
import com.renvozo.picchi.foundation.db.dao.PictureAssetDao

/**
 * Singleton repository with no instance state of its own. Every method works through the DAOs,
 * MessageApi and JsonHolder.json, so calls on different messages share only the database and
 * network layers.
 */
object MessageRepo : VersionRepository() {

    /**
     * Also serves as repoName. Log calls in this object use either this constant or the same
     * literal text.
     */
    const val TAG = "MessageRepo"

    /**
     * Exposed to VersionRepository as targetVersion.
     */
    const val VERSION = 1

    override val repoName = TAG

    override val targetVersion = VERSION

    /**
     * Decodes a stored detection row back into a VisualDetection. It returns null both for a null
     * row and for a row whose JSON cannot be decoded, so callers cannot tell a missing detection
     * from a broken one.
     */
    fun parseContent(visual: MessageVisualDetectionRecord?): VisualDetection? {
        if (visual == null) {
            return null
        }
        return runCatching {
            // runCatching swallows the decode exception, which means a corrupt row never aborts
            // message loading.
            JsonHolder.json.decodeFromString(VisualDetection.serializer(), visual.outputVisualDetection)
        }.getOrNull()
    }

    /**
     * Runs on Dispatchers.IO and returns messages in the order of messageIds. Ids with no stored
     * row are skipped, and rows that fail conversion are logged and dropped. A repeated id repeats
     * its message: for ids [a, b, a] with only a stored, the result is [A, A].
     */
    suspend fun getMessages(
        messageIds: List<String>,
        projectId: String,
        conversationId: String
    ): List<AgentMessage> = withContext(Dispatchers.IO) {
        // Keyed by id so the reorder below is a map lookup per id, whatever order the DAO returns
        // rows in.
        val messageMap = MessageDao.getMessagesByIds(messageIds).associateBy { it.id }
        val orderedMessages = messageIds.mapNotNull { messageMap[it] }

        // 批量查询 visualDetection
        val visualMap = MessageVisualDetectionDao.getByMessageIds(messageIds).associateBy { it.messageId }

        // Passes loadVisualDetection=false because visualMap already holds every stored detection.
        // A message with no entry there gets no detection, and no second query is made.
        val targetMessages = orderedMessages.mapNotNull { messageRecord ->
            val visualRecord = visualMap[messageRecord.id]
            convertDBMessage(
                messageRecord,
                projectId,
                visualRecord,
                false
            ).also { message ->
                message ?: PicchiLogger.warn(
                    TAG,
                    "can not convert message, conversationId = $conversationId, messageId = ${messageRecord.id}"
                )
            }
        }
        // Holds only messages that converted; failures were logged inside the also block above.
        return@withContext targetMessages
    }

    /**
     * Decodes a JSON object of string values. A blank string gives null without decoding, and so
     * does "{}" after decoding. Malformed JSON throws here, and inside convertDBMessage that drops
     * the whole record.
     */
    fun parseMap(string: String): Map<String, String>? {
        if (string.isBlank()) {
            return null
        }
        // An empty map is treated as absent
        return JsonHolder.json.decodeFromString(
            MapSerializer(String.serializer(), String.serializer()), string
        ).takeIf { it.isNotEmpty() }
    }

    /**
     * Writes only the face-detection snapshot column of an existing message row. It returns false
     * without touching the database when metadata is null; otherwise it returns whatever
     * updateOutputFaceDetectionSnapshot reports.
     */
    suspend fun saveModel(message: AgentMessage): Boolean {
        val metadata = message.metadata ?: return false
        val messageId = message.id
        // Encoded with the same serializer that convertDBMessage and the save paths use to decode
        // the column.
        val json = JsonHolder.json.encodeToString(OutputFaceDetectionSnapshot.serializer(), metadata)
        val hasUpdate = MessageDao.updateOutputFaceDetectionSnapshot(
            messageId = messageId,
            json = json
        )
        return hasUpdate
    }

    /**
     * Stores the message's visual detection in the detection table. It returns false, writing
     * nothing, when attachments are null or not yet complete, so partial detections never reach
     * the local table.
     */
    suspend fun saveMessage(message: AgentMessage): Boolean {
        val visualDetection = message.attachments
        if (visualDetection == null || !visualDetection.isComplete()) {
            return false
        }

        val messageId = message.id
        // The asset id stored beside the detection comes from the message's face source, not from
        // the message's own output.
        val assetId = message.getFaceSource().id

        val outputVisualDetection =
            JsonHolder.json.encodeToString(VisualDetection.serializer(), visualDetection)

        // updatedAt is copied from the message, so the row carries the message's timestamp rather
        // than the time of writing.
        val record = MessageVisualDetectionRecord(
            messageId = messageId,
            assetId = assetId,
            outputVisualDetection = outputVisualDetection,
            updatedAt = message.updatedAt
        )
        // The DAO reports no outcome, so a stored detection counts as saved.
        MessageVisualDetectionDao.upsert(record)

        // Reaching this line means the record was handed to upsert.
        return true
    }

    /**
     * 批量保存并同步消息
     * 1. 保存到本地数据库
     * 2. 批量同步到服务器
     *
     * @param messages 要保存的消息列表
     * @return 本地保存失败时返回错误，否则返回成功
     */
    suspend fun batchSaveAndSyncMessage(
        messages: List<AgentMessage>
    ): OperationResult<Boolean> {
        // 读取已存的检测结果；消息自身没有检测结果时由本地记录转换
        val detectionByMessageId = mutableMapOf<String, VisualDetection?>()
        // One query covers the whole batch. The map built here feeds only the server payload, not
        // the local row.
        MessageVisualDetectionDao.getByMessageIds(
            messages.map { it.id }
        ).associateBy { it.messageId }.let { savedRows ->
            messages.forEach { message ->
                val detection = message.attachments
                // The message's own attachments win even when incomplete. Only a null attachment
                // falls back to the stored row, and a stored row that will not decode yields null.
                detectionByMessageId[message.id] = detection ?: parseContent(savedRows[message.id])
            }
        }
        // 读取已存消息；消息自身没有输出人脸检测快照时从本地记录解析
        val messageIdToRecord = MessageDao.getMessagesByIds(messages.map { it.id })
            .associateBy { it.id }
        // Without this fallback, the insertOrReplace below would write a null snapshot and erase
        // one that was stored earlier. Example: a message with metadata=null whose stored row
        // holds snapshot S is written back with S.
        val messageIdToOutputSnapshot = messages.associate { message ->
            message.id to (message.metadata ?: messageIdToRecord[message.id]?.outputFaceDetectionSnapshot?.let { json ->
                runCatching {
                    // A snapshot that will not decode becomes null instead of failing the batch.
                    JsonHolder.json.decodeFromString(OutputFaceDetectionSnapshot.serializer(), json)
                }.getOrNull()
            })
        }
        /**
         * 先保存到本地数据库，同步状态为待更新
         */
        val conversationsToStore = messages.map { message ->
            val record = MessageRecord(
                id = message.id,
                gnum = getGuestId(),
                conversationId = message.conversationId,
                status = message.status.value,
                input = JsonHolder.json.encodeToString(JsonElement.serializer().nullable, message.input.encode()),
                output = JsonHolder.json.encodeToString(JsonElement.serializer().nullable, message.output.encode()),
                type = message.type.value.toLong(),
                extras = JsonHolder.json.encodeToString(
                    MapSerializer(String.serializer(), String.serializer()),
                    message.results ?: emptyMap()
                ),
                hasDeferredDebt = message.isEnhanced(),
                businessCode = (message.errorCode?.value ?: 0).toLong(),  // ErrorCode -> code
                createdAt = message.createdAt,
                updatedAt = message.updatedAt,
                syncComplete = false,
                taskId = message.summary ?: "",  // 保存 summary (对应 taskId)
                syncState = MessageSyncState.PENDING_UPDATE.value.toLong(),
                outputFaceDetectionSnapshot = messageIdToOutputSnapshot[message.id]?.let { snapshot ->
                    JsonHolder.json.encodeToString(OutputFaceDetectionSnapshot.serializer(), snapshot)
                }
            )
            record
        }
        // All rows go in a single call. A false result returns before any detection row is written
        // or any request is sent.
        val result = MessageDao.insertOrReplaceMessages(conversationsToStore)
        // Only the local write decides failure for this method; the server outcome below never
        // produces an error.
        if (!result) return OperationResult.ErrorResult("Failed to save messages to local database")

        // Detection rows are written only for complete attachments. saveMessage's Boolean is
        // ignored here, and it has already filtered out incomplete ones.
        messages.forEach { message ->
            val detection = message.attachments
            if (detection != null && detection.isComplete()) {
                // Runs after the message rows exist, so detection rows are never written for a
                // batch whose messages failed to save.
                saveMessage(message)
            }
        }

        // 保存成功后，一次性批量同步到服务器
        val updateMessageBatch = UpdateMessagesReq(
            messages = messages.map { message ->
                UpdateMessageItem(
                    messageId = message.id,
                    status = message.status.value,
                    output = message.output.encode(),
                    extras = JsonHolder.json.encodeToJsonElement(
                        MapSerializer(String.serializer(), String.serializer()),
                        message.results ?: emptyMap()
                    ),
                    taskId = message.summary,  // 传递 taskId
                    errorCode = message.errorCode?.value,
                    projectId = message.projectId,
                    hasDeferredDebt = message.isEnhanced(),
                    input = message.input.encode(),
                    outputVisualDetection = detectionByMessageId[message.id]
                )
            }
        )

        // 同步到服务器
        val updateResult = MessageApi.updateMessage(updateMessageBatch)

        // The server result only decides whether local rows move to SYNCED; it never changes what
        // this method returns.
        when (updateResult) {
            is OperationResult.ErrorResult -> {
                // 发生了错误
                Picchi.mainCase.reportToDriver(
                    mutableMapOf<String, String>().apply {
                        // Report payload with three keys: name (the repo tag), desc and code.
                        put("name", TAG)
                        put("desc", "Failed to update messages on server: ${updateResult.message}")
                        // The error code is reported as its toString text.
                        put("code", updateResult.errorCode.toString())
                    }
                )
                // Logged as a warning in addition to the report sent above.
                PicchiLogger.warn(TAG, "Failed to update messages on server: ${updateResult.message}")

                // 即使同步失败，消息已保存到本地，仍返回成功
                return OperationResult.SuccessResult(true)
            }
            is OperationResult.SuccessResult -> {
                // 更新成功，更新本地数据库的同步状态
                MessageDao.updateSyncStateByIds(ArrayList(messages.map { it.id }), MessageSyncState.SYNCED.value)
                // Both flags are set for every id in the batch. There is no per-message result, so
                // a batch is marked synced as a whole or not at all.
                MessageDao.updateSyncCompleteByIds(messages.map { it.id })

                // Logged only on the success branch.
                PicchiLogger.info(TAG, "Successfully synced messages to server")
                // Same value as the failure branch; callers see success either way once the local
                // write passed.
                return OperationResult.SuccessResult(true)
            }
        }
    }

    /**
     * Turns one stored message record into its typed message and attaches the visual
     * detection when there is one. Returns null when the record cannot be converted.
     */
    suspend fun convertDBMessage(
        message: MessageRecord,
        projectId: String,
        detection: MessageVisualDetectionRecord?,
        loadVisualDetection: Boolean
    ): AgentMessage? {
        // Any exception thrown while decoding or converting turns into a logged null for this
        // record. Cancellation is the one exception that is rethrown.
        return try {
            val messageId = message.id
            val conversationId = message.conversationId
            // The stored Long is narrowed to Int before lookup. A value that matches no handled
            // branch goes to the else case and yields null.
            val messageType = MessageType.fromValue(message.type.toInt())
            // An unreadable snapshot becomes null; it does not drop the record.
            val outputSnapshot = message.outputFaceDetectionSnapshot?.let {
                runCatching {
                    JsonHolder.json.decodeFromString(
                        deserializer = OutputFaceDetectionSnapshot.serializer(),
                        string = it
                    )
                }.getOrNull()
            }
            val businessCode = message.businessCode.toInt().takeIf { it != 0 }
            val errorCode = businessCode?.let { ErrorCode.fromServerCode(it) }
            // A blank extras column gives null results. Malformed extras JSON throws and drops the
            // record through the catch.
            val extras = parseMap(message.extras)

            val status = MessageStatus.fromValue(message.status)
            // Writers store a null summary as "", so an empty taskId is turned back into null
            // here.
            val taskId = message.taskId.takeIf { it.isNotEmpty() }
            val createdAt = message.createdAt
            val updatedAt = message.updatedAt

            // 根据消息类型解析输入和输出
            val agentMessage: AgentMessage? = when (messageType) {
                // The input JSON is decoded as CommonMessageDataSerializer and then converted. Both the
                // projectId argument and the record's conversation id go into the typed input.
                MessageType.INITIAL -> {
                    // A decode exception here reaches the catch and drops the record. A conversion
                    // failure returns null below.
                    val inputModel = JsonHolder.json.decodeFromString(
                        deserializer = CommonMessageDataSerializer.serializer(),
                        string = message.input
                    )
                    val inputResult = inputModel.toInitialMessageInput(
                        projectId = projectId,
                        conversationId = conversationId
                    )
                    // Each branch follows the same rule: a failed input conversion drops the
                    // message, while a failed output conversion falls back to the input asset.
                    if (inputResult !is OperationResult.SuccessResult2) {
                        PicchiLogger.warn(
                            "MessageRepo",
                            "Failed to convert InitialMessageInput: ${(inputResult as? OperationResult.ErrorResult)?.message}"
                        )
                        // A return from inside the when exits convertDBMessage itself, which skips
                        // the detection lookup and attachment at the end.
                        return null
                    }
                    // Smart-cast by the check above, so data is the typed InitialMessageInput.
                    val initialInput = inputResult.data
                    // INITIAL never reads the stored output column; its output is always the input
                    // asset.
                    val output = InitialMessageOutput(
                        asset = initialInput.asset
                    )
                    // progress is 1.0 only when the input asset is a LivePhotoAsset with a
                    // non-empty videoUrl, and 0.0 in every other case, a plain picture included.
                    InitialMessage(
                        id = messageId,
                        projectId = projectId,
                        conversationId = conversationId,
                        input = initialInput,
                        output = output,
                        createdAt = createdAt,
                        updatedAt = updatedAt,
                        status = status,
                        summary = taskId,
                        results = extras,
                        errorCode = errorCode,
                        metadata = outputSnapshot,
                        progress = if ((initialInput.asset as? LivePhotoAsset)?.videoUrl?.isNotEmpty() == true) 1.0 else 0.0
                    )
                }

                // ANALYTICS decodes its input with a DTO type rather than a serializer type, then
                // converts with projectId and the record's conversation id.
                MessageType.ANALYTICS -> {
                    val inputModel = JsonHolder.json.decodeFromString(
                        deserializer = AnalyticsMessageInputDto.serializer(),
                        string = message.input
                    )
                    val inputResult = inputModel.toAnalyticsMessageInput(
                        projectId = projectId,
                        conversationId = conversationId
                    )
                    if (inputResult !is OperationResult.SuccessResult2) {
                        PicchiLogger.warn(
                            "MessageRepo",
                            "Failed to convert AnalyticsMessageInput: ${(inputResult as? OperationResult.ErrorResult)?.message}"
                        )
                        // Same early exit as the other branches; nothing is attached or returned
                        // for this record.
                        return null
                    }
                    // Output JSON for ANALYTICS is decoded as AnalyticsMessageOutputSerializer and then
                    // converted to AnalyticsMessageOutput.
                    val outputModel = JsonHolder.json.decodeFromString(
                        deserializer = AnalyticsMessageOutputSerializer.serializer(),
                        string = message.output 
                    )
                    // A conversion error (as opposed to a decode exception) is handled by the
                    // fallback below.
                    val outputResult = outputModel.toAnalyticsMessageOutput(
                        projectId = projectId,
                        conversationId = conversationId
                    )
                    // The fallback is logged only at verbose level because the message is still
                    // usable.
                    val output = if (outputResult is OperationResult.SuccessResult2) {
                        outputResult.data
                    } else {
                        PicchiLogger.verbose(
                            "MessageRepo",
                            "Failed to convert AnalyticsMessageOutput, using input asset as fallback: ${(outputResult as? OperationResult.ErrorResult)?.message}"
                        )
                        // Fallback output wraps the same asset object as the input.
                        AnalyticsMessageOutput(inputResult.data.asset)
                    }
                    // Field names follow the AgentMessage shape: taskId goes to summary, extras to
                    // results and the snapshot to metadata.
                    AnalyticsMessage(
                        id = messageId,
                        projectId = projectId,
                        conversationId = conversationId,
                        input = inputResult.data,
                        output = output,
                        createdAt = createdAt,
                        updatedAt = updatedAt,
                        status = status,
                        summary = taskId,
                        results = extras,
                        errorCode = errorCode,
                        metadata = outputSnapshot
                    )
                }

                MessageType.AGENT_EDIT -> {
                    val inputModel = JsonHolder.json.decodeFromString(
                        deserializer = AgentEditMessageInputSerializer.serializer(),
                        string = message.input
                    )
                    // Conversion receives the projectId argument, not a value stored in the
                    // record.
                    val inputResult = inputModel.toAgentEditMessageInput(
                        projectId = projectId,
                        conversationId = conversationId
                    )
                    if (inputResult !is OperationResult.SuccessResult2) {
                        PicchiLogger.warn(
                            "MessageRepo",
                            "Failed to convert AgentEditMessageInput: ${(inputResult as? OperationResult.ErrorResult)?.message}"
                        )
                        return null
                    }
                    // The output JSON is decoded as AgentEditMessageOutputSerializer before conversion. An
                    // exception from this decode skips the fallback and drops the record.
                    val outputModel = JsonHolder.json.decodeFromString(
                        deserializer = AgentEditMessageOutputSerializer.serializer(),
                        string = message.output
                    )
                    val outputResult = outputModel.toAgentEditMessageOutput(
                        projectId = projectId,
                        conversationId = conversationId
                    )
                    // Conversion failure keeps the message; only a thrown decode error drops it.
                    val output = if (outputResult is OperationResult.SuccessResult2) {
                        outputResult.data
                    } else {
                        PicchiLogger.verbose(
                            "MessageRepo",
                            "Failed to convert AgentEditMessageOutput, using input asset as fallback: ${(outputResult as? OperationResult.ErrorResult)?.message}"
                        )
                        // The fallback output keeps the input asset and sets durationInfo to null.
                        AgentEditMessageOutput(
                            asset = inputResult.data.asset,
                            durationInfo = null
                        )
                    }
                    AgentEditMessage(
                        id = messageId,
                        projectId = projectId,
                        conversationId = conversationId,
                        input = inputResult.data,
                        output = output,
                        createdAt = createdAt,
                        updatedAt = updatedAt,
                        status = status,
                        summary = taskId,
                        results = extras,
                        errorCode = errorCode,
                        metadata = outputSnapshot
                    )
                }

                // PRESET_EDIT builds a message with differently named fields and reads
                // hasDeferredDebt straight from the record.
                MessageType.PRESET_EDIT -> {
                    val inputModel = JsonHolder.json.decodeFromString(
                        deserializer = PresetEditMessageInputSerializer.serializer(),
                        string = message.input
                    )
                    // Same shape as the other branches: decode, convert, then leave on failure.
                    val inputResult = inputModel.toPresetEditMessageInput(
                        projectId = projectId,
                        conversationId = conversationId
                    )
                    if (inputResult !is OperationResult.SuccessResult2) {
                        PicchiLogger.warn(
                            "MessageRepo",
                            "Failed to convert PresetEditMessageInput: ${(inputResult as? OperationResult.ErrorResult)?.message}"
                        )
                        return null
                    }
                    // PRESET_EDIT output is read with the shared CommonMessageDataSerializer serializer, as
                    // are NATIVE_EDIT and LAYER_FLOW.
                    val outputModel = JsonHolder.json.decodeFromString(
                        deserializer = CommonMessageDataSerializer.serializer(),
                        string = message.output
                    )
                    // Output conversion uses the same projectId and conversation id as the input.
                    val outputResult = outputModel.toPresetEditMessageOutput(
                        projectId = projectId,
                        conversationId = conversationId
                    )
                    val output = if (outputResult is OperationResult.SuccessResult2) {
                        outputResult.data
                    } else {
                        PicchiLogger.verbose(
                            "MessageRepo",
                            "Failed to convert PresetEditMessageOutput, using input asset as fallback: ${(outputResult as? OperationResult.ErrorResult)?.message}"
                        )
                        // The fallback output keeps the input asset and sets durationInfo to null.
                        PresetEditMessageOutput(
                            asset = inputResult.data.asset,
                            durationInfo = null
                        )
                    }
                    // taskId goes into taskId, extras into extraParams, and the snapshot into
                    // outputFaceDetectionSnapshot. estimated is always null when loaded from the
                    // database.
                    PresetEditMessage(
                        id = messageId,
                        projectId = projectId,
                        conversationId = conversationId,
                        input = inputResult.data,
                        output = output,
                        estimated = null,
                        createTime = createdAt,
                        updateTime = updatedAt,
                        status = status,
                        taskId = taskId,
                        extraParams = extras,
                        errorCode = errorCode,
                        outputFaceDetectionSnapshot = outputSnapshot,
                        hasDeferredDebt = message.hasDeferredDebt
                    )
                }

                // Unlike the other branches, the input failure log here omits the error message
                // and the output failure is not logged at all.
                MessageType.AUTO_ENHANCE -> {
                    val inputModel = JsonHolder.json.decodeFromString(
                        deserializer = AutoEnhanceMessageInput2.serializer(),
                        string = message.input
                    )
                    val inputResult = inputModel.toAutoEnhanceMessageInput(
                        projectId = projectId,
                        conversationId = conversationId
                    )
                    // The ErrorResult text is not included in this branch's warning.
                    if (inputResult !is OperationResult.SuccessResult2) {
                        PicchiLogger.warn(
                            "MessageRepo",
                            "Failed to convert AutoEnhanceMessageInput"
                        )
                        return null
                    }
                    // A decode exception from the output column still drops the record through the
                    // catch.
                    val outputModel = JsonHolder.json.decodeFromString(
                        deserializer = AutoEnhanceMessageOutputSerializer.serializer(),
                        string = message.output
                    )
                    val outputResult = outputModel.toAutoEnhanceMessageOutput(
                        projectId = projectId,
                        conversationId = conversationId
                    )
                    // The fallback output carries only the input asset.
                    val output = if (outputResult is OperationResult.SuccessResult2) {
                        outputResult.data
                    } else {
                        AutoEnhanceMessageOutput(
                            asset = inputResult.data.asset
                        )
                    }
                    // hasDeferredDebt is read from the stored column. The save paths fill that
                    // column from isEnhanced().
                    AutoEnhanceMessage(
                        id = messageId,
                        projectId = projectId,
                        conversationId = conversationId,
                        input = inputResult.data,
                        output = output,
                        estimated = null,
                        createTime = createdAt,
                        updateTime = updatedAt,
                        status = status,
                        taskId = taskId,
                        extraParams = extras,
                        errorCode = errorCode,
                        outputFaceDetectionSnapshot = outputSnapshot,
                        hasDeferredDebt = message.hasDeferredDebt
                    )
                }

                // NATIVE_EDIT rows become AldeDexMessage. The same type is written by
                // syncAndSaveNativeMessage.
                MessageType.NATIVE_EDIT -> {
                    val inputModel = JsonHolder.json.decodeFromString(
                        deserializer = AldeDexMessageInputSerializer.serializer(),
                        string = message.input
                    )
                    // Conversion failure returns null for the whole record.
                    val inputResult = inputModel.toAldeDexMessageInput(
                        projectId = projectId,
                        conversationId = conversationId
                    )
                    if (inputResult !is OperationResult.SuccessResult2) {
                        PicchiLogger.warn(
                            "MessageRepo",
                            "Failed to convert AldeDexMessageInput: ${(inputResult as? OperationResult.ErrorResult)?.message}"
                        )
                        return null
                    }
                    // The output shares the common serializer with PRESET_EDIT and LAYER_FLOW.
                    val outputModel = JsonHolder.json.decodeFromString(
                        deserializer = CommonMessageDataSerializer.serializer(),
                        string = message.output
                    )
                    val outputResult = outputModel.toAldeDexMessageOutput(
                        projectId = projectId,
                        conversationId = conversationId
                    )
                    // The fallback keeps the input asset as output.
                    val output = if (outputResult is OperationResult.SuccessResult2) {
                        outputResult.data
                    } else {
                        PicchiLogger.verbose(
                            "MessageRepo",
                            "Failed to convert AldeDexMessageOutput, using input asset as fallback: ${(outputResult as? OperationResult.ErrorResult)?.message}"
                        )
                        AldeDexMessageOutput(
                            asset = inputResult.data.asset
                        )
                    }
                    // The taskId column is read back as errorMessage, matching
                    // syncAndSaveNativeMessage, which stores errorMessage in taskId. No snapshot
                    // is passed to this type.
                    AldeDexMessage(
                        id = messageId,
                        projectId = projectId,
                        conversationId = conversationId,
                        input = inputResult.data,
                        output = output,
                        createdAt = createdAt,
                        updatedAt = updatedAt,
                        status = status,
                        errorMessage = taskId,
                        extras = extras,
                        errorCode = errorCode
                    )
                }

                // LORA_EDIT uses its own input and output serializable types.
                MessageType.LORA_EDIT -> {
                    val inputModel = JsonHolder.json.decodeFromString(
                        deserializer = LoraEditMessageInput2.serializer(),
                        string = message.input
                    )
                    // Same conversion contract as the other branches.
                    val inputResult = inputModel.toLoraEditMessageInput(
                        projectId = projectId,
                        conversationId = conversationId
                    )
                    if (inputResult !is OperationResult.SuccessResult2) {
                        PicchiLogger.warn(
                            "MessageRepo",
                            "Failed to convert LoraEditMessageInput: ${(inputResult as? OperationResult.ErrorResult)?.message}"
                        )
                        return null
                    }
                    val outputModel = JsonHolder.json.decodeFromString(
                        deserializer = LoraEditMessageOutputSerializable.serializer(),
                        string = message.output
                    )
                    val outputResult = outputModel.toLoraEditMessageOutput(
                        projectId = projectId,
                        conversationId = conversationId
                    )
                    // Conversion failure falls back and does not drop the message.
                    val output = if (outputResult is OperationResult.SuccessResult2) {
                        outputResult.data
                    } else {
                        PicchiLogger.verbose(
                            "MessageRepo",
                            "Failed to convert LoraEditMessageOutput, using input asset as fallback: ${(outputResult as? OperationResult.ErrorResult)?.message}"
                        )
                        // The fallback output is built from the input asset (also as the colour
                        // asset), and durationInfo is set to null.
                        LoraEditMessageOutput(
                            asset = inputResult.data.asset,
                            assetWithColor = inputResult.data.asset,
                            durationInfo = null
                        )
                    }
                    // The record's hasDeferredDebt column is not passed to this type.
                    LoraEditMessage(
                        id = messageId,
                        projectId = projectId,
                        conversationId = conversationId,
                        input = inputResult.data,
                        output = output,
                        createdAt = createdAt,
                        updatedAt = updatedAt,
                        status = status,
                        summary = taskId,
                        results = extras,
                        errorCode = errorCode,
                        metadata = outputSnapshot
                    )
                }

                // LAYER_FLOW decodes its input as a payload type and its output with the common
                // serializer.
                MessageType.LAYER_FLOW -> {
                    val inputModel = JsonHolder.json.decodeFromString(
                        deserializer = LayerFlowMessageInputPayload.serializer(),
                        string = message.input
                    )
                    // Both ids come from outside the stored JSON.
                    val inputResult = inputModel.toLayerFlowMessageInput(
                        projectId = projectId,
                        conversationId = conversationId
                    )
                    if (inputResult !is OperationResult.SuccessResult2) {
                        PicchiLogger.warn(
                            "MessageRepo",
                            "Failed to convert LayerFlowMessageInput: ${(inputResult as? OperationResult.ErrorResult)?.message}"
                        )
                        return null
                    }
                    val outputModel = JsonHolder.json.decodeFromString(
                        deserializer = CommonMessageDataSerializer.serializer(),
                        string = message.output
                    )
                    val outputResult = outputModel.toLayerFlowMessageOutput(
                        projectId = projectId,
                        conversationId = conversationId
                    )
                    // The fallback is logged at verbose level.
                    val output = if (outputResult is OperationResult.SuccessResult2) {
                        outputResult.data
                    } else {
                        PicchiLogger.verbose(
                            "MessageRepo",
                            "Failed to convert LayerFlowMessageOutput, using input asset as fallback: ${(outputResult as? OperationResult.ErrorResult)?.message}"
                        )
                        // The fallback output keeps the input asset and sets durationInfo to null.
                        LayerFlowMessageOutput(
                            asset = inputResult.data.asset,
                            durationInfo = null
                        )
                    }
                    // Mapping matches the other AgentMessage-shaped types.
                    LayerFlowMessage(
                        id = messageId,
                        projectId = projectId,
                        conversationId = conversationId,
                        input = inputResult.data,
                        output = output,
                        createdAt = createdAt,
                        updatedAt = updatedAt,
                        status = status,
                        summary = taskId,
                        results = extras,
                        errorCode = errorCode,
                        metadata = outputSnapshot
                    )
                }

                // CREATOR_DNA decodes both input and output with types from the model package, not
                // the editmessage package.
                MessageType.CREATOR_DNA -> {
                    val inputModel = JsonHolder.json.decodeFromString(
                        deserializer = CreatorDnaEditMessageInput.serializer(),
                        string = message.input
                    )
                    // Input conversion failure drops the record.
                    val inputResult = inputModel.toCreatorDNAEditMessageInput(
                        projectId = projectId,
                        conversationId = conversationId
                    )
                    if (inputResult !is OperationResult.SuccessResult2) {
                        PicchiLogger.warn(
                            "MessageRepo",
                            "Failed to convert CreatorDNAEditMessageInput: ${(inputResult as? OperationResult.ErrorResult)?.message}"
                        )
                        return null
                    }
                    val outputModel = JsonHolder.json.decodeFromString(
                        deserializer = CreatorDnaEditMessageOutput.serializer(),
                        string = message.output
                    )
                    val outputResult = outputModel.toCreatorDNAEditMessageOutput(
                        projectId = projectId,
                        conversationId = conversationId
                    )
                    // The fallback uses the input asset.
                    val output = if (outputResult is OperationResult.SuccessResult2) {
                        outputResult.data
                    } else {
                        PicchiLogger.verbose(
                            "MessageRepo",
                            "Failed to convert CreatorDNAEditMessageOutput, using input asset as fallback: ${(outputResult as? OperationResult.ErrorResult)?.message}"
                        )
                        // The fallback output keeps the input asset and sets durationInfo to null.
                        CreatorDNAEditMessageOutput(
                            asset = inputResult.data.asset,
                            durationInfo = null
                        )
                    }
                    // taskId becomes errorMessage, extras are copied into a mutable map (null
                    // stays null), hasDeferredDebt becomes retryable, and remark is always null.
                    CreatorDNAEditMessage(
                        id = messageId,
                        projectId = projectId,
                        conversationId = conversationId,
                        input = inputResult.data,
                        output = output,
                        createdAt = createdAt,
                        updatedAt = updatedAt,
                        status = status,
                        errorMessage = taskId,
                        extraParams = extras?.toMutableMap(),
                        errorCode = errorCode,
                        metadata = outputSnapshot,
                        retryable = message.hasDeferredDebt,
                        remark = null
                    )
                }

                // MAKEUP_EDIT, like PRESET_EDIT, uses createTime, updateTime and taskId field
                // names.
                MessageType.MAKEUP_EDIT -> {
                    val inputModel = JsonHolder.json.decodeFromString(
                        deserializer = MakeupEditMessageInputSerializer.serializer(),
                        string = message.input
                    )
                    // The input is decoded as MakeupEditMessageInputSerializer and converted with
                    // toMakeupEditMessageInput. Its output is decoded as
                    // MakeupEditMessageOutput2.
                    val inputResult = inputModel.toMakeupEditMessageInput(
                        projectId = projectId,
                        conversationId = conversationId
                    )
                    // Input conversion failure drops the record.
                    if (inputResult !is OperationResult.SuccessResult2) {
                        PicchiLogger.warn(
                            "MessageRepo",
                            "Failed to convert MakeupEditMessageInput: ${(inputResult as? OperationResult.ErrorResult)?.message}"
                        )
                        return null
                    }
                    val outputModel = JsonHolder.json.decodeFromString(
                        deserializer = MakeupEditMessageOutput2.serializer(),
                        string = message.output
                    )
                    val outputResult = outputModel.toMakeupEditMessageOutput(
                        projectId = projectId,
                        conversationId = conversationId
                    )
                    // Output conversion failure keeps the message and uses the input asset.
                    val output = if (outputResult is OperationResult.SuccessResult2) {
                        outputResult.data
                    } else {
                        PicchiLogger.verbose(
                            "MessageRepo",
                            "Failed to convert MakeupEditMessageOutput, using input asset as fallback: ${(outputResult as? OperationResult.ErrorResult)?.message}"
                        )
                        // The fallback output keeps the input asset and sets durationInfo to null.
                        MakeupEditMessageOutput(
                            asset = inputResult.data.asset,
                            durationInfo = null
                        )
                    }
                    // hasDeferredDebt is read from the stored column.
                    MakeupEditMessage(
                        id = messageId,
                        projectId = projectId,
                        conversationId = conversationId,
                        input = inputResult.data,
                        output = output,
                        createTime = createdAt,
                        updateTime = updatedAt,
                        status = status,
                        taskId = taskId,
                        extraParams = extras,
                        errorCode = errorCode,
                        outputFaceDetectionSnapshot = outputSnapshot,
                        hasDeferredDebt = message.hasDeferredDebt
                    )
                }

                else -> {
                    // The unknown type is only logged here. agentMessage stays null, and the
                    // method returns null after the detection step.
                    PicchiLogger.warn("MessageRepo", "Unknown message type: $messageType for message id: $messageId")
                    null
                }
            }
            // The detection is loaded from the database only when asked for and none was passed in
            var actualDetection = detection
            // getMessages passes false with a prefetched row, so only callers passing true and no
            // row cost an extra query per message.
            if (loadVisualDetection && actualDetection == null ) {
                // A missing row leaves actualDetection null, and no detection is attached.
                actualDetection = MessageVisualDetectionDao.getByMessageId(messageId)
            }
            // instance is this object, so this is the same parseContent as above. It is skipped
            // when conversion produced no message.
            val visualDetection = if (agentMessage != null ) instance.parseContent(actualDetection) else null
            // A stored row that fails to decode leaves the message without a detection rather than
            // dropping it.
            return if (agentMessage != null && visualDetection != null) agentMessage.withDetection(visualDetection) else agentMessage
        } catch (e: Exception) {
            // Keeps coroutine cancellation propagating instead of turning it into a null message.
            if (e is CancellationException) throw e
            // Covers decode exceptions from any branch, including extras parsing.
            PicchiLogger.warn("MessageRepo", "Failed to convert DB message to Message: ${e.message}, messageId=${message.id}")
            return null
        }
    }

    /**
     * Returns the object itself; MessageRepo.instance and MessageRepo are the same reference.
     */
    val instance: MessageRepo
        get() = this

    /**
     * Creates a native edit message from a locally edited result and returns it.
     */
    suspend fun createNativeMessage(
        model: ResultModelV2,
        conversationId: String,
        projectId: String,
        aldeDexAnalytics: Map<String,String>
    ): OperationResult<AldeDexMessage> {
        // Path of the edited image that is copied into storage below.
        val path = model.resultImage.imagePath
        // Only picture inputs are accepted. Any other asset type returns an error before a message
        // id is made or a file is copied.
        val inputAsset = model.inputAsset as? PictureAsset
            ?: return OperationResult.ErrorResult(ErrorCode.SYSTEM_ERROR, "input asset not picture asset")

        // Failures after this point, including the image copy, become an ErrorResult rather than
        // propagating, except cancellation.
        try {
            // A fresh id is generated on each call, so calling twice for the same edit gives two
            // distinct messages.
            val messageId = generateMessageId()
            PicchiLogger.info("MessageRepo", "Creating native message: messageId=$messageId, conversationId=$conversationId, imagePath=$path")

            // Save image for the message
            val asset = InitRepoV2.copyImageFromFilePath(projectId, conversationId, path)
                ?: run {
                    // Logged before returning the error from inside run; the return exits
                    // createNativeMessage.
                    PicchiLogger.warn("MessageRepo", "createNativeMessage fail to save image, imagePath=$path")
                    return OperationResult.ErrorResult(ErrorCode.SYSTEM_ERROR, "createNativeMessage fail to save image")
                }

            // createdAt and updatedAt get the same epoch-second value.
            val now = Clock.System.now().epochSeconds

            // The original picture is kept as input, with the edit parameters taken from
            // model.toModel().
            val input = AldeDexMessageInput(
                inputAsset, params = model.toModel()
            )

            // The output is the copied asset, not the file at the original path.
            val output = AldeDexMessageOutput(asset)

            // The message starts finished: status SUCCESS and progress 1.0. Empty analytics give
            // null extras; otherwise a copy of the map is stored.
            val message = AldeDexMessage(
                id = messageId,
                projectId = projectId,
                conversationId = conversationId,
                input = input,
                output = output,
                createdAt = now,
                updatedAt = now,
                status = MessageStatus.SUCCESS,
                progress = 1.0,
                extras = aldeDexAnalytics.takeIf { it.isNotEmpty() }?.let { analytics ->
                    buildMap {
                        // The copy keeps later changes to the caller's map out of the message.
                        putAll(analytics)
                    }
                }
            )


            PicchiLogger.info("MessageRepo", "Successfully created native edit message: messageId=$messageId")

            // Nothing is written to the message table or sent here; syncAndSaveNativeMessage does
            // that.
            return OperationResult.SuccessResult2(message)
        } catch (e: Exception) {
            // Cancellation is rethrown so the calling coroutine sees it.
            if (e is CancellationException) throw e
            PicchiLogger.warn("MessageRepo", "Exception while creating native message: ${e.message}")
            return OperationResult.ErrorResult(ErrorCode.SYSTEM_ERROR, "Exception: ${e.message}")
        }
    }

    /**
     * Reads only the detection table by message id. A missing or undecodable row gives null.
     */
    suspend fun getPersistedVisualDetection(message: AgentMessage): VisualDetection? {
        val record = MessageVisualDetectionDao.getByMessageId(message.id)
        return parseContent(record)
    }

    /**
     * Writes one message locally, then sends it to the server. Local failure is the only error
     * result; a server failure is logged and reported as success, and the row stays
     * PENDING_UPDATE.
     */
    suspend fun saveAndSyncMessage(message: AgentMessage): OperationResult<Boolean> {
        // Only non-RUNNING messages send their output to the server.
        val hasOutputs = message.status != MessageStatus.RUNNING

        // 补齐 metadata：当 agent 未提供时尝试复用已持久化的快照。
        val existing = MessageDao.getMessageById(message.id)
        // The server payload prefers the message's own attachments, complete or not, then the
        // stored detection row.
        val pushedVisualDetection = message.attachments ?: getPersistedVisualDetection(message)
        // Reusing the stored snapshot keeps insertOrReplace below from clearing it when the
        // message carries no metadata.
        val snapshot = message.metadata
            ?: existing?.outputFaceDetectionSnapshot?.let {
                runCatching { JsonHolder.json.decodeFromString(OutputFaceDetectionSnapshot.serializer(), it) }.getOrNull()
            }

        // Each written row is tagged with the current guest id.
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
            type = message.type.value.toLong(),
            extras = JsonHolder.json.encodeToString(MapSerializer(String.serializer(), String.serializer()), message.results ?: emptyMap()),
            hasDeferredDebt = message.isEnhanced(),
            businessCode = (message.errorCode?.value ?: 0).toLong(),
            createdAt = message.createdAt,
            updatedAt = message.updatedAt,
            syncComplete = false,
            taskId = message.summary ?: "",
            syncState = MessageSyncState.PENDING_UPDATE.value.toLong(),
            outputFaceDetectionSnapshot = snapshot?.let { JsonHolder.json.encodeToString(OutputFaceDetectionSnapshot.serializer(), it) },
        )
        // Replaces any existing row with the same id. The row is always written with syncComplete=false
        // and PENDING_UPDATE, even if it was synced before.
        val saveSuccess = MessageDao.insertOrReplaceMessage(current)
        // Returns before any detection row is written or any request is sent.
        if (!saveSuccess) {
            return OperationResult.ErrorResult("Failed to save message to local database")
        }

        // Only complete attachments go into the detection table; the payload below may still carry
        // an incomplete one.
        if (message.attachments?.isComplete() == true) {
            saveMessage(message)
        }

        // Logged before the network call, so it appears even if the sync then fails.
        PicchiLogger.info("MessageRepo", "Message created locally, messageId=${message.id}, type=${message.type}")

        // 2. Push to server using server DTO
        val payload = UpdateMessageItem (
            messageId = message.id,
            errorCode = message.errorCode?.value,
            extras = JsonHolder.json.encodeToJsonElement(
                MapSerializer(String.serializer(), String.serializer()),
                message.results ?: emptyMap()
            ),
            hasDeferredDebt = message.isEnhanced(),
            input = message.input.encode(),
            output = if (hasOutputs) message.output.encode() else null,
            projectId = message.projectId,
            status = message.status.value,
            taskId = message.summary,
            outputVisualDetection = pushedVisualDetection

        )

        val req = UpdateMessagesReq(
            messages = listOf(payload)
        )

        // A single-item batch through the same endpoint used by batchSaveAndSyncMessage.
        val result = MessageApi.updateMessage(req)
        // Only a SuccessResult2 marks the row SYNCED; the error branch returns early.
        when (result) {
            is OperationResult.ErrorResult -> {
                // Logged as a warning only; no report is sent, unlike the batch path.
                PicchiLogger.warn("MessageRepo", "Failed to update message on server: ${result.message}")
                // Returning here skips updateSyncComplete, so the row keeps syncComplete=false and
                // PENDING_UPDATE.
                return OperationResult.SuccessResult2(true)
            }
            is OperationResult.SuccessResult2 -> {
                // Sets the sync state only; the completion flag is set just after.
                MessageDao.updateSyncState(MessageSyncState.SYNCED.value, message.id)
            }
        }
        // Reached only after a successful server update.
        MessageDao.updateSyncComplete(message.id)
        LogUtil.logWithPrefix("Successfully synced message to server, messageId = ", message.id, PicchiLogger,"MessageRepo")
        // Returned on both paths once the local write succeeded.
        return OperationResult.SuccessResult2(true)
    }

    /**
     * 保存输出检测结果到数据库，并单独同步 outputVisualDetection 到服务端
     * 用于直接更新已存在消息的检测结果
     * 
     * 执行顺序：
     * 1. 先保存到本地数据库
     * 2. 消息已在服务端创建时，再通过网络更新 outputVisualDetection（失败只记录日志）
     * 
     * @param message 包含检测结果和/或人脸检测快照的消息
     * @param includeDetection 是否保存已完成的检测结果
     * @param includeSnapshot 是否保存人脸检测快照
     * @return 没有可保存内容、本地不存在该消息或本地保存失败时返回 false
     */
    suspend fun saveOutputDetectionResult(
        message: AgentMessage,
        includeDetection: Boolean,
        includeSnapshot: Boolean
    ): Boolean {
        // The detection counts only when requested and complete; an incomplete one is treated as
        // nothing to save.
        val detectionToSave = message.attachments?.takeIf { includeDetection && it.isComplete() }
        // The snapshot counts whenever it is requested and present.
        val snapshotToSave = message.metadata?.takeIf { includeSnapshot }
        // With neither flag giving something to save, nothing is read or written.
        if (detectionToSave == null && snapshotToSave == null) {
            return false
        }

        // The local row must exist before anything is written, so a message unknown locally leaves
        // both tables untouched.
        val localMessage = MessageDao.getMessageById(message.id) ?: return false

        // The detection is written before the snapshot. If the snapshot write then fails, the
        // detection stays written and false is returned.
        if (detectionToSave != null) {
            // This succeeds whenever detectionToSave is non-null, because it was already checked
            // for completeness.
            val saved = saveMessage(message)
            if (!saved) {
                return false
            }
        }

        if (snapshotToSave != null) {
            // saveModel's result comes from the DAO's column update on the existing row.
            val saved = saveModel(message)
            if (!saved) {
                return false
            }
        }

        // A row not yet created on the server has nowhere to send the detection, so local saves
        // alone count as success.
        if (localMessage.syncState.toInt() == MessageSyncState.NOT_CREATED.value) {
            return true
        }

        // A snapshot-only save never reaches the server; only the detection is sent.
        if (detectionToSave == null) {
            return true
        }

        // Only id, project and detection are set, so the other fields of the server message are
        // not sent in this update.
        val updateReq = UpdateMessagesReq(

            listOf(UpdateMessageItem(
                messageId = message.id,
                projectId = message.projectId,
                outputVisualDetection = detectionToSave
            ))
        )

        // The server result never changes this method's return value.
        val updateResult = MessageApi.updateMessage(updateReq)
        when (updateResult) {
            is SuccessResult2 -> Unit
            is ErrorResult -> {
                // Logged at verbose level because this sync is optional.
                PicchiLogger.verbose(
                    "MessageRepo",
                    "Failed to sync optional output detection result for ${message.id}: ${updateResult.message}"
                )
            }
        }

        // True means the local writes succeeded, whatever the server answered.
        return true
    }
    
    /**
     * 保存原生编辑消息
     * 只用于保存原生编辑消息
     * 
     * 逻辑：
     * 1. 调用创建消息接口到服务器
     * 2. 保存消息到数据库（保持与创建结果一致）
     * 3. 检测结果已完成时，再单独保存检测结果
     * 4. 返回处理结果
     * 
     * @param nativeMessage AldeDexMessage 对象
     * @param conversation Conversation 对象，用于获取 currentMessageId 和 messageIds
     * @return OperationResult<Boolean> 返回处理结果
     */
    suspend fun syncAndSaveNativeMessage(
        nativeMessage: AldeDexMessage,
        conversation: Conversation?
    ): OperationResult<Boolean> {
        // Without a conversation there are no currentMessageId or messageIds to send, so nothing
        // is created or saved.
        if (conversation == null) {
            return ErrorResult(ErrorCode.SYSTEM_ERROR, "not conversation")
        }
        // 1. 调用创建消息接口到服务器
        val projectId = nativeMessage.projectId
        // The input asset and params make up the create request.
        val payload = nativeMessage.input
        // Conversation order (currentMessageId, messageIds) is sent with the message, and the
        // asset id and url come from the input asset.
        val createInput = CreateAldeDexMessageInput(
            currentMessageId = conversation.currentMessageId,
            messageIds = conversation.messageIds,
            assetId = payload.asset.id,
            messageId = nativeMessage.id,
            url = payload.asset.url,
            conversationId = nativeMessage.conversationId,
            parameters = payload.params,
            extras = nativeMessage.extras?.takeIf { it.isNotEmpty() }?.let {
                // Null or empty extras send null. Otherwise the map is sent as a JSON object of
                // string values.
                JsonHolder.json.encodeToJsonElement(
                    MapSerializer(String.serializer(), String.serializer()),
                    it
                ).jsonObject
            }
        )
        // One input per request, scoped to the message's project.
        val createMessagesReq = CreateAldeDexMessageReq(
            projectId = projectId,
            inputs = listOf(createInput)
        )
        
        // The server create happens first; the local row is written only after it succeeds.
        val createResult = MessageApi.createAldeDexMessage(createMessagesReq)
        // On failure nothing is written locally, and the server's error code and message are
        // passed back unchanged.
        if (createResult is ErrorResult) {
            PicchiLogger.warn("MessageRepo", "Failed to create native edit message on server: ${createResult.message}")
            return ErrorResult(createResult.errorCode, createResult.message)
        }

        // 2. 保存消息到数据库（保持与创建结果一致）
        //    如果 nativeMessage.metadata 为空，则保留数据库中已有的快照。
        val existingSnapshot = MessageDao.getMessageById(nativeMessage.id)?.outputFaceDetectionSnapshot
        // The row is written as already synced (syncComplete=true, SYNCED) because the server
        // create succeeded. hasDeferredDebt is always false, and errorMessage is stored in taskId,
        // where convertDBMessage reads it back.
        val messageRecord = MessageRecord(
            id = nativeMessage.id,
            gnum = getGuestId(),
            conversationId = nativeMessage.conversationId,
            status = nativeMessage.status.value,
            input = JsonHolder.json.encodeToString(JsonElement.serializer(), nativeMessage.input.encode()),
            output = JsonHolder.json.encodeToString(JsonElement.serializer(), nativeMessage.output.encode()),
            type = nativeMessage.type.value.toLong(),
            extras = JsonHolder.json.encodeToString(MapSerializer(String.serializer(), String.serializer()), nativeMessage.extras ?: emptyMap()),
            hasDeferredDebt = false,
            businessCode = (nativeMessage.errorCode?.value ?: 0).toLong(),
            taskId = nativeMessage.errorMessage ?: "",
            createdAt = nativeMessage.createdAt,
            updatedAt = nativeMessage.updatedAt,
            syncComplete = true,
            syncState = MessageSyncState.SYNCED.value.toLong(),
            outputFaceDetectionSnapshot = nativeMessage.metadata?.let {
                // A present metadata replaces the stored snapshot; a null one keeps
                // existingSnapshot.
                JsonHolder.json.encodeToString(OutputFaceDetectionSnapshot.serializer(), it)
            } ?: existingSnapshot
        )

        // Replaces any row with the same id.
        val saved = MessageDao.insertOrReplaceMessage(messageRecord)
        if (!saved) {
            PicchiLogger.warn("MessageRepo", "Failed to save message to database: messageId=${nativeMessage.id}")
            // At this point the server already has the message but the local row does not.
            return ErrorResult(ErrorCode.SYSTEM_ERROR, "Failed to save message to database")
        }

        // Detection rows are written only for complete attachments, after the message row exists.
        if (nativeMessage.attachments?.isComplete() == true) {
            saveMessage(nativeMessage)
        }
        // Success means the server create and the local row write both succeeded.
        return SuccessResult2(true)
    }

    /**
     * 批量同步已完成的初始检测结果到服务端
     * 没有需要同步的消息时返回 true，同步失败只记录日志并返回 false
     */
    suspend fun syncInitialVisualDetections(
        messages: List<InitialMessage>
    ): Boolean {
        // Only messages whose detection (attachments) is complete are sent, all in one request.
        val updateItems = messages
            .filter { it.attachments?.isComplete() == true }
            .map { message ->
                val visualDetection = message.attachments
                // Each item carries only the message id, project and detection.
                UpdateMessageItem(
                    messageId = message.id,
                    projectId = message.projectId,
                    outputVisualDetection = visualDetection
                )
            }

        // An empty list after filtering sends no request and counts as success. Example: three
        // messages, none complete, gives true.
        if (updateItems.isEmpty()) {
            return true
        }

        // All items go in one request, so one failure reports false for the whole batch.
        val updateReq = UpdateMessagesReq(updateItems)
        // No local state changes here; the result only reports the network outcome.
        return when (val result = MessageApi.updateMessage(updateReq)) {
            is SuccessResult2 -> true
            is ErrorResult -> {
                // Logged at verbose level; the caller gets false.
                PicchiLogger.verbose(
                    "MessageRepo",
                    "Failed to batch sync optional initial visual detections: ${result.message}"
                )
                // Returned only on a server error.
                false
            }
        }
    }

    /**
     * Writes each message's extras locally, then sends them all to the server in one request.
     * Local failure stops before the network call; a server failure is returned as an ErrorResult
     * carrying the server's code and message.
     */
    suspend fun markSavedMessagesForSave(
        projectId: String,
        messages: List<AgentMessage>,
    ): OperationResult<Boolean> {
        // An empty project id or an empty list does nothing and reports success.
        if (projectId.isEmpty() || messages.isEmpty()) {
            return OperationResult.SuccessResult2(true)
        }

        // Stops at the first message whose extras could not be stored locally
        val localUpdateSuccess = messages.all { message ->
            val extras = message.results.orEmpty()
            // Null results are encoded as an empty object, so the stored extras are cleared rather
            // than left as they were.
            val extrasJson = JsonHolder.json.encodeToString(
                MapSerializer(String.serializer(), String.serializer()),
                extras,
            )
            // all short-circuits on false. With three messages where the second fails, the first
            // stays updated, the third is never written, and no request is sent.
            MessageDao.updateExtras(message.id, extrasJson)
        }
        if (!localUpdateSuccess) {
            return OperationResult.ErrorResult("Failed to update saved extras locally")
        }
        // The server items repeat the same extras computed for the local write, as a JSON element
        // rather than a string.
        val items = messages.map { message ->
            val extras = message.results.orEmpty()
            UpdateMessageExtrasItem(
                projectId = projectId,
                messageId = message.id,
                extras = JsonHolder.json.encodeToJsonElement(
                    MapSerializer(String.serializer(), String.serializer()),
                    extras,
                ),
            )
        }
        // One request covers every message in the list.
        val response = MessageApi.updateMessageExtras(
            UpdateMessageExtrasReq(messages = items)
        )
        // Unlike the other sync paths, a server failure here is returned as an error.
        return when (response) {
            is OperationResult.SuccessResult2 -> OperationResult.SuccessResult2(true)
            is OperationResult.ErrorResult -> {
                PicchiLogger.warn(
                    "MessageRepo",
                    "markSavedMessagesForSave failed: ${response.message}",
                )
                // Passes on the server's error code and message unchanged.
                OperationResult.ErrorResult(
                    code = response.errorCode,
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
        // Upload errors never propagate (except cancellation); every path returns the same message
        // object.
        val result = try {
            // Only the output asset is uploaded, and only when it is a PictureAsset.
            when (val asset = message.output.asset) {
                is PictureAsset -> {
                    // The key joins the prefix and the asset id with an underscore: keyPrefix
                    // "conv1" and asset id "a9" give "conv1_a9".
                    val uploadRequest = UploadRequest(
                        key = "${keyPrefix}_${asset.id}",
                        order = 0,
                        localRelativePath = asset.relativePath,
                        filePath = asset.path,
                        mediaType = UploadMediaType.PHOTO,
                    )
                    // A one-request batch, so only the first result matters.
                    val uploadResults = Picchi.uploaderHolder.uploadBatch(listOf(uploadRequest))
                    // An empty result list is treated like a failed upload.
                    val uploadResult = uploadResults.firstOrNull()
                    // Only an explicit SUCCESS status updates the url; anything else leaves the
                    // asset untouched.
                    if (uploadResult != null && uploadResult.status == UploadStatus.SUCCESS) {
                        val accessUrl = uploadResult.accessUrl
                        PicchiLogger.info(
                            "MessageRepo",
                            "AldeDexMessage image uploaded successfully: $accessUrl, messageId=${message.id}"
                        )
                        // The stored asset row gets the url before the in-memory asset does.
                        PictureAssetDao.updatePictureAssetUrl(asset.id, accessUrl)
                        // The asset is changed in place, so the returned message, the same object
                        // as the argument, carries the new url.
                        asset.url = accessUrl
                        // The message itself is not copied; the caller's reference already sees
                        // the change.
                        message
                    } else {
                        PicchiLogger.warn(
                            "MessageRepo",
                            "Failed to upload AldeDexMessage image: ${uploadResult?.errorMessage ?: "Unknown error"}, messageId=${message.id}"
                        )
                        // On failure the asset keeps its previous url.
                        message
                    }
                }
                else -> {
                    // Other asset types are returned with no upload attempted.
                    message
                }
            }
        } catch (exception: Exception) {
            // Cancellation is rethrown; other exceptions are logged and the message is returned as
            // is.
            if (exception is CancellationException) throw exception
            PicchiLogger.warn("MessageRepo", "Exception while uploading AldeDexMessage image: ${exception.message}, messageId=${message.id}")
            message
        }
        // Always the argument object, changed only by the url update above.
        return result
    }
}
