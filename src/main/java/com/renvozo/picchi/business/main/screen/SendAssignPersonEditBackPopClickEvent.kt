/*
 * Logs the assign_person_edit_back_pop_click event, tagging it with the project id and the tab
 * string the caller passes in.
 */
package com.renvozo.picchi.business.main.screen

import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.foundation.util.AnalyticsUtil

internal fun sendAssignPersonEditBackPopClickEvent(
    solraTroViewModel: SolraTroViewModel,
    tab: String,
) {
    // Skipped entirely when the view model has no project id.
    val projectId = solraTroViewModel.projectId ?: return
    EventLogHelper.logEvent(
        AnalyticsUtil, "assign_person_edit_back_pop_click", "eventId",
        "assign_person_edit_back_pop_click",
        mapOf("project_id" to projectId, "tab" to tab)
    )
}
