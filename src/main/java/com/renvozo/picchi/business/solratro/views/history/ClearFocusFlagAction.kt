/*
 * A no-argument handler that drops the current Compose focus and then sets the view model's
 * restoring flag to true.
 */
package com.renvozo.picchi.business.solratro.views.history

import androidx.compose.ui.focus.FocusManager
import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel

/**
 * 清除焦点并设置恢复标志的事件处理器。
 */
class ClearFocusFlagAction(
    private val focusManager: FocusManager,
    private val viewModel: OperationHistoryViewModel
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
        viewModel.isRestoring.value = true
    }
}
