/*
 * Chooses between two callbacks on each call. It reads the current MakeupInspirationsState from
 * the shared MutableState at that moment, not at construction, so later state changes affect the
 * choice.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import weldarex.MakeupInspirationsState;
import weldarex.MakeupLookDisplayIdentity;

public final class ConditionalAction implements Function0 {
    public final Function0 onPrimary;
    public final Function0 onFallback;
    public final androidx.compose.runtime.MutableState stateHolder;

    public ConditionalAction(Function0 onPrimary, Function0 onFallback, androidx.compose.runtime.MutableState stateHolder) {
        this.onPrimary = onPrimary;
        this.onFallback = onFallback;
        this.stateHolder = stateHolder;
    }

    @Override
    public final Object invoke() {
        // The state value must be a non-null MakeupInspirationsState, or the cast or the next call
        // throws.
        MakeupInspirationsState makeupInspirationsState = (MakeupInspirationsState) stateHolder.getValue();
        // onPrimary runs only when the state has a detail identity and findItem returns a non-null
        // item for it. A null identity or a missing item runs onFallback instead, and exactly one
        // callback runs per invoke.
        MakeupLookDisplayIdentity makeupLookDisplayIdentity = makeupInspirationsState.getDetailIdentity();
        ((makeupLookDisplayIdentity != null ? makeupInspirationsState.findItem(makeupLookDisplayIdentity) : null) != null ? onPrimary : onFallback).invoke();
        return Unit.INSTANCE;
    }
}
