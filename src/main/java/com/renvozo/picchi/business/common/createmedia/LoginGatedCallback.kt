/*
 * Wraps callbacks behind a login check in two ways. One is a pass-through to
 * DefaultLoginGuard.createGuardedAction; the other builds a lambda that asks AccountManager on
 * every call.
 */
package com.renvozo.picchi.business.common.createmedia

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger

internal fun createLoginGuardedAction(
    pendingState: MutableState<Boolean>,
    context: Context,
    loginTrigger: AppLoginTrigger,
    afterLoginAction: () -> Unit,
    afterLoginExtraAction: () -> Unit,
): () -> Unit {
    // Arguments are forwarded unchanged, so all gating behavior comes from DefaultLoginGuard.
    return DefaultLoginGuard.createGuardedAction(
        pendingState = pendingState,
        context = context,
        loginTrigger = loginTrigger,
        afterLoginAction = afterLoginAction,
        afterLoginExtraAction = afterLoginExtraAction,
    )
}

// Runs both current callbacks only when an account is logged in.
internal fun loginGatedCallback(
    afterLoginAction: State<() -> Unit>,
    afterLoginExtraAction: State<() -> Unit>,
): () -> Unit = {
    if (AccountManager.isLoggedIn()) {
        // Values are read when the lambda runs, not when it is built, so callbacks placed into the
        // State later are the ones that run. The main action runs before the extra one.
        afterLoginAction.value()
        afterLoginExtraAction.value()
    }
}
