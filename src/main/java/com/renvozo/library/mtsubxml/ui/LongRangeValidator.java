/*
 * Kotlin predicate that takes a Long and returns a Boolean telling whether it lies between 0 and
 * upperBound.
 */
package com.renvozo.library.mtsubxml.ui;

import kotlin.jvm.functions.Function1;

public final class LongRangeValidator implements Function1 {
    public final long upperBound;

    public LongRangeValidator(long j) {
        this.upperBound = j;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        long longValue = (Long) obj;
        boolean z = true;
        // Both ends are inclusive: with upperBound 10, the values 0 and 10 pass, while -1 and 11
        // fail.
        if (longValue < 0 || longValue > this.upperBound) {
            z = false;
        }
        return Boolean.valueOf(z);
    }
}
