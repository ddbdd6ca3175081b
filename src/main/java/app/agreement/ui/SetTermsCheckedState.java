package app.agreement.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stores each Boolean it receives into the MutableState it was built with.
 */
public final class SetTermsCheckedState implements Function1 {
    public final MutableState checkedState;

    public SetTermsCheckedState(MutableState checkedState) {
        this.checkedState = checkedState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        this.checkedState.setValue(obj);
        return Unit.INSTANCE;
    }
}
