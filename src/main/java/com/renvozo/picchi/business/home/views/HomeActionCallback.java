/*
 * Zero-argument action that passes a fixed media type, chosen by id, to a one-argument callback,
 * and always returns Unit.
 */
package com.renvozo.picchi.business.home.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import com.renvozo.picchi.businessv2.album.MediaType;

public final class HomeActionCallback implements Function0 {
    public final int id;
    public final Function1 callback;

    public HomeActionCallback(Function1 callback, int id) {
        this.id = id;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // Id 0 passes null and every other id passes LIVE_PHOTO, so ids 1 and 7 behave the same;
        // the callback's own return value is discarded.
        switch (this.id) {
            case 0:
                this.callback.invoke(null);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(MediaType.LIVE_PHOTO);
                return Unit.INSTANCE;
        }
    }
}
