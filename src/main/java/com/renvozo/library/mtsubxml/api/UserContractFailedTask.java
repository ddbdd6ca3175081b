/*
 * Reports a failed user-contract request. It logs the ErrorData through its string form, then
 * hands the same object to the ApiCallback's onFailure.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.bean.ErrorData;
import com.renvozo.library.talnenix.core.log.SSLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UserContractFailedTask implements Function0 {

    public final ErrorData error;
    public final ApiCallback owner;

    public UserContractFailedTask(ErrorData errorData, ApiCallback callback) {
        error = errorData;
        owner = callback;
    }

    @Override
    public final Object invoke() {
        SSLog.d("LanveBexApiHelper", "getUserContract->onSubRequestFailed:" + error);
        // Unlike RequestFailureTask, no onComplete call comes before the failure.
        owner.onFailure(error);
        return Unit.INSTANCE;
    }
}
