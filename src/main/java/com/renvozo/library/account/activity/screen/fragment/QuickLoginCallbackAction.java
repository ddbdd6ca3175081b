/*
 * Function0 that either triggers the quick login action on a QuickLoginFragment or runs another
 * Function0, depending on the int type.
 */
package com.renvozo.library.account.activity.screen.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class QuickLoginCallbackAction implements Function0 {
    public final int type;
    public final Object target;

    public QuickLoginCallbackAction(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return QuickLoginFragment.onQuickLoginAction((QuickLoginFragment) this.target);
            default:
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
        }
    }
}
