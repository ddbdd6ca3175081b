/*
 * Holds every argument of an AgentTextField call and replays it when Compose invokes the object
 * with a composer. The text, placeholder, label, enabled flag, text-change callback, completion
 * and action callbacks, multiline flag and focus requester are forwarded in that order. Of the two
 * trailing ints, componentId, OR-ed with 1, is the value that goes through updateChangedFlags. The
 * token is passed unchanged as the final argument.
 */
package com.renvozo.picchi.business.solratro.views.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TextFieldComposable implements Function2 {
    public TextFieldComposable(final String text, final String placeholder, final String labelStr,
                        final boolean enabled, final Function1 onTextChange,
                        final Function0 onComplete,
                        final Function0 onAction, final boolean multiline,
                        final FocusRequester focusRequester, final int componentId, final int token) {
        this.text = text;
        this.placeholder = placeholder;
        this.label = labelStr;
        this.enabled = enabled;
        this.onTextChange = onTextChange;
        this.onComplete = onComplete;
        this.onAction = onAction;
        this.multiline = multiline;
        this.focusRequester = focusRequester;
        this.componentId = componentId;
        this.token = token;
    }

    @Override
    public final Object invoke(final Object $composer,
                       final Object $changed) {
        // The fields are final and set once, so every replay hands the same FocusRequester
        // instance to the text field.
        AgentTextFieldKtKt.AgentTextField(
                text,
                placeholder,
                label,
                enabled,
                onTextChange,
                onComplete,
                onAction,
                multiline,
                focusRequester,
                (Composer) $composer,
                RecomposeScopeImplKt.updateChangedFlags(componentId | 1),
                token
        );
        return Unit.INSTANCE;
    }

    public final String text;
    public final String placeholder;
    public final String label;
    public final boolean enabled;
    public final Function1 onTextChange;
    public final Function0 onComplete;
    public final Function0 onAction;
    public final boolean multiline;
    public final FocusRequester focusRequester;
    public final int componentId;
    public final int token;
}
