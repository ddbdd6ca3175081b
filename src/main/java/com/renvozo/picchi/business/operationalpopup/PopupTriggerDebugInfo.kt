package com.renvozo.picchi.business.operationalpopup

/** One configured popup as the debug panel lists it: its title, campaign tags and trigger count. */
data class PopupTriggerDebugInfo(
    val title: String,
    val campaignTags: List<String>,
    val triggerCount: Int,
)
