/*
 * Logs the assign_person_edit_back analytics event with the project id and the portrait session's
 * distinct face count.
 */
package com.renvozo.picchi.business.main.screen

import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.foundation.util.AnalyticsUtil

internal fun sendAssignPersonEditBackEvent(solraTroViewModel: SolraTroViewModel) {
    // Without a project id, nothing is logged.
    val projectId = solraTroViewModel.projectId ?: return
    // Reads only the current state snapshot, and the count is sent as a string.
    val state = solraTroViewModel.portraitSession.sessionStore.stateFlow.value
    EventLogHelper.logEvent(
        AnalyticsUtil, "assign_person_edit_back", "eventId",
        "assign_person_edit_back",
        mapOf(
            "project_id" to projectId,
            "distinct_face_num" to state.distinctFaceCount.toString()
        )
    )
}
