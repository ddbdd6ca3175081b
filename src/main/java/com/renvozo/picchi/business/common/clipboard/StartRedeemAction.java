/*
 * Starts a clipboard redeem for one token when invoked. It logs the token and stores the result in
 * ClipboardRedeemCoordinator.redeemJob. If a job is already stored, the call just returns Unit.
 */
package com.renvozo.picchi.business.common.clipboard;

import com.renvozo.picchi.foundation.util.SafeLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StartRedeemAction implements Function0 {
    public final String token;

    public StartRedeemAction(String str) {
        this.token = str;
    }

    @Override
    public final Object invoke() {
        // only one redeem job runs at a time
        if (ClipboardRedeemCoordinator.redeemJob == null) {
            logging.AccountLogger.logWithValue("start redeem token=", this.token, SafeLogger.INSTANCE, "ClipboardRedeem");
            // Storing the result here makes later invocations see a non-null job and return
            // without logging or starting anything. The token reaches
            // ClipboardRedeemCoordinator$redeem$1 unchanged.
            ClipboardRedeemCoordinator.redeemJob = kotlinx.coroutines.g_2.c(ClipboardRedeemCoordinator.scope, null, null,
                    new ClipboardRedeemCoordinator$redeem$1(this.token, null), 3);
        }
        return Unit.INSTANCE;
    }
}
