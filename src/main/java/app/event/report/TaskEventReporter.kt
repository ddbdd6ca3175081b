/*
 * Builds analytics event maps for task performance, local picture copies and uploads, and sends
 * each through Picchi.analyticsHolder.logEvent. reportTaskEvent starts from fields shared by any
 * message, adds fields chosen by the concrete message class and the event type, and then applies
 * caller arguments and asset fields. Because these steps write into one mutable map in that order,
 * a later write to the same key replaces an earlier one. The helpers at the end read model names
 * and learn-lora material ids out of an intent list through ItemCallback and give an empty list
 * when parsing throws. The object keeps no state of its own.
 */
package app.event.report

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.main.layerflow.LayerFlowUtils
import com.renvozo.picchi.businessv2.ext.getBubbleId
import com.renvozo.picchi.businessv2.ext.toInstructionParams
import com.renvozo.picchi.businessv2.ext.traceId
import com.renvozo.picchi.businessv2.main.event.PictureCopySource
import com.renvozo.picchi.businessv2.main.event.TaskPerformanceEventType
import com.renvozo.picchi.businessv2.model.MessageStatus
import agent.edit.AgentEditMessage
import agent.edit.AnalyticsMessage
import agent.edit.AssetMessageContent
import agent.edit.AvatarMessage
import agent.edit.CreatorDnaEditMessage
import agent.edit.LayerFlowMessage
import agent.edit.MakeupEditMessage
import agent.edit.AldeDexMessageBase
import agent.edit.PresetEditMessage
import element.HomeParameter
import element.ItemCallback
import element.PhotoPreviewTopBar
import element.ReferenceListImpl
import java.util.UUID

/**
 * Task Performance Event Reporter.
 */
object TaskEventReporter {

    // ════════════════════════════════════════════════════════════
    // Report Task Event
    // ════════════════════════════════════════════════════════════

