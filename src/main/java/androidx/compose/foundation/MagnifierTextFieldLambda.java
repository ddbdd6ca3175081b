package androidx.compose.foundation;

import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.foundation.text.selection.TextFieldSelectionManagerKt;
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
        switch (this.kind) {
            case 0:
                return MagnifierNode.b((MagnifierNode) this.target);
            case 1:
                return TextFieldSelectionManagerKt.f((TextFieldSelectionManager) this.target);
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
