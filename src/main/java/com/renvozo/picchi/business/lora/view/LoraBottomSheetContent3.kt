/*
 * Renders a lora bottom sheet by passing the reply popup state's rewardSuccess and reply values,
 * plus three callbacks built from the view model, to showFeedbackBottomSheet. invoke runs as a
 * composable body. It decides whether to skip, remembers each callback in its own slot, then emits
 * the sheet. When tracing is active, the work sits between trace start and end events.
 */
package com.renvozo.picchi.business.lora.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.text.N1_2
import androidx.compose.foundation.text.selection.ClearAppealReplyOrSidebarState
import androidx.compose.foundation.text.selection.DismissAppealReplyAction
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import feedback.showFeedbackBottomSheet

import com.renvozo.picchi.business.lora.viewmodel.LoraReplyPopupUiState
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel

class LoraBottomSheetContent3(
    val uiState: LoraReplyPopupUiState,
    val viewModel: LoraViewModel,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(scope: ColumnScope, composer: Composer, flags: Int) {
        // When flags and 0x11 equals 0x10, the first argument is false and the composer may skip
        // to the group end. Any other pattern, such as 0x11 or 0, makes the body run.
        if (composer.shouldExecute(flags and 0x11 != 0x10, flags and 1)) {
            // The start and end trace calls are both gated on isTraceInProgress, so they stay
            // paired.
            if (isTraceInProgress()) {
                val label = 2085699603
                val function = "com.renvozo.picchi.business.lora.view.LoraScreen.<anonymous> (LoraScreen.kt:456)"
                traceEventStart(label, flags, -1, function)
            }
            val state = uiState.rewardSuccess
            val replyText = uiState.reply
            // Each callback is rebuilt only on first composition or when a different viewModel
            // instance arrives. rememberedValue reads slots in sequence, so the three blocks must
            // keep this order on every pass.
            val changedInstance = composer.changedInstance(viewModel)
            var nextSlot = composer.rememberedValue()
            if (changedInstance || nextSlot == Composer.Empty) {
                nextSlot = ClearAppealReplyOrSidebarState(viewModel, 1)
                composer.updateRememberedValue(nextSlot)
            }
            val onTryAgain = nextSlot as Function0<Unit>
            val changedInstance2 = composer.changedInstance(viewModel)
            var nextSlot2 = composer.rememberedValue()
            if (changedInstance2 || nextSlot2 == Composer.Empty) {
                nextSlot2 = N1_2(viewModel, 3)
                composer.updateRememberedValue(nextSlot2)
            }
            val onGetReward = nextSlot2 as Function0<Unit>
            val changedInstance3 = composer.changedInstance(viewModel)
            var nextSlot3 = composer.rememberedValue()
            if (changedInstance3 || nextSlot3 == Composer.Empty) {
                nextSlot3 = DismissAppealReplyAction(viewModel, 3)
                composer.updateRememberedValue(nextSlot3)
            }
            showFeedbackBottomSheet(
                rewardSuccess = state,
                reply = replyText,
                onTryAgain = onTryAgain,
                onGetReward = onGetReward,
                onDismiss = nextSlot3 as Function0<Unit>,
                modifier = null as Modifier?,
                composer = composer,
                changed = 0,
                unchanged = 0x20
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping leaves the previously emitted sheet as it was.
            composer.skipToGroupEnd()
        }
    }
}
