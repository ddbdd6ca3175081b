/*
 * Launches a coroutine on the view model's scope to refresh Picchi.mainCase.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import com.renvozo.picchi.Picchi
import kotlinx.coroutines.launch

internal fun SolraTroViewModel.handleImageEditExecuteResultStep() {
    scope.launch {
        Picchi.mainCase.refresh()
    }
}
