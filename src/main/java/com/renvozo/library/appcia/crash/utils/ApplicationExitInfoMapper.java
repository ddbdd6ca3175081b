/*
 * Function1 that casts its argument to ApplicationExitInfo, so other types throw
 * ClassCastException, and returns CIAAppUtil.ignoreExitInfo's result.
 */
package com.renvozo.library.appcia.crash.utils;

import android.app.ApplicationExitInfo;

import kotlin.jvm.functions.Function1;

public final class ApplicationExitInfoMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return CIAAppUtil.ignoreExitInfo((ApplicationExitInfo) obj);
    }
}
