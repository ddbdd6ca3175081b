/*
 * Suspend effect body that asks the view model to show notifyData, only when no preview state is
 * given.
 */
package com.renvozo.picchi.business.home.views

import com.renvozo.picchi.business.home.viewmodel.NotifyBannerViewModel
import com.renvozo.picchi.business.home.viewmodel.NotifyData
import com.renvozo.picchi.business.home.viewmodel.NotifyState
import com.renvozo.picchi.business.home.viewmodel.TaskState
import kotlinx.coroutines.CoroutineScope

class ShowNotifyEffect(
    private val previewNotifyState: NotifyState?,
    private val notifyData: NotifyData,
    private val viewModel: NotifyBannerViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        if (previewNotifyState == null) {
            // The type check uses is, so any value whose type is TaskState.Hidden suppresses the
            // call, and every other type reaches showNotify.
            if (notifyData.notifyType !is TaskState.Hidden) {
                viewModel.showNotify(notifyData)
            }
        }
    }
}
