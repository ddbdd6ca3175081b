/*
 * Runs two callbacks in order, first then second, and returns Unit. If first throws, second never
 * runs, and neither callback's result is kept.
 */
package com.renvozo.picchi.business.solratro.views.history;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SequenceAction implements Function0 {

    public final Function0 first;
    public final Function0 second;

    public SequenceAction(Function0 function0, Function0 function02) {
        this.first = function0;
        this.second = function02;
    }
    @Override
    public final Object invoke() {
        this.first.invoke();
        this.second.invoke();
        return Unit.INSTANCE;
    }
}
