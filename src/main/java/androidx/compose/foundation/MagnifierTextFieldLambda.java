package androidx.compose.foundation;

import androidx.compose.runtime.MutableState;

import recharge.RechargeLauncher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MagnifierTextFieldLambda implements Function0 {
    public final int kind;
    public final Object target;

    public MagnifierTextFieldLambda(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MutableState mutableState;
        // Kinds 0 and 1 delegate directly. Any other kind expects target to be a MutableState
        // holding a launcher.
        // Selectors 0 and 1 (library lambdas) were library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.kind) {
            default:
                mutableState = (MutableState) this.target;
                RechargeLauncher rechargeLauncher = (RechargeLauncher) mutableState.getValue();
                // Forces a null check, so an empty state throws here instead of inside copy.
                rechargeLauncher.getClass();
                // Replaces the stored launcher with a copy made with a null argument, which
                // updates observers through the state.
                mutableState.setValue(RechargeLauncher.copy(rechargeLauncher, null));
                return Unit.INSTANCE;
        }
    }
}
