/*
 * Produces a readable status for the agent edit A/B test. It returns a not-entered message until
 * the store reports the test resolved, then labels the stored code as the control ("old") or
 * experiment ("new") group.
 */
package com.renvozo.picchi.foundation.debug

import com.renvozo.picchi.basic.AbTestStore

internal object AgentEditAbDebug {

    fun describeAgentEditAb(): String {
        val hasResolved = AbTestStore.hasResolved("agent_edit_ab_has_resolved_for_current_login", "agent_edit_ab_debug")
        if (!hasResolved) {
            return "未进入 SolraTro，暂无结果"
        }

        val code = AbTestStore.getString("agent_edit_ab_code")
        val groupType = AbTestStore.getString("agent_edit_ab_group_type")
        // Any other group type, or a null or blank code, yields the no-result message.
        return when (groupType) {
            "old" -> code?.takeIf { it.isNotBlank() }?.let { "$it 对照组" } ?: "暂无实验结果"
            "new" -> code?.takeIf { it.isNotBlank() }?.let { "$it 实验组" } ?: "暂无实验结果"
            else -> "暂无实验结果"
        }
    }
}
