/*
 * Derives a Lora item's task state from how conversations match it, and picks display titles for
 * edit messages. The three status builders run matchLoraItem on each conversation, record per-id
 * compatibility in an insertion-ordered map, and choose Disable, Enable or EnableWithOnlyColor.
 * Enable also carries face landmarks, which detectedFaces looks up through the project manager for
 * each conversation's current message. The title resolvers try an invokeId translation first, then
 * fall back through other message fields, returning the first non-blank trimmed value.
 */
package com.renvozo.picchi.businessv2.ext

import com.renvozo.picchi.business.main.lora.LoraSingleFaceLandmarkData
import app.editmessage.AgentEditMessage
import app.editmessage.Conversation
import app.editmessage.LayerFlowMessage
import app.editmessage.PresetEditMessage
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.main.home.HomeResourceManager
import com.renvozo.picchi.business.main.lora.LoraItem
import com.renvozo.picchi.business.main.lora.LoraTaskState
import com.renvozo.picchi.business.main.resource.AgentResourceManager
import com.renvozo.picchi.business.main.resource.resolveName
import com.renvozo.picchi.businessv2.model.ConversationStatus

// Lora 状态计算

private fun getLoraGlobalStatus(conversations: List<Conversation>, item: LoraItem): LoraTaskState {
    // Keyed by conversation id in insertion order, so a repeated id keeps only its last result and
    // the count below can then never equal conversations.size.
    val selectionMap = mutableMapOf<String, Boolean>()
    val conversationIds = mutableListOf<String>()
    var isUnCompliant = false
    // matchLoraItem returns (incompatible, compatible); any incompatible conversation clears border
    // and toast for the whole result.
    conversations.forEach {
        val result = it.matchLoraItem(item)

        val conversationId = it.id
        if (result.first) isUnCompliant = true
        // A conversation can receive the item only when it is not NOT_COMPLIANT and is either
        // compatible or the item uses whole color; no such conversation, including an empty list,
        // yields Disable.
        if (it.status != ConversationStatus.NOT_COMPLIANT && (result.second || item.useWholeColor)) {
            conversationIds.add(conversationId)
        }
        selectionMap[conversationId] = result.second
    }
    var selectedConversationCount = 0
    // Counts compatible conversations regardless of status: with A compatible, B not, and C
    // compatible but NOT_COMPLIANT, the count is 2 of 3, so Enable is returned with
    // isFacesMatchInAllPhoto false while only A is in conversationIds.
    for (selection in selectionMap) {
        if (selection.value) selectedConversationCount++
    }
    // The tip shows only while the stored flag is still false (the default when absent) and no
    // conversation was incompatible.
    val showUseTip = !Picchi.configStore.getBoolean("key_show_lora_use_tip", defValue = false)  && !isUnCompliant
    // The order of cases matters: an empty conversationIds wins even over compatible matches, and
    // whole-color is used only when nothing matched.
    return when {
        conversationIds.isEmpty() -> LoraTaskState.Disable(item.getThumbnailUrl())
        selectedConversationCount > 0 -> {
            LoraTaskState.Enable(
                item = item,
                thumb = item.getThumbnailUrl(),
                isFacesMatchInAllPhoto = (selectedConversationCount == conversations.size),
                faceDetectResult = detectedFaces(conversations, selectionMap),
                border = !isUnCompliant,
                toast = showUseTip
            )
        }
        item.useWholeColor -> LoraTaskState.EnableWithOnlyColor(
            item,
            thumb = item.getThumbnailUrl(),
            border = !isUnCompliant,
            toast = showUseTip
        )

        else -> LoraTaskState.Disable(item.getThumbnailUrl())
    }
}

/**
 * The faces found in the current picture of each conversation of [selectionMap] (null when none
 * were detected), keyed and ordered as [selectionMap].
 */
private fun detectedFaces(
    conversations: List<Conversation>,
    selectionMap: Map<String, Boolean>,
): LinkedHashMap<String, List<LoraSingleFaceLandmarkData>?> {
    // Every key gets an entry, compatible or not; the value is null when the conversation, its
    // current message or a detection result is missing.
    val result = LinkedHashMap<String, List<LoraSingleFaceLandmarkData>?>()
    selectionMap.keys.forEach { conversationId ->
        val message = conversations.firstOrNull { it.id == conversationId }
            ?.let { Picchi.mainCase.projectManager.findMessageById(it.currentMessageId) }
        result[conversationId] = message?.let { Picchi.mainCase.detectFaceLandmark(it.getFaceSource().path)?.faces }
    }
    return result
}

/**
 * Same computation as getLoraGlobalStatus, applied to a caller-chosen list; isFacesMatchInAllPhoto
 * compares against that list's size.
 */
