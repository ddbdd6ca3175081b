/*
 * Resolves a material id to a V2MaterialDisplay by scanning snapshots held by the managers on
 * Picchi.mainCase, returning the first hit in a fixed source order. resolve first tries card
 * deeplinks, optionally guided by a presetId. It then checks popups, agent presets, agent bubbles,
 * home presets and home bubbles. findById only checks home presets and then agent presets. Each
 * hit is converted by a private toV2Material extension that tags it with a V2MaterialSource, and
 * every source is read through its current value at call time.
 */
package agent.display

import app.deeplink.PresetDeepLinkParser
import app.editmessage.flattenParts
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.solratro.model.V2MaterialSource
import com.renvozo.picchi.business.home.model.HomeHotPickDisplay
import com.renvozo.picchi.business.home.model.MaterialItemType

/**
 * 物料 ID → 展示层统一解析器（同步版本）。
 *
 * 查找优先级（高 → 低）：
 * 0. AgentPreset 跨源关联：按 presetId 查找 HomeCard / SaveConfig，且其 deeplink 指向 materialId
 * 1. HomeResourceManager.cardsFlow                  — 首页卡片（deeplink 匹配）
 * 2. MainCase.saveConfigManager.saveCards           — 保存的卡片（deeplink 匹配）
 * 3. MainCase.popupManager.popups
 * 4. AgentResourceManager.presetListFlow
 * 5. AgentResourceManager.bubbleConfigFlow
 * 6. HomeResourceManager.presetsFlow
 * 7. HomeResourceManager.bubblesFlow
 *
 * 注意：本函数不触发网络请求，仅从本地内存资源中查找。
 */
object MaterialLookup {

