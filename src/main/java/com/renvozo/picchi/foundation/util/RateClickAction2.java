package com.renvozo.picchi.foundation.util;

import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RateClickAction2 implements Function0 {
    public final Function0 onConfirm;

    public RateClickAction2(Function0 function0) {
        this.onConfirm = function0;
    }

    @Override
    public final Object invoke() {
        // The click is tracked before onConfirm runs, so it is recorded even if onConfirm throws.
        AnalyticsUtil.INSTANCE.trackEventWithParams("picchi_rate_popup_click", Collections.singletonMap("click_type", "0"));
        this.onConfirm.invoke();
        return Unit.INSTANCE;
    }
}
