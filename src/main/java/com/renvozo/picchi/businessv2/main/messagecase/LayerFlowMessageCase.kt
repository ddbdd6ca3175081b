/*
 * Turns LayerFlow agent messages into on-device render jobs and keeps the conversation's message
 * in step with their outcome. createMessageOnServer parses each message's intent list into a
 * LayerFlowTask, downloads the materials and effect resources first, registers the messages with
 * MessageApi, consumes subscription tokens, and only then schedules submitRenderTask on the
 * project's scheduler. The render driver reports back through the listener from
 * createLayerFlowCompletion. A success saves the bitmap as a JPEG, stores a PictureAsset and marks
 * the message SUCCESS, then schedules an upload that later fills in the asset URL; a failure
 * re-sends the request as an AgentEdit. startTimes is the shared state: submission paths write an
 * entry per message id, and handleRenderSuccess reads and removes it to time generation.
 */
package com.renvozo.picchi.businessv2.main.messagecase

import com.renvozo.picchi.basic.scheduler.SuspendTask

import app.analytics.PerformanceReporter
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.BitmapHolder
import com.renvozo.picchi.basic.DownLoadMaterialRequest
import com.renvozo.picchi.basic.LayerFlowCompletionListener
import com.renvozo.picchi.basic.LayerFlowParam
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.OutputFormat
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.TaskResult
import com.renvozo.picchi.basic.UploadMediaType
import com.renvozo.picchi.basic.UploadRequest
import com.renvozo.picchi.basic.UploadStatus
import com.renvozo.picchi.basic.writeImageToProjectDir
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.main.layerflow.EffectNameMapHelper
import com.renvozo.picchi.business.main.layerflow.LayerFlowUtils
import com.renvozo.picchi.basic.ContinuationCompletionListener
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import com.renvozo.picchi.businessv2.ext.generateMessageId
import com.renvozo.picchi.businessv2.main.conversation.ConversationCase
import com.renvozo.picchi.businessv2.main.event.TaskPerformanceEventType
import com.renvozo.picchi.businessv2.main.message.CreateLayerFlowMessageInput
import com.renvozo.picchi.businessv2.main.message.CreateLayerFlowMessageReq
import com.renvozo.picchi.businessv2.main.message.CreateMessageRes
import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo
import com.renvozo.picchi.businessv2.model.AssetType
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.foundation.db.dao.PictureAssetDao
import com.renvozo.picchi.foundation.http.new_.function.SubscriptionApi
import com.renvozo.picchi.foundation.http.new_.function.MessageApi
import app.serializers.JsonHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import app.editmessage.AgentEditInputParam
import app.editmessage.AgentMessage
import app.editmessage.Conversation
import app.editmessage.FlowInputParam
import app.editmessage.LayerFlowInputParam
import app.editmessage.LayerFlowMessage
import app.editmessage.LayerFlowMessageInput
import app.editmessage.LayerFlowMessageOutput
import app.editmessage.PictureAsset
import java.util.Locale
import java.util.UUID
import kotlin.random.Random
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

/**
 * Opting in to ExperimentalTime is required because every timestamp here comes from
 * kotlin.time.Clock.System.
 */
@OptIn(ExperimentalTime::class)
object LayerFlowMessageCase : BaseMessageCase() {

    private const val TAG = "LayerFlowMessageCase"

    // messageId -> timestamp at which the render task was submitted
    internal val startTimes = LinkedHashMap<String, Long>()

    /**
     * Produces a request only when the list is non-empty and every element is a LayerFlowMessage.
     * For example, three messages of which two are LayerFlow give null. Project, extra params and
     * the whole input come from the first message alone, while conversationIds collects all of
     * them.
     */
    override fun buildRequest(messages: List<AgentMessage>): FlowInputParam? {
        val layerFlowMsgs = messages.filterIsInstance<LayerFlowMessage>()
        // Comparing sizes after filterIsInstance rejects mixed lists, so another case's messages
        // are never folded into a LayerFlow request.
        if (layerFlowMsgs.isEmpty() || layerFlowMsgs.size != messages.size) return null

        val first = layerFlowMsgs.first()
        val input = first.input
        return LayerFlowInputParam(
            projectId = first.projectId,
            extraParams = first.results,
            conversationIds = layerFlowMsgs.map { it.conversationId },
            isForceReplaceCurMessage = false,
            prompt = input.prompt,
            intentList = input.intentList,
            finalResponse = input.finalResponse,
            taskId = input.taskId,
            analyticsTotalTime = input.analyticsTotalTime,
        )
    }

