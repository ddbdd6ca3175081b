/*
 * Implements onFESharedProcess by forwarding the manager and context to
 * MTIKStaticEffect.frameCallback. It also carries a static helper that offsets an int by the end
 * of a Kotlin IntRange.
 */
package com.renvozo.mtimagekit;

import android.content.Context;

import com.renvozo.mtimagekit.listener.MTIKComplete;

import kotlin.ranges.IntRange;

public final class StaticEffectHProcessor implements MTIKComplete.onFESharedProcess {
    /**
     * Adds the range's inclusive end to intValue. For example, intValue 3 with range 1..5 gives 5
     * + 3 = 8. The start of the range is ignored.
     */
    public static int addRangeEndToInt(int intValue, IntRange intRange) {
        return intRange.getEndInclusive().intValue() + intValue;
    }

    @Override // com.renvozo.mtimagekit.listener.MTIKComplete.onFESharedProcess
    public void complete(MTIKManager MTIKManager, Context context) {
        MTIKStaticEffect.frameCallback(MTIKManager, context);
    }
}
