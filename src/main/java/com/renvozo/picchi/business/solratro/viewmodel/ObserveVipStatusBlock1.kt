/*
 * Refreshes the view model's VIP status and ignores the Unit source.
 */
package com.renvozo.picchi.business.solratro.viewmodel

suspend fun observeVipStatusBlock1(
    viewModel: SolraTroViewModel,
    source: Unit,
) {
    viewModel.refreshVipStatus()
}
