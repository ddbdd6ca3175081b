package com.renvozo.picchi.business.solratro.screen;

import toast.ToastUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShowToastAction implements Function0 {
    public ShowToastAction() {
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Shows a fixed string resource. The toast text takes no runtime input.
        ToastUtil.show(2131953642);
        return Unit.INSTANCE;
    }
}
