/*
 * Turns stored preference values into a one-line text naming the agent edit group, and returns a
 * fixed no-result text whenever a value it needs is missing.
 */
package com.renvozo.picchi.foundation.debug

import com.renvozo.picchi.basic.AppPrefs

object AgentEditDebug {
    fun describeAgentEditResult(): String {
        val hasResolvedForCurrentLogin = AppPrefs.getBoolean2(
            "agent_edit_ab_has_resolved_for_current_login",
            "agent_edit_ab_debug",
        )
        if (!hasResolvedForCurrentLogin) {
            return "未进入 SolraTro，暂无结果"
        }
        val groupCode = AppPrefs.getString("agent_edit_ab_code")
        val groupType = AppPrefs.getString("agent_edit_ab_group_type")
        // Only "old" or "new" with a non-blank code gives the code plus a group label; a null or
        // other type, or a blank code, gives the same no-result text.
        return when (groupType) {
            "old" -> {
                if (!groupCode.isNullOrBlank()) {
                    "$groupCode 对照组"
                } else {
                    "暂无实验结果"
                }
            }

            "new" -> {
                if (!groupCode.isNullOrBlank()) {
                    "$groupCode 实验组"
                } else {
                    "暂无实验结果"
                }
            }

            else -> "暂无实验结果"
        }
    }
}
