/*
 * Opens VipManager's subscription entry for the stored activity, source, label and extras when
 * invoked with true, and returns Unit without doing anything when invoked with false.
 */
package com.renvozo.picchi.business.main;

import com.renvozo.picchi.foundation.service.VipManager;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VipSubscriptionLauncher implements Function1 {
    public final MainActivity activity;
    public final int source;
    public final String label;
    public final Map extras;

    public VipSubscriptionLauncher(MainActivity activity, int source, String label, Map extras) {
        this.activity = activity;
        this.source = source;
        this.label = label;
        this.extras = extras;
    }

    public final Object invoke(Object o) {
        // The argument is cast to Boolean and unboxed, so null or a non-Boolean value throws.
        boolean isLoggedIn = ((Boolean) o).booleanValue();
        // Value unused; only MainActivity's static state is read.
        boolean isStarted = MainActivity.isStarted;
        if (isLoggedIn) {
            VipManager.INSTANCE.showSubscriptionEntry(this.activity, this.source, 3, null, this.label, this.extras, null);
        }
        return Unit.INSTANCE;
    }
}