  /**
   * 按 materialId 查找，返回 [V2MaterialDisplay]（同步，纯本地操作）。
   *
   * @param materialId 物料 ID
   * @param presetId 可选，Step 0 跨源关联用的 key；为空或与 materialId 相同时忽略。
   * @return 对应 [V2MaterialDisplay]，找不到返回 null
   */
  fun resolve(materialId: String, presetId: String? = null): V2MaterialDisplay? {
    // Only the empty string is rejected here, whereas findById rejects blank ids, so an id of only
    // spaces still runs through every step below.
    if (materialId.isEmpty()) return null

    val mainCase = Picchi.mainCase
    val agentResourceManager = mainCase.agentResourceManager
    val homeResourceManager = mainCase.homeResourceManager
    val saveCardsManager = mainCase.saveConfigManager.cards
    val popupManager = mainCase.popupManager

    // Both card lists are read once and reused by Step 0 and Steps 1–2, so every card lookup in
    // one call works on the same snapshot.
    val saveConfigCards = saveCardsManager.value
    val homeCards = homeResourceManager.cardsFlow.value

    // ── Step 0：跨源 AgentPreset 关联（用 presetId 查找卡片）────────
    // 只有卡片的 deeplink 同时指向 materialId 时才返回该卡片，否则继续后续查找。
    if (!presetId.isNullOrBlank() && presetId != materialId) {
      // 0a. 从 HomeCard 中按 presetId 查找
      val homeCardByPreset = homeCards.firstOrNull { it.id == presetId }
      // A card found by presetId is accepted only if its deeplink also resolves to materialId. For
      // example, with presetId "p1", materialId "m7", and a p1 deeplink that extracts "m9",
      // nothing is returned here and control moves on to 0b and Step 1.
      if (homeCardByPreset != null) {
        val hcUrl = homeCardByPreset.deeplink
        val hcExtracted = PresetDeepLinkParser.extractPresetId(hcUrl)
        // As in Steps 1 and 2, this "preset"-prefix substring match applies only when no id was
        // extracted.
        if (hcExtracted == materialId || (hcExtracted == null && hcUrl.startsWith("preset") && hcUrl.contains(materialId))) {
          // If extraction succeeded, the extracted id is used. Otherwise the match came from the
          // "preset" substring fallback, so materialId itself becomes the presetId.
          val resolvedPid = hcExtracted ?: materialId
          return AgentPresetDisplay(
            id = homeCardByPreset.id,
            presetId = resolvedPid,
            title = homeCardByPreset.title,
            type = MaterialItemType.SOP,
            visualRequirementGroups = homeCardByPreset.sopTargetRequirements.flattenParts()
          ).toV2Material()
        }
      }

      // 0b. 从 SaveConfig 中按 presetId 查找
      val saveCardByPreset = saveConfigCards.firstOrNull { it.id == presetId }
      // Because 0a returns first, a home card wins over a save-config card when both lists hold an
      // entry with id presetId.
      if (saveCardByPreset != null) {
        val scUrl = saveCardByPreset.deepLink
        val scExtracted = PresetDeepLinkParser.extractPresetId(scUrl)
        if (scExtracted == materialId || (scExtracted == null && scUrl.startsWith("preset") && scUrl.contains(materialId))) {
          val resolvedPid = scExtracted ?: materialId
          return AgentPresetDisplay(
            id = saveCardByPreset.id,
            presetId = resolvedPid,
            title = saveCardByPreset.title,
            type = MaterialItemType.SOP,
            visualRequirementGroups = saveCardByPreset.sopTargetRequirements.flattenParts()
          ).toV2Material()
        }
      }
    }

    // ── Step 1：HomeCard（deeplink 匹配）────────────────────
    // 优先用 extractPresetId 精确比较；仅当无法提取时，
    // 才对以 "preset" 开头的 deeplink 做 contains 降级匹配。
    val fromHomeCardByDeepLink = homeCards.firstOrNull {
      val url = it.deeplink
      val extracted = PresetDeepLinkParser.extractPresetId(url)
      extracted == materialId || (extracted == null && url.startsWith("preset") && url.contains(materialId))
    }
    if (fromHomeCardByDeepLink != null) {
      // extractPresetId 返回目标 preset_id（URL 参数值）
      val resolvedPresetId = PresetDeepLinkParser.extractPresetId(fromHomeCardByDeepLink.deeplink)
        ?: materialId
      return AgentPresetDisplay(
        id = fromHomeCardByDeepLink.id,
        presetId = resolvedPresetId,
        title = fromHomeCardByDeepLink.title,
        type = MaterialItemType.SOP,
        visualRequirementGroups = fromHomeCardByDeepLink.sopTargetRequirements.flattenParts()
      ).toV2Material()
    }

    // ── Step 2：SaveConfig（deeplink 匹配，规则同 Step 1）───────────────────
    val fromSaveCardByDeepLink = saveConfigCards.firstOrNull {
      val url = it.deepLink
      val extracted = PresetDeepLinkParser.extractPresetId(url)
      extracted == materialId || (extracted == null && url.startsWith("preset") && url.contains(materialId))
    }
    // This step is reached only when no home card matched, so a home card always beats a
    // save-config card that points at the same material.
    if (fromSaveCardByDeepLink != null) {
      // extractPresetId 返回目标 preset_id，用作 AgentPresetDisplay.presetId
      val resolvedPresetId = PresetDeepLinkParser.extractPresetId(fromSaveCardByDeepLink.deepLink)
        ?: materialId
      return AgentPresetDisplay(
        id = fromSaveCardByDeepLink.id,
        presetId = resolvedPresetId,
        title = fromSaveCardByDeepLink.title,
        type = MaterialItemType.SOP,
        visualRequirementGroups = fromSaveCardByDeepLink.sopTargetRequirements.flattenParts()
      ).toV2Material()
    }

    // ── Step 3：PopupManager ──────────────────────
    val fromPopup = popupManager.popups.value.firstOrNull { it.id == materialId }
    // From Step 3 onward, items are matched on their own id rather than through deeplink parsing.
    if (fromPopup != null) {
      return V2MaterialDisplay.fromPopupItem(fromPopup)
    }

    // ── Step 4：AgentResourceManager.presetListFlow ──
    val fromAgentPreset = agentResourceManager.presetListFlow.value
      .asSequence()
      .flatMap { it.presets.asSequence() }
      .firstOrNull { it.id == materialId }
    if (fromAgentPreset != null) {
      return AgentPresetDisplay.fromItem(fromAgentPreset).toV2Material()
    }

    // ── Step 5：AgentResourceManager.bubbleConfigFlow ──
    val fromAgentBubble = agentResourceManager.bubbleConfigFlow.value
      .firstOrNull { it.id == materialId }
    // Bubbles here use the default AGENT_BUBBLE source of the toV2Material overload below.
    if (fromAgentBubble != null) {
      return AgentBubbleDisplay.fromItem(fromAgentBubble).toV2Material()
    }

    // ── Step 6：HomeResourceManager.presetsFlow ──
    val fromHomePreset = homeResourceManager.presetsFlow.value
      .firstOrNull { it.id == materialId }
    if (fromHomePreset != null) {
      return HomeHotPickDisplay.HomeHotPickDisplayFactory.fromItem(fromHomePreset).toV2Material()
    }

    // ── Step 7：HomeResourceManager.bubblesFlow ──
    val fromHomeBubble = homeResourceManager.bubblesFlow.value
      .firstOrNull { it.id == materialId }
    if (fromHomeBubble != null) {
      // Home bubbles reuse AgentBubbleDisplay but override the source with HOME_BUBBLE, which
      // keeps them distinguishable from Step 5 results.
      return AgentBubbleDisplay.fromItem(fromHomeBubble).toV2Material(V2MaterialSource.HOME_BUBBLE)
    }

    // Null means none of the local sources holds materialId.
    return null
  }

