/*
 * Wraps a no-argument function as a Function0 handler; invoke runs the wrapped action once and
 * returns Unit.
 */
package app.album.topbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionRunner implements Function0 {

    public final Function0 action;
    public final int kind;

    public ActionRunner(Function0 function0, int i) {
        this.kind = i;
        this.action = function0;
    }

    @Override
    public final Object invoke() {
        // Both branches run the action and return Unit, so the value of kind has no effect.
        switch (this.kind) {
            case 0:
                this.action.invoke();
                return Unit.INSTANCE;
            default:
                this.action.invoke();
                return Unit.INSTANCE;
        }
    }
}
