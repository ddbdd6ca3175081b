/*
 * Checkbox change handler that stores the new Boolean into the given MutableState.
 */
package app.agreement.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SetAgeCheckedState implements Function1 {
    public final MutableState checkedState;

    public SetAgeCheckedState(MutableState checkedState) {
        this.checkedState = checkedState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        this.checkedState.setValue(obj);
        return Unit.INSTANCE;
    }
}
