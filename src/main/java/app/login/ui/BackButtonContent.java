/*
 * Recomposition entry that calls LoginScreenKt.LoginScreen again with the captured back handler,
 * changed bits and flags; the changed value it receives is only cast and otherwise unused.
 */
package app.login.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BackButtonContent implements Function2 {
    public final Function0 onBack;
    public final int changed;
    public final int flags;

    public BackButtonContent(int changed, int flags, Function0 onBack) {
        this.onBack = onBack;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        Composer composer = (Composer) composerValue;
        ((Integer) changedValue).getClass();
        // The lowest bit is set before the update, so a stored changed of 4 becomes 5.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        LoginScreenKt.LoginScreen(changed, onBack, composer, flags);
        return Unit.INSTANCE;
    }
}
