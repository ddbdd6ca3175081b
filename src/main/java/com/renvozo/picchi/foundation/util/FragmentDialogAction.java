/*
 * Calls AppMarketUtil.openAppMarket with the captured t instance and tag, with false as the third
 * argument, and returns that call's result as is.
 */
package com.renvozo.picchi.foundation.util;

import androidx.fragment.app.t;

import kotlin.jvm.functions.Function0;

public final class FragmentDialogAction implements Function0 {
    public final t $fragmentManager;
    public final String $tag;

    public FragmentDialogAction(t fragmentManager, String str) {
        this.$fragmentManager = fragmentManager;
        this.$tag = str;
    }

    @Override
    public final Object invoke() {
        String tag = this.$tag;
        return AppMarketUtil.openAppMarket(this.$fragmentManager, tag, false);
    }
}
