/*
 * Looks up a material id in the state held by Picchi.mainCase and turns the first hit into a
 * MaterialParams snapshot. The sources are home cards, saved cards, popups, agent presets and
 * bubbles, and home items and home bubbles. Each source is read through its flow's current value,
 * so the result reflects whatever is loaded at call time and nothing stays subscribed.
 * resolveMaterial walks every source in a fixed order and returns on the first match.
 * findMaterialById searches only home items and agent presets, home items first, so an id present
 * in both can resolve differently in the two methods.
 */
package app.agent.display

import app.agent.material.flattenParts
import app.agent.preset.PresetIdParser
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.solratro.model.V2MaterialSource
import com.renvozo.picchi.business.home.model.HomeItemModel
import com.renvozo.picchi.business.home.model.MaterialItemType

/**
 * 本地素材解析：把 lookupId 转换为 [MaterialParams] 结构化快照。
 *
 * 搜索优先级：
 * 1. 候选卡片（homeCards → saveCards）— 按 [fallbackId] 匹配卡片 key，且卡片 id 需对应 lookupId
 * 2. 预设卡片（homeCards → saveCards）— 按卡片 id 解析出的 presetId 匹配
 * 3. 弹窗素材（popups）
 * 4. Agent 资源（动态预设 → 气泡）
 * 5. 首页资源（homeItems → homeBubbles）
 *
 * 未命中时返回 null。
 *
 * [fallbackId] 与 lookupId 相同或为空白时忽略。
 */
object MaterialResolver {

    /**
     * Each stage returns as soon as it matches, so a later source is consulted only when every
     * earlier one misses.
     */
    fun resolveMaterial(lookupId: String, fallbackId: String? = null): MaterialParams? {
        // Only an empty string is rejected here; a whitespace-only lookupId still runs through
        // every stage, unlike findMaterialById, which rejects blanks.
        if (lookupId.isEmpty()) return null
        val mainCase = Picchi.mainCase
        val agentResources = mainCase.agentResources
        val homeResources = mainCase.homeResources
        // Saved cards are captured once and reused by both card stages, while homeCards is re-read
        // from its flow in each stage.
        val saveCards = mainCase.saveState.cards.flow.value
        val popupManager = mainCase.popupManager
        // A fallbackId of "  " or one equal to lookupId becomes null, which skips the key-based
        // stage entirely.
        val normalizedFallback = fallbackId?.takeIf { it.isNotBlank() && it != lookupId }

        // 第一优先：fallbackId 是卡片 key，卡片 id 需解析为 lookupId 或为包含 lookupId 的 preset id。
        if (normalizedFallback != null) {
            // Only the first home card with this key is tested; if it fails the id test, the
            // search moves on to saved cards rather than other home cards with the same key.
            val dynamicCard = homeResources.homeCards.flow.value.firstOrNull { it.key == normalizedFallback }
            if (dynamicCard != null) {
                val cardPresetId = PresetIdParser.parse(dynamicCard.id)
                // As in the second stage, the "preset" prefix plus substring test applies only
                // when parse returns null.
                val matches = cardPresetId == lookupId ||
                    (cardPresetId == null && dynamicCard.id.startsWith("preset") && dynamicCard.id.contains(lookupId))
                if (matches) {
                    val item = AgentPresetDisplay(
                        id = dynamicCard.key,
                        title = dynamicCard.title,
                        type = MaterialItemType.SOP,
                        visualRequirementGroups = dynamicCard.materials.flattenParts(),
                        presetId = cardPresetId ?: lookupId,
                    )
                    // Cards carry no cover, tag or prompt, so those positions get empty strings,
                    // null and a false face-detection flag.
                    return MaterialParams(
                        V2MaterialSource.AGENT_PRESET, item.id, item.title, "", "", item.type,
                        null, false, item.presetId, null, item.visualRequirementGroups,
                    )
                }
            }
            // Checked even when a home card had the key but failed the id test.
            val saveCard = saveCards.firstOrNull { it.key == normalizedFallback }
            if (saveCard != null) {
                val cardPresetId = PresetIdParser.parse(saveCard.id)
                val matches = cardPresetId == lookupId ||
                    (cardPresetId == null && saveCard.id.startsWith("preset") && saveCard.id.contains(lookupId))
                if (matches) {
                    val item = AgentPresetDisplay(
                        id = saveCard.key,
                        title = saveCard.title,
                        type = MaterialItemType.SOP,
                        visualRequirementGroups = saveCard.materials.flattenParts(),
                        presetId = cardPresetId ?: lookupId,
                    )
                    return MaterialParams(
                        V2MaterialSource.AGENT_PRESET, item.id, item.title, "", "", item.type,
                        null, false, item.presetId, null, item.visualRequirementGroups,
                    )
                }
            }
        }

        // 第二优先：卡片 id 解析出的 presetId 等于 lookupId；无法解析时，preset 开头且包含 lookupId 也算命中。
        val dynamicById = homeResources.homeCards.flow.value.firstOrNull {
            // Parse runs once per card in the predicate and again for the winner, because
            // firstOrNull hands back only the card.
            val cardPresetId = PresetIdParser.parse(it.id)
            cardPresetId == lookupId ||
                (cardPresetId == null && it.id.startsWith("preset") && it.id.contains(lookupId))
        }
        if (dynamicById != null) {
            val cardPresetId = PresetIdParser.parse(dynamicById.id)
            val item = AgentPresetDisplay(
                id = dynamicById.key,
                title = dynamicById.title,
                type = MaterialItemType.SOP,
                visualRequirementGroups = dynamicById.materials.flattenParts(),
                presetId = cardPresetId ?: lookupId,
            )
            return MaterialParams(
                V2MaterialSource.AGENT_PRESET, item.id, item.title, "", "", item.type,
                null, false, item.presetId, null, item.visualRequirementGroups,
            )
        }
        val saveCardById = saveCards.firstOrNull {
            val cardPresetId = PresetIdParser.parse(it.id)
            cardPresetId == lookupId ||
                (cardPresetId == null && it.id.startsWith("preset") && it.id.contains(lookupId))
        }
        if (saveCardById != null) {
            val cardPresetId = PresetIdParser.parse(saveCardById.id)
            val item = AgentPresetDisplay(
                id = saveCardById.key,
                title = saveCardById.title,
                type = MaterialItemType.SOP,
                visualRequirementGroups = saveCardById.materials.flattenParts(),
                presetId = cardPresetId ?: lookupId,
            )
            return MaterialParams(
                V2MaterialSource.AGENT_PRESET, item.id, item.title, "", "", item.type,
                null, false, item.presetId, null, item.visualRequirementGroups,
            )
        }

        // 第三优先：弹窗素材。
        val popup = popupManager.popups.flow.value.firstOrNull { it.id == lookupId }
        // Popups match on exact id only, and their mapping is left entirely to
        // MaterialParams.fromPopup.
        if (popup != null) return MaterialParams.fromPopup(popup)

        // 第四优先：Agent 资源（动态预设 → 气泡）。
        val agentPreset = agentResources.presets.flow.value.asSequence()
            .flatMap { it.items.asSequence() }
            .firstOrNull { it.id == lookupId }
        // Items are flattened lazily across preset groups in order, so the scan stops at the first
        // item with this id, even if a later group repeats it.
        if (agentPreset != null) {
            val item = AgentPresetDisplay.fromItem(agentPreset)
            // Unlike card hits, this result carries the preset's cover, tag, prompt text and
            // face-detection flag.
            return MaterialParams(
                V2MaterialSource.AGENT_PRESET, item.id, item.title, item.cover, item.tag, item.type,
                item.promptText, item.faceDetection, item.presetId, null, item.visualRequirementGroups,
            )
        }

        val bubbleItem = agentResources.resourceItems.flow.value.firstOrNull { it.id == lookupId }
        if (bubbleItem != null) {
            val item = AgentBubbleDisplay.fromItem(bubbleItem)
            // Bubble results pass one argument fewer than preset results, so the last constructor
            // parameter takes its declared default.
            return MaterialParams(
                V2MaterialSource.AGENT_BUBBLE, item.id, item.title, item.subtitle, item.coverUrl, item.type,
                item.icon, item.isLocked, item.presetId, item.extra,
            )
        }

        // 第五优先：首页资源（homeItems → homeBubbles）。
        val homeItem = homeResources.homeItems.flow.value.firstOrNull { it.id == lookupId }
        if (homeItem != null) {
            val item = HomeItemModel.fromItem(homeItem)
            // Home items have no preset id, so null is passed in that position.
            return MaterialParams(
                V2MaterialSource.HOME_PRESET, item.id, item.title, item.subtitle, item.coverUrl, item.type,
                item.icon, item.isLocked, null, item.extra, item.visualRequirementGroups,
            )
        }

        val homeBubble = homeResources.homeBubbles.flow.value.firstOrNull { it.id == lookupId }
        if (homeBubble != null) {
            val item = AgentBubbleDisplay.fromItem(homeBubble)
            // Home bubbles reuse the agent bubble mapping; only the HOME_BUBBLE source tag tells
            // them apart.
            return MaterialParams(
                V2MaterialSource.HOME_BUBBLE, item.id, item.title, item.subtitle, item.coverUrl, item.type,
                item.icon, item.isLocked, item.presetId, item.extra,
            )
        }
        // Reached only when no source holds lookupId and the fallback key stage did not match.
        return null
    }

