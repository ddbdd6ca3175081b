/*
 * Serializable record of one analytics message output, mapping Kotlin property names to snake_case
 * keys with SerialName.
 */
package agent.edit

import ac.h_2
import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only durationInfo lacks a default, so it must be passed when constructing; isAiHelpRepair is
 * stored under the key is_local_layerflow.
 */
@Serializable
@SerialName("com.renvozo.picchi.businessv2.model.AnalyticsMessageOutputSerializer")
data class AnalyticsMessageOutputSerializer(
    val url: String = "",
    @SerialName("is_not_safe")
    val isNotSafe: Boolean? = null,
    @SerialName("task_id")
    val taskId: String? = null,
    @SerialName("plan_task_id")
    val planTaskId: String? = null,
    @SerialName("image_analysis")
    val imageAnalysisResult: String? = null,
    @SerialName("node_list")
    val nodeList: h_2? = null,
    @SerialName("final_response")
    val finalResponse: String? = null,
    @SerialName("is_use_lora")
    val isUseLora: Boolean? = null,
    @SerialName("asset_id")
    val assetId:String?=null,
    @SerialName("duration")
    val durationInfo: TaskDurationInfo?,
    @SerialName("is_local_layerflow")
    val isAiHelpRepair: Boolean? = null
)
