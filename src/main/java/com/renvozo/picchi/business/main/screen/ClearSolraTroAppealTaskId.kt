/*
 * Sets the given appeal task ID state to null; calling it when the state is already null changes
 * nothing.
 */
package com.renvozo.picchi.business.main.screen

import androidx.compose.runtime.MutableState

/**
 * 清除 Agent 编辑器申诉任务 ID。
 */
internal fun clearSolraTroAppealTaskId(
    solraTroAppealTaskId: MutableState<String?>
) {
    solraTroAppealTaskId.value = null
}
