/*
 * Adapts a zero-argument callback so that calling the wrapper runs the stored action, drops its
 * result and returns Unit.
 */
package app.lora.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionWrapper implements Function0 {
    public final Function0 action;

    public ActionWrapper(Function0 function0) {
        this.action = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Function0 function0 = this.action;
        function0.invoke();
        return Unit.INSTANCE;
    }
}
