package com.renvozo.picchi.businessv2.main.message

import app.editmessage.AgentEditMessage
import app.editmessage.AgentEditMessageBody
import app.editmessage.AgentEditMessageInput2
import app.editmessage.AgentEditMessageOutput
import app.editmessage.AgentMessage
import app.editmessage.AnalyticsMessage
import app.editmessage.AnalyticsMessageInputDto
import app.editmessage.AnalyticsMessageOutput
import app.editmessage.AnalyticsMessageOutput2
import editmessage.AutoEnhanceMessage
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
import app.editmessage.AldeDexMessageInput2
import app.editmessage.AldeDexMessageOutput
import app.editmessage.PresetEditMessage
import app.editmessage.PresetEditMessageInput2
import app.editmessage.PresetEditMessageOutput
import app.serializers.JsonHolder
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.VersionRepository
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
import com.renvozo.picchi.businessv2.ext.toPictureEditMessageInput
import com.renvozo.picchi.businessv2.ext.toPresetEditMessageInput
import com.renvozo.picchi.businessv2.ext.toPresetEditMessageOutput
import com.renvozo.picchi.businessv2.ext.withDetection
import com.renvozo.picchi.businessv2.model.AutoEnhanceOutputData
import com.renvozo.picchi.businessv2.model.CommonMessageData
import com.renvozo.picchi.businessv2.model.CreatorDnaEditMessageInput
import com.renvozo.picchi.businessv2.model.CreatorDnaEditMessageOutput
import com.renvozo.picchi.businessv2.model.MakeupEditMessageInput
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshot
import com.renvozo.picchi.foundation.db.MessageRecord
import com.renvozo.picchi.foundation.db.dao.MessageVisualDetectionDao
import com.renvozo.picchi.foundation.db.dao.MessageVisualDetectionRecord
import com.renvozo.picchi.foundation.http.bean.MessageType
import java.util.concurrent.CancellationException

/**
 * Repository that rebuilds typed agent messages from stored message records. Records that cannot
 * be read come back as null rather than as an exception.
 */
