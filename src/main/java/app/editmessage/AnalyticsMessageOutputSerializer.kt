/*
 * Declares a kotlinx.serialization payload whose snake_case JSON keys map onto camelCase
 * properties. url defaults to an empty string and most other fields default to null. durationInfo
 * has no default, so under default Json settings decoding fails when the duration key is missing.
 */
package app.editmessage

import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The serial name sits in a different package than this class, and the is_local_layerflow key
 * feeds isAiHelpRepair.
 */
@Serializable
@SerialName("com.renvozo.picchi.businessv2.model.AnalyticsMessageOutputSerializer")
data class AnalyticsMessageOutputSerializer(
    val url: String = "",
    @SerialName("is_not_safe") val isNotSafe: Boolean? = null,
    @SerialName("task_id") val taskId: String? = null,
    @SerialName("plan_task_id") val planTaskId: String? = null,
    @SerialName("image_analysis") val imageAnalysisResult: String? = null,
    @SerialName("node_list") val nodeList: JsonElement? = null,
    @SerialName("final_response") val finalResponse: String? = null,
    @SerialName("is_use_lora") val isUseLora: Boolean? = null,
    @SerialName("asset_id") val assetId: String? = null,
    @SerialName("duration") val durationInfo: TaskDurationInfo?,
    @SerialName("is_local_layerflow") val isAiHelpRepair: Boolean? = null,
) {
    /**
     * nodeList prints as its JSON text, since JsonElement's toString renders JSON.
     */
    override fun toString(): String {
        return "AnalyticsMessageOutputSerializer(url=$url, isNotSafe=$isNotSafe, taskId=$taskId, " +
            "planTaskId=$planTaskId, imageAnalysisResult=$imageAnalysisResult, nodeList=$nodeList, " +
            "finalResponse=$finalResponse, isUseLora=$isUseLora, assetId=$assetId, " +
            "durationInfo=$durationInfo, isAiHelpRepair=$isAiHelpRepair)"
    }
}
