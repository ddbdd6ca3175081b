/*
 * Two deferred actions selected by kind: kind 0 logs whether the delivered data counts as VIP and
 * passes the data to an ApiCallback, and any other kind hands a HomeMakeupLookDisplay to a
 * one-argument function.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.bean.VipInfoByEntranceData;
import com.renvozo.library.talnenix.core.log.SSLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import weldarex.HomeMakeupLookDisplay;
import talnenix.util.VipInfoHelper;

public final class VipInfoSuccessAction implements Function0 {
    public final int kind;
    public final Object target;
    public final Object extra;

    public VipInfoSuccessAction(final int kind, final Object target, final Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                final VipInfoByEntranceData vipInfoByEntranceData = (VipInfoByEntranceData) this.target;
                final ApiCallback apiCallback = (ApiCallback) this.extra;
                // isVip is computed only for the log text; the callback receives the whole
                // VipInfoByEntranceData, not the flag.
                SSLog.d("LanveBexApiHelper", "getVipInfo->onSubRequestSuccess(isVip:" + VipInfoHelper.isVip(vipInfoByEntranceData.getVip_info()) + ")");
                apiCallback.onSuccess(vipInfoByEntranceData);
                return Unit.INSTANCE;
            }
            default: {
                // In this branch target must be a Function1 and extra a HomeMakeupLookDisplay.
                final Function1 function1 = (Function1) this.target;
                function1.invoke((HomeMakeupLookDisplay) this.extra);
                return Unit.INSTANCE;
            }
        }
    }
}
