/*
 * Packages every argument of one InputSectionCard call into a Kotlin two-argument function. When
 * invoked with a Composer, invoke rebuilds the two change masks from the stored values and calls
 * InputSectionCard with the same modifier, text, callbacks, list and focus requester, so each
 * invocation repeats an identical call.
 */
package app.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class InputFieldContent implements Function2 {
    public final Modifier modifier;
    public final String text;
    public final String hint;
    public final Function1 onValueChange;
    public final Function0 onDone;
    public final Function0 onCancel;
    public final boolean enabled;
    public final List items;
    public final boolean readOnly;
    public final Function1 onFocus;
    public final FocusRequester focusRequester;
    /**
     * Both masks are kept exactly as passed and are only adjusted inside invoke, so repeated
     * invocations of one instance give InputSectionCard the same mask values.
     */
    public final int changedFlags;
    public final int changedFlags2;

    public InputFieldContent(Modifier modifier, String text, String hint, Function1 onValueChange,
                             Function0 onDone, Function0 onCancel, boolean enabled, List items,
                             boolean readOnly, Function1 onFocus, FocusRequester focusRequester,
                             int changedFlags, int changedFlags2) {
        this.modifier = modifier;
        this.text = text;
        this.hint = hint;
        this.onValueChange = onValueChange;
        this.onDone = onDone;
        this.onCancel = onCancel;
        this.enabled = enabled;
        this.items = items;
        this.readOnly = readOnly;
        this.onFocus = onFocus;
        this.focusRequester = focusRequester;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // A first argument that is not a Composer fails here with ClassCastException before any
        // composable code runs.
        Composer composerObj = (Composer) composer;
        ((Integer) changed).intValue();
        // Setting bit 0 of the first mask marks the call as forced, so InputSectionCard is not
        // skipped for having unchanged arguments; the second mask never gets that bit.
        int l = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int i2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        InputSectionCardKt.InputSectionCard(modifier, text, hint, onValueChange, onDone, onCancel, enabled, items, readOnly, onFocus, focusRequester, composerObj, l, i2);
        return Unit.INSTANCE;
    }
}
