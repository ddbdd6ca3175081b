/*
 * Classifies home material items by mapping the agent item type onto local values.
 */
package com.renvozo.picchi.business.home.model

import com.renvozo.picchi.business.main.resource.AgentV2ItemType

enum class MaterialItemType {
    PROMPT,
    SOP,
    UNKNOWN;

    companion object {
        fun fromAgentItemType(type: AgentV2ItemType?): MaterialItemType = when (type) {
            AgentV2ItemType.PROMPT -> PROMPT
            AgentV2ItemType.SOP -> SOP
            // A missing type becomes UNKNOWN.
            null -> UNKNOWN
        }
    }
}
