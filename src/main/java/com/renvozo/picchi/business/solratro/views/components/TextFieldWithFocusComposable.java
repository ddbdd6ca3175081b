/*
 * Replays an AgentInputSection call with the stored modifier, enabled flag, text, placeholder,
 * text-change, completion and action callbacks, multiline flag and focus requester. The single
 * stored int, changed, is OR-ed with 1 and passed through updateChangedFlags, followed by a
 * literal 0. The second argument given to invoke is not read, so flags from the restarting caller
 * never replace the stored value.
 */
package com.renvozo.picchi.business.solratro.views.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TextFieldWithFocusComposable implements Function2 {
    public TextFieldWithFocusComposable(final Modifier modifier, final boolean enabled,
                                 final String text, final String placeholder,
                                 final Function1 onTextChange,
                                 final Function0 onComplete,
                                 final Function0 onAction,
                                 final boolean multiline,
                                 final FocusRequester focusRequester,
                                 final int changed) {
        this.modifier = modifier;
        this.enabled = enabled;
        this.text = text;
        this.placeholder = placeholder;
        this.onTextChange = onTextChange;
        this.onComplete = onComplete;
        this.onAction = onAction;
        this.multiline = multiline;
        this.focusRequester = focusRequester;
        // changed is captured at construction, so each replay uses the flags from the original
        // call site plus bit 0.
        this.changed = changed;
    }

    @Override
    public final Object invoke(final Object $composer,
                       final Object $changed) {
        // Argument order differs from the AgentTextField call: modifier leads, and enabled comes
        // before text.
        AgentTextFieldKtKt.AgentInputSection(modifier, enabled, text, placeholder,
                onTextChange, onComplete, onAction, multiline, focusRequester,
                (Composer) $composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1), 0);
        return Unit.INSTANCE;
    }

    public final Modifier modifier;
    public final boolean enabled;
    public final String text;
    public final String placeholder;
    public final Function1 onTextChange;
    public final Function0 onComplete;
    public final Function0 onAction;
    public final boolean multiline;
    public final FocusRequester focusRequester;
    public final int changed;
}
