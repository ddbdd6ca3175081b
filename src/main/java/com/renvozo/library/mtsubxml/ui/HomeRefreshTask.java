/*
 * Wraps two deferred actions chosen by a type code. Code 0 treats the target as a dialog fragment
 * and turns off its progress and content states. Any other code sends a tap intent to a home view
 * model. The target is cast according to the code, so the two must match.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.picchi.business.home.viewmodel.HomeViewModel;

import homeevent.HomeIntent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HomeRefreshTask implements Function0 {
    public final int type;
    public final Object target;

    public HomeRefreshTask(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                LanveBexDialogFragment it = (LanveBexDialogFragment) this.target;
                it.updateProgressState(false);
                it.updateContentState(false);
                return Unit.INSTANCE;
            default:
                ((HomeViewModel) this.target).handleIntent(HomeIntent.TapEventOne.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
