/*
 * Builds analytics parameter maps for a project by walking the history of each given conversation,
 * sorting each message by its type into instruction types, material, lora, makeup, tool and
 * edit-function values, and joining each group into a comma-separated string. Helper lookups read
 * the current project from Picchi.mainCase and fall back to defaults when the project or a
 * conversation is missing. A per-project key-value cache on the instance is filled by
 * putCachedParam and read back during building from the instance in Picchi.analyticsHolder, so
 * page_name and is_card appear only if cached there beforehand. submitParams queues a
 * ProjectClickEvent on the scheduler, and logEvent forwards an event to AnalyticsUtil and logs it.
 */
package com.renvozo.picchi.basic

import app.analytics.ProjectClickEvent
import app.analytics.PerformanceReporter
import app.editmessage.AgentEditMessage
import app.editmessage.AutoEnhanceMessage
import app.editmessage.CreatorDNAEditMessage
import app.editmessage.InitialMessage
import app.editmessage.LayerFlowMessage
import app.editmessage.LoraEditMessage
import app.editmessage.MakeupEditMessage
import app.editmessage.AldeDexMessage
import app.editmessage.PresetEditMessage
import app.beltetix.EditEffectRegistry
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.businessv2.ext.getBubbleId
import com.renvozo.picchi.businessv2.ext.getCarouselId
import com.renvozo.picchi.businessv2.ext.getCategoryId
import com.renvozo.picchi.businessv2.ext.getTraceId
import com.renvozo.picchi.businessv2.ext.getUiTitle
import com.renvozo.picchi.businessv2.main.event.InstructionTypeV2
import com.renvozo.picchi.businessv2.main.event.ProjectTypeForEventV2
import com.renvozo.picchi.businessv2.model.AutoEnhanceMode
import com.renvozo.picchi.businessv2.model.ConversationType
import com.renvozo.picchi.foundation.util.AnalyticsUtil

/**
 * Cached values are per instance; buildAnalyticsParams only reads the instance held in
 * Picchi.analyticsHolder, so values put on any other instance are not reported.
 */
class AnalyticsReporter {
    lateinit var driver: com.renvozo.picchi.foundation.initial.initializers.ComposeStabilityMarker
    /**
     * Maps projectId to its own key-value map; inner maps are created on first put, and nothing in
     * this class removes them.
     */
    val projectParams = mutableMapOf<String, MutableMap<String, Any>>()
    val tagCache = mutableMapOf<String, Any?>()


    /**
     * Attributes are passed through unchanged; the log line is written only after
     * trackEventWithParams returns normally.
     */
    fun logEvent(eventId: String, attrs: Map<String, Any>) {
        // Throws UninitializedPropertyAccessException until the driver has been set.
        driver
        AnalyticsUtil.trackEventWithParams(eventId, attrs)
        PicchiLogger.info("Analytics", "Log event: eventId = $eventId, attrs = $attrs")
    }

