package com.renvozo.picchi.business.operationalpopup

import app.editmessage.SopTargetRequirement
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The operational popup distribution sent by the server; it is also cached as it is, per user.
 */
@Serializable
data class OperationalPopupDistributionResponse(
    @SerialName("items") val items: List<DistributionItem> = emptyList(),
)

/**
 * One configured popup. [texts] holds the popup image per language code; [campaignTags] name its
 * campaigns (shown in the debug panel).
 */
@Serializable
data class DistributionItem(
    @SerialName("popup_id") val popupId: String = "",
    @SerialName("title") val title: String = "",
    @SerialName("link") val link: String = "",
    @SerialName("texts") val texts: Map<String, String> = emptyMap(),
    @SerialName("image_path") val imagePath: String = "",
    @SerialName("priority") val priority: Int = 0,
    @SerialName("trigger_positions") val triggerPositions: List<String> = emptyList(),
    @SerialName("first_trigger_count") val firstTriggerCount: Int = 0,
    @SerialName("max_show_count") val maxShowCount: Int = 0,
    @SerialName("interval_days") val intervalDays: Int = 0,
    @SerialName("parts") val parts: List<SopTargetRequirement> = emptyList(),
    @SerialName("campaign_tags") val campaignTags: List<String> = emptyList(),
)
