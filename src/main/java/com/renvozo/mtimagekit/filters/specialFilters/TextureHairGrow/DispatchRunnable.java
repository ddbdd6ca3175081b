/*
 * Runs one of two deferred calls, chosen by kind and stored with an untyped target and argument.
 * Kind 0 casts them to a hair-grow filter and a callback and runs its hair-gap processing; any
 * other kind casts them to MainEventViewModel and Destination and executes the deep link.
 */
package com.renvozo.mtimagekit.filters.specialFilters.TextureHairGrow;

import app.deeplink.Destination;

import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel;

public final class DispatchRunnable implements Runnable {
    public DispatchRunnable(
            final int kind,
            final Object target,
            final Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    public final int kind;
    public final Object target;
    public final Object arg;

    @Override
    public final void run() {
        // A target or arg of the wrong type for its kind throws ClassCastException here.
        switch (kind) {
            case 0:
                MTIKTextureHairGrowFilter.runProcessHairGap((MTIKTextureHairGrowFilter) target, (MTIKComplete.completeWithBoolean) arg);
                return;
            default:
                ((MainEventViewModel) target).executeDeepLink((Destination) arg);
                return;
        }
    }
}
