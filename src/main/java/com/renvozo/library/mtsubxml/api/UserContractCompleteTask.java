/*
 * Signals the end of a user-contract request. It writes a debug line, then calls onComplete on the
 * stored ApiCallback and returns Unit to Kotlin.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.core.log.SSLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UserContractCompleteTask implements Function0 {

    public final ApiCallback owner;

    public UserContractCompleteTask(ApiCallback callback) {
        owner = callback;
    }

    @Override
    public final Object invoke() {
        SSLog.d("LanveBexApiHelper", "getUserContract->onSubRequestComplete");
        owner.onComplete();
        return Unit.INSTANCE;
    }
}
