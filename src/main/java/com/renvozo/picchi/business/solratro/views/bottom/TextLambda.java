/*
 * Repeats AgentRunningContentKtKt.ProcessingHeader with a captured String, Modifier and boolean on
 * the Composer supplied to invoke, then returns Unit.
 */
package com.renvozo.picchi.business.solratro.views.bottom;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextLambda implements Function2 {

    public final int $$changed;

    // passed through unchanged
    public final int $$changed1;

    public final boolean $isEnabled;

    public final Modifier $modifier;

    public final String $text;

    /**
     * The text comes before the Modifier here, matching the order in which ProcessingHeader
     * receives them.
     */
    public TextLambda(String str, Modifier modifier, boolean z, int i, int i2) {
        this.$text = str;
        this.$modifier = modifier;
        this.$isEnabled = z;
        this.$$changed = i;
        this.$$changed1 = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // Only $$changed is normalized, after bit 0 is set, so a stored 2 becomes
        // updateChangedFlags(3). $$changed1 goes straight to ProcessingHeader.
        AgentRunningContentKtKt.ProcessingHeader(this.$text, this.$modifier, this.$isEnabled, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$changed1);
        return Unit.INSTANCE;
    }
}
