/*
 * Builds analytics parameter maps for task-performance, local picture copy and upload events, and
 * passes each map to Picchi.analyticsHolder.logEvent. reportTaskPerformance starts with identity
 * fields common to every message. It then branches on the concrete message type to add durations,
 * success flags, result url, effect names and LoRA or material ids, each chosen by the event type.
 * Caller-supplied values, shared image, bubble and face fields and finally ext are applied after
 * that. The helper methods write into the same mutable map they are given, and the two intentList
 * parsers turn any parse failure into an empty list. The object keeps no state, so the only
 * ordering that matters is inside reportTaskPerformance, where later writes replace earlier keys.
 */
package app.analytics

import app.editmessage.AgentEditMessage
import app.editmessage.AgentMessage
import app.editmessage.AnalyticsMessage
import app.editmessage.AutoEnhanceMessage
import app.editmessage.CreatorDNAEditMessage
import app.editmessage.LayerFlowMessage
import app.editmessage.LivePhotoAsset
import app.editmessage.LoraEditMessage
import app.editmessage.MakeupEditMessage
import app.editmessage.PresetEditMessage
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.main.layerflow.LayerFlowUtils
import com.renvozo.picchi.businessv2.ext.getBubbleId
import com.renvozo.picchi.businessv2.ext.getTraceId
import com.renvozo.picchi.businessv2.ext.toInstructionInfo
import com.renvozo.picchi.businessv2.main.event.PictureCopySource
import com.renvozo.picchi.businessv2.main.event.TaskPerformanceEventType
import com.renvozo.picchi.businessv2.model.AutoEnhanceMode
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.basic.AnalyticsReporter
import java.util.UUID
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * 上报性能相关数据埋点
 */
object PerformanceReporter {