    /**
     * Builds one new message per conversation, each with a freshly generated id, all sharing the
     * prompt, intents and task id of the input.
     */
    override fun createMessages(
        conversations: List<Conversation>,
        input: FlowInputParam,
        useReferenceAsset: Boolean
    ): List<AgentMessage> {
        // A non-LayerFlow input throws IllegalArgumentException here instead of returning an empty
        // list.
        require(input is LayerFlowInputParam)
        return conversations.map { conversation ->
            val asset = if (useReferenceAsset) conversation.currentInputAsset else conversation.currentAsset
            LayerFlowMessage(
                id = generateMessageId(),
                projectId = input.projectId,
                conversationId = conversation.id,
                input = LayerFlowMessageInput(
                    asset,
                    input.prompt,
                    input.intentList,
                    input.finalResponse,
                    input.taskId,
                    input.analyticsTotalTime,
                ),
                output = LayerFlowMessageOutput(asset, null),
                results = input.extraParams,
            )
        }
    }

    override fun isEnabled(): Boolean = false

    /**
     * Does no network work. It checks the type, stamps the message, and returns the stamped copy
     * together with 1000L as the second PollResult value.
     */
    override suspend fun poll(
        message: AgentMessage,
    ): OperationResult<PollResult> {
        val layerFlowMessage = message as? LayerFlowMessage
        if (layerFlowMessage == null) {
            val errorCode = ErrorCode.POLL_TYPE_MISMATCH
            // A wrong message type is reported to the driver with the actual class name before the
            // same error code is returned to the caller.
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to TAG,
                    "desc" to "[poll] POLL_TYPE_MISMATCH: Expected LayerFlowMessage but got ${message::class.simpleName}, messageId=${message.id}",
                    "errorCode" to errorCode
                )
            )
            return OperationResult.ErrorResult(
                errorCode,
                "Expected LayerFlowMessage but got ${message::class.simpleName}"
            )
        }
        PicchiLogger.info(TAG, "layerFlow poll: messageId=${layerFlowMessage.id}")

        // A missing analyticsTotalTime is replaced by a random value from 5000 up to but not
        // including 15000. It is stored in the returned copy's input, so a caller that keeps that
        // copy sees the same total on later polls.
        val analyticsTotalTime = layerFlowMessage.input.analyticsTotalTime ?: Random.nextLong(5000L, 15000L)
        val timedMessage = layerFlowMessage.copy(
            input = layerFlowMessage.input.copy(analyticsTotalTime = analyticsTotalTime),
            updatedAt = Clock.System.now().toEpochMilliseconds(),
        )
        // Progress is computed from timedMessage, not the original, so calculateProgress sees the
        // filled-in total and the fresh updatedAt.
        val updatedMessage = timedMessage.copy(
            progress = calculateProgress(timedMessage)
        )
        return OperationResult.SuccessResult2(
            PollResult(
                updatedMessage,
                1000L,
            )
        )
    }

    /**
     * The order is parse, download, server create, token consume, schedule render. Each failing
     * step returns early, and nothing after it runs.
     */
    override suspend fun createMessageOnServer(
        pendingMessages: ArrayList<PendingMessage>
    ): OperationResult<CreateMessageRes> {
        val startTimestamp = Clock.System.now().toEpochMilliseconds()
        val layerFlowMessages = pendingMessages.mapNotNull { it.message as? LayerFlowMessage }
        // A pending message of any other type makes require throw. An empty list passes this check
        // (0 == 0) and is answered with an error result just below.
        require(layerFlowMessages.size == pendingMessages.size) {
            "Expected all messages to be LayerFlowMessage"
        }
        if (layerFlowMessages.isEmpty()) {
            return OperationResult.ErrorResult("No layer flow messages provided")
        }
        val projectId = layerFlowMessages.first().projectId
        // Messages whose asset is not a PictureAsset or whose param fails to parse are left out of
        // tasks. An error is returned only when none remain.
        val tasks = parseLayerFlowTasks(layerFlowMessages)
        if (tasks.isEmpty()) {
            PicchiLogger.warn(TAG, "[createMessageOnServer] No valid LayerFlow tasks found")
            return OperationResult.ErrorResult(ErrorCode.SYSTEM_ERROR, "没有有效的 LayerFlow 任务")
        }
        // Resources are fetched before the server call, so a download failure leaves nothing
        // created on the server and no tokens consumed.
        val downloadSuccess = downloadLayerFlowResources(tasks)
        if (!downloadSuccess) {
            PicchiLogger.warn(TAG, "[createMessageOnServer] Failed to download resources")
            return OperationResult.ErrorResult(ErrorCode.SYSTEM_ERROR, "资源下载失败")
        }
        val firstMsg: LayerFlowMessage = layerFlowMessages.first()
        // Only the first message's results are read. The bubble_id value itself is never sent; its
        // presence alone adds {"is_bubble": true} as extra.
        val bubbleId: String? = firstMsg.results?.get("bubble_id")
        // The request list is built from every pending message, in order, including any left out
        // of tasks above. A null taskId is sent as an empty string.
        val reqList = pendingMessages.map { pending ->
            val layerFlowMsg = pending.message as LayerFlowMessage
            val input = layerFlowMsg.input
            CreateLayerFlowMessageInput(
                currentMessageId = pending.currentMessageId,
                messageIds = pending.messageIds,
                assetId = input.asset.id,
                messageId = layerFlowMsg.id,
                url = input.asset.url,
                conversationId = layerFlowMsg.conversationId,
                intentList = input.intentList,
                taskId = input.taskId.orEmpty(),
            )
        }
        val extra: JsonObject? = if (bubbleId == null) {
            null
        } else {
            JsonHolder.json.encodeToJsonElement(
                MapSerializer(String.serializer(), Boolean.serializer()),
                mapOf("is_bubble" to true)
            ).jsonObject
        }
        val createMessageReq = CreateLayerFlowMessageReq(
            reqList,
            projectId,
            extra
        )
        val createResult = MessageApi.createLayerFlowMessage(createMessageReq)
        val createMsgSuccess = createResult is OperationResult.SuccessResult2
        val errors = if (createResult is OperationResult.ErrorResult) listOf(createResult.message) else null
        // cost spans the whole method up to this point, so parsing and resource downloads are
        // counted along with the server call.
        val cost = Clock.System.now().toEpochMilliseconds() - startTimestamp
        PerformanceReporter.reportTaskPerformance(
            TaskPerformanceEventType.CREATE_GENERATE_TASK,
            layerFlowMessages.first(),
            errors,
            cost,
            layerFlowMessages.size,
            createMsgSuccess,
            layerFlowMessages.map { it.id }
        )
        // Start times are recorded only after a successful create, one per message id.
        // handleRenderSuccess measures generation duration from them.
        if (createMsgSuccess) {
            layerFlowMessages.forEach { message ->
                startTimes[message.id] = Clock.System.now().toEpochMilliseconds()
            }
        }
        if (createResult is OperationResult.ErrorResult) {
            PicchiLogger.warn(TAG, "[createMessageOnServer] Failed to create message on server: ${createResult.message}")
            return createResult
        }
        // The cast takes every outcome that is not ErrorResult to be SuccessResult2.
        val createRes = (createResult as OperationResult.SuccessResult2).data
        val messageIds = ArrayList(layerFlowMessages.map { it.id })
        // Tokens are consumed for all message ids in one call. If this fails, its code and message
        // are returned and no render is scheduled, while the server messages and the startTimes
        // entries set above remain.
        val consumeResult = SubscriptionApi.consumeMessage(messageIds)
        if (consumeResult is OperationResult.ErrorResult) {
            PicchiLogger.warn(TAG, "[createMessageOnServer] Failed to consume token: ${consumeResult.message}")
            return OperationResult.ErrorResult(consumeResult.errorCode, consumeResult.message)
        }
        // Rendering runs later as a scheduler task keyed by project, so this method returns the
        // server response without waiting for any render.
        Picchi.scheduler.submit(projectId, object : SuspendTask {
            override suspend fun run() {
                submitRenderTask(projectId, tasks)

            }
        })
        return OperationResult.SuccessResult2(createRes)
    }

    /**
     * Keeps the input order and yields at most one task per message. Skipped messages are only
     * logged verbosely, so callers see them only as a shorter list.
     */
    private fun parseLayerFlowTasks(
        layerFlowMessages: List<LayerFlowMessage>
    ): ArrayList<LayerFlowTask> {
        val tasks = ArrayList<LayerFlowTask>()

        layerFlowMessages.forEach { message ->
            val messageInput = message.input
            val messageId = message.id
            val pictureAsset = messageInput.asset as? PictureAsset
            if (pictureAsset == null) {
                PicchiLogger.verbose(
                    TAG,
                    "[parseLayerFlowTasks] Asset is not PictureAsset for messageId=$messageId"
                )
                return@forEach
            }

            // The param, the resource names and the material requests are all derived separately
            // from the same intent list.
            val param = parseLayerFlowParam(messageInput.intentList)
            if (param == null) {
                PicchiLogger.verbose(
                    TAG,
                    "[parseLayerFlowTasks] Failed to parse LayerFlowParam for messageId=$messageId"
                )
                return@forEach
            }

            // The effects whose models must be ready on the device before rendering
            val resources = LayerFlowUtils.getEffectNames(messageInput.intentList).distinct()
            // Material requests are not checked here. A message whose effects list no usable
            // materials still becomes a task with an empty request list.
            val materialRequests = extractMaterialRequests(messageInput.intentList)

            tasks.add(
                LayerFlowTask(
                    messageId,
                    message.conversationId,
                    pictureAsset.path,
                    param,
                    resources,
                    materialRequests,
                )
            )
        }

        return tasks
    }

    // Collects model/resource configs and the face id of all effects named in the intent list
    private fun parseLayerFlowParam(intentList: JsonElement): LayerFlowParam? {
        // An empty config map returns null for every message, so parseLayerFlowTasks drops all of
        // them and callers report that no valid task was found.
        if (EffectNameMapHelper.configMap.isEmpty()) {
            PicchiLogger.warn("LayerFlowAnalysisHelper", "EffectNameMapHelper is not initialized")
            return null
        }
        return try {
            val effectNames = LayerFlowUtils.getEffectNames(intentList)
            // This early return inside the try exits the whole function with null. The all-unknown
            // case below instead returns a param with every field null.
            if (effectNames.isEmpty()) {
                PicchiLogger.verbose("LayerFlowAnalysisHelper", "No effect names found in intentList")
                return null
            }
            val models = ArrayList<JsonObject>()
            val resources = ArrayList<JsonObject>()
            var faceId: Int? = null
            // Effects are applied in the intent list's order. Model and
            // resource lists are joined in that order, and a later effect's face_id overwrites an
            // earlier one. Unknown effect names are skipped. If no name is known, the result is a
            // LayerFlowParam with all three fields null rather than null.
            effectNames.forEach { effectName ->
                val config = EffectNameMapHelper.getConfig(effectName)
                if (config == null) {
                    PicchiLogger.verbose(
                        "LayerFlowAnalysisHelper",
                        "Effect config not found for effect_name: $effectName"
                    )
                    return@forEach
                }
                // jsonObject and jsonArray throw when the config, its lists or their items have
                // another JSON shape. The catch below turns that into null for the whole message.
                val configObject = config.jsonObject
                configObject["model"]?.let { model ->
                    for (item in model.jsonArray) {
                        models.add(item.jsonObject)
                    }
                }
                configObject["resource"]?.let { resource ->
                    for (item in resource.jsonArray) {
                        resources.add(item.jsonObject)
                    }
                }
                val faceIdElement = configObject["face_id"]
                // JsonNull is itself a JsonPrimitive, so a null or non-integer face_id reaches
                // .int and throws, which also ends in the catch and yields null.
                if (faceIdElement != null && faceIdElement is JsonPrimitive) {
                    faceId = faceIdElement.int
                }
            }
            // Empty model or resource lists are sent as null rather than as empty arrays.
            LayerFlowParam(
                faceId,
                models.ifEmpty { null },
                resources.ifEmpty { null }
            )
        } catch (e: Exception) {
            PicchiLogger.warn("LayerFlowAnalysisHelper", "Failed to parse LayerFlowParam: ${e.stackTraceToString()}")
            null
        }
    }

    // Material requests of all effects named in the intent list, one per material id
    private fun extractMaterialRequests(intentList: JsonElement): List<DownLoadMaterialRequest> {
        // Returns an empty list here, but parseLayerFlowParam returns null under the same
        // condition, so such a message never becomes a task anyway.
        if (EffectNameMapHelper.configMap.isEmpty()) {
            PicchiLogger.warn("LayerFlowAnalysisHelper", "EffectNameMapHelper is not initialized")
            return emptyList()
        }
        return try {
            // Requests are keyed by material_id. A repeated id keeps its first position but takes
            // the later url: if effects A then B both list m1 with u1 and u2, one request m1/u2
            // results, in A's position.
            val requests = LinkedHashMap<String, DownLoadMaterialRequest>()
            LayerFlowUtils.getEffectNames(intentList).forEach { effectName ->
                val config = EffectNameMapHelper.getConfig(effectName) ?: return@forEach
                // Unknown effects and effects without a resource list add nothing. Unlike in
                // parseLayerFlowParam, they are not logged.
                val resource = config.jsonObject["resource"] ?: return@forEach
                for (item in resource.jsonArray) {
                    val itemObject = item.jsonObject
                    // material_id uses a safe cast, but url goes through jsonPrimitive, which
                    // throws on an object or array and empties the whole result. Items missing
                    // either value, or holding JSON null, are skipped.
                    val materialId = (itemObject["material_id"] as? JsonPrimitive)?.contentOrNull
                    val url = itemObject["url"]?.jsonPrimitive?.contentOrNull
                    if (materialId != null && url != null) {
                        requests[materialId] = DownLoadMaterialRequest(materialId, url)
                    }
                }
            }
            requests.values.toList()
        } catch (e: Exception) {
            PicchiLogger.warn("LayerFlowAnalysisHelper", "Failed to extract material requests: ${e.stackTraceToString()}")
            emptyList()
        }
    }

    private suspend fun downloadLayerFlowResources(
        tasks: List<LayerFlowTask>
    ): Boolean {
        // Resource names are merged across all tasks, and material requests are deduplicated by id
        // with the first occurrence kept, so a shared asset is requested only once per batch.
        val resources = tasks.flatMap { it.resources }.distinct()

        val downloadMaterialRequests = tasks.flatMap { it.materialRequests }.distinctBy { it.id }

        return withContext(Dispatchers.IO) {
            // Downloads the materials and effect resources needed for rendering, through the
            // material and effect-model drivers that Picchi.Configurator injected
            val materialsReady = downloadMaterialRequests.isEmpty() || suspendCoroutine { cont ->
                Picchi.materialHolder.initializer
                    ?.downloadMaterial(downloadMaterialRequests, ContinuationCompletionListener(cont))
                    ?: cont.resume(false)
            }
            // The effect check runs even when materials failed, because both values are computed
            // before they are combined. Both must be true for the method to report success.
            val effectsReady = resources.isEmpty() || suspendCoroutine { cont ->
                Picchi.effectModelHolder.initializer
                    ?.checkEffectsAndHighPriorityDownload(resources) { ready -> cont.resume(ready) }
                    ?: cont.resume(false)
            }
            materialsReady && effectsReady
        }
    }

    /**
     * Called only from the completion listener with a null pollStartTimestamp. It saves the image,
     * stores the asset, marks the message, and then schedules the upload.
     */
    private suspend fun handleRenderSuccess(
        result: BitmapHolder,
        message: LayerFlowMessage,
        conversationCase: ConversationCase,
        pollStartTimestamp: Long?
    ) {
        PicchiLogger.info(
            TAG,
            "[handleRenderSuccess] messageId=${message.id}, conversationId=${message.conversationId}, projectId=${message.projectId}"
        )
        val startTime = startTimes[message.id]
        // Without a startTimes entry, for example after the map lost it, generation duration is
        // reported as 0.
        val generateDuration = if (startTime != null) {
            Clock.System.now().toEpochMilliseconds() - startTime
        } else {
            0L
        }
        // The lowercase random UUID serves as the asset id, the file name stem and, later, the
        // upload request id.
        val assetId = UUID.randomUUID().toString().lowercase(Locale.ROOT)
        // The result is written as JPEG at quality 1.0, and the file extension and the asset's
        // format field both come from this one value.
        val format = OutputFormat.JPEG(1.0f)
        val fileName = assetId + format.getExtension()
        val imagePath: String? = try {
            Picchi.konnectIo.writeImageToProjectDir(
                result,
                message.projectId,
                fileName,
                format
            )
        } catch (e: Exception) {
            PicchiLogger.warn(TAG, "[handleRenderSuccess] Failed to save rendered image:${e.stackTraceToString()}")
            null
        }

        // A thrown exception and a null return from writeImageToProjectDir both end here. The
        // message is marked FAILED with SYSTEM_ERROR, and its startTimes entry is left in place.
        if (imagePath == null) {
            PicchiLogger.warn(
                TAG,
                "[handleRenderSuccess] Failed to save rendered image for messageId=${message.id}"
            )
            val statusUpdatedMessage = message.withStatus(
                conversationCase,
                MessageStatus.FAILED,
                ErrorCode.SYSTEM_ERROR
            )
            reportPictureReturn(statusUpdatedMessage, -1002)
            return
        }

        // url starts empty and is filled only after a successful upload, in the database and in
        // the current message.
        val uri = PictureAsset(
            id = assetId,
            path = imagePath,
            relativePath = fileName,
            url = "",
            fileSize = Picchi.konnectIo.getSize(imagePath),
            type = AssetType.IMAGE,
            createdAt = Clock.System.now().toEpochMilliseconds(),
            updatedAt = Clock.System.now().toEpochMilliseconds(),
            width = result.bitmap.width,
            height = result.bitmap.height,
            format = format.getExtension().removePrefix("."),
            downloaded = true,
        )
        // The asset row is written before the message is updated, so the message never points at
        // an asset that is missing from the database.
        PictureAssetDao.insertOrReplacePictureAssets(listOf(uri.toEntity()))

        // The null pollStartTimestamp from the completion path is stored as 0 here.
        val newOutput = LayerFlowMessageOutput(
            uri,
            TaskDurationInfo(
                pollStartTimestamp ?: 0L,
                generateDuration,
            )
        )
        // message is the copy captured when the render completed, so any changes made to the
        // conversation's message since then are overwritten by this update.
        val updatedMessage = message.copy(
            output = newOutput,
            updatedAt = Clock.System.now().toEpochMilliseconds(),
            status = MessageStatus.SUCCESS
        )
        conversationCase.updateMessage(updatedMessage)
        PicchiLogger.info(
            TAG,
            "[handleRenderSuccess] Successfully updated message with rendered image, generateDuration=${generateDuration}ms"
        )

        // Removing the entry means the time since submission is taken only once. Without an entry,
        // the server's generateTotalDuration is used instead. This value becomes uploadLayerFlowImage's
        // pollStartTimestamp argument and is reported as the cost of POLLING_GENERATE_TASK.
        val costTime: Long? = startTimes.remove(message.id)?.let {
            Clock.System.now().toEpochMilliseconds() - it
        } ?: message.output.durationInfo?.generateTotalDuration
        reportPictureReturn(updatedMessage, 0)
        // The upload is given the captured message, not updatedMessage. Only its ids are used
        // later, and updateMessageAfterUpload re-reads the current message before changing it.
        Picchi.scheduler.submit(message.projectId, object : SuspendTask {
            override suspend fun run() {
                uploadLayerFlowImage(uri, message, costTime)

            }
        })
    }

    /**
     * Repeats parse, download and submit for a single message, without creating it on the server
     * or consuming tokens. A success result means the render was handed to the driver, not that it
     * finished.
     */
    suspend fun resubmitRenderTask(message: LayerFlowMessage): OperationResult<Unit> {
        PicchiLogger.info(TAG, "[resubmitRenderTask] Resubmitting render task for messageId=${message.id}")

        // Parse tasks from the message
        val tasks = parseLayerFlowTasks(listOf(message))
        if (tasks.isEmpty()) {
            PicchiLogger.warn(TAG, "[resubmitRenderTask] No valid LayerFlow tasks found")
            return OperationResult.ErrorResult(ErrorCode.SYSTEM_ERROR, "没有有效的 LayerFlow 任务")
        }

        // Download resources
        val downloadSuccess = downloadLayerFlowResources(tasks)
        if (!downloadSuccess) {
            PicchiLogger.warn(TAG, "[resubmitRenderTask] Failed to download resources")
            return OperationResult.ErrorResult(ErrorCode.SYSTEM_ERROR, "资源下载失败")
        }

        // Update start time for performance tracking
        startTimes[message.id] = Clock.System.now().toEpochMilliseconds()

        // Resubmit the render task
        submitRenderTask(message.projectId, tasks)

        PicchiLogger.info(TAG, "[resubmitRenderTask] Successfully resubmitted render task for messageId=${message.id}")
        return OperationResult.SuccessResult2(Unit)
    }

    /**
     * The fallback after a failed render. The same prompt, intents and final response are sent as
     * an AgentEdit for this message's conversation only, with no task id and LoRA off.
     */
    private suspend fun resubmitAsAgentEdit(message: LayerFlowMessage) {
        PicchiLogger.info(TAG, "[resubmitAsAgentEdit] Resubmitting LayerFlowMessage as AgentEdit, messageId=${message.id}")

        // Create AgentEditInputParam based on LayerFlowMessage
        val input = message.input
        val agentEditParams = AgentEditInputParam(
            message.projectId,
            (message.results ?: emptyMap()) + ("layer_flow_resubmit" to "1"),
            listOf(message.conversationId),
            prompt = input.prompt,
            intentList = input.intentList,
            finalResponse = input.finalResponse,
            taskId = null,
            isUseLora = false,
        )

        val projectCase = Picchi.mainCase.projectManager.findProjectCase(message.projectId)
        // When the project cannot be found, the failure is only logged. Nothing here changes the
        // message's status.
        if (projectCase == null) {
            PicchiLogger.warn(TAG, "[resubmitAsAgentEdit] ProjectCaseV2 not found for projectId=${message.projectId}")
            return
        }
        val createResult = projectCase.startEdit(
            agentEditParams,
            false,
        )

        when (createResult) {
            is OperationResult.SuccessResult2 -> {
                PicchiLogger.info(TAG, "[resubmitAsAgentEdit] Successfully resubmitted as AgentEdit, messageId=${message.id}")
            }
            is OperationResult.ErrorResult -> {
                PicchiLogger.warn(TAG, "[resubmitAsAgentEdit] Failed to resubmit as AgentEdit: ${createResult.message}")
            }
        }
    }

    /**
     * Copies the message with a new status, error code and timestamp, saves it through the
     * conversation case, and returns the saved copy.
     */
    internal fun LayerFlowMessage.withStatus(
        conversationCase: ConversationCase,
        status: MessageStatus,
        errorCode: ErrorCode?
    ): LayerFlowMessage {
        val updatedMessage = copy(
            updatedAt = Clock.System.now().toEpochMilliseconds(),
            status = status,
            errorCode = errorCode
        )
        conversationCase.updateMessage(updatedMessage)
        return updatedMessage
    }

    /**
     * Uploads the rendered image as a one-item batch. Success patches the URL in the database and
     * in the message. Failure or an exception only reports performance, and the asset keeps its
     * empty url.
     */
    private suspend fun uploadLayerFlowImage(
        pictureAsset: PictureAsset,
        message: LayerFlowMessage,
        pollStartTimestamp: Long?
    ) {
        try {
            PicchiLogger.info(TAG, "[uploadLayerFlowImage] Start uploading image for messageId=${message.id}")

            // 调用上传接口
            val uploadRequest = UploadRequest(
                pictureAsset.id,
                0,
                pictureAsset.relativePath,
                pictureAsset.path,
                UploadMediaType.PHOTO
            )

            val uploadResults = Picchi.uploaderHolder.uploadBatch(listOf(uploadRequest))
            val uploadResult = uploadResults.firstOrNull()

            // An empty result list gives a null uploadResult, which takes the failure branch with
            // "Unknown error".
            if (uploadResult?.status == UploadStatus.SUCCESS) {
                val uploadedUrl = uploadResult.accessUrl
                PicchiLogger.info(TAG, "[uploadLayerFlowImage] Image uploaded successfully: $uploadedUrl, messageId=${message.id}")

                // 更新 PictureAsset 到数据库
                PictureAssetDao.updatePictureAssetUrl(pictureAsset.id, uploadedUrl)

                // 更新消息
                updateMessageAfterUpload(message.id, message.conversationId, message.projectId, pictureAsset.id, uploadedUrl, pollStartTimestamp)
            } else {
                val errorMsg = uploadResult?.errorMessage ?: "Unknown error"
                PicchiLogger.warn(TAG, "[uploadLayerFlowImage] Failed to upload image: $errorMsg, messageId=${message.id}")
                reportPerformance(message, pollStartTimestamp)
            }
        } catch (e: Exception) {
            PicchiLogger.warn(TAG, "[uploadLayerFlowImage] Exception while uploading image: ${e.message}, messageId=${message.id}")
            reportPerformance(message, pollStartTimestamp)
        }
    }

    /**
     * Sends two events for one message. EFFECT_FINISH carries no cost, and POLLING_GENERATE_TASK
     * carries pollStartTimestamp in the cost position that createMessageOnServer fills with
     * elapsed milliseconds.
     */
    private fun reportPerformance(message: LayerFlowMessage, pollStartTimestamp: Long?) {
        PerformanceReporter.reportTaskPerformance(
            TaskPerformanceEventType.EFFECT_FINISH,
            message,
            null,
            null,
            1
        )
        PerformanceReporter.reportTaskPerformance(
            TaskPerformanceEventType.POLLING_GENERATE_TASK,
            message,
            null,
            pollStartTimestamp,
            1
        )
    }

    /**
     * Changes the message only if the conversation's current message is still this LayerFlow
     * message and its output asset is the uploaded one. Otherwise only the database URL set by the
     * caller changes, and no performance event is sent.
     */
    private fun updateMessageAfterUpload(messageId: String, conversationId: String, projectId: String, assetId: String, uploadedUrl: String, pollStartTimestamp: Long?) {
        val projectCase = Picchi.mainCase.projectManager.findProjectCase(projectId)
        val conversationCase = projectCase?.findConversationCase(conversationId)
        if (conversationCase == null) {
            PicchiLogger.warn(TAG, "[updateMessageAfterUpload] ConversationCase not found for conversationId=$conversationId")
            return
        }
        val message = conversationCase.messageOperations.currentMessage
        if (message is LayerFlowMessage && message.id == messageId) {
            val output: LayerFlowMessageOutput = message.output
            val asset: PictureAsset? = output.asset as? PictureAsset
            if (asset != null && asset.id == assetId) {
                // Copies every asset field except url. The asset's own updatedAt keeps its old
                // value, while the message's updatedAt is refreshed.
                val newAsset = PictureAsset(
                    id = asset.id, assetId = asset.assetId, path = asset.path,
                    relativePath = asset.relativePath, url = uploadedUrl, fileSize = asset.fileSize,
                    isNotSafe = asset.isNotSafe, type = asset.type, createdAt = asset.createdAt,
                    updatedAt = asset.updatedAt, width = asset.width, height = asset.height,
                    format = asset.format, thumbnailPath = asset.thumbnailPath, downloaded = asset.downloaded,
                )
                val newMessage = message.copy(
                    output = output.copy(
                        asset = newAsset
                    ),
                    updatedAt = Clock.System.now().toEpochMilliseconds()
                )
                // Performance is reported before the message is saved, and only on this matching
                // path.
                reportPerformance(newMessage, pollStartTimestamp)
                conversationCase.updateMessage(newMessage)
                PicchiLogger.info(TAG, "[updateMessageAfterUpload] Successfully updated message: url=$uploadedUrl")
            } else {
                PicchiLogger.verbose(TAG, "[updateMessageAfterUpload] Asset id mismatch, expected=${assetId}, actual=${asset?.id}")
            }
        } else {
            PicchiLogger.verbose(TAG, "[updateMessageAfterUpload] Current message is not LayerFlowMessage or id mismatch")
        }
    }

    /**
     * All tasks share one completion listener, which looks tasks up by message id. If two tasks
     * have the same id, associateBy keeps the last one.
     */
    private fun submitRenderTask(
        projectId: String,
        tasks: List<LayerFlowTask>
    ) {
        val taskMap = tasks.associateBy { it.messageId }

        val completionListener = createLayerFlowCompletion(taskMap, projectId)
        tasks.forEach { task ->
            val layerFlowHolder = Picchi.layerFlowHolder
            try {
                val paramsJson = JsonHolder.json.encodeToString(LayerFlowParam.serializer(), task.param)
                // Each task is submitted with its project, message id, local image path and
                // JSON-encoded param. The driver calls completionListener back when it finishes.
                layerFlowHolder.driver.submit(projectId, task.messageId, task.assetPath, paramsJson, completionListener)
            } catch (e: Exception) {
                val errorMsg = "Failed to serialize LayerFlowParam: ${e.message}"
                // A serialization failure is sent through the same listener as an Error with code
                // 99999, so it takes the AgentEdit fallback like a render failure.
                completionListener.onComplete(
                    TaskResult.Error(
                        task.messageId,
                        99999,
                        errorMsg
                    )
                )
            }
        }
    }

    /**
     * Completion listener for LayerFlow render tasks: stores successful renders and
     * falls back to AgentEdit when a render fails.
     */
    private fun createLayerFlowCompletion(
        taskMap: Map<String, LayerFlowTask>,
        projectId: String
    ): LayerFlowCompletionListener = object : LayerFlowCompletionListener {
        // Does only lookups inside the callback. Saving a result or resubmitting is handed to the
        // project's scheduler as a suspend task.
        override fun onComplete(result: TaskResult) {
            // A result for a message id that was not submitted in this batch is ignored.
            val task = taskMap[result.messageId] ?: return
            val conversationCase = Picchi.mainCase.projectManager.findProjectCase(projectId)
                ?.findConversationCase(task.conversationId)
            if (conversationCase == null) {
                PicchiLogger.warn(TAG, "[createLayerFlowCompletion] ConversationCase not found for conversationId=${task.conversationId}")
                return
            }
            // This uses the conversation's current message at completion time, not the message the
            // task was built from. If the current message is not a LayerFlowMessage or is not the
            // task's message, the result is dropped.
            val message = conversationCase.messageOperations.currentMessage as? LayerFlowMessage ?: return
            if (message.id != task.messageId) return
            // A result that is neither Success nor Error matches no branch and has no effect.
            if (result is TaskResult.Success) {
                Picchi.scheduler.submit(projectId, object : SuspendTask {
                    override suspend fun run() {
                        handleRenderSuccess(result.image, message, conversationCase, null)

                    }
                })
            } else if (result is TaskResult.Error) {
                PicchiLogger.warn(
                    TAG,
                    "[createLayerFlowCompletion] Task failed: messageId=${result.messageId}, errorMessage=${result.message}"
                )
                Picchi.scheduler.submit(projectId, object : SuspendTask {
                    override suspend fun run() {
                        // The failed message is not marked FAILED here. resubmitAsAgentEdit only
                        // logs the outcome of startEdit.
                        resubmitAsAgentEdit(message)

                    }
                })
            }
        }
    }
}
