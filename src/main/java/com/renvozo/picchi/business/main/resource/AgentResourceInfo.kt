/*
 * Wraps the bubble items decoded from JSON; a missing "bubbles" key gives an empty list.
 */
package com.renvozo.picchi.business.main.resource

import kotlinx.serialization.Serializable

@Serializable
data class AgentResourceInfo(
    val bubbles: List<AgentBubbleItem> = emptyList()
)
