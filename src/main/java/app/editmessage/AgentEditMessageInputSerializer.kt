package app.editmessage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

// Define the data class for the input
@Serializable
@SerialName("com.renvozo.picchi.businessv2.model.AgentEditMessageInputSerializer")
data class AgentEditMessageInputSerializer(
    val url: String = "",
    @SerialName("is_not_safe")
    val isNotSafe: Boolean? = null,
    val prompt: String? = null,
    @SerialName("intent_list")
    val intentList: JsonElement? = null,
    @SerialName("final_response")
    val finalResponse: String? = null,
    @SerialName("task_id")
    val taskId: String? = null,
    @SerialName("plan_task_id")
    val planTaskId: String? = null,
    @SerialName("extra_params")
    val extraParams: String? = null,
    @SerialName("is_use_lora")
    val isUseLora: Boolean? = null,
    @SerialName("lora_status")
    val loraStatus: Int? = null,
    @SerialName("use_whole_color")
    val useWholeColor: Boolean? = null,
    @SerialName("is_comment_model")
    val isCommentModel: Boolean? = null,
    @SerialName("asset_id")
    val assetId: String? = null,
) {

}
