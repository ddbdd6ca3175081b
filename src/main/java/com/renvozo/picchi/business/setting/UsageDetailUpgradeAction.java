/*
 * Sends the UPGRADE action to the captured handler each time it is called. The handler decides
 * what that action does.
 */
package com.renvozo.picchi.business.setting;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class UsageDetailUpgradeAction implements Function0 {
    public final Function1 onAction;

    public UsageDetailUpgradeAction(Function1 function1) {
        this.onAction = function1;
    }

    @Override
    public Object invoke() {
        this.onAction.invoke(UsageDetailAction.UPGRADE);
        return Unit.INSTANCE;
    }
}
