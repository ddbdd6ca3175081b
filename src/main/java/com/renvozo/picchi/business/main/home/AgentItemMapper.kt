package com.renvozo.picchi.business.main.home

import com.renvozo.picchi.business.main.resource.AgentBubbleV2Item
import com.renvozo.picchi.business.main.resource.AgentV2ItemType
import com.renvozo.picchi.business.main.resource.AgentV2PromptMaterial
import com.renvozo.picchi.business.main.resource.AgentV2SopMaterial

/**
 * 首页气泡 → 智能体编辑页 Item 的映射。
 *
 * - `preset`：仅带 `presetId`，生成 [AgentV2ItemType.SOP] Item
 * - 其余：生成 [AgentV2ItemType.PROMPT] Item
 */
internal fun HomeBubbleItem.toAgentItem(): AgentBubbleV2Item {
    return if (type == "preset") {
        // A null or blank presetId becomes an empty id and an empty presetId.
        val pid = presetId?.trim().orEmpty()
        AgentBubbleV2Item(
            id = pid,
            title = title,
            type = AgentV2ItemType.SOP,
            sopMaterial = AgentV2SopMaterial(materialId = pid)
        )
    } else {
        // The trimmed title is the id, so titles that differ only in outer spaces map to the same
        // id.
        val key = title.trim()
        AgentBubbleV2Item(
            id = key,
            title = title,
            type = AgentV2ItemType.PROMPT,
            promptMaterial = AgentV2PromptMaterial(
                promptText = prompt?.trim().orEmpty()
            )
        )
    }
}
