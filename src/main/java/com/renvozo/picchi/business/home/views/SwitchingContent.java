/*
 * Serves two composables from one class, chosen by kind. Kind 0 casts payload to InspirationSource
 * and calls HomeMakeupListViewKt.Badge; every other value casts it to Function0 and calls
 * CustomSubscriptionScreenKt.subscriptionCloseButton. Both paths pass the stored modifier and the
 * flags with bit 0 set.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.onboarding.CustomSubscriptionScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import weldarex.InspirationSource;

public final class SwitchingContent implements Function2 {
    public final int kind; // 0 = Badge(payload: InspirationSource), otherwise subscriptionCloseButton(payload: Function0)
    /**
     * Its type must match kind. A mismatched pairing fails with ClassCastException in invoke,
     * while a null payload passes either cast.
     */
    public final Object payload;
    public final Modifier modifier;
    public final int updateFlags;

    /**
     * kind is the last parameter although it is the first field, so new SwitchingContent(source,
     * modifier, flags, 0) draws a Badge.
     */
    public SwitchingContent(Object payload, Modifier modifier, int updateFlags, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.modifier = modifier;
        this.updateFlags = updateFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int i;
        switch (kind) {
            case 0: {
                InspirationSource inspirationSource = (InspirationSource) payload;
                ((Number) o1).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(updateFlags | 1);
                HomeMakeupListViewKt.Badge(inspirationSource, modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Function0 function0 = (Function0) payload;
                ((Number) o1).getClass();
                i = RecomposeScopeImplKt.updateChangedFlags(updateFlags | 1);
                // The close button takes its arguments as flags, Composer, modifier, callback,
                // unlike Badge, which takes the flags last.
                CustomSubscriptionScreenKt.subscriptionCloseButton(i, composer, modifier, function0);
                return Unit.INSTANCE;
            }
        }
    }
}
