/*
 * Returns one of two results chosen by variant: 0 does nothing and returns Unit, and any other
 * value returns a new LazyValue wrapping the SopTargetRequirement serializer.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish;

import app.editmessage.SopTargetRequirement;
import app.lanvebex.LazyValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PortraitDistinguishPlaceholderLambda implements Function0 {
    public final int variant;

    public PortraitDistinguishPlaceholderLambda(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // no-op action
                return Unit.INSTANCE;
            default:
                // A fresh LazyValue is built on every call, and nothing is cached here.
                return new LazyValue(SopTargetRequirement.SopTargetRequirementSerializer.INSTANCE);
        }
    }
}
