/*
 * Defines the JSON shape of a layer-flow input, mapping camelCase properties to snake_case keys.
 * Every field has a default, so decoding still succeeds when keys are missing from the JSON.
 */
package app.editmessage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * This SerialName sets the serial descriptor name of the class, independent of its Kotlin package
 * and class name.
 */
@Serializable
@SerialName("com.renvozo.picchi.businessv2.model.LayerFlowMessageInputSerializer")
data class LayerFlowMessageInputPayload(
    val url: String = "",
    @SerialName("is_not_safe")
    val isNotSafe: Boolean? = null,
    val prompt: String? = null,
    @SerialName("intent_list")
    val intentList: JsonElement? = null,
    @SerialName("final_response")
    val finalResponse: String = "",
    @SerialName("task_id")
    val taskId: String? = null,
    @SerialName("asset_id")
    val assetId: String? = null,
    @SerialName("analytics_total_duration")
    val analyticsTotalDuration: Long? = null,
) {
    /**
     * Unlike LayerFlowMessage, this prints every field, including the prompt and the full intent
     * list.
     */
    override fun toString(): String =
        "LayerFlowMessageInputSerializer(url=$url, isNotSafe=$isNotSafe, prompt=$prompt, intentList=$intentList, " +
            "finalResponse=$finalResponse, taskId=$taskId, assetId=$assetId, analyticsTotalDuration=$analyticsTotalDuration)"
}
