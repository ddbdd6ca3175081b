/*
 * No-argument callback that finishes the ServiceAgreementActivity given at construction each time
 * it is invoked. It then returns Unit so it can serve as a plain action.
 */
package com.renvozo.picchi.business.setting;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ServiceAgreementFinishAction implements Function0 {
    public final ServiceAgreementActivity activity;

    public ServiceAgreementFinishAction(ServiceAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int stable = ServiceAgreementActivity.$stable;
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
