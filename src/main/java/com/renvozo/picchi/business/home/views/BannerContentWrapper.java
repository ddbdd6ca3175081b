/*
 * Replays HomeSupplementViewComposablesKtKt.SupplementTabItem with a stored text, enabled flag,
 * subtitle and click callback, adding the Composer given to invoke.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BannerContentWrapper implements Function2 {
    public final String text;
    public final boolean enabled;
    public final String subtitle;
    public final Function0 onClick;
    public final int updateFlags;

    /**
     * The parameter order here (flags, text, subtitle, onClick, enabled) differs from the order
     * SupplementTabItem receives them in (text, enabled, subtitle, onClick), so callers must
     * follow this signature rather than the call's.
     */
    public BannerContentWrapper(int updateFlags, String text, String subtitle, Function0 onClick, boolean enabled) {
        this.text = text;
        this.enabled = enabled;
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.updateFlags = updateFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Number) o1).intValue();
        // Bit 0 of the flags is set before updateChangedFlags is applied.
        HomeSupplementViewComposablesKtKt.SupplementTabItem(text, enabled, subtitle, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(updateFlags | 1));
        return Unit.INSTANCE;
    }
}
