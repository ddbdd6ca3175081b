/*
 * Replays one of two composables chosen by kind, with subject typed as Object so either argument
 * fits. Kind 0 draws the multi-entry canvas feedback text, using subject as a Modifier. Any other
 * kind draws the spotlight leading thumbnail, using subject as an ImageSource.
 */
package com.renvozo.picchi.business.solratro.views.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.home.views.HomeSpotlightFeatureCards;
import com.renvozo.picchi.business.home.views.ImageSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModifierOrHomeComposable implements Function2 {
    public ModifierOrHomeComposable(final Object subject, final int token, final int kind) {
        this.kind = kind;
        this.subject = subject;
        this.token = token;
    }

    @Override
    public final Object invoke(final Object $composer,
                       final Object $changed) {

        // The caller must pair kind with a matching subject type, because the cast in the chosen
        // branch throws ClassCastException otherwise. For example, kind 2 with a Modifier fails.
        switch (kind) {
            case 0:
                CanvasFeedbackTextChipKt.CanvasFeedbackTextEntryMulti((Modifier) subject, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags(token | 1));
                return Unit.INSTANCE;
            default:
                HomeSpotlightFeatureCards.leadingThumb((ImageSource) subject, (Composer) $composer, RecomposeScopeImplKt.updateChangedFlags(token | 1));
                return Unit.INSTANCE;
        }
    }

    public final int kind;
    public final Object subject;
    public final int token;
}
