/*
 * Starts a redeem coroutine for a clipboard token, with the static
 * ClipboardRedeemCoordinator.activeRedeemJob as the only guard. This class never clears that job,
 * so after one start every later invoke() does nothing until code elsewhere resets it.
 */
package com.renvozo.picchi.business.common.clipboard;

import com.renvozo.library.account.activity.model.LogConcatHelper;
import com.renvozo.picchi.foundation.util.AppLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Starts the redeem request for the token unless one is already running. */
public final class ClipboardRedeemStartAction implements Function0 {
    public final String token;

    public ClipboardRedeemStartAction(String token) {
        this.token = token;
    }

    @Override
    public final Object invoke() {
        // A non-null job means a redeem is already in flight; in that case, no log entry is
        // written and no new coroutine starts.
        if (ClipboardRedeemCoordinator.activeRedeemJob == null) {
            AppLogger appLogger = AppLogger.INSTANCE;
            String token = this.token;
            LogConcatHelper.logWithPrefix("start redeem token=", token, appLogger, "ClipboardRedeem");
            // Stores the new job's handle immediately, so the null check above turns away repeat
            // calls.
            ClipboardRedeemCoordinator.activeRedeemJob = kotlinx.coroutines.g_2.c(ClipboardRedeemCoordinator.scope, null, null, new ClipboardRedeemCoordinator$redeem$1(token, null), 3);
        }
        return Unit.INSTANCE;
    }
}
