/*
 * Starts one coroutine on first composition that hands each account change event to an
 * AccountStateCollector for as long as this stays composed.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.foundation.service.AccountManager

@Composable
fun accountSignedInEffect(
    agentViewModel: SolraTroViewModel,
    isSignedInState: MutableState<Boolean>
) {
    // Keyed on Unit, so recomposition does not restart collection.
    LaunchedEffect(Unit) {
        AccountManager.accountChangeEvent.collect(
            AccountStateCollector(
                agentViewModel,
                isSignedInState
            )
        )
    }
}
