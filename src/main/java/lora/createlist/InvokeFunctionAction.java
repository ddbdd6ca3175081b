/*
 * Wraps a no-argument function and runs it on each invoke, returning Unit; both type branches make
 * the same call, so type does not change the outcome.
 */
package lora.createlist;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InvokeFunctionAction implements Function0 {
    public final int type;
    public final Function0 function;

    public InvokeFunctionAction(Function0 function, int type) {
        this.type = type;
        this.function = function;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                this.function.invoke();
                return Unit.INSTANCE;
            default:
                this.function.invoke();
                return Unit.INSTANCE;
        }
    }
}
