/*
 * Captures a Modifier and a change mask so that a call to
 * MemberBenefitTrialBadgeKtKt.MemberBenefitTrialBadge can be repeated later from just a Composer
 * and an int. The int argument is unboxed but otherwise ignored.
 */
package com.renvozo.picchi.business.solratro.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SolraTroContentLambda implements Function2 {
    public final int $$changed;
    public final Modifier $modifier;

    public SolraTroContentLambda(Modifier modifier, int i) {
        this.$modifier = modifier;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // Bit 0 is OR-ed into the stored mask before updateChangedFlags, so a stored 6 is passed
        // on as updateChangedFlags(7).
        MemberBenefitTrialBadgeKtKt.MemberBenefitTrialBadge(this.$modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
