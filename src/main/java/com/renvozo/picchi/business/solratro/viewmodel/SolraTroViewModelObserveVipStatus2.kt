/*
 * Only delegates to refreshVipStatus on the view model, adding no other work.
 */
package com.renvozo.picchi.business.solratro.viewmodel

internal fun SolraTroViewModel.observeVipStatus2() {
    refreshVipStatus()
}
