/*
 * Passes stored VipInfoByEntranceData to a VipInfoCallback's onSuccess when invoked; unlike the
 * sibling tasks, it writes no log line.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.bean.VipInfoByEntranceData;
import com.renvozo.library.mtsubxml.VipInfoCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VipInfoSuccessTask implements Function0 {

    public final VipInfoByEntranceData entranceData;
    public final VipInfoCallback owner;

    public VipInfoSuccessTask(VipInfoCallback callback, VipInfoByEntranceData vipInfoByEntranceData) {
        owner = callback;
        entranceData = vipInfoByEntranceData;
    }

    @Override
    public final Object invoke() {
        // Each invoke delivers the same object again; nothing marks it as already delivered.
        owner.onSuccess(entranceData);
        return Unit.INSTANCE;
    }
}
