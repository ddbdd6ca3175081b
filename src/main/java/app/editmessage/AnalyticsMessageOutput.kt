/*
 * Carries the result of an analytics task for a picture asset: task ids, analysis text, node list
 * JSON, final reply, LoRA and AI-help-repair flags, and timing. The one-argument constructor makes
 * an empty output for an asset. encode flattens the asset's url, safety flag and id, along with
 * these fields, into AnalyticsMessageOutputSerializer JSON. As a plain class rather than a data
 * class, it defines equals and hashCode by hand over the same nine properties.
 */
package app.editmessage

import com.renvozo.picchi.foundation.config.JsonHolder
import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement

/**
 * AnalyticsMessageOutput
 *
 * 分析类消息的输出
 *
 * - taskId : 任务ID
 * - planTaskId : 计划任务ID
 * - imageAnalysisResult : 图片分析结果
 * - nodeList : 节点列表 (JSON 格式)
 * - finalResponse : 最终回复文案
 * - isUseLora : 是否使用 LoRA
 * - durationInfo : 耗时信息
 * - isAiHelpRepair : 是否开启AI帮修
 */
class AnalyticsMessageOutput(
    override val asset: PictureAssetBase,
    val taskId: String?,
    val planTaskId: String?,
    val imageAnalysisResult: String,
    val nodeList: JsonElement,
    val finalResponse: String,
    val isUseLora: Boolean,
    val durationInfo: TaskDurationInfo?,
    val isAiHelpRepair: Boolean,
) : MessageOutput() {
    /**
     * Builds an empty output with null ids and timing, empty strings and false flags. nodeList
     * gets an empty JSON array, so it is never null.
     */
    constructor(asset: PictureAssetBase) : this(
        asset = asset,
        taskId = null,
        planTaskId = null,
        imageAnalysisResult = "",
        nodeList = JsonArray(emptyList()),
        finalResponse = "",
        isUseLora = false,
        durationInfo = null,
        isAiHelpRepair = false
    )

    override fun encode(): JsonElement {
        // The asset is split into url, isNotSafe and assetId, and every other property is passed
        // through unchanged.
        val dto = AnalyticsMessageOutputSerializer(
            url = asset.url,
            isNotSafe = asset.isNotSafe,
            taskId = taskId,
            planTaskId = planTaskId,
            imageAnalysisResult = imageAnalysisResult,
            nodeList = nodeList,
            finalResponse = finalResponse,
            isUseLora = isUseLora,
            assetId = asset.id,
            durationInfo = durationInfo,
            isAiHelpRepair = isAiHelpRepair
        )
        return JsonHolder.json.encodeToJsonElement(AnalyticsMessageOutputSerializer.serializer(), dto)
    }

    /**
     * Compares every property by value. nodeList is compared as a JsonElement, so two outputs with
     * equal JSON trees match even when they are different instances.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is AnalyticsMessageOutput &&
            asset == other.asset &&
            taskId == other.taskId &&
            planTaskId == other.planTaskId &&
            imageAnalysisResult == other.imageAnalysisResult &&
            nodeList == other.nodeList &&
            finalResponse == other.finalResponse &&
            isUseLora == other.isUseLora &&
            durationInfo == other.durationInfo &&
            isAiHelpRepair == other.isAiHelpRepair
    }

    /**
     * Folds the same nine properties that equals checks, multiplying by 31 before each addition so
     * that field order matters. A null taskId, planTaskId or durationInfo adds 0. For the
     * empty-constructor output with asset hash h, the first two steps give 31*h + 0.
     */
    override fun hashCode(): Int {
        var result = asset.hashCode()
        result = 31 * result + (taskId?.hashCode() ?: 0)
        result = 31 * result + (planTaskId?.hashCode() ?: 0)
        result = 31 * result + imageAnalysisResult.hashCode()
        result = 31 * result + nodeList.hashCode()
        result = 31 * result + finalResponse.hashCode()
        result = 31 * result + isUseLora.hashCode()
        result = 31 * result + (durationInfo?.hashCode() ?: 0)
        result = 31 * result + isAiHelpRepair.hashCode()
        return result
    }

    /**
     * Unlike AnalyticsMessage.toString, this prints every property, including the full nodeList
     * JSON and the analysis text.
     */
    override fun toString(): String {
        return "AnalyticsMessageOutput(asset=$asset, taskId=$taskId, planTaskId=$planTaskId, imageAnalysisResult=$imageAnalysisResult, nodeList=$nodeList, finalResponse=$finalResponse, isUseLora=$isUseLora, durationInfo=$durationInfo, isAiHelpRepair=$isAiHelpRepair)"
    }
}
