/*
 * Kind 0 logs the start of a VIP info request and calls onStart on an ApiCallback. Any other kind
 * calls activate(false) on a LivePhotoState.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VipInfoStartAction implements Function0 {
    public final int kind;
    public final Object target;

    /**
     * Takes target before kind. target must be an ApiCallback for kind 0 and a LivePhotoState
     * otherwise, or the cast in invoke fails.
     */
    public VipInfoStartAction(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                final ApiCallback apiCallback = (ApiCallback) this.target;
                SSLog.d("LanveBexApiHelper", "getVipInfo->onSubRequestStart");
                apiCallback.onStart();
                return Unit.INSTANCE;
            }
            default: {
                ((LivePhotoState) this.target).activate(false);
                return Unit.INSTANCE;
            }
        }
    }
}