  /**
   * 按 materialId **只**在首页预设资源和 Agent 预设资源中查找。
   *
   * 区别于 [resolve]：后者会依次搜索更多缓存位置。
   *
   * 注意：本函数不触发网络请求，仅从内存资源中查找。
   */
  fun findById(materialId: String): V2MaterialDisplay? {
    // The search order is the reverse of resolve's Steps 4 and 6. An id present in both home and
    // agent presets yields HOME_PRESET here, while resolve yields AGENT_PRESET if Steps 0–3 found
    // nothing.
    if (materialId.isBlank()) return null
    val mainCase = Picchi.mainCase
    val homePresets = mainCase.homeResourceManager.presetsFlow.value
    val homePreset = homePresets.firstOrNull { it.id == materialId }
    if (homePreset != null) return HomeHotPickDisplay.HomeHotPickDisplayFactory.fromItem(homePreset).toV2Material()

    val agentPresets = mainCase.agentResourceManager.presetListFlow.value
    val agentPreset = agentPresets
      .asSequence()
      .flatMap { it.presets.asSequence() }
      .firstOrNull { it.id == materialId }
    // Agent presets go through the same flatten-and-first-match walk as Step 4 in resolve.
    if (agentPreset != null) return AgentPresetDisplay.fromItem(agentPreset).toV2Material()

    return null
  }
}

/**
 * Arguments are passed by position, so their order must follow V2MaterialDisplay's constructor.
 * Every agent preset is tagged AGENT_PRESET whichever step produced it.
 */
private fun AgentPresetDisplay.toV2Material(): V2MaterialDisplay = V2MaterialDisplay(
  V2MaterialSource.AGENT_PRESET, id, title, cover, tag, type, promptText, faceDetection, presetId,
  nonMemberTrialImageCount, visualRequirementGroups,
)

/**
 * Unlike the preset mapping, bubbles pass null in the nonMemberTrialImageCount position. Their
 * source defaults to AGENT_BUBBLE unless a caller overrides it, as Step 7 does.
 */
private fun AgentBubbleDisplay.toV2Material(
  source: V2MaterialSource = V2MaterialSource.AGENT_BUBBLE,
): V2MaterialDisplay = V2MaterialDisplay(
  source, id, title, cover, tag, type, promptText, faceDetection, presetId, null, visualRequirementGroups,
)

// Home presets carry no presetId: resolvePresetId() falls back to id.
private fun HomeHotPickDisplay.toV2Material(): V2MaterialDisplay = V2MaterialDisplay(
  V2MaterialSource.HOME_PRESET, id, title, cover, tag, type, promptText, faceDetection, null,
  nonMemberTrialImageCount, visualRequirementGroups,
)
