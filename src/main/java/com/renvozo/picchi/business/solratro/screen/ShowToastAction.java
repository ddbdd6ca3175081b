/*
 * Shows the picchi_network_error toast each time it is invoked. It holds no state.
 */
package com.renvozo.picchi.business.solratro.screen;

import com.renvozo.picchi.R;
import toast.ToastUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShowToastAction implements Function0 {
    public ShowToastAction() {
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        ToastUtil.show(R.string.picchi_network_error);
        return Unit.INSTANCE;
    }
}
