/*
 * Keeps every argument of one SolraTroBox call so that the call can be repeated later with a new
 * Composer. The constructor stores the 21 values and three flag words, and invoke hands them back
 * in the original parameter order. All fields are final, so each repeat uses the values captured
 * when this instance was built.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.agent.display.AgentDisplayState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * A restart lambda that calls SolraTroBox again with the captured arguments and three flag
 * words.
 */
public final class SolraTroBoxRenderer implements Function2 {
    /**
     * Three words are needed because Compose packs change bits for at most ten parameters into one
     * int, and SolraTroBox takes 21 parameters before the Composer.
     */
    public final int changedFlags;
    public final int changedFlags2;
    public final int changedFlags3;
    /**
     * Holds the AgentDisplayState passed as the second argument.
     */
    public final AgentDisplayState mode;
    public final Function0 onCounterChange;
    public final Function1 onNeonChange;
    public final Function0 onResetClick;
    public final Function0 onRetryClick;
    /**
     * Holds the PaddingValues passed as the third argument.
     */
    public final PaddingValues sheetState;
    public final boolean submitting;
    /**
     * Holds the BoxScope receiver passed as the first argument.
     */
    public final BoxScope timeRange;
    public final boolean loading;
    public final boolean darkMode;
    public final boolean expanded;
    public final Function0 onNegativeClick;
    public final Function1 onAction;
    public final Function0 onFieldChange;
    public final Function1 onLoraChange;
    public final Function0 onSubmitClick;
    public final boolean submitEnabled;
    public final boolean editMode;
    public final Function0 onPositiveClick;
    public final Function0 onStateChange;
    public final Function1 onKeyboardEvent;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // A composerArg that is not a Composer throws ClassCastException.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Only the first word has bit 0 ORed in before updateChangedFlags, so a saved word of 6 is
        // passed in as 7. The other two words are not changed by an OR.
        int i = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int i2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        int i3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags3);
        // Several neighbouring parameters share a type, such as onRetryClick and onSubmitClick,
        // onPositiveClick and onStateChange, and the booleans loading, darkMode and expanded. A
        // swap among them still compiles, so this order must match SolraTroBox exactly.
        SolraTroScreenKt.SolraTroBox(this.timeRange, this.mode, this.sheetState, this.submitting,
                this.onNeonChange, this.onCounterChange, this.onResetClick, this.loading, this.darkMode, this.expanded,
                this.onNegativeClick, this.onAction, this.onFieldChange, this.onLoraChange, this.onRetryClick,
                this.onSubmitClick, this.submitEnabled, this.editMode, this.onPositiveClick, this.onStateChange,
                this.onKeyboardEvent, composer, i, i2, i3);
        return Unit.INSTANCE;
    }

    /**
     * Parameter order matches the SolraTroBox call above, not the field declaration order, so a
     * new argument belongs at the same position in both.
     */
    public SolraTroBoxRenderer(BoxScope timeRange, AgentDisplayState mode, PaddingValues sheetState,
            boolean submitting, Function1 onNeonChange, Function0 onCounterChange, Function0 onResetClick,
            boolean loading, boolean darkMode, boolean expanded, Function0 onNegativeClick, Function1 onAction,
            Function0 onFieldChange, Function1 onLoraChange, Function0 onRetryClick, Function0 onSubmitClick,
            boolean submitEnabled, boolean editMode, Function0 onPositiveClick, Function0 onStateChange,
            Function1 onKeyboardEvent, int changedFlags, int changedFlags2, int changedFlags3) {
        this.timeRange = timeRange;
        this.mode = mode;
        this.sheetState = sheetState;
        this.submitting = submitting;
        this.onNeonChange = onNeonChange;
        this.onCounterChange = onCounterChange;
        this.onResetClick = onResetClick;
        this.loading = loading;
        this.darkMode = darkMode;
        this.expanded = expanded;
        this.onNegativeClick = onNegativeClick;
        this.onAction = onAction;
        this.onFieldChange = onFieldChange;
        this.onLoraChange = onLoraChange;
        this.onRetryClick = onRetryClick;
        this.onSubmitClick = onSubmitClick;
        this.submitEnabled = submitEnabled;
        this.editMode = editMode;
        this.onPositiveClick = onPositiveClick;
        this.onStateChange = onStateChange;
        this.onKeyboardEvent = onKeyboardEvent;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        this.changedFlags3 = changedFlags3;
    }
}
