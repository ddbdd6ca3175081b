package com.renvozo.picchi.business.main.resource

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Kind of an agent V2 material; [value] is its name in the resource JSON, used both by
 * AgentV2ItemTypeSerializer and by the default enum serializer.
 */
@Serializable
enum class AgentV2ItemType(val value: String) {
    @SerialName("sop")
    SOP("sop"),

    @SerialName("prompt")
    PROMPT("prompt"),
}
