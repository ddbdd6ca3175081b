/*
 * Runs two stored callbacks in sequence as one Kotlin Function0, firstAction before secondAction,
 * and returns Unit whatever either callback yields.
 */
package com.renvozo.picchi.business.sidebar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// 组合两个无参动作：先执行第一个回调，再执行第二个回调。
public final class RunBothAction implements Function0 {
    public final Function0 $firstAction;
    public final Function0 $secondAction;

    public RunBothAction(Function0 firstAction, Function0 secondAction) {
        this.$firstAction = firstAction;
        this.$secondAction = secondAction;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Order matters here: if the first callback throws, the second never runs.
        this.$firstAction.invoke();
        this.$secondAction.invoke();
        return Unit.INSTANCE;
    }
}
