/*
 * Keeps conversation rows in the local database in step with the server through ConversationApi,
 * and removes a conversation's messages and files when it is deleted. Each stored row carries a
 * sync_state. Saves and upserts keep the state already stored locally and ignore the incoming one.
 * Only rows still at NOT_CREATED are sent to the create endpoint; other rows use update, and a
 * failed update or create leaves the row at NOT_CREATED so a later call creates it again. Deletion
 * runs in a fixed order: first the server, then it reads asset ids and paths out of each message's
 * input and output JSON, then it removes the database rows, and last it deletes files in a
 * coroutine that nobody waits for.
 */
package com.renvozo.picchi.businessv2.main.conversation

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.VersionRepository
import com.renvozo.picchi.business.main.MainCase
import com.renvozo.picchi.businessv2.ext.getPictureAssetByUrlOrId
import com.renvozo.picchi.businessv2.model.AutoEnhanceMessageOutputSerializer
import com.renvozo.picchi.businessv2.model.ConversationType
import com.renvozo.picchi.businessv2.model.CreatorDnaEditMessageInput
import com.renvozo.picchi.businessv2.model.CreatorDnaEditMessageOutput
import com.renvozo.picchi.businessv2.model.CommonMessageDataSerializer
import app.editmessage.MakeupEditMessageInputSerializer
import com.renvozo.picchi.foundation.db.Conversation
import com.renvozo.picchi.foundation.db.dao.ConversationDao
import com.renvozo.picchi.foundation.db.dao.MessageDao
import com.renvozo.picchi.foundation.db.dao.LivePhotoAssetDao
import com.renvozo.picchi.basic.resolveProjectFile
import com.renvozo.picchi.foundation.http.bean.MessageType
import com.renvozo.picchi.foundation.http.new_.function.ConversationApi
import kotlinx.coroutines.Dispatchers
import app.editmessage.AgentEditMessageOutputSerializer
import app.editmessage.AgentEditMessageInputSerializer
import app.editmessage.AnalyticsMessageInputDto
import app.editmessage.AnalyticsMessageOutputSerializer
import app.editmessage.AutoEnhanceMessageInput2
import app.editmessage.LoraEditMessageInput2
import app.editmessage.LoraEditMessageOutputSerializable
import app.editmessage.MakeupEditMessageOutput2
import app.editmessage.AldeDexMessageInputSerializer
import app.editmessage.PresetEditMessageInputSerializer
import kotlinx.coroutines.launch
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import app.serializers.JsonHolder

/**
 * 对话仓库
 *
 * 负责管理对话数据的本地存储和同步服务端操作
 */
object ConversationRepo : VersionRepository() {
    /**
     * Sole source of the targetVersion value reported to VersionRepository.
     */
    private const val version = 1

    override val targetVersion: Int
        get() = version

    /**
     * Also used as repoName and as the "name" field of failure reports. upsertConversation logs
     * with the same text written as a literal, so renaming this leaves those logs unchanged.
     */
    private const val logTag: String = "ConversationRepo"

    override val repoName = logTag

