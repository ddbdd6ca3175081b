package com.renvozo.picchi.business.solratro.screen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import toast.ToastUtil;

public final class ShowStringResourceAction implements Function0 {
    @Override
    public final Object invoke() {
        // Shows the same fixed string resource on every call.
        ToastUtil.show(2131953603);
        Unit unit = Unit.INSTANCE;
        return unit;
    }
}
