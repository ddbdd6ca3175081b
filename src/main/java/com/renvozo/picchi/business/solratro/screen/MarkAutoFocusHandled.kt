/*
 * Clears the view model's pending auto-focus flag, writing only when it is currently true.
 */
package com.renvozo.picchi.business.solratro.screen

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel

/**
 * 标记自动聚焦已处理（清除待处理的自动聚焦状态）。
 */
fun markAutoFocusHandled(viewModel: SolraTroViewModel) {
    if (viewModel.pendingAutoFocus.value) {
        viewModel.pendingAutoFocus.value = false
    }
}
