/*
 * Suspend effect body that, only when previewNotifyState is null, first writes isEditPage into the
 * view model's flow and then calls refresh; with a preview state it does nothing.
 */
package com.renvozo.picchi.business.home.views

import com.renvozo.picchi.business.home.viewmodel.NotifyBannerViewModel
import com.renvozo.picchi.business.home.viewmodel.NotifyState
import kotlinx.coroutines.CoroutineScope

class RefreshNotifyBannerEffect(
    private val previewNotifyState: NotifyState?,
    private val viewModel: NotifyBannerViewModel,
    private val isEditPage: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        if (previewNotifyState == null) {
            viewModel.isEditPageFlow.value = isEditPage
            viewModel.refresh()
        }
    }
}
