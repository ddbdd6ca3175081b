/*
 * Closes the activity passed to the constructor by calling finish on it each time it is invoked,
 * then returns Unit.
 */
package com.renvozo.picchi.business.setting;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UsageDetailFinishAction implements Function0 {
    public final UsageDetailActivity activity;

    public UsageDetailFinishAction(UsageDetailActivity usageDetailActivity) {
        this.activity = usageDetailActivity;
    }

    @Override
    public Object invoke() {
        // Static read that only forces class initialization.
        int stable = UsageDetailActivity.$stable;
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
