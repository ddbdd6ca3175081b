/*
 * A no-argument factory whose classId picks the result: 0 yields a new empty LinkedHashSet on each
 * call, which keeps insertion order, and any other value yields Unit.
 */
package com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist;

import java.util.LinkedHashSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptySetFactory implements Function0 {
    // Selects which of the merged lambda bodies runs
    public final int classId;

    public EmptySetFactory(int i) {
        this.classId = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return new LinkedHashSet<>();
            default:
                return Unit.INSTANCE;
        }
    }
}
