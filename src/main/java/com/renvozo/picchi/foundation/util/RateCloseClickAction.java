package com.renvozo.picchi.foundation.util;

import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RateCloseClickAction implements Function0 {
    public final Function0 onDismiss;

    public RateCloseClickAction(Function0 function0) {
        this.onDismiss = function0;
    }

    @Override
    public final Object invoke() {
        // The click is tracked before onDismiss runs, so it is recorded even if onDismiss throws.
        AnalyticsUtil.INSTANCE.trackEventWithParams("picchi_rate_popup_click", Collections.singletonMap("click_type", "0"));
        this.onDismiss.invoke();
        return Unit.INSTANCE;
    }
}
