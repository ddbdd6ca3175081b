/*
 * Gathers analytics attributes for editing projects and sends events. logEvent needs driver
 * assigned first, then passes the event to AnalyticsTracker and logs it. Per-project extras are
 * written into this instance with putProjectExtra and read back through the companion, which
 * buildAnalyticsParams does on Picchi.analyticsHolder for page_name and is_card.
 * buildAnalyticsParams walks every message of each given conversation, groups ids and function
 * labels by message type, and joins them into comma-separated strings. submitProjectParams then
 * hands such a map to the scheduler as a SendClickTask keyed by project id.
 */
package com.renvozo.picchi.basic

import agent.edit.AgentEditMessage
import agent.edit.AvatarMessage
import agent.edit.CreatorDnaEditMessage
import agent.edit.InitialMessage
import agent.edit.LayerFlowMessage
import agent.edit.MakeupEditMessage
import agent.edit.AldeDexMessage
import agent.edit.PresetEditMessage
import agent.edit.params.NativeEditFuncCatalog
import app.event.report.SendClickTask
import app.event.report.TaskEventReporter
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.businessv2.ext.MessageExtras
import com.renvozo.picchi.businessv2.main.event.InstructionTypeV2
import com.renvozo.picchi.businessv2.main.event.ProjectTypeForEventV2
import com.renvozo.picchi.businessv2.model.ConversationType
import com.renvozo.picchi.foundation.initial.initializers.AnalyticsDriver
import com.renvozo.picchi.foundation.util.AnalyticsTracker

class AnalyticsHelper {
    private val cache = mutableMapOf<String, Any>()

    /**
     * Keyed first by project id, then by attribute key. An inner map is created only on the first
     * put for that project.
     */
    private val projectExtras = mutableMapOf<String, MutableMap<String, Any>>()

    /**
     * Must be assigned before logEvent is called, or reading it throws.
     */
    lateinit var driver: AnalyticsDriver

    fun logEvent(eventId: String, attrs: Map<String, Any>) {
        // Throws UninitializedPropertyAccessException until the driver has been set
        driver.javaClass
        AnalyticsTracker.track(eventId, attrs)
        AppLogger.info("Analytics", "Log event: eventId = $eventId, attrs = $attrs")
    }

    /**
     * Creates and registers the project's inner map when it is absent. A second put with the same
     * key overwrites the earlier value.
     */
    fun putProjectExtra(projectId: String, key: String, value: String) {
        (projectExtras[projectId] ?: mutableMapOf<String, Any>().also { projectExtras[projectId] = it })[key] = value
    }