    fun reportTaskEvent(
        type: TaskPerformanceEventType,
        message: AldeDexMessageBase,
        error: List<String>?,
        time: Long?,
        imageNum: Int,
        isSuccess: Boolean?,
        taskIds: ArrayList<String>?,
    ) {
        // The instruction params supply the optional ins_type, position_id and makeup_id fields
        // below.
        val params = message.toInstructionParams()
        // Without a trace id on the message, a new lowercase random UUID is used, so two reports
        // for the same message then carry different trace_id values.
        val traceId = message.traceId
            ?: UUID.randomUUID().toString().lowercase()

        // task_id starts as the message id but is replaced after the type branches when taskIds is
        // given.
        val map = mutableMapOf<String, Any?>(
            "project_id" to message.projectId,
            "trace_id" to traceId,
            "task_id" to message.id,
            "type" to Picchi.analyticsHolder.getProjectType(message.projectId).value
        )
        // Each optional param adds its key only when non-null, so absent params leave no key
        // rather than a null value.
        params.type?.let { map["ins_type"] = it.value }
        params.bubbleId?.let { map["position_id"] = it }
        params.makeupText?.let { map["makeup_id"] = it }
        // image_num is a string here, whereas reportLocalPictureCopyFinish and reportUploadSuccess
        // store it as an Int.
        map["image_num"] = imageNum.toString()

        // A null list adds no key, an empty list adds "" and duplicates keep their first position;
        // e.g. ["timeout","timeout","403"] becomes "timeout,403".
        if (error != null) {
            map["error"] = error.distinct().joinToString(",")
        }

        // There is no else branch, so any other message subclass gets only the common fields and
        // those written after the when.
        when (message) {
            is AnalyticsMessage -> {
                val output = message.output
                val durationInfo = output.durationInfo
                if (durationInfo != null) {
                    // time comes from the audit duration or the analytics total depending on the
                    // type; other types set no time here, though a non-null time argument still
                    // sets it later.
                    if (type == TaskPerformanceEventType.INS_AUDIT_FINISH) {
                        map["time"] = durationInfo.promptAuditDuration.toString()
                    } else if (type == TaskPerformanceEventType.INS_ANALYTICS_FINISH) {
                        map["time"] = durationInfo.analyticsTotalDuration.toString()
                    }
                }
                if (type == TaskPerformanceEventType.INS_ANALYTICS_FINISH ||
                    type == TaskPerformanceEventType.CREATE_ANALYTICS_TASK ||
                    type == TaskPerformanceEventType.POLLING_ANALYTICS_TASK
                ) {
                    // This status-based is_success is replaced after the when if the isSuccess
                    // argument is non-null.
                    map["is_success"] = if (message.status == MessageStatus.SUCCESS) "1" else "0"
                }
                // lora_id is added only for polling events whose output has deferred debt, and
                // only when a current lora item exists.
                if (type == TaskPerformanceEventType.POLLING_ANALYTICS_TASK && output.hasDeferredDebt) {
                    Picchi.mainCase.loraCase.getCurrentLoraItem()?.let {
                        map["lora_id"] = it.fileId.toString()
                    }
                }
            }

            is AgentEditMessage -> {
                val status = message.status
                val output = message.output
                val input = message.input
                val durationInfo = output.durationInfo
                if (durationInfo != null) {
                    if (type == TaskPerformanceEventType.EFFECT_FINISH) {
                        map["actual_time"] = durationInfo.generateTotalDuration.toString()
                    } else if (type == TaskPerformanceEventType.RETURN_PICTURE_AUDIT_FINISH) {
                        map["time"] = durationInfo.resultImageAuditDuration.toString()
                    }
                }
                // On EFFECT_FINISH, url is added only on success, but model_name is added whatever
                // the status; names are deduplicated, e.g. intents named "a", "b", "a" give "a,b".
                if (type == TaskPerformanceEventType.EFFECT_FINISH) {
                    message.finishedAt?.let { map["approx_time"] = it.toString() }
                    if (status == MessageStatus.SUCCESS) {
                        map["url"] = output.asset.url
                    }
                    map["model_name"] =
                        extractModelNames(input.intentList).distinct().joinToString(",")
                }
                if (type == TaskPerformanceEventType.CREATE_GENERATE_TASK) {
                    map["model_name"] =
                        extractModelNames(input.intentList).distinct().joinToString(",")
                }
                if (type == TaskPerformanceEventType.EFFECT_FINISH ||
                    type == TaskPerformanceEventType.CREATE_GENERATE_TASK ||
                    type == TaskPerformanceEventType.POLLING_GENERATE_TASK
                ) {
                    map["is_success"] = if (status == MessageStatus.SUCCESS) "1" else "0"
                }
                // With Lora in use the current lora item's file id is sent; otherwise
                // learn_lora_id comes from image_creator_dna material ids and is left out when
                // none are found.
                if (input.isUseLora) {
                    Picchi.mainCase.loraCase.getCurrentLoraItem()?.let {
                        map["lora_id"] = it.fileId.toString()
                    }
                } else {
                    map.putLearnLoraIds(message)
                }
            }

            is PresetEditMessage -> {
                val status = message.status
                val output = message.output
                val input = message.input
                val durationInfo = output.durationInfo
                if (durationInfo != null) {
                    if (type == TaskPerformanceEventType.EFFECT_FINISH) {
                        map["actual_time"] = durationInfo.generateTotalDuration.toString()
                    } else if (type == TaskPerformanceEventType.RETURN_PICTURE_AUDIT_FINISH) {
                        map["time"] = durationInfo.resultImageAuditDuration.toString()
                    }
                }
                if (type == TaskPerformanceEventType.EFFECT_FINISH) {
                    message.finishedAt?.let { map["approx_time"] = it.toString() }
                    if (status == MessageStatus.SUCCESS) {
                        map["url"] = output.asset.url
                    }
                }
                if (type == TaskPerformanceEventType.EFFECT_FINISH ||
                    type == TaskPerformanceEventType.CREATE_GENERATE_TASK ||
                    type == TaskPerformanceEventType.POLLING_GENERATE_TASK
                ) {
                    map["is_success"] = if (status == MessageStatus.SUCCESS) "1" else "0"
                }
                // material_id is set only for a non-empty preset id.
                if (input.presetId.isNotEmpty()) {
                    map["material_id"] = input.presetId
                }
            }

            is LayerFlowMessage -> {
                val status = message.status
                val output = message.output
                val input = message.input
                val durationInfo = output.durationInfo
                if (durationInfo != null &&
                    type == TaskPerformanceEventType.EFFECT_FINISH
                ) {
                    map["actual_time"] = durationInfo.generateTotalDuration.toString()
                }
                if (type == TaskPerformanceEventType.EFFECT_FINISH) {
                    // approx_time here comes from analyticsTotalTime, whereas the other branches
                    // use finishedAt, durationMs or estimated.
                    message.analyticsTotalTime?.let { map["approx_time"] = it.toString() }
                    if (status == MessageStatus.SUCCESS) {
                        map["url"] = output.asset.url
                    }
                    map["model_name"] =
                        extractModelNames(input.intentList).distinct().joinToString(",")
                }
                if (type == TaskPerformanceEventType.CREATE_GENERATE_TASK) {
                    map["model_name"] =
                        extractModelNames(input.intentList).distinct().joinToString(",")
                }
                if (type == TaskPerformanceEventType.EFFECT_FINISH ||
                    type == TaskPerformanceEventType.CREATE_GENERATE_TASK ||
                    type == TaskPerformanceEventType.POLLING_GENERATE_TASK
                ) {
                    map["is_success"] = if (status == MessageStatus.SUCCESS) "1" else "0"
                }
                // The intent types are compared with LayerFlowUtils.resultPicTypes; any match
                // gives result_pic_type "0" and no match gives "1", a mapping that readers of the
                // event rely on as written.
                val intents = LayerFlowUtils.extractTypes(input.intentList)
                val isHaveResultPic = LayerFlowUtils.resultPicTypes.any { it in intents }
                map["result_pic_type"] = if (isHaveResultPic) "0" else "1"
            }

            is AvatarMessage -> {
                val output = message.output
                val durationInfo = output.durationInfo
                if (durationInfo != null && type == TaskPerformanceEventType.EFFECT_FINISH) {
                    map["actual_time"] = durationInfo.generateTotalDuration.toString()
                }
                if (type == TaskPerformanceEventType.EFFECT_FINISH) {
                    message.finishedAt?.let { map["approx_time"] = it.toString() }
                    if (message.status == MessageStatus.SUCCESS) {
                        map["url"] = output.asset.url
                    }
                }
                if (type == TaskPerformanceEventType.EFFECT_FINISH ||
                    type == TaskPerformanceEventType.CREATE_GENERATE_TASK ||
                    type == TaskPerformanceEventType.POLLING_GENERATE_TASK
                ) {
                    map["is_success"] = if (message.status == MessageStatus.SUCCESS) "1" else "0"
                }
                // lora_id is taken from the input's loraId, not from the current lora item, and is
                // written for every event type.
                map["lora_id"] = message.input.loraId.toString()
            }

            is CreatorDnaEditMessage -> {
                val output = message.output
                val durationInfo = output.durationInfo
                if (durationInfo != null && type == TaskPerformanceEventType.EFFECT_FINISH) {
                    map["actual_time"] = durationInfo.generateTotalDuration.toString()
                }
                if (type == TaskPerformanceEventType.EFFECT_FINISH) {
                    message.durationMs?.let { map["approx_time"] = it.toString() }
                    if (message.status == MessageStatus.SUCCESS) {
                        map["url"] = output.asset.url
                    }
                }
                if (type == TaskPerformanceEventType.EFFECT_FINISH ||
                    type == TaskPerformanceEventType.CREATE_GENERATE_TASK ||
                    type == TaskPerformanceEventType.POLLING_GENERATE_TASK
                ) {
                    map["is_success"] = if (message.status == MessageStatus.SUCCESS) "1" else "0"
                }
                // learn_lora_id is stored as the input's loraId value without a toString
                // conversion.
                map["learn_lora_id"] = message.input.loraId
            }

            is MakeupEditMessage -> {
                val output = message.output
                val durationInfo = output.durationInfo
                // Makeup messages report durations and status like the other branches but add no
                // model_name or lora fields.
                if (durationInfo != null) {
                    if (type == TaskPerformanceEventType.EFFECT_FINISH) {
                        map["actual_time"] = durationInfo.generateTotalDuration.toString()
                    } else if (type == TaskPerformanceEventType.RETURN_PICTURE_AUDIT_FINISH) {
                        map["time"] = durationInfo.resultImageAuditDuration.toString()
                    }
                }
                if (type == TaskPerformanceEventType.EFFECT_FINISH) {
                    message.estimated?.let { map["approx_time"] = it.toString() }
                    if (message.status == MessageStatus.SUCCESS) {
                        map["url"] = output.asset.url
                    }
                }
                if (type == TaskPerformanceEventType.EFFECT_FINISH ||
                    type == TaskPerformanceEventType.CREATE_GENERATE_TASK ||
                    type == TaskPerformanceEventType.POLLING_GENERATE_TASK
                ) {
                    map["is_success"] = if (message.status == MessageStatus.SUCCESS) "1" else "0"
                }
            }
        }

        // These run after the type branches, so non-null arguments replace time, is_success and
        // task_id; e.g. time = 1200 overwrites an audit duration with "1200" and taskIds ["a","b"]
        // gives task_id "a,b".
        time?.let { map["time"] = it.toString() }
        isSuccess?.let { map["is_success"] = if (it) "1" else "0" }
        taskIds?.let { map["task_id"] = it.joinToString(",") }
        // is_layerflow is an Int 1 or 0, unlike the string "1"/"0" flags elsewhere in the map.
        map["is_layerflow"] = if (message is LayerFlowMessage) 1 else 0

        // Asset-related fields
        if (type == TaskPerformanceEventType.EFFECT_FINISH ||
            type == TaskPerformanceEventType.RETURN_PICTURE_AUDIT_FINISH ||
            type == TaskPerformanceEventType.CREATE_GENERATE_TASK ||
            type == TaskPerformanceEventType.POLLING_GENERATE_TASK ||
            type == TaskPerformanceEventType.DOWNLOAD_FINISH
        ) {
            // image_type is "live" only when the input asset is an AssetMessageContent, otherwise
            // "photo"; is_bubble is "1" when getBubbleId is non-null. Types outside this list get
            // neither key.
            val asset = message.input.asset
            map["image_type"] = if (asset is AssetMessageContent) "live" else "photo"
            map["is_bubble"] = if (message.getBubbleId() == null) "0" else "1"
        }

        // The event name comes from the type, so each type uses the same map-building path above.
        Picchi.analyticsHolder.logEvent(type.eventName, map)
    }

