package app.agreement.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Change handler that writes one Boolean into four MutableStates, in the order terms, privacy,
 * age, guardian. Any composable reading one of them sees the new value on its next recomposition.
 */
public final class SetAllCheckedStates implements Function1 {
    public final MutableState ageChecked;
    public final MutableState guardianChecked;
    public final MutableState privacyChecked;
    public final MutableState termsChecked;

    public SetAllCheckedStates(MutableState termsChecked, MutableState privacyChecked, MutableState ageChecked, MutableState guardianChecked) {
        this.termsChecked = termsChecked;
        this.privacyChecked = privacyChecked;
        this.ageChecked = ageChecked;
        this.guardianChecked = guardianChecked;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        this.termsChecked.setValue(obj);
        this.privacyChecked.setValue(obj);
        this.ageChecked.setValue(obj);
        this.guardianChecked.setValue(obj);
        return Unit.INSTANCE;
    }
}