    companion object {

        /**
         * Returns null when the project has no extras or the key was never put.
         */
        fun getProjectExtra(helper: AnalyticsHelper, projectId: String, key: String): Any? {
            return helper.projectExtras[projectId]?.get(key)
        }

        /**
         * Returns "live" if any listed conversation resolves to LIVE_PHOTO. Conversations that are
         * not found are ignored, and an empty list gives "photo".
         */
        fun resolveImageType(conversationIds: List<String>): String {
            return if (conversationIds.any { Picchi.mainCase.repository.getConversation(it)?.type == ConversationType.LIVE_PHOTO }) "live" else "photo"
        }

        fun resolveImageTypeForProject(projectId: String): String {
            // An unknown project, or one with no current value, falls back to an empty list and so
            // to "photo".
            return resolveImageType(Picchi.mainCase.getProjectCase(projectId)?.currentProject?.value?.conversationIds ?: emptyList())
        }

        fun getProjectType(projectId: String): ProjectTypeForEventV2 {
            // A missing project counts as 0 conversations and so as SINGLE; only two or more
            // conversations give BATCH.
            val conversationsSize = Picchi.mainCase.getProjectCase(projectId)?.currentProject?.value?.conversationIds?.size ?: 0
            return if (conversationsSize > 1) ProjectTypeForEventV2.BATCH else ProjectTypeForEventV2.SINGLE
        }

        fun buildAnalyticsParams(projectId: String, conversationIds: List<String>): Map<String, Any> {
            // With no project case or no current project, no attributes are produced at all.
            val projectCase = Picchi.mainCase.getProjectCase(projectId) ?: return emptyMap()
            val project = projectCase.currentProject?.value ?: return emptyMap()
            // Sets drop duplicates. loraIds and isLoras are lists, so they keep order and repeats,
            // and their entries pair up by position.
            val taskIds = mutableSetOf<String>()
            val insTypes = mutableSetOf<String>()
            val isLoras = mutableListOf<Int>()
            val loraIds = mutableListOf<Long>()
            val materialIds = mutableSetOf<String>()
            val materialNames = mutableSetOf<String>()
            val carouselIds = mutableSetOf<String>()
            val firstFuncs = mutableSetOf<String>()
            val secondFuncs = mutableSetOf<String>()
            val thirdFuncs = mutableSetOf<String>()
            val bubbleIds = mutableSetOf<String>()
            val makeupIds = mutableSetOf<String>()
            val learnLoraIds = mutableSetOf<String>()
            val urls = mutableSetOf<String>()
            // Set by a bubble id on a message of any type, while bubbleIds collects only one exact
            // id.
            var hasBubble = false
            for (convId in conversationIds) {
                // A conversation that is not found is skipped, including its url, but image_num
                // still counts it because it uses conversationIds.size.
                val conversation = Picchi.mainCase.repository.getConversation(convId) ?: continue
                val messages = Picchi.mainCase.repository.getMessages(projectId, convId)
                for (msg in messages) {
                    val carousel = MessageExtras.getCarouselId(msg)
                    if (!carousel.isNullOrBlank()) carouselIds.add(carousel)
                    if (MessageExtras.getBubbleId(msg) != null) hasBubble = true

                    // InitialMessage is left out of task ids but is still checked for carousel and
                    // bubble ids above.
                    if (msg !is InitialMessage) taskIds.add(msg.id)
                    when (msg) {
                        is AgentEditMessage -> {
                            firstFuncs.add(InstructionTypeV2.FREE.value)
                            // For a lora edit, the currently selected lora is read, not one stored
                            // in the message. A missing lora adds id 0 and flag 0, and the flag is
                            // 1 only when useWholeColor is true.
                            if (msg.input.isLora) {
                                val lora = Picchi.mainCase.getLoraCase().getCurrentLora()
                                loraIds.add(lora?.fileId ?: 0L)
                                isLoras.add(if (lora?.useWholeColor == true) 1 else 0)
                            } else {
                                learnLoraIds.addAll(TaskEventReporter.extractMaterialIds(msg))
                            }
                            val bubbleId = MessageExtras.getBubbleId(msg)
                            // Only the exact id "bubble_00001" reaches position_id.
                            if (bubbleId != null && bubbleId == "bubble_00001") bubbleIds.add(bubbleId)
                        }

                        is PresetEditMessage -> {
                            val materialId = msg.input.materialId
                            val categoryId = MessageExtras.getCategoryId(msg)?.takeIf { it.isNotBlank() }
                            // Example: category "c3" with material "m9" gives "c3_m9". A null or
                            // blank category gives just "m9".
                            materialIds.add(if (categoryId != null) "${categoryId}_${materialId}" else materialId)
                            // A non-blank UI title wins; otherwise the preset case lookup is used.
                            // A null name is skipped.
                            val materialName = MessageExtras.getUiTitle(msg)?.takeIf { it.isNotBlank() } ?: Picchi.mainCase.presetCase.nameOf(materialId)
                            if (materialName != null) materialNames.add(materialName)
                            firstFuncs.add(InstructionTypeV2.PRESET.value)
                        }

                        is AvatarMessage -> {
                            loraIds.add(msg.input.loraId)
                            isLoras.add(if (msg.input.isOpen) 1 else 0)
                            firstFuncs.add(InstructionTypeV2.AVATAR.value)
                        }

                        is AldeDexMessage -> {
                            val params = msg.input.params
                            val crop = params.crop
                            val adj = params.adjust
                            // Coarse labels: crop counts if rotation, either flip, ratio index or
                            // any non-zero crop rect value is set, and colour counts if any of the
                            // four adjustments is non-zero. These labels go to second_func
                            // together with the catalog's second functions.
                            val firstEffectLabels = buildList {
                                if (params.faceSlim) add("瘦脸瘦身")
                                if (params.eraser) add("消除笔")
                                if (params.bodyBeauty) add("美体")
                                if (crop.rotation != 0f || crop.flipHorizontal || crop.flipVertical || crop.ratioIndex != 0 || crop.cropRect.any { it != 0f }) {
                                    add("裁剪")
                                }
                                if (adj.brightness != 0f || adj.contrast != 0f || adj.saturation != 0f || adj.exposure != 0f) {
                                    add("调色")
                                }
                            }
                            secondFuncs.addAll(firstEffectLabels)
                            val secondRaw = NativeEditFuncCatalog.resolveFuncs("native_edit_second_func", msg.extras)
                            secondFuncs.addAll(secondRaw)
                            // Finer labels, one per non-zero field. For example, rotation 90 with
                            // no other change adds only the rotation label here. This list and
                            // both raw lists pass through NativeEditFuncCatalog.merge, and the
                            // result becomes third_func.
                            val secondEffectLabels = mutableListOf<String>().apply {
                                if (params.faceSlim) add("瘦脸瘦身")
                                if (params.eraser) add("消除笔")
                                if (params.bodyBeauty) add("美体")
                                if (crop.ratioIndex != 0 || crop.cropRect.any { it != 0f }) add("尺寸")
                                if (crop.rotation != 0f) add("旋转")
                                if (crop.flipVertical) add("垂直旋转")
                                if (crop.flipHorizontal) add("水平旋转")
                                if (adj.brightness != 0f) add("亮度")
                                if (adj.contrast != 0f) add("对比度")
                                if (adj.exposure != 0f) add("曝光")
                                if (adj.saturation != 0f) add("饱和度")
                            }

                            val thirdRaw = NativeEditFuncCatalog.resolveFuncs("native_edit_third_func", msg.extras)
                            thirdFuncs.addAll(NativeEditFuncCatalog.merge(secondEffectLabels, secondRaw, thirdRaw))
                            firstFuncs.add(InstructionTypeV2.NATIVE.value)
                        }

                        is CreatorDnaEditMessage -> {
                            // Also reported under the AVATAR instruction type.
                            learnLoraIds.add(msg.input.learnLoraId)
                            firstFuncs.add(InstructionTypeV2.AVATAR.value)
                        }

                        is LayerFlowMessage -> {
                            firstFuncs.add(InstructionTypeV2.FREE.value)
                            MessageExtras.getBubbleId(msg)?.let { bubbleId ->
                                if (bubbleId == "bubble_00001") {
                                    bubbleIds.add(bubbleId)
                                }
                            }
                        }

                        is MakeupEditMessage -> {
                            // A blank makeup id is dropped, but MAKEUP is still added to ins_type.
                            val makeupId = msg.input.makeupId.takeIf { it.isNotBlank() }
                            if (makeupId != null) makeupIds.add(makeupId)
                            firstFuncs.add(InstructionTypeV2.MAKEUP.value)
                        }

                        else -> {}
                    }
                }
                // Only non-empty asset urls of found conversations are collected.
                if (conversation.asset.url.isNotEmpty()) urls.add(conversation.asset.url)
            }

            // Empty collections become empty strings. is_lora is "1" whenever any lora id was
            // added, even the 0 placeholder. type uses the project's own conversation count, not
            // the passed list, with the same more-than-one threshold as getProjectType.
            val map = mutableMapOf<String, Any>(
                "image_type" to resolveImageType(conversationIds),
                "second_func" to secondFuncs.joinToString(","),
                "third_func" to thirdFuncs.joinToString(","),
                "task_id" to taskIds.joinToString(","),
                "project_id" to projectId,
                "material_id" to materialIds.joinToString(","),
                "material_name" to materialNames.joinToString(","),
                "is_lora" to (if (loraIds.isNotEmpty()) "1" else "0"),
                "lora_id" to loraIds.joinToString(","),
                "is_open" to isLoras.joinToString(","),
                "type" to if (project.conversationIds.size > 1) "批量" else "单张",
                "url" to urls.joinToString(","),
                "ins_type" to firstFuncs.joinToString(","),
                "image_num" to conversationIds.size.toString(),
                "position_id" to bubbleIds.joinToString(","),
                "learn_lora_id" to learnLoraIds.joinToString(","),
                "is_bubble" to if (hasBubble) "1" else "0",
            )

            // Extras come from the shared holder and are copied only when present.
            val helper = Picchi.analyticsHolder
            getProjectExtra(helper, projectId, "page_name")?.let {
                map["page_name"] = it
            }
            getProjectExtra(helper, projectId, "is_card")?.let {
                map["is_card"] = it
            }
            // carousel_id and makeup_id are left out entirely when empty, unlike the fields above,
            // which stay as empty strings.
            if (carouselIds.isNotEmpty()) {
                map["carousel_id"] = carouselIds.joinToString(",")
            }
            if (makeupIds.isNotEmpty()) {
                map["makeup_id"] = makeupIds.joinToString(",")
            }
            return map
        }

        fun submitProjectParams(projectId: String, conversationIds: List<String>, params: Map<String, Any>) {
            // The params map is passed unchanged and the task is scheduled under projectId.
            Picchi.scheduler.schedule(projectId, SendClickTask(projectId, conversationIds, params))
        }
    }
}
