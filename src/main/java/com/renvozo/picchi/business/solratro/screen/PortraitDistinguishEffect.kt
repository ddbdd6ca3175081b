/*
 * Logs the assign-person edit popup exposure when the portrait distinguish button goes from hidden
 * to visible, using a caller-held MutableState to remember the previous visibility between calls.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel

/**
 * 分配人物编辑按钮显示状态曝光事件上报。
 * 当按钮显示时（hidden -> visible），上报事件。
 */
suspend fun portraitDistinguishEffect(
    isPortraitDistinguishButtonVisible: Boolean,
    agentViewModel: SolraTroViewModel,
    wasPortraitDistinguishButtonVisible: MutableState<Boolean>
) {
    // Example: previous false and current true logs once; a following call with true again logs
    // nothing, since the stored value is now true.
    if (!wasPortraitDistinguishButtonVisible.value && isPortraitDistinguishButtonVisible) {
        val projectId = agentViewModel.projectId
        // Without a project id the transition is still recorded, but no event is sent.
        if (projectId != null) {
            val sessionState = agentViewModel.portraitDistinguishSession.state.value
            com.renvozo.library.mtsubxml.ui.EventLogHelper.logEvent(
                com.renvozo.picchi.foundation.util.AnalyticsUtil,
                "assign_person_edit_pop",
                "eventId",
                "assign_person_edit_pop",
                mapOf(
                    "project_id" to projectId,
                    "all_face_num" to sessionState.allFaceNum.toString(),
                    "distinct_face_num" to sessionState.distinctFaceNum.toString()
                )
            )
        }
    }
    // Updated on every call, even when nothing was logged, so the next call compares against this
    // one.
    wasPortraitDistinguishButtonVisible.value = isPortraitDistinguishButtonVisible
}
