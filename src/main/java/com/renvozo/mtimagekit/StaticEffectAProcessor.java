/*
 * Implements onFESharedProcess by passing the given manager and context straight to
 * MTIKStaticEffect.bgBeautifyCallback.
 */
package com.renvozo.mtimagekit;

import android.content.Context;

import com.renvozo.mtimagekit.listener.MTIKComplete;

public final class StaticEffectAProcessor implements MTIKComplete.onFESharedProcess {
    @Override
    public final void complete(MTIKManager MTIKManager, Context context) {
        MTIKStaticEffect.bgBeautifyCallback(MTIKManager, context);
    }
}
