/*
 * Passes a single argument to one of three static handlers chosen by kind. No target is kept, so
 * all input arrives as the invoke argument.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.text.TextFieldKeyInput;
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection;

import com.renvozo.library.appcia.crash.core.LooperMonitor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TransitionFieldFunction1 implements Function1 {
    // Selects the branch taken in invoke().
    public final int kind;

    /**
     * Only the kind is stored, so an instance carries no other state.
     */
    public TransitionFieldFunction1(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.kind) {
            case 0:
                return TransitionKt.c((Function0) p0);
            case 1:
                return TextFieldKeyInput.j((TextFieldPreparedSelection) p0);
            default:
                // Any kind other than 0 or 1 expects its argument to be a Boolean.
                return LooperMonitor.notifyLooperAvailable((Boolean) p0);
        }
    }
}
