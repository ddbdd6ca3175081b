/*
 * Holds LoRA input issues and looks up the message for one group.
 */
package com.renvozo.picchi.business.main.lora

data class LoraInputCheck(
    val issues: List<LoraInputIssue> = emptyList(),
) {
    fun findMessageForGroup(groupIndex: Int): String? {
        // Only the first match counts; a blank message yields null, as does no match.
        return issues.find { it.groupIndex == groupIndex }?.message?.takeIf { it.isNotBlank() }
    }
}
