/*
 * Reports a successful contract unsign when invoked. It writes a debug line, then passes the
 * stored CommonData to the SubContractCallback's onSuccess.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.bean.CommonData;
import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.library.mtsubxml.ui.SubContractCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnSignSuccessTask implements Function0 {

    public final CommonData commonData;
    public final SubContractCallback owner;

    public UnSignSuccessTask(SubContractCallback callback, CommonData commonData) {
        owner = callback;
        this.commonData = commonData;
    }

    @Override
    public final Object invoke() {
        SSLog.d("LanveBexApiHelper", "unSignContract->onSubRequestSuccess");
        // Only onSuccess is called here; no onComplete call follows.
        owner.onSuccess(commonData);
        return Unit.INSTANCE;
    }
}
