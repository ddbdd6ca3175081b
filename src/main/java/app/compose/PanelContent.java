/*
 * Captures the full argument list of an inputSectionToolbar call, including its toolbar state,
 * flags and eleven callbacks, as a Kotlin two-argument function. Invoking it with a Composer
 * re-derives the change masks from the stored values and calls inputSectionToolbar again with the
 * same arguments and that Composer. Nothing is computed when the object is built; all work happens
 * in invoke, and every invocation of one instance produces the same call.
 */
package app.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import agent.display.ToolbarState;

public final class PanelContent implements Function2 {

    public final Modifier modifier;
    public final boolean enabled;
    public final ToolbarState state;
    public final boolean expanded;
    public final Function0 onOpen;
    public final Function0 onClose;
    public final Function0 onConfirm;
    public final Function0 onCancel;
    public final Function0 onReset;
    public final Function0 onBack;
    public final Function0 onHelp;
    public final boolean visible;
    public final Function0 onMore;
    public final Function0 onExtra;
    public final Function1 onSelect;
    public final Function1 onDismiss;
    public final int changedFlags;
    public final int changedFlags2;
    /**
     * Unlike the two change masks, this value is never passed through updateChangedFlags; invoke
     * forwards it to inputSectionToolbar exactly as the constructor received it.
     */
    public final int flags;

    /**
     * Stores each argument without checks, so a null callback or state is forwarded as null on
     * every invocation.
     */
    public PanelContent(Modifier modifier, boolean enabled, ToolbarState state, boolean expanded,
                        Function0 onOpen, Function0 onClose, Function0 onConfirm, Function0 onCancel,
                        Function0 onReset, Function0 onBack, Function0 onHelp, boolean visible,
                        Function0 onMore, Function0 onExtra, Function1 onSelect, Function1 onDismiss,
                        int changedFlags, int changedFlags2, int flags) {
        this.modifier = modifier;
        this.enabled = enabled;
        this.state = state;
        this.expanded = expanded;
        this.onOpen = onOpen;
        this.onClose = onClose;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.onReset = onReset;
        this.onBack = onBack;
        this.onHelp = onHelp;
        this.visible = visible;
        this.onMore = onMore;
        this.onExtra = onExtra;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composerObj = (Composer) composer;
        ((Integer) changed).intValue();
        // ORing in 1 sets the lowest bit of the first mask, which Compose reads as a forced call
        // that must not be skipped; the stored field itself keeps its original value.
        int l = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int i2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        // Arguments keep the constructor's order, with the Composer and the three ints appended
        // last as inputSectionToolbar expects.
        InputSectionToolbarKt.inputSectionToolbar(modifier, enabled, state, expanded, onOpen, onClose, onConfirm, onCancel, onReset, onBack, onHelp, visible, onMore, onExtra, onSelect, onDismiss, composerObj, l, i2, flags);
        return Unit.INSTANCE;
    }
}