    /**
     * 从 AgentEditMessage 的 intentList 中提取 image creator material 的 material_id 列表。
     * 仅 isUseLora = false 且 intentList 中存在 name（或 effect_name）== "image_creator_dna" 的条目时返回非空列表。
     */
    fun getImageCreatorMaterialIds(message: AgentEditMessage): List<String> {
        // Worked example: intentList
        // [{"name":"image_creator_dna","parameters":{"material_id":"m1"}},{"effect_name":"image_creator_dna","parameters":{"material_id":"
        // "}}] yields ["m1"], because the second id is blank and is skipped.
        val input = message.input
        // A LoRA edit returns before any JSON is read, so addLearnLoraIds writes nothing for it.
        if (input.isUseLora) {
            return emptyList()
        }
        return try {
            // A single object is treated as a one-element list. Array entries that are not
            // JsonObject are dropped, and any other shape yields no ids.
            val array = when (val intentList = input.intentList) {
                is JsonArray -> intentList.filterIsInstance<JsonObject>()
                is JsonObject -> listOf(intentList)
                else -> emptyList()
            }
            val result = mutableListOf<String>()
            for (item in array) {
                // The "name" key wins, and "effect_name" is read only when "name" is absent or
                // JSON null; a non-primitive value makes jsonPrimitive throw, and the catch below
                // then discards every id already collected.
                val effectName =
                    (item["name"]?.jsonPrimitive?.contentOrNull
                        ?: item["effect_name"]?.jsonPrimitive?.contentOrNull)
                if (effectName == "image_creator_dna") {
                    // If "parameters" is not a JSON object, jsonObject throws, which likewise
                    // empties the whole result rather than skipping this entry.
                    val parameters =
                        item["parameters"]?.jsonObject?.get("material_id")
                    val materialId = parameters?.jsonPrimitive?.contentOrNull
                    if (materialId != null && materialId.isNotBlank()) {
                        result.add(materialId)
                    }
                }
            }
            result
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * 从 JsonElement 中提取所有算子名称列表
     */
    private fun getEffectNames(intentList: JsonElement): List<String> {
        // Unlike getImageCreatorMaterialIds, a non-object array element makes element.jsonObject
        // throw here, so the whole list becomes empty instead of that element being skipped.
        // Elements that lack both keys are dropped by mapNotNull, and duplicates are kept, so
        // callers apply distinct themselves.
        return try {
            when (intentList) {
                is JsonArray -> intentList.mapNotNull { element ->
                    element.jsonObject["name"]?.jsonPrimitive?.contentOrNull
                        ?: element.jsonObject["effect_name"]?.jsonPrimitive?.contentOrNull
                }
                is JsonObject -> {
                    val effectName = intentList["name"]?.jsonPrimitive?.contentOrNull
                        ?: intentList["effect_name"]?.jsonPrimitive?.contentOrNull
                    listOfNotNull(effectName)
                }
                else -> emptyList()
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Keys can be written several times, and the last write wins: first the type-specific branch,
     * then the explicit time, isSuccess and taskIds arguments, and finally ext. For example, an
     * AnalyticsMessage with INS_AUDIT_FINISH and time = 1200 reports "1200", not
     * promptAuditDuration.
     */
    fun reportTaskPerformance(
        type: TaskPerformanceEventType,
        message: AgentMessage,
        error: List<String>?,
        time: Long? = null,
        imageNum: Int? = null,
        isSuccess: Boolean? = null,
        taskIds: List<String>? = null,
        ext: Map<String, Any>? = null
    ) {
        // Each instruction field is optional, and only the non-null ones become parameters below.
        val insInfo = message.toInstructionInfo()
        // When the message has no trace id, a new lowercase random UUID is used, so separate calls
        // for that message will not share a trace_id. task_id starts as the message id and may be
        // replaced by the taskIds list further down.
        val params = mutableMapOf<String, Any>(
            "project_id" to message.projectId,
            "trace_id" to (message.getTraceId()
                ?: UUID.randomUUID().toString().lowercase()),
            "task_id" to message.id,
            "type" to AnalyticsReporter.getProjectType(message.projectId).value
        )
        insInfo.instructionType?.let { params["ins_type"] = it.value }
        insInfo.bubbleId?.let { params["position_id"] = it }
        insInfo.makeupId?.let { params["makeup_id"] = it }
        imageNum?.let { params["image_num"] = it.toString() }
        // Errors are de-duplicated in first-seen order: ["timeout","net","timeout"] becomes
        // "timeout,net". An empty list still writes the key with an empty string.
        error?.let { params["error"] = it.distinct().joinToString(",") }
        // Each branch writes keys only for the event types it checks, and message types not listed
        // here add nothing at this stage.
        when (message) {
            is AnalyticsMessage -> {
                // time is set only for the audit and analytics-finish events, and other event
                // types leave it unset unless the caller passes time.
                message.output.durationInfo?.let { durationInfo ->
                    if (type == TaskPerformanceEventType.INS_AUDIT_FINISH) {
                        params["time"] = durationInfo.promptAuditDuration.toString()
                    } else if (type == TaskPerformanceEventType.INS_ANALYTICS_FINISH) {
                        params["time"] = durationInfo.analyticsTotalDuration.toString()
                    }
                }
                if (type == TaskPerformanceEventType.INS_ANALYTICS_FINISH ||
                    type == TaskPerformanceEventType.CREATE_ANALYTICS_TASK ||
                    type == TaskPerformanceEventType.POLLING_ANALYTICS_TASK
                ) {
                    params["is_success"] =
                        if (message.status == MessageStatus.SUCCESS) "1" else "0"
                }
                // lora_id comes from the LoRA manager's currently selected task, not from the
                // message, so it reflects the selection at the moment of reporting.
                if (type == TaskPerformanceEventType.POLLING_ANALYTICS_TASK && message.output.isUseLora) {
                    Picchi.mainCase.getLoraManager().findSelectedTask()?.let {
                        params["lora_id"] = it.fileId.toString()
                    }
                }
            }
            is AgentEditMessage -> {
                val status = message.status
                val output = message.output
                val input = message.input
                // actual_time is the server-reported generate duration, while approx_time below
                // comes from completedAt. The Preset, Makeup and AutoEnhance branches use
                // estimated for approx_time instead.
                output.durationInfo?.let { durationInfo ->
                    if (type == TaskPerformanceEventType.EFFECT_FINISH) {
                        params["actual_time"] = durationInfo.generateTotalDuration.toString()
                    } else if (type == TaskPerformanceEventType.RETURN_PICTURE_AUDIT_FINISH) {
                        params["time"] = durationInfo.resultImageAuditDuration.toString()
                    }
                }
                if (type == TaskPerformanceEventType.EFFECT_FINISH) {
                    message.completedAt?.let { params["approx_time"] = it.toLong().toString() }
                    if (status == MessageStatus.SUCCESS) {
                        // The result url is reported only for successful messages.
                        params["url"] = output.asset.url
                    }
                    // Effect names are de-duplicated before joining, for example ["a","b","a"]
                    // becomes "a,b".
                    params["model_name"] = getEffectNames(input.intentList)
                        .distinct().joinToString(",")
                }
                if (type == TaskPerformanceEventType.CREATE_GENERATE_TASK) {
                    params["model_name"] = getEffectNames(input.intentList)
                        .distinct().joinToString(",")
                }
                if (type == TaskPerformanceEventType.EFFECT_FINISH ||
                    type == TaskPerformanceEventType.CREATE_GENERATE_TASK ||
                    type == TaskPerformanceEventType.POLLING_GENERATE_TASK
                ) {
                    params["is_success"] =
                        if (status == MessageStatus.SUCCESS) "1" else "0"
                }
                // A LoRA edit reports the selected LoRA task, while any other edit reports
                // image_creator_dna material ids as learn_lora_id, and only when some exist.
                if (input.isUseLora) {
                    Picchi.mainCase.getLoraManager().findSelectedTask()?.let {
                        params["lora_id"] = it.fileId.toString()
                    }
                } else {
                    addLearnLoraIds(params, message)
                }
            }
            is PresetEditMessage -> {
                val input = message.input
                val status = message.status
                val output = message.output
                output.durationInfo?.let { durationInfo ->
                    if (type == TaskPerformanceEventType.EFFECT_FINISH) {
                        params["actual_time"] = durationInfo.generateTotalDuration.toString()
                    } else if (type == TaskPerformanceEventType.RETURN_PICTURE_AUDIT_FINISH) {
                        params["time"] = durationInfo.resultImageAuditDuration.toString()
                    }
                }
                if (type == TaskPerformanceEventType.EFFECT_FINISH) {
                    message.estimated?.let { params["approx_time"] = it.toLong().toString() }
                    if (status == MessageStatus.SUCCESS) {
                        params["url"] = output.asset.url
                    }
                }
                if (type == TaskPerformanceEventType.EFFECT_FINISH ||
                    type == TaskPerformanceEventType.CREATE_GENERATE_TASK ||
                    type == TaskPerformanceEventType.POLLING_GENERATE_TASK
                ) {
                    params["is_success"] =
                        if (status == MessageStatus.SUCCESS) "1" else "0"
                }
                // material_id is omitted when presetId is empty, and it is written for every event
                // type.
                if (input.presetId.isNotEmpty()) {
                    params["material_id"] = input.presetId
                }
            }
            is LayerFlowMessage -> {
                val status = message.status
                val output = message.output
                val input = message.input
                output.durationInfo?.let { durationInfo ->
                    if (type == TaskPerformanceEventType.EFFECT_FINISH) {
                        params["actual_time"] = durationInfo.generateTotalDuration.toString()
                    }
                }
                if (type == TaskPerformanceEventType.EFFECT_FINISH) {
                    message.completedAt?.let {
                        params["approx_time"] = it.toLong().toString()
                    }
                    if (status == MessageStatus.SUCCESS) {
                        params["url"] = output.asset.url
                    }
                    params["model_name"] = getEffectNames(input.intentList)
                        .distinct().joinToString(",")
                }
                if (type == TaskPerformanceEventType.CREATE_GENERATE_TASK) {
                    params["model_name"] = getEffectNames(input.intentList)
                        .distinct().joinToString(",")
                }
                if (type == TaskPerformanceEventType.EFFECT_FINISH ||
                    type == TaskPerformanceEventType.CREATE_GENERATE_TASK ||
                    type == TaskPerformanceEventType.POLLING_GENERATE_TASK
                ) {
                    params["is_success"] =
                        if (status == MessageStatus.SUCCESS) "1" else "0"
                }
                // result_pic_type：intentList 命中黑名单算子时为 0，否则为 1
                val blackList = LayerFlowUtils.resultPicBlackList
                // This uses LayerFlowUtils.getEffectNames rather than the private parser above.
                // result_pic_type is written for every event type: if any blacklisted name appears
                // among the effect names it is "0", otherwise "1".
                val effectNames = LayerFlowUtils.getEffectNames(input.intentList)
                params["result_pic_type"] =
                    if (blackList.any { effectNames.contains(it) }) "0" else "1"
            }
            is LoraEditMessage -> {
                val output = message.output
                output.durationInfo?.let { durationInfo ->
                    if (type == TaskPerformanceEventType.EFFECT_FINISH) {
                        params["actual_time"] = durationInfo.generateTotalDuration.toString()
                    }
                }
                if (type == TaskPerformanceEventType.EFFECT_FINISH) {
                    message.completedAt?.let { params["approx_time"] = it.toLong().toString() }
                    if (message.status == MessageStatus.SUCCESS) {
                        params["url"] = output.asset.url
                    }
                }
                if (type == TaskPerformanceEventType.EFFECT_FINISH ||
                    type == TaskPerformanceEventType.CREATE_GENERATE_TASK ||
                    type == TaskPerformanceEventType.POLLING_GENERATE_TASK
                ) {
                    params["is_success"] =
                        if (message.status == MessageStatus.SUCCESS) "1" else "0"
                }
                // lora_id is written for every event type, taken from the message input rather
                // than from the LoRA manager.
                params["lora_id"] = message.input.loraId.toString()
            }
            is CreatorDNAEditMessage -> {
                val output = message.output
                output.durationInfo?.let { durationInfo ->
                    if (type == TaskPerformanceEventType.EFFECT_FINISH) {
                        params["actual_time"] = durationInfo.generateTotalDuration.toString()
                    }
                }
                if (type == TaskPerformanceEventType.EFFECT_FINISH) {
                    message.completedAt?.let { params["approx_time"] = it.toLong().toString() }
                    if (message.status == MessageStatus.SUCCESS) {
                        params["url"] = output.asset.url
                    }
                }
                if (type == TaskPerformanceEventType.EFFECT_FINISH ||
                    type == TaskPerformanceEventType.CREATE_GENERATE_TASK ||
                    type == TaskPerformanceEventType.POLLING_GENERATE_TASK
                ) {
                    params["is_success"] =
                        if (message.status == MessageStatus.SUCCESS) "1" else "0"
                }
                // learn_lora_id is the input resourceId, written regardless of event type.
                params["learn_lora_id"] = message.input.resourceId
            }
            is MakeupEditMessage -> {
                val output = message.output
                output.durationInfo?.let { durationInfo ->
                    if (type == TaskPerformanceEventType.EFFECT_FINISH) {
                        params["actual_time"] = durationInfo.generateTotalDuration.toString()
                    } else if (type == TaskPerformanceEventType.RETURN_PICTURE_AUDIT_FINISH) {
                        params["time"] = durationInfo.resultImageAuditDuration.toString()
                    }
                }
                if (type == TaskPerformanceEventType.EFFECT_FINISH) {
                    message.estimated?.let { params["approx_time"] = it.toLong().toString() }
                    if (message.status == MessageStatus.SUCCESS) {
                        params["url"] = output.asset.url
                    }
                }
                if (type == TaskPerformanceEventType.EFFECT_FINISH ||
                    type == TaskPerformanceEventType.CREATE_GENERATE_TASK ||
                    type == TaskPerformanceEventType.POLLING_GENERATE_TASK
                ) {
                    params["is_success"] =
                        if (message.status == MessageStatus.SUCCESS) "1" else "0"
                }
            }
            is AutoEnhanceMessage -> {
                val output = message.output
                output.durationInfo?.let { durationInfo ->
                    if (type == TaskPerformanceEventType.EFFECT_FINISH) {
                        params["actual_time"] = durationInfo.generateTotalDuration.toString()
                    } else if (type == TaskPerformanceEventType.RETURN_PICTURE_AUDIT_FINISH) {
                        params["time"] = durationInfo.resultImageAuditDuration.toString()
                    }
                }
                if (type == TaskPerformanceEventType.EFFECT_FINISH) {
                    message.estimated?.let { params["approx_time"] = it.toLong().toString() }
                    if (message.status == MessageStatus.SUCCESS) {
                        params["url"] = output.asset.url
                    }
                }
                if (type == TaskPerformanceEventType.EFFECT_FINISH ||
                    type == TaskPerformanceEventType.CREATE_GENERATE_TASK ||
                    type == TaskPerformanceEventType.POLLING_GENERATE_TASK
                ) {
                    params["is_success"] =
                        if (message.status == MessageStatus.SUCCESS) "1" else "0"
                }
                // Tool info is added for every event type except CREATE_GENERATE_TASK.
                if (type != TaskPerformanceEventType.CREATE_GENERATE_TASK) {
                    addToolInfo(params, message)
                }
            }
            else -> {}
        }
        // Explicit arguments override the values chosen by the branches above.
        time?.let { params["time"] = it.toString() }
        isSuccess?.let { params["is_success"] = if (it) "1" else "0" }
        taskIds?.let {
            // A non-null taskIds replaces the single message id with a comma-joined list, and an
            // empty list gives an empty string.
            params["task_id"] = it.joinToString(",")
        }
        // Unlike the other flags, which are strings, is_layerflow is stored as an Int 1 or 0.
        params["is_layerflow"] = if (message is LayerFlowMessage) 1 else 0
        if (type == TaskPerformanceEventType.EFFECT_FINISH ||
            type == TaskPerformanceEventType.RETURN_PICTURE_AUDIT_FINISH ||
            type == TaskPerformanceEventType.CREATE_GENERATE_TASK ||
            type == TaskPerformanceEventType.POLLING_GENERATE_TASK ||
            type == TaskPerformanceEventType.DOWNLOAD_FINISH
        ) {
            // image_type and is_bubble are added only for these five event types, and an asset
            // that is not a LivePhotoAsset counts as "photo".
            val asset = message.input.asset
            params["image_type"] =
                if (asset is LivePhotoAsset) "live" else "photo"
            params["is_bubble"] =
                if (message.getBubbleId() == null) "0" else "1"
        }
        // Face counts are added for the same five event types as image_type.
        when (type) {
            TaskPerformanceEventType.EFFECT_FINISH,
            TaskPerformanceEventType.RETURN_PICTURE_AUDIT_FINISH,
            TaskPerformanceEventType.CREATE_GENERATE_TASK,
            TaskPerformanceEventType.POLLING_GENERATE_TASK,
            TaskPerformanceEventType.DOWNLOAD_FINISH -> addFaceNumbers(params, message)
            else -> {}
        }
        // ext is merged last, so it can overwrite any key set above, including is_success and
        // task_id.
        ext?.let {
            params.putAll(it)
        }
        Picchi.analyticsHolder.logEvent(type.getEventName(), params)
    }

    /**
     * The counts and time are stored as numbers rather than strings, and project_id is left out
     * entirely when it is null.
     */
    fun reportLocalPictureCopyFinish(
        projectId: String?,
        imageNum: Int,
        source: PictureCopySource,
        time: Long
    ) {
        val params = mutableMapOf<String, Any>(
            "image_num" to imageNum,
            "source" to source.value,
            "time" to time
        )
        projectId?.let { params["project_id"] = it }
        Picchi.analyticsHolder.logEvent(
            "local_picture_copy_finish",
            params
        )
    }

    fun reportPictureUploadSuccess(
        projectId: String,
        uploadTime: Long,
        error: List<String>,
        url: List<String>,
        imageNum: Int,
        successImageNum: Int,
        traceId: String,
        link: String?,
        pageName: String?,
        imageType: String,
    ) {
        // is_success is "1" only when every image succeeded: imageNum 3 with successImageNum 2
        // gives "0". Errors are de-duplicated, but urls are joined as given.
        val params = mutableMapOf<String, Any>(
            "image_type" to imageType,
            "image_num" to imageNum,
            "upload_time" to uploadTime,
            "project_id" to projectId,
            "success_image_num" to successImageNum,
            "error" to error.distinct().joinToString(","),
            "trace_id" to traceId,
            "is_success" to if (imageNum == successImageNum) "1" else "0",
            "url" to url.joinToString(",")
        )
        pageName?.let { params["page_name"] = it }
        val analyticsHolder = Picchi.analyticsHolder
        // func_id, is_card and is_bubble come from values cached per projectId, and any that are
        // not cached are simply omitted.
        AnalyticsReporter.getCachedValue(analyticsHolder, projectId, "func_id")?.let {
            params["func_id"] = it
        }
        AnalyticsReporter.getCachedValue(analyticsHolder, projectId, "is_card")?.let {
            params["is_card"] = it
        }
        AnalyticsReporter.getCachedValue(analyticsHolder, projectId, "is_bubble")?.let {
            params["is_bubble"] = it
        }
        link?.let { params["link"] = it }
        analyticsHolder.logEvent(
            "picchi_upload_success",
            params
        )
    }

    /**
     * Writes learn_lora_id only when at least one material id is found, so an empty result leaves
     * any existing value in params unchanged.
     */
    fun addLearnLoraIds(
        params: MutableMap<String, Any>,
        message: AgentEditMessage
    ) {
        val learnLoraIds = getImageCreatorMaterialIds(message)
        if (learnLoraIds.isNotEmpty()) {
            params["learn_lora_id"] = learnLoraIds.joinToString(",")
        }
    }

    fun addToolInfo(
        params: MutableMap<String, Any>,
        message: AutoEnhanceMessage
    ) {
        val output = message.output
        val input = message.input
        // Blank tool names are dropped and duplicates removed: ["hdr","","hdr","denoise"] becomes
        // "hdr,denoise".
        params["tool_id"] = output.toolNames.filter {
            it.isNotBlank()
        }.distinct().joinToString(",")
        // This when is used as an expression, so it must cover every AutoEnhanceMode, and a new
        // mode will not compile until it is mapped here.
        params["tool_type"] = when (input.mode) {
            AutoEnhanceMode.SCENE -> "2"
            AutoEnhanceMode.PORTRAIT_AGENT -> "1"
        }
        // effect_id_tag is written even when scene is null, as an empty string.
        params["effect_id_tag"] = input.scene?.toString() ?: ""
    }

    /**
     * A missing all_face_num defaults to "0", and a missing select_face_num falls back to the
     * all-face value. For example, results {"all_face_num":"3"} gives 3 for both keys, and null
     * results give "0" for both.
     */
    fun addFaceNumbers(params: MutableMap<String, Any>, message: AgentMessage) {
        val faceNumInfo = message.results
        val allFaceNum = faceNumInfo?.get(
            "all_face_num"
        ) ?: "0"
        val selectFaceNum = faceNumInfo?.get(
            "select_face_num"
        ) ?: allFaceNum
        params["all_face_num"] = allFaceNum
        params["select_face_num"] = selectFaceNum
    }
}