    /**
     * 从消息列表中收集所有 Live Photo 资源ID（assetId）
     */
    suspend fun collectLivePhotoAssetIds(conversationId: String): List<String> {
        // Gathers ids from both the input and the output of every message, and removes duplicates
        // only once at the end.
        val assetIds = mutableListOf<String>()

        // A null message list from the DAO is treated as an empty one, so an unknown conversation
        // gives an empty result.
        val messages = MessageDao.getMessagesByConversationId(conversationId)
        messages.orEmpty().forEach { message ->
            val messageAssetIds = listOf(message.input, message.output).mapNotNull { data ->
                try {
                    // Parsed as a generic JSON tree rather than with a typed serializer, so this
                    // works for every message type; only the top-level asset_type and asset_id
                    // keys are read. A payload that is not a JSON object throws here and is caught
                    // below.
                    val jsonObj = JsonHolder.json.parseToJsonElement(data).jsonObject
                    // contentOrNull gives null for a JSON null. jsonPrimitive throws when the
                    // value is an object or an array, which the catch handles.
                    val assetType = jsonObj.get("asset_type")?.let { it.jsonPrimitive.contentOrNull }
                    // Matched against the string value of LIVE_PHOTO. Any other or missing
                    // asset_type contributes nothing for this field.
                    if (assetType == ConversationType.LIVE_PHOTO.value) {
                        jsonObj.get("asset_id")?.let { it.jsonPrimitive.contentOrNull }
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    // A failure drops only this one field (input or output); the other field and
                    // the remaining messages are still scanned.
                    PicchiLogger.warn(
                        logTag,
                        "解析 Live Photo 资源失败: messageId=${message.id}, error=${e.message}"
                    )
                    null
                }
            }
            assetIds.addAll(messageAssetIds)
        }
        // Blank ids are dropped and duplicates are merged in first-seen order. For example, ["a",
        // "", "a", "b"] becomes ["a", "b"].
        return assetIds.filter { it.isNotBlank() }.distinct()
    }

    /**
     * 从对话中收集所有图片资源信息
     */
    suspend fun collectPictureAssetInfo(conversationId: String): List<PictureAssetInfo> {
        // Picture assets are deduplicated across the whole conversation by asset id, and the first
        // occurrence wins.
        val result = mutableListOf<PictureAssetInfo>()
        val seenAssetIds = mutableSetOf<String>()

        // MessageType.fromValue runs outside the inner try. If it throws, control lands in the
        // outer catch, the loop ends, and the assets gathered so far are returned.
        try {
            val messages = MessageDao.getMessagesByConversationId(conversationId)
            messages.orEmpty().forEach { message ->
                val messageType = MessageType.fromValue(message.type.toInt())
                try {
                    // Input is handled before output, so when both reference the same asset id,
                    // the entry found in the input is the one kept.
                    val inputInfos =
                        extractPictureAssetInfo(messageType, message.input, isInput = true)
                    // Set.add returns false for an id already seen. If message 1's input adds id
                    // X, a later output that also yields X is filtered out.
                    inputInfos
                        .filter { seenAssetIds.add(it.id) }
                        .forEach { result.add(it) }

                    val outputInfos =
                        extractPictureAssetInfo(messageType, message.output, isInput = false)
                    outputInfos
                        .filter { seenAssetIds.add(it.id) }
                        .forEach { result.add(it) }
                } catch (e: Exception) {
                    PicchiLogger.warn(
                        logTag,
                        "Failed to extract asset info from message: conversationId=$conversationId, messageId=${message.id}, error=${e.message}"
                    )
                }
            }
        } catch (e: Exception) {
            // The method never rethrows. A failure here leaves an empty or partial list, and
            // deleteConversations then deletes fewer files.
            PicchiLogger.warn(
                logTag,
                "Failed to collect picture asset info for conversation: $conversationId, error: ${e.message}"
            )
        }

        return result
    }

    /**
     * 删除多个对话
     */
    suspend fun deleteConversations(
        projectId: String,
        conversationIds: List<String>
    ): OperationResult<Boolean> {
        // An empty id list succeeds at once, without any server or database call.
        if (conversationIds.isEmpty()) return OperationResult.SuccessResult(true)

        val api = ConversationApi
        // The server delete runs first. If it fails, the method returns before touching anything
        // local, so local rows, messages and files all remain.
        val deleteResult =
            api.deleteConversations(DeleteConversationsReq(projectId, conversationIds))
        when (deleteResult) {
            is OperationResult.ErrorResult -> {
                PicchiLogger.warn(
                    logTag,
                    "Failed to delete conversations on server: ${deleteResult.message}"
                )
                // The server error is rewrapped with its own code and message.
                return OperationResult.ErrorResult(deleteResult.errorCode, deleteResult.message)
            }

            is OperationResult.SuccessResult -> {
                PicchiLogger.info(logTag, "Successfully deleted conversations on server")
            }
        }

        // Resource info must be gathered before the rows are deleted, because both collectors read
        // messages from MessageDao, which is emptied below. Ids with no local conversation are
        // skipped here, since there is no project_id to build paths from, but they are still
        // passed to the local delete calls.
        val conversationResourceInfos = conversationIds.mapNotNull {
            val conversation = ConversationDao.getConversationById(it)
            if (conversation == null) {
                return@mapNotNull null
            }
            val pictureAssetInfoList = collectPictureAssetInfo(it)
            val livePhotoAssetIds = collectLivePhotoAssetIds(it)
            ConversationResourceInfo(
                conversationId = it,
                projectId = conversation.project_id,
                pictureAssets = pictureAssetInfoList,
                livePhotoAssetIds = livePhotoAssetIds
            )
        }

        // A database failure is only logged. Message deletion goes ahead and the method still
        // returns success.
        val dbResult = ConversationDao.deleteConversationsByIds(conversationIds)
        if (!dbResult) {
            PicchiLogger.warn(logTag, "deleteConversationsByIds from db fail")
        }
        // Messages are deleted with one DAO call per conversation id, including ids that were not
        // found locally.
        conversationIds.forEach { conversationId ->
            MessageDao.deleteMessagesByConversationId(conversationId)
        }

        // File removal is launched on the application scope and not awaited. Success is returned
        // before the files are gone, and any failure in deleteResource does not change the result.
        Picchi.scope.launch(Dispatchers.IO) {
            deleteResource(conversationResourceInfos)
        }

        return OperationResult.SuccessResult(true)
    }

    /**
     * Writes the given conversations locally, keeping each one's stored sync_state, then asks the
     * server to create those still at NOT_CREATED and marks them synced on success.
     */
    suspend fun saveAndSyncConversations(
        newConversations: ArrayList<Conversation>,
        includeMessages: Boolean
    ) {
        if (newConversations.isEmpty()) return
        // A stored sync_state above NOT_CREATED is kept; a missing row or a value at or below it
        // becomes NOT_CREATED. The sync_state on the incoming object is never used.
        val checkedConversations = newConversations.map { newConversation ->
            val currentSyncState = ConversationDao.getConversationById(newConversation.id)?.sync_state ?: ConversationSyncState.NOT_CREATED.value.toLong()
            val newSyncState = if (currentSyncState > ConversationSyncState.NOT_CREATED.value.toLong()) {
                currentSyncState
            } else {
                 ConversationSyncState.NOT_CREATED.value.toLong()
            }
            newConversation.copy(sync_state = newSyncState)
        }
        // A failed insert is only logged. Sync continues, and the log that follows still reports
        // the full count as saved.
        val insertResult = ConversationDao.insertOrReplaceConversations(checkedConversations)
        if (!insertResult) {
            PicchiLogger.warn(logTag, "Failed to save conversations to local database")
        }

        PicchiLogger.info(logTag, "Saved ${newConversations.size} conversations to local database")

        // 同步到服务端
        val checked = checkedConversations.filter {
            it.sync_state == ConversationSyncState.NOT_CREATED.value.toLong()
        }
        if (checked.isEmpty()) {
            // 全部已创建于服务端，无需调用
            PicchiLogger.info(logTag, "All conversations already created on server, skip API call")
            return
        }
        // Every item in the request gets the first conversation's project_id. If that value is
        // null, the method returns without calling the API.
        val projectId = checked.firstOrNull()?.project_id ?: return
        val api = ConversationApi
        // When includeMessages is false, each item is sent with an empty current message id and an
        // empty message id list.
        val response = api.createConversations(CreateConversationsReq(checked.map {
            ConversationItem(
                id = it.id,
                projectId = projectId,
                type = ConversationType.fromValue(it.type),
                currentMessageId = if (includeMessages) it.current_message_id else "",
                createdAt = it.created_at,
                updatedAt = it.updated_at,
                editedAt = it.edited_at,
                messageIds = if (includeMessages) it.message_ids else emptyList()
            )
        }))
        when (response) {
            is OperationResult.SuccessResult -> {
                val conversationIds = checked.map { it.id }
                // On success, exactly the ids that were sent get SYNCED and are marked
                // sync-complete.
                ConversationDao.updateSyncStateByIds(ArrayList(conversationIds), ConversationSyncState.SYNCED)
                ConversationDao.updateSyncCompleteByIds(conversationIds)
                PicchiLogger.info(
                    logTag,
                    "Successfully synced ${conversationIds.size} conversations to server"
                )
            }

            is OperationResult.ErrorResult -> {
                // On failure the rows stay at NOT_CREATED, so a later saveAndSyncConversations or
                // upsertConversation sends the create again. The error is also reported through
                // mainCase with its code.
                Picchi.mainCase.reportToDriver(
                    mapOf("name" to logTag, "desc" to "Failed to create conversations on server: ${response.message}", "code" to response.errorCode.toString())
                )
                PicchiLogger.warn(logTag, "Failed to create conversations: ${response.message}")
            }
        }
    }

    /**
     * 更新对话
     * sync_state 由本地决定，不使用远端同步的值
     */
    suspend fun updateConversation(conversation: Conversation) {
        // 为 false 时只更新本地，不同步到服务端
        val syncToServer = false
        // 保留本地 syncState，不使用远端同步的值
        val currentSyncState =
            ConversationDao.getConversationById(conversation.id)?.sync_state ?: ConversationSyncState.NOT_CREATED.value.toLong()
        if (!syncToServer) {
            // Stores the conversation with its locally stored sync_state and with sync_complete
            // cleared. The sync methods set sync_complete again through updateSyncComplete only
            // after the server accepts a create or update.
            ConversationDao.insertOrReplaceConversation(
                conversation.copy(sync_complete = false, sync_state = currentSyncState)
            )
            return
        }
        ConversationDao.insertOrReplaceConversation(conversation.copy(sync_state = currentSyncState))

        val conversationItem = ConversationItem(
            id = conversation.id,
            projectId = conversation.project_id,
            type = ConversationType.fromValue(conversation.type),
            currentMessageId = conversation.current_message_id,
            createdAt = null,
            updatedAt = conversation.updated_at,
            editedAt = conversation.edited_at,
            messageIds = conversation.message_ids
        )
        val result = ConversationApi.updateConversation(conversation.id, conversationItem)
        when (result) {
            is OperationResult.ErrorResult -> {
                // update 失败，降级为 NOT_CREATED
                ConversationDao.updateSyncState(
                    conversation.id,
                    ConversationSyncState.NOT_CREATED
                )
                PicchiLogger.error(
                    logTag,
                    "updateConversation failed (code=${result.errorCode}), downgrade to NOT_CREATED: ${conversation.id}"
                )
            }

            is OperationResult.SuccessResult -> {
                ConversationDao.updateSyncState(
                    conversation.id,
                    ConversationSyncState.SYNCED
                )
                ConversationDao.updateSyncComplete(conversation.id)
            }
        }
    }

    /**
     * Upsert 对话
     * 
     * 行为：
     * - sync_state: NOT_CREATED -> create, 其它 -> update
     * 
     * @param conversation 要 upsert 的对话
     */
    suspend fun upsertConversation(conversation: Conversation) {
        // 保留本地 syncState
        val currentSyncState =
            ConversationDao.getConversationById(conversation.id)?.sync_state ?: ConversationSyncState.NOT_CREATED.value.toLong()

        // 更新本地
        ConversationDao.insertOrReplaceConversation(conversation.copy(sync_state = currentSyncState))

        // 根据 syncState 决定是 create 还是 update
        val conversationItem = ConversationItem(
            id = conversation.id,
            projectId = conversation.project_id,
            type = ConversationType.fromValue(conversation.type),
            currentMessageId = conversation.current_message_id,
            createdAt = conversation.created_at,
            updatedAt = conversation.updated_at,
            editedAt = conversation.edited_at,
            messageIds = conversation.message_ids
        )

        // currentSyncState was read before the local write above, so the create-or-update choice
        // reflects the stored row, not the incoming object.
        val api = ConversationApi

        // Example: with no local row, the state falls back to NOT_CREATED and a one-item create is
        // sent. Any other stored value, not just SYNCED, takes the update branch.
        if (currentSyncState == ConversationSyncState.NOT_CREATED.value.toLong()) {
            // NOT_CREATED: 执行 create
            val response = api.createConversations(CreateConversationsReq(listOf(conversationItem)))
            when (response) {
                is OperationResult.SuccessResult -> {
                    // Marked SYNCED and complete only after the server confirms.
                    ConversationDao.updateSyncState(
                        conversation.id,
                        ConversationSyncState.SYNCED
                    )
                    ConversationDao.updateSyncComplete(conversation.id)
                    PicchiLogger.info(
                        "ConversationRepo",
                        "upsertConversation create success: ${conversation.id}"
                    )
                }

                is OperationResult.ErrorResult -> {
                    // Writes NOT_CREATED again, so the next upsert retries the create rather than
                    // trying an update.
                    ConversationDao.updateSyncState(
                        conversation.id,
                        ConversationSyncState.NOT_CREATED
                    )
                    PicchiLogger.warn(
                        "ConversationRepo",
                        "upsertConversation create failed: ${conversation.id}, code=${response.errorCode}"
                    )
                }
            }
        } else {
            // SYNCED: 执行 update
            val result = api.updateConversation(conversation.id, conversationItem)
            when (result) {
                is OperationResult.SuccessResult -> {
                    // A successful update leaves the row SYNCED and sets sync_complete again.
                    ConversationDao.updateSyncState(
                        conversation.id,
                        ConversationSyncState.SYNCED
                    )
                    ConversationDao.updateSyncComplete(conversation.id)
                    PicchiLogger.info(
                        "ConversationRepo",
                        "upsertConversation update success: ${conversation.id}"
                    )
                }

                is OperationResult.ErrorResult -> {
                    // update 失败，降级为 NOT_CREATED 便于补偿创建
                    ConversationDao.updateSyncState(
                        conversation.id,
                        ConversationSyncState.NOT_CREATED
                    )
                    PicchiLogger.warn(
                        "ConversationRepo",
                        "upsertConversation update failed (code=${result.errorCode}), downgrade to NOT_CREATED: ${conversation.id}"
                    )
                }
            }
        }
    }

    /**
     * Decodes one message payload with the serializer that matches its type and direction, looks
     * up each referenced asset id and url through getPictureAssetByUrlOrId, and returns the assets
     * that were found. Empty data, live-photo payloads and unlisted types all give an empty list.
     */
    private suspend fun extractPictureAssetInfo(
        messageType: MessageType,
        data: String,
        isInput: Boolean
    ): List<PictureAssetInfo> {
        if (data.isEmpty()) return emptyList()
        val result = mutableListOf<PictureAssetInfo>()

        // Closes over result. A null url is passed as an empty string, and an asset that cannot be
        // found adds nothing.
        suspend fun addAssetByAssetId(assetId: String?, assetUrl: String?) {
            val asset = getPictureAssetByUrlOrId(assetUrl.orEmpty(), assetId, null)
            if (asset != null) {
                result.add(
                    PictureAssetInfo(
                        id = asset.id,
                        relativePath = asset.relativePath
                    )
                )
            }
        }

        // Any decode or lookup exception is caught below and returns whatever was already added.
        // For example, a LORA_EDIT output whose second lookup fails still returns its first asset.
        try {
            when (messageType) {
                MessageType.INITIAL -> {
                    val initialMessageData =
                        JsonHolder.json.decodeFromString(CommonMessageDataSerializer.serializer(), data)
                    // Live-photo payloads give no picture assets here; their files are found by
                    // collectLivePhotoAssetIds, and deleteConversations uses both results.
                    if (initialMessageData.assetType == ConversationType.LIVE_PHOTO) {
                        return emptyList()
                    }
                    addAssetByAssetId(initialMessageData.assetId, initialMessageData.url)
                }

                MessageType.ANALYTICS -> {
                    if (isInput) {
                        val inputData =
                            JsonHolder.json.decodeFromString(AnalyticsMessageInputDto.serializer(), data)
                        addAssetByAssetId(inputData.assetId, inputData.url)
                    } else {
                        val outputData =
                            JsonHolder.json.decodeFromString(AnalyticsMessageOutputSerializer.serializer(), data)
                        addAssetByAssetId(outputData.assetId, outputData.url)
                    }
                }

                MessageType.AGENT_EDIT -> {
                    if (isInput) {
                        val inputData =
                            JsonHolder.json.decodeFromString(AgentEditMessageInputSerializer.serializer(), data)
                        addAssetByAssetId(inputData.assetId, inputData.url)
                    } else {
                        val outputData =
                            JsonHolder.json.decodeFromString(AgentEditMessageOutputSerializer.serializer(), data)
                        addAssetByAssetId(outputData.assetId, outputData.url)
                    }
                }

                MessageType.PRESET_EDIT -> {
                    if (isInput) {
                        val inputData =
                            JsonHolder.json.decodeFromString(PresetEditMessageInputSerializer.serializer(), data)
                        addAssetByAssetId(inputData.assetId, inputData.url)
                    } else {
                        // PRESET_EDIT output is decoded with the CommonMessageDataSerializer schema, not a
                        // preset-specific one.
                        val outputData = JsonHolder.json.decodeFromString(
                            CommonMessageDataSerializer.serializer(),
                            data
                        )
                        addAssetByAssetId(outputData.assetId, outputData.url)
                    }
                }

                MessageType.AUTO_ENHANCE -> {
                    // Both directions reduce to an id and url pair, so one lookup call serves
                    // both.
                    val assetPair = if (isInput) {
                        val inputData =
                            JsonHolder.json.decodeFromString(AutoEnhanceMessageInput2.serializer(), data)
                        Pair(inputData.assetId, inputData.url)
                    } else {
                        val outputData =
                            JsonHolder.json.decodeFromString(AutoEnhanceMessageOutputSerializer.serializer(), data)
                        Pair(outputData.assetId, outputData.url)
                    }
                    addAssetByAssetId(assetPair.first, assetPair.second)
                }

                MessageType.NATIVE_EDIT -> {
                    if (isInput) {
                        val inputData =
                            JsonHolder.json.decodeFromString(AldeDexMessageInputSerializer.serializer(), data)
                        addAssetByAssetId(inputData.assetId, inputData.url)
                    } else {
                        // NATIVE_EDIT output is also decoded with the CommonMessageDataSerializer schema.
                        val outputData = JsonHolder.json.decodeFromString(
                            CommonMessageDataSerializer.serializer(),
                            data
                        )
                        addAssetByAssetId(outputData.assetId, outputData.url)
                    }
                }

                MessageType.LORA_EDIT -> {
                    if (isInput) {
                        val inputData =
                            JsonHolder.json.decodeFromString(LoraEditMessageInput2.serializer(), data)
                        addAssetByAssetId(inputData.assetId, inputData.url)
                    } else {
                        val outputData =
                            JsonHolder.json.decodeFromString(
                                LoraEditMessageOutputSerializable.serializer(),
                                data
                            )
                        addAssetByAssetId(outputData.assetId, outputData.url)
                        // A LORA_EDIT output can add two assets: the main one and the color one.
                        // The color entry is added only if its lookup finds an asset.
                        addAssetByAssetId(outputData.colorAssetId, outputData.colorUrl)
                    }
                }

                MessageType.CREATOR_DNA -> {
                    if (isInput) {
                        val inputData =
                            JsonHolder.json.decodeFromString(CreatorDnaEditMessageInput.serializer(), data)
                        // CREATOR_DNA checks the asset type separately for input and output, and
                        // ends with no assets as soon as either payload is a live photo.
                        if (inputData.assetType == ConversationType.LIVE_PHOTO) {
                            return emptyList()
                        }
                        addAssetByAssetId(inputData.assetId, inputData.url)
                    } else {
                        val outputData =
                            JsonHolder.json.decodeFromString(
                                CreatorDnaEditMessageOutput.serializer(),
                                data
                            )
                        if (outputData.assetType == ConversationType.LIVE_PHOTO) {
                            return emptyList()
                        }
                        addAssetByAssetId(outputData.assetId, outputData.url)
                    }
                }

                MessageType.MAKEUP_EDIT -> {
                    if (isInput) {
                        val inputData =
                            JsonHolder.json.decodeFromString(MakeupEditMessageInputSerializer.serializer(), data)
                        addAssetByAssetId(inputData.assetId, inputData.url)
                    } else {
                        val outputData =
                            JsonHolder.json.decodeFromString(
                                MakeupEditMessageOutput2.serializer(),
                                data
                            )
                        addAssetByAssetId(outputData.assetId, outputData.url)
                    }
                }

                else -> {
                    // Unlisted message types are logged at info level and give an empty list, not
                    // an error.
                    PicchiLogger.info(logTag, "Skipping unknown message type: $messageType")
                    return result
                }
            }
        } catch (e: Exception) {
            // Decode and lookup failures are logged with the type and direction, and do not stop
            // the caller's loop.
            PicchiLogger.warn(
                logTag,
                "Failed to parse message data for asset info: messageType=$messageType, isInput=$isInput, error=${e.message}"
            )
        }
        return result
    }

    /**
     * Removes the local files of deleted conversations: each picture asset's file and each live
     * photo's cover, first frame and video. Asset rows stay, as other conversations may share them.
     */
    private suspend fun deleteResource(infos: List<ConversationResourceInfo>) {
        // Each file path is built by resolveProjectFile from the conversation's project id, its
        // conversation id and the stored relative path.
        val io = Picchi.konnectIo
        infos.forEach { info ->
            info.pictureAssets.forEach { asset ->
                if (asset.relativePath.isNotBlank()) io.deletePath(io.resolveProjectFile(info.projectId, info.conversationId, asset.relativePath))
            }
            info.livePhotoAssetIds.forEach { id ->
                val livePhoto = LivePhotoAssetDao.getLivePhotoAssetByAssetId(id) ?: return@forEach
                listOf(livePhoto.coverRelativePath, livePhoto.firstFrameRelativePath, livePhoto.videoRelativePath)
                    .filter { it.isNotBlank() }
                    .forEach { io.deletePath(io.resolveProjectFile(info.projectId, info.conversationId, it)) }
            }
            // Logged once per conversation, whatever deletePath did with each file.
            PicchiLogger.info(logTag, "Released resources of conversation ${info.conversationId}")
        }
    }
}
