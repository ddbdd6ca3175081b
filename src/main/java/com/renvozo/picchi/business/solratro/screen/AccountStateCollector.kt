/*
 * Turns each account action into two updates, in order: first the shared signed-in flag is set,
 * then the view model's prompt flag may be cleared. On a dismiss with the prompt flag set, a login
 * prompt toast also appears.
 */
package com.renvozo.picchi.business.solratro.screen

import account.AccountActions
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.R
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import kotlinx.coroutines.flow.FlowCollector
import toast.ToastUtil

class AccountStateCollector(
    private val agentViewModel: SolraTroViewModel,
    private val state: MutableState<Boolean>
) : FlowCollector<AccountActions> {
    override suspend fun emit(event: AccountActions) {
        // Update the signed-in flag; some actions leave it unchanged
        state.value = when (event) {
            AccountActions.RefreshAction,
            AccountActions.LoginAction,
            AccountActions.RegisterAction,
            AccountActions.SwitchAccountAction -> true

            AccountActions.UnbindAction,
            AccountActions.LogoutAction -> false

            AccountActions.CancelAction,
            AccountActions.FailedAction,
            AccountActions.DismissAction -> state.value
        }
        when (event) {
            AccountActions.DismissAction -> {
                // The flag is cleared before the toast, so the toast appears once per shown prompt
                // and a second dismiss does nothing.
                if (agentViewModel.isPromptShown) {
                    agentViewModel.isPromptShown = false
                    ToastUtil.show(
                        PicchiApplication.appContext.getString(
                            R.string.login_prompt
                        )
                    )
                }
            }

            AccountActions.LogoutAction,
            AccountActions.LoginAction,
            AccountActions.RegisterAction,
            AccountActions.SwitchAccountAction -> {
                // A sign-in change clears the prompt flag without a toast, so a dismiss that
                // follows stays silent.
                agentViewModel.isPromptShown = false
            }

            AccountActions.UnbindAction,
            AccountActions.RefreshAction,
            AccountActions.FailedAction,
            AccountActions.CancelAction -> Unit
        }
    }
}