    fun reportTaskEventSimple(
        type: TaskPerformanceEventType,
        message: AldeDexMessageBase,
        error: List<String>?,
        time: Long?,
        imageNum: Int,
    ) {
        // Passing null for isSuccess and taskIds leaves is_success and task_id as derived from the
        // message.
        reportTaskEvent(type, message, error, time, imageNum, null, null)
    }

    // ════════════════════════════════════════════════════════════
    // Local Picture Copy Finish
    // ════════════════════════════════════════════════════════════

    fun reportLocalPictureCopyFinish(
        projectId: String?,
        imageNum: Int,
        source: PictureCopySource,
        durationMs: Long,
    ) {
        // Unlike reportTaskEvent, image_num and time stay numeric here; project_id is omitted when
        // null.
        val map = mutableMapOf<String, Any?>(
            "image_num" to imageNum,
            "source" to source.value,
            "time" to durationMs
        )
        projectId?.let { map["project_id"] = it }
        Picchi.analyticsHolder.logEvent("local_picture_copy_finish", map)
    }

    // ════════════════════════════════════════════════════════════
    // Upload Success Report
    // ════════════════════════════════════════════════════════════

    fun reportUploadSuccess(
        projectId: String,
        uploadTime: Long,
        error: List<String>,
        url: List<String>,
        imageCount: Int,
        successCount: Int,
        traceId: String,
        link: String?,
        pageName: String?,
        imageType: String,
    ) {
        // is_success compares counts only, e.g. 5 images with 4 successes gives "0"; errors are
        // deduplicated but urls are joined as given.
        val map = mutableMapOf<String, Any?>(
            "image_type" to imageType,
            "image_num" to imageCount,
            "upload_time" to uploadTime,
            "project_id" to projectId,
            "success_image_num" to successCount,
            "error" to error.distinct().joinToString(","),
            "trace_id" to traceId,
            "is_success" to if (imageCount == successCount) "1" else "0",
            "url" to url.joinToString(","),
        )
        pageName?.let { map["page_name"] = it }
        // func_id, is_card and is_bubble are read from the project's extras and added only when
        // non-null; link is added the same way.
        Picchi.analyticsHolder.getProjectExtra(projectId, "func_id")
            ?.let { map["func_id"] = it }
        Picchi.analyticsHolder.getProjectExtra(projectId, "is_card")
            ?.let { map["is_card"] = it }
        Picchi.analyticsHolder.getProjectExtra(projectId, "is_bubble")
            ?.let { map["is_bubble"] = it }
        link?.let { map["link"] = it }
        Picchi.analyticsHolder.logEvent("picchi_upload_success", map)
    }

