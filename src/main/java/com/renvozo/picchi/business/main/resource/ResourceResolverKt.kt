/*
 * Finds a display title for an invoke id by searching home, saved-config, popup and agent sources
 * in a fixed order.
 */
package com.renvozo.picchi.business.main.resource

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.main.home.HomeResourceManager

internal fun resolveName(
    invokeId: String,
    home: HomeResourceManager,
    agent: AgentResourceManager,
): String? {
    if (invokeId.isBlank()) return null
    (home.cardsFlow.value.firstOrNull { it.id == invokeId }?.title?.trim())?.let { if (it.isNotEmpty()) return it }
    (Picchi.mainCase.saveConfigManager.cards.value.firstOrNull { it.id == invokeId }?.title?.trim())?.let { if (it.isNotEmpty()) return it }
    (Picchi.mainCase.popupManager.popups.value.firstOrNull { it.id == invokeId }?.title?.trim())?.let { if (it.isNotEmpty()) return it }
    (home.bubblesFlow.value.firstOrNull { it.id == invokeId }?.title?.trim())?.let { if (it.isNotEmpty()) return it }
    (home.presetsFlow.value.firstOrNull { it.id == invokeId }?.title?.trim())?.let { if (it.isNotEmpty()) return it }
    (agent.bubbleConfigFlow.value.firstOrNull { it.id == invokeId }?.title?.trim())?.let { if (it.isNotEmpty()) return it }
    (agent.presetListFlow.value.findPresetById(invokeId)?.title?.trim())?.let { if (it.isNotEmpty()) return it }
    // Reached when no source has a match with a non-empty title.
    return null
}
