/*
 * Replays one agreementCheckbox call, with its captured checked value, change handler and
 * modifier, whenever the runtime restarts that composable's scope.
 */
package app.agreement.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AgreementCheckbox implements Function2 {
    public final boolean checked;
    public final int changedFlags;
    public final Function1 onCheckedChange;
    public final Modifier modifier;

    public AgreementCheckbox(boolean checked, Function1 onCheckedChange, Modifier modifier, int changedFlags) {
        this.checked = checked;
        this.onCheckedChange = onCheckedChange;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object changed) {
        Composer composerImpl = (Composer) obj;
        ((Integer) changed).getClass();
        // The final argument is the constant 0, so a re-run never reports any parameter as
        // defaulted. The other restart classes in this package instead store a defaultFlags word.
        SpecialUserAgreementScreenKt.agreementCheckbox(this.checked, this.onCheckedChange, this.modifier, composerImpl, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), 0);
        return Unit.INSTANCE;
    }
}
