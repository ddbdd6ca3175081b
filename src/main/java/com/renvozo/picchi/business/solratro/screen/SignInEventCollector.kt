/*
 * Maps each sign-in flow event onto the shared isSignedIn state and the view model's pendingToast
 * flag. Entered, Resumed, Foregrounded and Focused mark the user signed in and drop any pending
 * toast. Left and Hidden mark them signed out, while Closed and Failed keep the previous value. A
 * Failed event shows the generate-failed toast only if pendingToast was set, and it clears the
 * flag first.
 */
package com.renvozo.picchi.business.solratro.screen

import account.AgentEditorEvent
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import kotlinx.coroutines.flow.FlowCollector
import toast.ToastUtil

/** Collect sign-in flow events to update UI state and toasts. */
internal class SignInEventCollector(
    private val agentViewModel: SolraTroViewModel,
    private val isSignedIn: MutableState<Boolean>,
) : FlowCollector<AgentEditorEvent> {

    /** Update sign-in state and show pending toast if needed. */
    override suspend fun emit(value: AgentEditorEvent) {
        // This when is used as a value without an else, so any event left unlisted stops
        // compilation.
        isSignedIn.value = when (value) {
            AgentEditorEvent.Entered,
            AgentEditorEvent.Resumed,
            AgentEditorEvent.Foregrounded,
            AgentEditorEvent.Focused,
            -> true

            AgentEditorEvent.Left,
            AgentEditorEvent.Hidden,
            -> false

            AgentEditorEvent.Closed,
            AgentEditorEvent.Failed,
            -> isSignedIn.value
        }

        when (value) {
            AgentEditorEvent.Entered,
            AgentEditorEvent.Resumed,
            AgentEditorEvent.Foregrounded,
            AgentEditorEvent.Focused,
            -> agentViewModel.pendingToast = false

            AgentEditorEvent.Left,
            AgentEditorEvent.Hidden,
            AgentEditorEvent.Closed,
            -> Unit

            // Example: pendingToast true, then Failed, shows the toast once; a second Failed finds
            // the flag false and shows nothing.
            AgentEditorEvent.Failed -> if (agentViewModel.pendingToast) {
                agentViewModel.pendingToast = false
                ToastUtil.show(
                    PicchiApplication.appContext.getString(
                        com.renvozo.picchi.R.string.ai_canvas_toast_generate_failed
                    )
                )
            }
        }
    }
}
