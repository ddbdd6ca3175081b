package com.renvozo.picchi.business.onboarding;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for FeatureSurveyScreen. It passes the padding, items and both callbacks from the
 * first composition again.
 */
public final class SurveyOptionsRecomposer implements Function2 {

    public final int changedFlags;

    public final PaddingValues padding;

    public final List items;

    public final Function0 onClick;

    public final Function1 onSelect;

    public SurveyOptionsRecomposer(int changedFlags, PaddingValues padding, List items, Function0 onClick, Function1 onSelect) {
        this.padding = padding;
        this.items = items;
        this.onClick = onClick;
        this.onSelect = onSelect;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // The flags come first here to match FeatureSurveyScreen's parameter order. Bit 0 forces
        // the restarted call to run.
        FeatureSurveyScreenKt.FeatureSurveyScreen(this.padding, this.items, this.onClick, this.onSelect, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
