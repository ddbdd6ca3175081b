/*
 * Runs one of two deferred actions, chosen by kind, and casts the untyped target and payload to
 * the types that branch expects. Kind 0 passes a conversation's id to a string callback. Any other
 * kind treats the target as a SlimEditViewModel. When its lastType matches the payload, it
 * restores the saved background protection flag, clears the pending values and cancels the slim
 * face filter's background protection request.
 */
package com.renvozo.picchi.business.solratro.views.canvas

import agent.display.ConversationDisplayState
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.business.aldedex.usecase.handler.SlimFaceHandler
import com.renvozo.picchi.business.aldedex.viewmodel.SlimEditViewModel
import kotlinx.coroutines.flow.update

class CanvasActionRunner(
    private val kind: Int,
    private val target: Any,
    private val payload: Any,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Hands the item's id to the callback.
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = target as (String) -> Unit
                val state = payload as ConversationDisplayState
                callback.invoke(state.conversationId)
            }
            // Restores the pending background protection state and cancels the slim face request.
            else -> {
                val viewModel = target as SlimEditViewModel
                val type = payload as String
                // A stale action whose type no longer matches returns here and leaves the pending
                // values and any running request untouched.
                if (viewModel.lastType != type) {
                    return
                }
                viewModel.recoverEnabled?.let { recoverEnabled ->
                    viewModel.uiState.update { state ->
                        state.copy(backgroundProtectionEnabled = recoverEnabled)
                    }
                    AldeDexSessionUseCase.slimBackgroundEnabled = recoverEnabled
                    val sessionState = AldeDexSessionUseCase.stateFlow
                    // hasCurrentSessionProUsage is recomputed only after slimBackgroundEnabled is
                    // written, so hasUnsavedState is read after the change.
                    sessionState.value = sessionState.value.copy(
                        hasCurrentSessionProUsage = AldeDexSessionUseCase.hasUnsavedState()
                    )
                }
                // Once lastType is cleared, running this again with the same type finds null,
                // which never equals the string, and returns early.
                viewModel.lastType = null
                viewModel.recoverEnabled = null
                // Cancellation happens only when the current handler is a SlimFaceHandler with a
                // non-null filter.
                AldeDexSessionUseCase.renderUseCase
                    ?.currentHandler
                    ?.let { handler ->
                        (handler as? SlimFaceHandler)?.filter
                            ?.cancelBgProtectRequest()
                    }
            }
        }
    }
}
