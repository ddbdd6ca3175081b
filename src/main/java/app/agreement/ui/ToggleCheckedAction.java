/*
 * Click action that sends the opposite of its captured checked flag to onToggle. For example, one
 * built with true always sends false, however often it runs, because the field never changes.
 */
package app.agreement.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ToggleCheckedAction implements Function0 {
    public final boolean checked;
    public final Function1 onToggle;

    public ToggleCheckedAction(Function1 onToggle, boolean checked) {
        this.onToggle = onToggle;
        this.checked = checked;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.onToggle.invoke(Boolean.valueOf(!this.checked));
        return Unit.INSTANCE;
    }
}