    /**
     * 在本地搜索素材（homeItems → agentPresets），按 id 精确匹配。
     *
     * 不包含 homeCards / saveCards（预设卡片）。
     *
     * @return 命中的 [MaterialParams]，id 为空白或未命中返回 null
     */
    fun findMaterialById(id: String): MaterialParams? {
        // Blank ids, including whitespace-only ones, are rejected here, which is stricter than the
        // empty check in resolveMaterial.
        if (id.isBlank()) return null
        val mainCase = Picchi.mainCase

        // 1. 首页素材（items）
        val homeItem = mainCase.homeResources.homeItems.flow.value.firstOrNull { it.id == id }
        if (homeItem != null) {
            val item = HomeItemModel.fromItem(homeItem)
            // Builds the same snapshot as the home item stage of resolveMaterial.
            return MaterialParams(
                V2MaterialSource.HOME_PRESET, item.id, item.title, item.subtitle, item.coverUrl, item.type,
                item.icon, item.isLocked, null, item.extra, item.visualRequirementGroups,
            )
        }

        // 2. Agent 动态预设
        val agentPreset = mainCase.agentResources.presets.flow.value.asSequence()
            .flatMap { it.items.asSequence() }
            .firstOrNull { it.id == id }
        // If an id exists in both home items and agent presets, this returns the home item,
        // whereas resolveMaterial would return the agent preset.
        if (agentPreset != null) {
            val item = AgentPresetDisplay.fromItem(agentPreset)
            return MaterialParams(
                V2MaterialSource.AGENT_PRESET, item.id, item.title, item.cover, item.tag, item.type,
                item.promptText, item.faceDetection, item.presetId, null, item.visualRequirementGroups,
            )
        }

        // Cards, popups and bubbles are never searched here, so ids found only there yield null.
        return null
    }
}
