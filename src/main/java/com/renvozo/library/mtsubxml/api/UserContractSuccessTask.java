/*
 * Delivers a fetched GetValidContractData to an ApiCallback's onSuccess after writing a debug log
 * line, when run as a Kotlin () -> Unit.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.bean.GetValidContractData;
import com.renvozo.library.talnenix.core.log.SSLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UserContractSuccessTask implements Function0 {

    /**
     * Both fields are set once in the constructor and reused on every invoke, so repeated calls
     * deliver the same data again.
     */
    public final ApiCallback contractOwner;
    public final GetValidContractData contractData;

    public UserContractSuccessTask(ApiCallback callback, GetValidContractData getValidContractData) {
        contractOwner = callback;
        contractData = getValidContractData;
    }

    @Override
    public final Object invoke() {
        SSLog.d("LanveBexApiHelper", "getUserContract->onSubRequestSuccess");
        contractOwner.onSuccess(contractData);
        return Unit.INSTANCE;
    }
}
