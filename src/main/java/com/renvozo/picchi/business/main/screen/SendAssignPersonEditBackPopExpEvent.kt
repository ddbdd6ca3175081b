/*
 * Tracks assign_person_edit_back_pop_exp through AnalyticsUtil directly, carrying only the project
 * id.
 */
package com.renvozo.picchi.business.main.screen

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.foundation.util.AnalyticsUtil

internal fun sendAssignPersonEditBackPopExpEvent(
    solraTroViewModel: SolraTroViewModel,
) {
    // Returns without tracking when there is no project id.
    val projectId = solraTroViewModel.projectId ?: return
    AnalyticsUtil.trackEventWithParams(
        "assign_person_edit_back_pop_exp",
        mapOf("project_id" to projectId)
    )
}
