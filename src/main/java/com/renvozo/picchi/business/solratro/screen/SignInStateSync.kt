package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.foundation.service.AccountManager

/** Collect sign-in flow events from agent editor and sync UI state. */
internal suspend fun collectSignInState(
    agentViewModel: SolraTroViewModel,
    isSignedIn: MutableState<Boolean>,
) {
    val flow = AccountManager.signedIn
    // collect suspends the caller for as long as the flow emits, so cancel the coroutine to stop
    // syncing.
    flow.collect(SignInEventCollector(agentViewModel, isSignedIn))
}
