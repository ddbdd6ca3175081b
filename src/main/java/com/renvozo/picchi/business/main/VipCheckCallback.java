/*
 * Opens VipManager's subscription entry for the captured MainActivity when invoked with true,
 * passing on the source type, page name and parameters given at construction; false changes
 * nothing.
 */
package com.renvozo.picchi.business.main;

import com.renvozo.picchi.foundation.service.VipManager;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VipCheckCallback implements Function1 {
    public final String pageName;
    public final Map params;
    public final MainActivity activity;
    public final int sourceType;

    public VipCheckCallback(MainActivity activity, int sourceType, String pageName, Map params) {
        this.activity = activity;
        this.sourceType = sourceType;
        this.pageName = pageName;
        this.params = params;
    }

    @Override
    public final Object invoke(Object value) {
        // Only a Boolean is accepted: null fails on unboxing and other types fail the cast.
        boolean booleanValue = ((Boolean) value).booleanValue();
        // Reads MainActivity's static flag; the value is unused.
        boolean flag = MainActivity.isStarted;
        if (booleanValue) {
            // The constant 3 after the source type matches the value SubscriptionAlertCallback
            // passes in its own showSubscriptionEntry call.
            VipManager.INSTANCE.showSubscriptionEntry(this.activity, Integer.valueOf(this.sourceType), Integer.valueOf(3), null, this.pageName, this.params, null);
        }
        return Unit.INSTANCE;
    }
}
