/*
 * Kotlin predicate that is true when a Long lies in the closed range zero to maxValue, so with
 * maxValue 5 both 0 and 5 pass and -1 fails.
 */
package com.renvozo.library.mtsubxml.ui;

import kotlin.jvm.functions.Function1;

public final class LongUpperBoundPredicate implements Function1 {
    public final long maxValue;

    public LongUpperBoundPredicate(long maxValue) {
        this.maxValue = maxValue;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // A null or non-Long argument throws here.
        long longValue = ((Long) obj).longValue();
        return Boolean.valueOf(longValue >= 0 && longValue <= this.maxValue);
    }
}
