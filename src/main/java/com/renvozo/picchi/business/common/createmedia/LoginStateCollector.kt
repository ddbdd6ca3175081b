/*
 * Turns account events into the deferred live photo action. A login or register clears the pending
 * flag, waits for RESUMED and then runs the latest callbacks. A logout, cancel or failure only
 * clears it.
 */
package com.renvozo.picchi.business.common.createmedia

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast

import account.AccountActions

import com.renvozo.picchi.foundation.service.AccountManager

import kotlinx.coroutines.flow.FlowCollector

/**
 * Finishes a pending live photo request once the login flow ends; the click is only
 * delivered after the lifecycle has reached RESUMED again.
 */
class LoginStateCollector(
    val lifecycle: Lifecycle,
    val awaitingLogin: MutableState<Boolean>,
    val currentLivePhotoClick: State<() -> Unit>,
    val currentDismiss: State<() -> Unit>,
) : FlowCollector<AccountActions> {
    override suspend fun emit(value: AccountActions) {
        // With no pending tap, every event is dropped.
        if (!awaitingLogin.value) return
        when (value) {
            AccountActions.LoginAction,
            AccountActions.RegisterAction,
            -> {
                // Cleared before suspending, so each tap fires the action at most once.
                awaitingLogin.value = false
                lifecycle.withStateAtLeast(Lifecycle.State.RESUMED) {
                    // Checked again after resuming because the event alone does not prove a
                    // session exists.
                    if (AccountManager.isLogin()) {
                        currentLivePhotoClick.value()
                        currentDismiss.value()
                    }
                }
            }
            AccountActions.LogoutAction,
            AccountActions.CancelAction,
            AccountActions.FailedAction,
            -> {
                // No callback runs. A later login is ignored until the user taps live photo again.
                awaitingLogin.value = false
            }
            else -> Unit
        }
    }
}
