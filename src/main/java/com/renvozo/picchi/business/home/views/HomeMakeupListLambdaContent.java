/*
 * Replays HomeMakeupListViewKt.HomeMakeupLookCard for one stored HomeMakeupLookDisplay with two
 * one-argument callbacks, passing the Composer it receives on invoke.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import weldarex.HomeMakeupLookDisplay;

public final class HomeMakeupListLambdaContent implements Function2 {
    public final HomeMakeupLookDisplay category;
    public final Function1 onSelect;
    public final Function1 onChange;
    public final int updateFlags;

    public HomeMakeupListLambdaContent(HomeMakeupLookDisplay category, Function1 onSelect,
            Function1 onChange, int updateFlags) {
        this.category = category;
        this.onSelect = onSelect;
        this.onChange = onChange;
        this.updateFlags = updateFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        ((Number) o1).intValue();
        // The second argument has been checked by intValue, which throws on null or a non-Number.
        // The card gets the flags with bit 0 set, converted by updateChangedFlags.
        HomeMakeupListViewKt.HomeMakeupLookCard(category, onSelect, onChange, (Composer) o,
                RecomposeScopeImplKt.updateChangedFlags(updateFlags | 1));
        return Unit.INSTANCE;
    }
}