    companion object {

        /**
         * Two-level lookup that yields null both when the project has no map and when the key is
         * absent; the holder is passed in because the companion has no instance of its own.
         */
        fun getCachedValue(holder: AnalyticsReporter, projectId: String, key: String): Any? {
            val map = holder.projectParams[projectId] ?: return null
            return map[key]
        }

        fun submitParams(
            projectId: String,
            conversationIds: List<String>,
            params: Map<String, Any>
        ) {
            // projectId serves both as the scheduler key and as the event's own project field.
            Picchi.scheduler.submit(projectId, ProjectClickEvent(projectId, conversationIds, params))
        }

        /**
         * 图片集合中是否存在实况图（而非静态图片）
         */
        fun resolveImageType(conversationIds: List<String>): String {
            // Returns "live" at the first live photo found, so later ids are not looked up; ids
            // with no conversation are skipped, and an empty list yields "photo".
            for (id in conversationIds) {
                val type = Picchi.mainCase.projectManager.findConversationById(id)
                if (type?.type == ConversationType.LIVE_PHOTO) return "live"
            }
            return "photo"
        }

        /**
         * 获取项目的图片类型
         */
        fun getImageTypeForProject(projectId: String): String {
            // A missing project case or current project becomes an empty id list, which resolves
            // to "photo".
            val projectCase = Picchi.mainCase.getProjectCase(projectId)
            val project = projectCase?.currentProject?.value
            val ids = project?.conversationIds ?: emptyList()
            return resolveImageType(ids)
        }

        /**
         * 获取项目中第一个有效的 effectId（traceId）
         * @param projectId 项目ID
         * @return 第一个有效的 effectId，如果没有则为 null
         */
        fun getFirstEffectId(projectId: String): String? {
            val projectCase = Picchi.mainCase.getProjectCase(projectId) ?: return null
            val project = projectCase.currentProject.value ?: return null
            val conversationIds = project.conversationIds

            // The order of conversationIds decides which traceId wins; conversations with no case
            // or no traced latest message are passed over.
            for (conversationId in conversationIds) {
                val conversationCase = projectCase.findConversationCase(conversationId) ?: continue
                val effectId = conversationCase.latestMessage?.getTraceId()
                if (effectId != null) {
                    return effectId
                }
            }
            return null
        }


        /**
         * 获取项目类型：SINGLE（单张）或 BATCH（批量）
         * 规则：conversationIds 数量 > 1 则为批量，否则为单张
         */
        fun getProjectType(projectId: String): ProjectTypeForEventV2 {
            val projectCase = Picchi.mainCase.getProjectCase(projectId)
            val project = projectCase?.currentProject?.value
            // A missing project counts as 0; for example 0 or 1 ids give SINGLE and 2 ids give
            // BATCH.
            val conversationCount = project?.conversationIds?.size ?: 0
            return if (conversationCount > 1) ProjectTypeForEventV2.BATCH else ProjectTypeForEventV2.SINGLE
        }

        /**
         * Only the given conversationIds are scanned, while "type" below uses the project's full
         * list; returns an empty map when the project case or current project is missing, and
         * faceParams supplies the face counts.
         */
        fun buildAnalyticsParams(
            projectId: String,
            conversationIds: List<String>,
            faceParams: Map<String, Any>
        ): Map<String, Any> {
            val projectCase = Picchi.mainCase.getProjectCase(projectId)
            val project = projectCase?.currentProject?.value
            if (projectCase == null || project == null) {
                return emptyMap()
            }
            // The sets drop duplicates across messages and conversations and keep first-insertion
            // order; loraIds and isOpens are lists so their entries stay paired index by index.
            val urls = mutableSetOf<String>()
            val materialIds = mutableSetOf<String>()
            val materialNames = mutableSetOf<String>()
            val carouselIds = mutableSetOf<String>()
            val loraIds = mutableListOf<Long>()
            val isOpens = mutableListOf<Int>()
            val secondFuncs = mutableSetOf<String>()
            val thirdFuncs = mutableSetOf<String>()
            val taskIds = mutableSetOf<String>()
            val instructionTypes = mutableSetOf<String>()
            val positionIds = mutableSetOf<String>()
            var isBubble = false
            val learnLoraIds = mutableSetOf<String>()
            val makeupIds = mutableSetOf<String>()
            var hasAutoEnhance = false
            val toolIds = mutableSetOf<String>()
            val toolTypes = mutableSetOf<String>()
            val effectIdTags = mutableSetOf<String>()

            for (id in conversationIds) {
                // An unknown conversation is skipped entirely, URL included, yet it still counts
                // towards image_num below.
                val conversation = Picchi.mainCase.projectManager.findConversationById(id) ?: continue
                val messages = Picchi.mainCase.projectManager.getHistoryMessages(projectId, id)
                for (message in messages) {
                    val carouselId = message.getCarouselId()?.takeIf { it.isNotBlank() }
                    if (carouselId != null) {
                        carouselIds.add(carouselId)
                    }
                    val messageBubbleId = message.getBubbleId()
                    if (messageBubbleId != null) {
                        isBubble = true
                    }

                    // Initial messages are left out of task_id; every other message id is
                    // recorded.
                    if (message !is InitialMessage) {
                        taskIds.add(message.id)
                    }

                    when (message) {
                        is AgentEditMessage -> {
                            instructionTypes.add(InstructionTypeV2.FREE.value)
                            // The lora data comes from the task currently selected in loraManager,
                            // not from the message; with no selected task 0L and 0 are still added
                            // so both lists keep the same length.
                            if (message.input.isUseLora) {
                                val loraMaterial =
                                    Picchi.mainCase.loraManager.findSelectedTask()
                                loraIds.add(loraMaterial?.fileId ?: 0L)
                                isOpens.add(if (loraMaterial?.useWholeColor == true) 1 else 0)
                            } else {
                                learnLoraIds.addAll(PerformanceReporter.getImageCreatorMaterialIds(message))
                            }
                            val bubbleId = message.getBubbleId()
                            // Only this exact bubble id is recorded as a position id; other bubble
                            // ids only set is_bubble.
                            if (bubbleId != null && bubbleId == "bubble_00001") {
                                positionIds.add(bubbleId)
                            }
                        }

                        is PresetEditMessage -> {
                            val template = message.input.presetId

                            // With category "c1" and preset "p9" the id is "c1_p9"; a null or
                            // blank category leaves just "p9".
                            val materialId = message.getCategoryId()?.takeIf { it.isNotBlank() }
                                ?.let { "${it}_$template" } ?: template
                            materialIds.add(materialId)
                            // Falls back to the preset name from agentResourceManager when the UI
                            // title is null or blank; a null result adds no name.
                            val materialName =
                                message.getUiTitle()?.takeIf { it.isNotBlank() } ?: Picchi.mainCase.agentResourceManager.resolvePresetName(template)
                            materialName?.let { materialNames.add(it) }
                            instructionTypes.add(InstructionTypeV2.PRESET.value)
                        }

                        is LoraEditMessage -> {
                            val input = message.input
                            // The lora id and its colour flag are appended together so the two
                            // lists stay aligned.
                            loraIds.add(input.loraId)
                            isOpens.add(if (input.useColor) 1 else 0)
                            instructionTypes.add(InstructionTypeV2.AVATAR.value)
                        }

                        is AldeDexMessage -> {
                            val belteTix = message.input.params
                            val secondFuncList = mutableListOf<String>()
                            if (belteTix.useSlim) secondFuncList.add("瘦脸瘦身")
                            if (belteTix.useErase) secondFuncList.add("消除笔")
                            if (belteTix.useBodyShape) secondFuncList.add("美体")

                            val crop = belteTix.cropParam
                            val adjust = belteTix.adjustParam

                            // The crop label is added unless rotation is zero, neither flip is
                            // set, ratioType is 0 and every cropRect value is 0.
                            if (!(crop.rotationDegree == 0f && !crop.horizontalFlip && !crop.verticalFlip && crop.ratioType == 0 && crop.cropRect.all { it == 0f })) {
                                secondFuncList.add("裁剪")
                            }
                            // Any one nonzero value among brightness, contrast, saturation and
                            // exposure adds the colour-adjust label.
                            if (adjust.brightness != 0f || adjust.contrast != 0f || adjust.saturation != 0f || adjust.exposure != 0f) {
                                secondFuncList.add("调色")
                            }
                            secondFuncs.addAll(secondFuncList)

                            // Further second-level names come from the message extras under the
                            // "native_edit_second_func" key.
                            val editEffectSecondFuncNames =
                                EditEffectRegistry.filterEraseNames("native_edit_second_func", message.extras)
                            secondFuncs.addAll(editEffectSecondFuncNames)

                            // tempList holds the finer third-level labels: size depends only on
                            // ratioType and cropRect, while rotation and each flip get their own
                            // label.
                            val tempList = ArrayList<String>()

                            if (belteTix.useSlim) tempList.add("瘦脸瘦身")
                            if (belteTix.useErase) tempList.add("消除笔")
                            if (belteTix.useBodyShape) tempList.add("美体")

                            if (!(crop.ratioType == 0 && crop.cropRect.all { it == 0f })) {
                                tempList.add("尺寸")
                            }

                            if (crop.rotationDegree != 0f) tempList.add("旋转")

                            if (crop.verticalFlip) tempList.add("垂直旋转")

                            if (crop.horizontalFlip) tempList.add("水平旋转")

                            if (adjust.brightness != 0f) tempList.add("亮度")

                            if (adjust.contrast != 0f) tempList.add("对比度")

                            if (adjust.exposure != 0f) tempList.add("曝光")

                            if (adjust.saturation != 0f) tempList.add("饱和度")

                            // The third-level names in extras are merged with tempList and the
                            // second-level names before being added.
                            val thirdFuncs2 = EditEffectRegistry
                                .parseNameList("native_edit_third_func", message.extras)

                            val mergeFuncNames = EditEffectRegistry.mergeFuncNames(
                                tempList,
                                editEffectSecondFuncNames,
                                thirdFuncs2,
                            )

                            thirdFuncs.addAll(mergeFuncNames)

                            instructionTypes.add(InstructionTypeV2.NATIVE.value)

                        }

                        is LayerFlowMessage -> {
                            instructionTypes.add(InstructionTypeV2.FREE.value)

                            val bubbleId = message.getBubbleId()
                            if (bubbleId != null && bubbleId == "bubble_00001") {
                                positionIds.add(bubbleId)

                            }
                        }

                        is CreatorDNAEditMessage -> {
                            // The resource id is reported as a learned lora id under the avatar
                            // instruction type.
                            learnLoraIds.add(message.input.resourceId)
                            instructionTypes.add(InstructionTypeV2.AVATAR.value)
                        }

                        is MakeupEditMessage -> {
                            // A blank look id is skipped, but the makeup instruction type is still
                            // recorded.
                            val makeupId = message.input.lookId.takeIf { it.isNotBlank() }
                            if (makeupId != null) {
                                makeupIds.add(makeupId)
                            }
                            instructionTypes.add(InstructionTypeV2.MAKEUP.value)
                        }

                        is AutoEnhanceMessage -> {
                            instructionTypes.add(InstructionTypeV2.AUTO_ENHANCE.value)
                            // Blank tool names are dropped before they are added.
                            toolIds.addAll(message.output.toolNames.filter { it.isNotBlank() })
                            toolTypes.add(
                                when (message.input.mode) {
                                    AutoEnhanceMode.PORTRAIT_AGENT -> { "1" }
                                    AutoEnhanceMode.SCENE -> { "2" }
                                },
                            )
                            // The scene, when present, is recorded in its integer form as text.
                            message.input.scene?.let { effectIdTags.add(it.toInt().toString()) }
                            // The flag makes the tool keys appear below even if every collected
                            // list is empty.
                            hasAutoEnhance = true
                        }

                        else -> {}
                    }
                }
                // 批量场景下可能有多张图，需要把批量每张图的链接和其中一张的模版信息都传递上报
                val urlCandidate = conversation.currentAsset.url
                // Each found conversation adds the URL of its current asset; null or empty URLs
                // are skipped.
                if (!urlCandidate.isNullOrEmpty()) {
                    urls.add(urlCandidate)
                }
            }

            val imageType = resolveImageType(conversationIds)
            val secondFunc = secondFuncs.joinToString(",")
            val thirdFunc = thirdFuncs.joinToString(",")
            val icTaskId = taskIds.joinToString(",")
            val pid = projectId
            val icId = materialIds.joinToString(",")
            val name = materialNames.joinToString(",")
            // Any lora entry, even a 0L placeholder, marks the report as using lora.
            val isLora = if (loraIds.isNotEmpty()) "1" else "0"
            val loraId = loraIds.joinToString(",")
            val isOpen = isOpens.joinToString(",")
            // Counts the project's own conversation list, not the ids passed in.
            val type = if (project.conversationIds.size > 1) "批量" else "单张"
            val urlString = urls.joinToString(",")
            val insType = instructionTypes.joinToString(",")
            // Counts every id passed in, found or not.
            val imageNum = conversationIds.size.toString()
            val positionIdStr = positionIds.joinToString(",")
            val learnLoraIdStr = learnLoraIds.joinToString(",")
            val bubbleStatus = if (isBubble) "1" else "0"

            // These keys are always present; a group with nothing collected becomes an empty
            // string.
            val params = mutableMapOf<String, Any>(
                "image_type" to imageType,
                "second_func" to secondFunc,
                "third_func" to thirdFunc,
                "task_id" to icTaskId,
                "project_id" to pid,
                "material_id" to icId,
                "material_name" to name,
                "is_lora" to isLora,
                "lora_id" to loraId,
                "is_open" to isOpen,
                "type" to type,
                "url" to urlString,
                "ins_type" to insType,
                "image_num" to imageNum,
                "position_id" to positionIdStr,
                "learn_lora_id" to learnLoraIdStr,
                "is_bubble" to bubbleStatus

            )

            // page_name and is_card come from the cache in Picchi.analyticsHolder and are added
            // only when non-null.
            getCachedValue(
                Picchi.analyticsHolder,
                projectId,
                "page_name"
            )?.let {
                params["page_name"] = it
            }
            getCachedValue(
                Picchi.analyticsHolder,
                projectId,
                "is_card"
            )?.let {
                params["is_card"] = it
            }
            // Carousel and makeup keys are added only when at least one value was collected.
            if (carouselIds.isNotEmpty()) {
                params["carousel_id"] = carouselIds.joinToString(",")
            }
            if (makeupIds.isNotEmpty()) {
                params["makeup_id"] = makeupIds.joinToString(",")
            }
            if (hasAutoEnhance) {
                params["tool_id"] = toolIds.joinToString(",")
                params["tool_type"] = toolTypes.joinToString(",")
                params["effect_id_tag"] = effectIdTags.joinToString(",")
            }
            // Face values must be Strings, since any other type makes the cast throw; a missing
            // all_face_num becomes "0".
            params["all_face_num"] =
                faceParams["all_face_num"] as String? ?: "0"
            // A missing select_face_num copies all_face_num, so faceParams holding only
            // all_face_num "3" reports 3 for both, and an empty map reports "0" for both.
            params["select_face_num"] =
                faceParams["select_face_num"] as String? ?: params["all_face_num"].toString()
            return params
        }
    }

    /**
     * Creates the project's map on first use; a repeated key overwrites the earlier value.
     */
    fun putCachedParam(projectId: String, key: String, value: String) {
        projectParams.getOrPut(projectId) { mutableMapOf() }[key] = value
    }
}
