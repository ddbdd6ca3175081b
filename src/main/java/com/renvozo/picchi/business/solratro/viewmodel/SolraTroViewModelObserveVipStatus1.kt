/*
 * Does nothing beyond calling refreshVipStatus on the view model.
 */
package com.renvozo.picchi.business.solratro.viewmodel

internal fun SolraTroViewModel.observeVipStatus1() {
    refreshVipStatus()
}
