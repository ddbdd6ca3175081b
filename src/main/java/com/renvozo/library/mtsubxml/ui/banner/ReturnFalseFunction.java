/*
 * Kotlin no-argument callback that returns Boolean.FALSE every time it is invoked.
 */
package com.renvozo.library.mtsubxml.ui.banner;

import kotlin.jvm.functions.Function0;

public final class ReturnFalseFunction implements Function0 {
    @Override
    public final Object invoke() {
        return Boolean.FALSE;
    }
}
