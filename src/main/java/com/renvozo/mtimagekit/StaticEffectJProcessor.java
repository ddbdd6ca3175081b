/*
 * Implements onFESharedProcess by forwarding to MTIKStaticEffect.editEffectCallback. It also
 * carries a static helper that hands one unsigned element of a long array to a Kotlin function.
 */
package com.renvozo.mtimagekit;

import android.content.Context;

import com.renvozo.mtimagekit.listener.MTIKComplete;

import kotlin.ULong;
import kotlin.ULongArray;
import kotlin.jvm.functions.Function1;

public final class StaticEffectJProcessor implements MTIKComplete.onFESharedProcess {
    /**
     * Reads values[index] as a Kotlin ULong, boxes it, and returns whatever the function returns.
     * For example, a stored -1 reaches the function as 18446744073709551615.
     */
    public static Object invokeWithULongElement(long[] values, int index, Function1 function) {
        return function.invoke(ULong.box_impl(ULongArray.get_s_VKNKU(values, index)));
    }

    @Override // com.renvozo.mtimagekit.listener.MTIKComplete.onFESharedProcess
    public void complete(MTIKManager MTIKManager, Context context) {
        MTIKStaticEffect.editEffectCallback(MTIKManager, context);
    }
}