private fun getLoraStatusForConversations(targetConversations: List<Conversation>, item: LoraItem): LoraTaskState {
    val selectionMap = mutableMapOf<String, Boolean>()
    val conversationIds = mutableListOf<String>()
    var isUnCompliant = false
    targetConversations.forEach {
        val result = it.matchLoraItem(item)

        val conversationId = it.id
        if (result.first) isUnCompliant = true
        if (it.status != ConversationStatus.NOT_COMPLIANT && (result.second || item.useWholeColor)) {
            conversationIds.add(conversationId)
        }
        selectionMap[conversationId] = result.second
    }
    var selectedConversationCount = 0
    for (selection in selectionMap) {
        if (selection.value) selectedConversationCount++
    }
    val showUseTip = !Picchi.configStore.getBoolean("key_show_lora_use_tip", defValue = false)  && !isUnCompliant
    return when {
        conversationIds.isEmpty() -> LoraTaskState.Disable(item.getThumbnailUrl())
        selectedConversationCount > 0 -> {
            LoraTaskState.Enable(
                item = item,
                thumb = item.getThumbnailUrl(),
                isFacesMatchInAllPhoto = (selectedConversationCount == targetConversations.size),
                faceDetectResult = detectedFaces(targetConversations, selectionMap),
                border = !isUnCompliant,
                toast = showUseTip
            )
        }
        item.useWholeColor -> LoraTaskState.EnableWithOnlyColor(
            item,
            thumb = item.getThumbnailUrl(),
            border = !isUnCompliant,
            toast = showUseTip
        )

        else -> LoraTaskState.Disable(item.getThumbnailUrl())
    }
}

/**
 * Single-conversation variant: status NOT_COMPLIANT is not checked, and isFacesMatchInAllPhoto is
 * true whenever compatible. Faces are found only if conversationId equals conversation.id, since
 * detectedFaces matches keys by id.
 */
private fun getSingleConversationLoraStatus(conversation: Conversation, item: LoraItem, conversationId: String): LoraTaskState {
    val selectionMap = mutableMapOf<String, Boolean>()

    // 检查会话兼容性
    val (isIncompatible, isCompatible) = conversation.matchLoraItem(item)

    selectionMap[conversationId] = isCompatible

    val showUseTip = !Picchi.configStore.getBoolean("key_show_lora_use_tip", defValue = false) && !isIncompatible

    return if (isCompatible) {
        // Enable 状态：兼容当前会话
        LoraTaskState.Enable(
            item = item,
            thumb = item.getThumbnailUrl(),
            isFacesMatchInAllPhoto = true,
            faceDetectResult = detectedFaces(listOf(conversation), selectionMap),
            border = !isIncompatible, // 如果不兼容，显示禁用
            toast = showUseTip
        )
    } else if (item.useWholeColor) {
        // EnableWithOnlyColor 状态：仅支持全局色彩
        LoraTaskState.EnableWithOnlyColor(
            item,
            thumb = item.getThumbnailUrl(),
            border = !isIncompatible, // 如果不兼容，显示禁用
            toast = showUseTip
        )
    } else {
        // Disable 状态：未开启且不兼容
        LoraTaskState.Disable(item.getThumbnailUrl())
    }
}

/**
 * Priority: invokeId translation → ui title → input title → empty string.
 */
fun AgentEditMessage.resolveConversationTitle(home: HomeResourceManager, agent: AgentResourceManager): String {
    // Blank invokeIds and blank translations both fall through to the next source; a return inside
    // let leaves the whole function.
    val resolved = getInvokeId()
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
        ?.let { resolveName(it, home, agent) }
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
    if (resolved != null) return resolved

    // ui title
    getUiTitle()?.trim()?.takeIf { it.isNotEmpty() }?.let { return it }

    // The last resort is the trimmed prompt, which may itself be empty; a null prompt gives an
    // empty string.
    return input.prompt?.trim() ?: ""
}

/**
 * Priority: invokeId translation → ui title → input prompt → empty string.
 */
fun LayerFlowMessage.resolveAgentTitle(home: HomeResourceManager, agent: AgentResourceManager): String {
    // Same fallback chain as resolveConversationTitle, applied to a layer flow message.
    val resolved = getInvokeId()
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
        ?.let { resolveName(it, home, agent) }
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
    if (resolved != null) return resolved

    // ui title
    getUiTitle()?.trim()?.takeIf { it.isNotEmpty() }?.let { return it }

    return input.prompt?.trim() ?: ""
}

/**
 * Priority: invokeId translation → agent title match → ui title → empty string.
 */
fun PresetEditMessage.resolveNodeTitle(home: HomeResourceManager, agent: AgentResourceManager): String {
    // A translation that resolves to blank does not stop the search; the preset name lookup is
    // tried next.
    getInvokeId()?.trim()?.takeIf { it.isNotEmpty() }?.let { id ->
        resolveName(id, home, agent)?.trim()?.takeIf { it.isNotEmpty() }?.let { return it }
    }
    // input.presetId is only used through the preset-name lookup, never returned directly.
    agent.resolvePresetName(input.presetId)?.trim()?.takeIf { it.isNotEmpty() }?.let { return it }
    getUiTitle()?.trim()?.takeIf { it.isNotEmpty() }?.let { return it }
    // Reached only when the translation, preset name and ui title are all null or blank.
    return ""
}