    // ════════════════════════════════════════════════════════════
    // Helpers
    // ════════════════════════════════════════════════════════════

    fun extractModelNames(value: HomeParameter?): List<String> {
        // Any Exception during conversion returns an empty list for the whole value, discarding
        // names already read.
        return try {
            when (value) {
                is ReferenceListImpl -> {
                    // Each list item yields its "name" content or, when that is missing or has no
                    // content, its "effect_name"; items with neither are skipped.
                    value.mapNotNull {
                        val map = ItemCallback.asMap(it)
                        map["name"]?.let { name -> ItemCallback.contentOrNull(ItemCallback.asPrimitive(name)) }
                            ?: map["effect_name"]?.let { name ->
                                ItemCallback.contentOrNull(ItemCallback.asPrimitive(name))
                            }
                    }
                }

                is PhotoPreviewTopBar -> {
                    // A single intent yields at most one name, chosen with the same
                    // name-then-effect_name fallback.
                    val map = ItemCallback.asMap(value)
                    listOfNotNull(
                        map["name"]?.let { ItemCallback.contentOrNull(ItemCallback.asPrimitive(it)) }
                            ?: map["effect_name"]?.let { ItemCallback.contentOrNull(ItemCallback.asPrimitive(it)) }
                    )
                }

                else -> emptyList()
            }
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * 从消息 input 的 intentList 中提取学习Lora的素材ID。
     * 仅取 name 为 image_creator_dna 的意图中 parameters 的 material_id；使用 Lora 时返回空列表。
     */
    fun extractMaterialIds(message: AgentEditMessage): List<String> {
        val input = message.input
        if (input.isUseLora) return emptyList()
        return try {
            // A list keeps only its PhotoPreviewTopBar items, a single PhotoPreviewTopBar is
            // wrapped in a list, and any other value gives no intents.
            val intents = when (val list = input.intentList) {
                is ReferenceListImpl -> list.filterIsInstance<PhotoPreviewTopBar>()
                is PhotoPreviewTopBar -> listOf(list)
                else -> emptyList<PhotoPreviewTopBar>()
            }
            val ids = mutableListOf<String>()
            for (intent in intents) {
                val type = intent["name"]?.let { ItemCallback.contentOrNull(ItemCallback.asPrimitive(it)) }
                    ?: intent["effect_name"]?.let { ItemCallback.contentOrNull(ItemCallback.asPrimitive(it)) }
                // The intent's type uses the same name-then-effect_name fallback as
                // extractModelNames before being compared.
                val mid = if (type == "image_creator_dna") {
                    intent["parameters"]?.let { ItemCallback.asMap(it)["material_id"] }
                        ?.let { ItemCallback.contentOrNull(ItemCallback.asPrimitive(it)) }
                } else null
                // Null or blank ids are skipped, while duplicate ids are kept in intent order.
                if (!mid.isNullOrBlank()) ids.add(mid)
            }
            ids
        } catch (_: Exception) {
            // Any exception while reading intents discards every id collected so far.
            emptyList()
        }
    }

    /**
     * 提取学习Lora ID 并注入到事件 map 中。
     */
    fun MutableMap<String, Any?>.putLearnLoraIds(msg: AgentEditMessage) {
        val ids = extractMaterialIds(msg)
        if (ids.isNotEmpty()) {
            put("learn_lora_id", ids.joinToString(","))
        }
    }
}
