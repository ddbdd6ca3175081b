/*
 * Captures every argument of one ErrorContentKtKt.errorContent call, including the conversation
 * state, the error, three retry callbacks, the action-bar flag and the back, non-compliance and
 * finish callbacks, so that Compose can repeat that call with a fresh Composer when the scope is
 * invalidated. invoke derives a forced changed mask from the saved one and passes all fields
 * through in constructor order.
 */
package com.renvozo.picchi.business.solratro.views.bottom;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import agent.display.ConversationViewState;
import agent.display.ErrorInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ErrorContentRecomposer implements Function2 {
    public final Modifier $modifier;
    public final ConversationViewState $state;
    public final ErrorInfo $error;
    public final Function0 $onFirstRetry;
    public final Function0 $onSecondRetry;
    public final Function0 $onThirdRetry;
    public final boolean $shouldShowActionBar;
    public final Function1 $onBackToComposer;
    public final Function2 $promptNotCompliant;
    public final Function0 $onFinish;
    public final int $$changed;

    /**
     * Unlike the button holders, the changed mask is the last parameter here; arguments are stored
     * unchanged, and the three retry callbacks keep their first, second, third order when
     * forwarded.
     */
    public ErrorContentRecomposer(Modifier modifier, ConversationViewState conversationViewState, ErrorInfo errorInfo, Function0 function0, Function0 function02, Function0 function03, boolean z, Function1 function1, Function2 function2, Function0 function04, int i) {
        this.$modifier = modifier;
        this.$state = conversationViewState;
        this.$error = errorInfo;
        this.$onFirstRetry = function0;
        this.$onSecondRetry = function02;
        this.$onThirdRetry = function03;
        this.$shouldShowActionBar = z;
        this.$onBackToComposer = function1;
        this.$promptNotCompliant = function2;
        this.$onFinish = function04;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The OR with 1 sets the force bit, so errorContent runs its body on this pass even if no
        // argument has changed.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        ErrorContentKtKt.errorContent(this.$modifier, this.$state, this.$error, this.$onFirstRetry, this.$onSecondRetry, this.$onThirdRetry, this.$shouldShowActionBar, this.$onBackToComposer, this.$promptNotCompliant, this.$onFinish, composer, updateChangedFlags, 0);
        return Unit.INSTANCE;
    }
}
