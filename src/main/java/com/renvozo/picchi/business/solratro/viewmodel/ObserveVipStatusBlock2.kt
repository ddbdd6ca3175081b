/*
 * Triggers a VIP status refresh on the view model and ignores the Unit source.
 */
package com.renvozo.picchi.business.solratro.viewmodel

suspend fun observeVipStatusBlock2(
    viewModel: SolraTroViewModel,
    source: Unit,
) {
    viewModel.refreshVipStatus()
}