class MessageRepo : VersionRepository() {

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
        // Every exception raised below ends up as a null result and one warning. That includes a
        // malformed input or output JSON string, a failed type or status lookup, and a failed
        // database read. The per-type output fallbacks cover only a failed conversion result. A
        // deserialize call that throws on message.output still drops the whole message.
        return try {
            val messageId = message.messageId
            val conversationId = message.conversationId
            // The stored type is narrowed to Int before the lookup. Values that match none of the
            // branches below land in the else branch.
            val messageType = MessageType.fromValue(message.type.toInt())
            // A snapshot that will not parse is treated as absent, so a bad snapshot never costs
            // the rest of the message.
            val outputSnapshot = message.outputFaceDetectionSnapshot?.let {
                runCatching {
                    JsonHolder.json.deserialize(
                        serializer = OutputFaceDetectionSnapshot.serializer(),
                        json = it
                    )
                }.getOrNull()
            }
            // A stored business code of 0 means no error. It becomes null here, so
            // ErrorCode.fromServerCode is only asked about non-zero codes. For example, 0 gives
            // businessCode = null, and any other value is mapped.
            val businessCode = message.businessCode.toInt().takeIf { it != 0 }
            val errorCode = businessCode?.let { ErrorCode.fromServerCode(it) }
            val extras = parseMap(message.extras)

            val status = MessageStatus.fromValue(message.status)
            // An empty task id is stored to mean no task and becomes null. Every message type
            // built below gets this null instead of "".
            val taskId = message.taskId.takeIf { it.isNotEmpty() }
            val createdAt = message.createdAt
            val updatedAt = message.updatedAt

            // 根据消息类型解析输入和输出
            val agentMessage: AgentMessage? = when (messageType) {
                // The input JSON is decoded as CommonMessageData and then converted. Both the
                // projectId argument and the record's conversation id go into the typed input.
                MessageType.INITIAL -> {
                    val inputModel = JsonHolder.json.deserialize(
                        serializer = CommonMessageData.serializer(),
                        json = message.input
                    )
                    val inputResult = inputModel.toInitialMessageInput(
                        projectId = projectId,
                        conversationId = conversationId
                    )
                    // A failed input conversion drops the record. This return leaves the function
                    // at once, so no visual detection is looked up for it. The error text is
                    // logged only when the result is an ErrorResult.
                    if (inputResult !is OperationResult.SuccessResult2) {
                        PicchiLogger.warn(
                            "MessageRepo",
                            "Failed to convert InitialMessageInput: ${(inputResult as? OperationResult.ErrorResult)?.message}"
                        )
                        return null
                    }
                    val initialInput = inputResult.data
                    // INITIAL never reads message.output. Its output is built from the input asset
                    // alone.
                    val output = InitialMessageOutput(
                        asset = initialInput.asset
                    )
                    // Progress is 1 when the input asset carries a non-empty videoUrl, otherwise
                    // 0. No other value is produced here.
                    InitialMessage(
                        messageId = messageId,
                        projectId = projectId,
                        conversationId = conversationId,
                        input = initialInput,
                        output = output,
                        createdAt = createdAt,
                        updatedAt = updatedAt,
                        status = status,
                        taskId = taskId ,
                        errorMessage = null,
                        extras = extras,
                        businessCode = errorCode,
                        outputFaceDetectionSnapshot = outputSnapshot ,
                        progress = if (initialInput.asset.videoUrl.isNotEmpty()) 1f else 0f
                    )
                }

                MessageType.ANALYTICS -> {
                    val inputModel = JsonHolder.json.deserialize(
                        serializer = AnalyticsMessageInputDto.serializer(),
                        json = message.input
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
                        return null
                    }
                    // Output JSON for ANALYTICS is decoded as AnalyticsMessageOutput2 and then
                    // converted to AnalyticsMessageOutput.
                    val outputModel = JsonHolder.json.deserialize(
                        serializer = AnalyticsMessageOutput2.serializer(),
                        json = message.output 
                    )
                    val outputResult = outputModel.toAnalyticsMessageOutput(
                        projectId = projectId,
                        conversationId = conversationId
                    )
                    // A failed output conversion does not drop the message. The output falls back
                    // to the input asset, and this is logged only at verbose level. The same
                    // pattern holds for every type that reads message.output.
                    val output = if (outputResult is OperationResult.SuccessResult2) {
                        outputResult.data
                    } else {
                        PicchiLogger.verbose(
                            "MessageRepo",
                            "Failed to convert AnalyticsMessageOutput, using input asset as fallback: ${(outputResult as? OperationResult.ErrorResult)?.message}"
                        )
                        // The Analytics fallback wraps the input asset directly.
                        AnalyticsMessageOutput(inputResult.data.asset)
                    }
                    AnalyticsMessage(
                        messageId = messageId,
                        projectId = projectId,
                        conversationId = conversationId,
                        input = inputResult.data,
                        output = output,
                        createdAt = createdAt,
                        updatedAt = updatedAt,
                        status = status,
                        taskId = taskId ,
                        errorMessage = null,
                        extras = extras,
                        businessCode = errorCode,
                        outputFaceDetectionSnapshot = outputSnapshot 
                    )
                }

                MessageType.AGENT_EDIT -> {
                    val inputModel = JsonHolder.json.deserialize(
                        serializer = AgentEditMessageInput2.serializer(),
                        json = message.input
                    )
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
                    // The output JSON is decoded as AgentEditMessageBody before conversion. An
                    // exception from this decode skips the fallback and drops the record.
                    val outputModel = JsonHolder.json.deserialize(
                        serializer = AgentEditMessageBody.serializer(),
                        json = message.output
                    )
                    val outputResult = outputModel.toAgentEditMessageOutput(
                        projectId = projectId,
                        conversationId = conversationId
                    )
                    val output = if (outputResult is OperationResult.SuccessResult2) {
                        outputResult.data
                    } else {
                        PicchiLogger.verbose(
                            "MessageRepo",
                            "Failed to convert AgentEditMessageOutput, using input asset as fallback: ${(outputResult as? OperationResult.ErrorResult)?.message}"
                        )
                        // The fallback output keeps the input asset and sets videoUrl to null.
                        AgentEditMessageOutput(
                            asset = inputResult.data.asset,
                            videoUrl = null
                        )
                    }
                    // hasDeferredInputDebt is copied from the record only for AGENT_EDIT,
                    // PRESET_EDIT, AUTO_ENHANCE, CREATOR_DNA and MAKEUP_EDIT. The other types are
                    // built without it.
                    AgentEditMessage(
                        messageId = messageId,
                        projectId = projectId,
                        conversationId = conversationId,
                        input = inputResult.data,
                        output = output,
                        createdAt = createdAt,
                        updatedAt = updatedAt,
                        status = status,
                        taskId = taskId ,
                        errorMessage = null,
                        extras = extras,
                        businessCode = errorCode,
                        outputFaceDetectionSnapshot = outputSnapshot,
                        hasDeferredInputDebt = message.hasDeferredInputDebt
                    )
                }

                MessageType.PRESET_EDIT -> {
                    val inputModel = JsonHolder.json.deserialize(
                        serializer = PresetEditMessageInput2.serializer(),
                        json = message.input
                    )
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
                    // PRESET_EDIT output is read with the shared CommonMessageData serializer, as
                    // are NATIVE_EDIT and LAYER_FLOW.
                    val outputModel = JsonHolder.json.deserialize(
                        serializer = CommonMessageData.serializer(),
                        json = message.output
                    )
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
                        // The fallback output keeps the input asset and sets videoUrl to null.
                        PresetEditMessageOutput(
                            asset = inputResult.data.asset,
                            videoUrl = null
                        )
                    }
                    PresetEditMessage(
                        messageId = messageId,
                        projectId = projectId,
                        conversationId = conversationId,
                        input = inputResult.data,
                        output = output,
                        createdAt = createdAt,
                        updatedAt = updatedAt,
                        status = status,
                        taskId = taskId ,
                        errorMessage = null,
                        extras = extras,
                        businessCode = errorCode,
                        outputFaceDetectionSnapshot = outputSnapshot,
                        hasDeferredInputDebt = message.hasDeferredInputDebt
                    )
                }

                MessageType.AUTO_ENHANCE -> {
                    val inputModel = JsonHolder.json.deserialize(
                        serializer = AutoEnhanceMessageInput2.serializer(),
                        json = message.input
                    )
                    val inputResult = inputModel.toAutoEnhanceMessageInput(
                        projectId = projectId,
                        conversationId = conversationId
                    )
                    // Unlike the other branches, this warning omits the error text from the
                    // result.
                    if (inputResult !is OperationResult.SuccessResult2) {
                        PicchiLogger.warn(
                            "MessageRepo",
                            "Failed to convert AutoEnhanceMessageInput"
                        )
                        return null
                    }
                    val outputModel = JsonHolder.json.deserialize(
                        serializer = AutoEnhanceOutputData.serializer(),
                        json = message.output
                    )
                    val outputResult = outputModel.toAutoEnhanceMessageOutput(
                        projectId = projectId,
                        conversationId = conversationId
                    )
                    // This fallback to the input asset is taken silently, with no log line.
                    val output = if (outputResult is OperationResult.SuccessResult2) {
                        outputResult.data
                    } else {
                        AutoEnhanceMessageOutput(
                            asset = inputResult.data.asset
                        )
                    }
                    AutoEnhanceMessage(
                        messageId = messageId,
                        projectId = projectId,
                        conversationId = conversationId,
                        input = inputResult.data,
                        output = output,
                        createdAt = createdAt,
                        updatedAt = updatedAt,
                        status = status,
                        taskId = taskId ,
                        errorMessage = null,
                        extras = extras,
                        businessCode = errorCode,
                        outputFaceDetectionSnapshot = outputSnapshot,
                        hasDeferredInputDebt = message.hasDeferredInputDebt
                    )
                }

                MessageType.NATIVE_EDIT -> {
                    val inputModel = JsonHolder.json.deserialize(
                        serializer = AldeDexMessageInput2.serializer(),
                        json = message.input
                    )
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
                    val outputModel = JsonHolder.json.deserialize(
                        serializer = CommonMessageData.serializer(),
                        json = message.output
                    )
                    val outputResult = outputModel.toAldeDexMessageOutput(
                        projectId = projectId,
                        conversationId = conversationId
                    )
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
                    // messageKind is not restored from the record and is always null after
                    // loading.
                    AldeDexMessage(
                        messageId = messageId,
                        projectId = projectId,
                        conversationId = conversationId,
                        input = inputResult.data,
                        output = output,
                        createdAt = createdAt,
                        updatedAt = updatedAt,
                        status = status,
                        taskId = taskId,
                        errorMessage = null,
                        messageKind = null,
                        extras = extras,
                        businessCode = errorCode,
                        outputFaceDetectionSnapshot = outputSnapshot
                    )
                }

                MessageType.LORA_EDIT -> {
                    val inputModel = JsonHolder.json.deserialize(
                        serializer = LoraEditMessageInput2.serializer(),
                        json = message.input
                    )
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
                    // LORA_EDIT output uses its own LoraEditMessageOutputSerializable shape before
                    // conversion.
                    val outputModel = JsonHolder.json.deserialize(
                        serializer = LoraEditMessageOutputSerializable.serializer(),
                        json = message.output
                    )
                    val outputResult = outputModel.toLoraEditMessageOutput(
                        projectId = projectId,
                        conversationId = conversationId
                    )
                    val output = if (outputResult is OperationResult.SuccessResult2) {
                        outputResult.data
                    } else {
                        PicchiLogger.verbose(
                            "MessageRepo",
                            "Failed to convert LoraEditMessageOutput, using input asset as fallback: ${(outputResult as? OperationResult.ErrorResult)?.message}"
                        )
                        // The fallback output is built from the input asset, and vibe is set to
                        // null.
                        LoraEditMessageOutput(
                            asset = inputResult.data.asset,
                            videoUrl = inputResult.data.asset,
                            vibe = null
                        )
                    }
                    LoraEditMessage(
                        messageId = messageId,
                        projectId = projectId,
                        conversationId = conversationId,
                        input = inputResult.data,
                        output = output,
                        createdAt = createdAt,
                        updatedAt = updatedAt,
                        status = status,
                        taskId = taskId,
                        errorMessage = null,
                        extras = extras,
                        businessCode = errorCode,
                        outputFaceDetectionSnapshot = outputSnapshot
                    )
                }

                MessageType.LAYER_FLOW -> {
                    val inputModel = JsonHolder.json.deserialize(
                        serializer = LayerFlowMessageInputPayload.serializer(),
                        json = message.input
                    )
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
                    val outputModel = JsonHolder.json.deserialize(
                        serializer = CommonMessageData.serializer(),
                        json = message.output
                    )
                    val outputResult = outputModel.toLayerFlowMessageOutput(
                        projectId = projectId,
                        conversationId = conversationId
                    )
                    val output = if (outputResult is OperationResult.SuccessResult2) {
                        outputResult.data
                    } else {
                        PicchiLogger.verbose(
                            "MessageRepo",
                            "Failed to convert LayerFlowMessageOutput, using input asset as fallback: ${(outputResult as? OperationResult.ErrorResult)?.message}"
                        )
                        // The fallback output keeps the input asset and sets videoUrl to null.
                        LayerFlowMessageOutput(
                            asset = inputResult.data.asset,
                            videoUrl = null
                        )
                    }
                    LayerFlowMessage(
                        messageId = messageId,
                        projectId = projectId,
                        conversationId = conversationId,
                        input = inputResult.data,
                        output = output,
                        createdAt = createdAt,
                        updatedAt = updatedAt,
                        status = status,
                        taskId = taskId ,
                        errorMessage = null,
                        extras = extras,
                        businessCode = errorCode,
                        outputFaceDetectionSnapshot = outputSnapshot
                    )
                }

                MessageType.CREATOR_DNA -> {
                    val inputModel = JsonHolder.json.deserialize(
                        serializer = CreatorDnaEditMessageInput.serializer(),
                        json = message.input
                    )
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
                    // CREATOR_DNA output is decoded as CreatorDnaEditMessageOutput and then
                    // converted with the project and conversation ids.
                    val outputModel = JsonHolder.json.deserialize(
                        serializer = CreatorDnaEditMessageOutput.serializer(),
                        json = message.output
                    )
                    val outputResult = outputModel.toCreatorDNAEditMessageOutput(
                        projectId = projectId,
                        conversationId = conversationId
                    )
                    val output = if (outputResult is OperationResult.SuccessResult2) {
                        outputResult.data
                    } else {
                        PicchiLogger.verbose(
                            "MessageRepo",
                            "Failed to convert CreatorDNAEditMessageOutput, using input asset as fallback: ${(outputResult as? OperationResult.ErrorResult)?.message}"
                        )
                        // The fallback output keeps the input asset and sets videoUrl to null.
                        CreatorDNAEditMessageOutput(
                            asset = inputResult.data.asset,
                            videoUrl = null
                        )
                    }
                    // personaRole is not restored from the record and is always null after
                    // loading.
                    CreatorDNAEditMessage(
                        messageId = messageId,
                        projectId = projectId,
                        conversationId = conversationId,
                        input = inputResult.data,
                        output = output,
                        createdAt = createdAt,
                        updatedAt = updatedAt,
                        status = status,
                        taskId = taskId ,
                        errorMessage = null,
                        extras = extras,
                        businessCode = errorCode,
                        outputFaceDetectionSnapshot = outputSnapshot,
                        hasDeferredInputDebt = message.hasDeferredInputDebt,
                        personaRole = null
                    )
                }

                MessageType.MAKEUP_EDIT -> {
                    val inputModel = JsonHolder.json.deserialize(
                        serializer = MakeupEditMessageInput.serializer(),
                        json = message.input
                    )
                    // The input is decoded as MakeupEditMessageInput and converted with
                    // toPictureEditMessageInput. Its output is decoded as
                    // MakeupEditMessageOutput2.
                    val inputResult = inputModel.toPictureEditMessageInput(
                        projectId = projectId,
                        conversationId = conversationId
                    )
                    if (inputResult !is OperationResult.SuccessResult2) {
                        PicchiLogger.warn(
                            "MessageRepo",
                            "Failed to convert MakeupEditMessageInput: ${(inputResult as? OperationResult.ErrorResult)?.message}"
                        )
                        return null
                    }
                    val outputModel = JsonHolder.json.deserialize(
                        serializer = MakeupEditMessageOutput2.serializer(),
                        json = message.output
                    )
                    val outputResult = outputModel.toMakeupEditMessageOutput(
                        projectId = projectId,
                        conversationId = conversationId
                    )
                    val output = if (outputResult is OperationResult.SuccessResult2) {
                        outputResult.data
                    } else {
                        PicchiLogger.verbose(
                            "MessageRepo",
                            "Failed to convert MakeupEditMessageOutput, using input asset as fallback: ${(outputResult as? OperationResult.ErrorResult)?.message}"
                        )
                        // The fallback output keeps the input asset and sets videoUrl to null.
                        MakeupEditMessageOutput(
                            asset = inputResult.data.asset,
                            videoUrl = null
                        )
                    }
                    MakeupEditMessage(
                        messageId = messageId,
                        projectId = projectId,
                        conversationId = conversationId,
                        input = inputResult.data,
                        output = output,
                        createdAt = createdAt,
                        updatedAt = updatedAt,
                        status = status,
                        taskId = taskId,
                        errorMessage = null,
                        extras = extras,
                        businessCode = errorCode,
                        outputFaceDetectionSnapshot = outputSnapshot,
                        hasDeferredInputDebt = message.hasDeferredInputDebt
                    )
                }

                else -> {
                    // Types without a branch yield null and a warning naming the type and message
                    // id. The detection lookup below still runs for them, but nothing is attached.
                    PicchiLogger.warn("MessageRepo", "Unknown message type: $messageType for message id: $messageId")
                    null
                }
            }
            // The detection is loaded from the database only when asked for and none was passed in
            var actualDetection = detection
            // A detection passed in by the caller always wins. The database is read only when
            // loading is requested and nothing was supplied.
            if (loadVisualDetection && actualDetection == null ) {
                // This read goes through the shared DAO instance and is keyed only by message id.
                actualDetection = MessageVisualDetectionDao.instance.getByMessageId(messageId)
            }
            // Detection content is parsed only for a converted message. If parsing yields null,
            // the message is returned as built, without a detection.
            val visualDetection = if (agentMessage != null ) instance.parseContent(actualDetection) else null
            // The detection is attached only when both the message and the parsed detection exist.
            // Otherwise the message (or null) is returned unchanged.
            return if (agentMessage != null && visualDetection != null) agentMessage.withDetection(visualDetection) else agentMessage
        } catch (e: Exception) {
            // Coroutine cancellation must reach the caller rather than turn into a null message,
            // so it is rethrown before the generic handler. On the JVM, the coroutines
            // CancellationException is this same java.util.concurrent type.
            if (e is CancellationException) throw e
            PicchiLogger.warn("MessageRepo", "Failed to convert DB message to Message: ${e.message}, messageId=${message.messageId}")
            return null
        }
    }

    companion object {
        /**
         * This shared instance is the one used to parse detection content during conversion.
         */
        val instance = MessageRepo()
    }
}
