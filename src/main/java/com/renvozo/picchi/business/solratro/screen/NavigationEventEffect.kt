/*
 * Collects the navigation flow for the life of this composable. Each conversation end state goes
 * to a SolraTroEventCollector, which updates the portrait session.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel

@Composable
fun navigationEventEffect(
    eventViewModel: MainEventViewModel,
    agentViewModel: SolraTroViewModel
) {
    LaunchedEffect(Unit) {
        eventViewModel.navigationFlowReadOnly
            .collect(SolraTroEventCollector(agentViewModel))
    }
}
