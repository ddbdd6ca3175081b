/*
 * Captures the arguments of one of two composable calls so Compose can re-run that call when its
 * scope restarts. Each constructor fixes kind. The title/onClick/modifier constructor sets 1 and
 * sends invoke to the spotlight row. The onClick/onAction/label constructor sets 0 and sends
 * invoke to the failed-state action buttons. The extra field serves both shapes, so its runtime
 * type depends on kind: a Modifier for kind 1 and a Function0 for kind 0.
 */
package com.renvozo.picchi.business.solratro.views.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.home.views.HomeSpotlightViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonOrModifierComposable implements Function2 {
    public ButtonOrModifierComposable(final String title, final Function0 onClick,
                               final Modifier modifier, final int token) {
        this.kind = 1;
        this.title = title;
        this.onClick = onClick;
        this.extra = modifier;
        this.token = token;
    }

    @Override
    public final Object invoke(final Object $composer,
                       final Object $changed) {
        // Any kind other than 0 takes the default branch. The constructors only ever set 0 or 1,
        // so extra is a Modifier there and the cast holds.
        switch (kind) {
            case 0:
                OverlayMaskKtKt.renderFailedStateActionButtons(onClick,
                        (Function0) extra,
                        title,
                        (Composer) $composer,
                        RecomposeScopeImplKt.updateChangedFlags(token | 1));
                return Unit.INSTANCE;
            default:
                HomeSpotlightViewKt.HomeSpotlightSeeHowOthersRow(title, onClick, (Modifier) extra, (Composer) $composer,
                        RecomposeScopeImplKt.updateChangedFlags(token | 1), 0);
                return Unit.INSTANCE;
        }
    }

    public ButtonOrModifierComposable(final Function0 onClick,
                               final Function0 onAction,
                               final String label, final int token) {
        this.kind = 0;
        this.onClick = onClick;
        this.extra = onAction;
        this.title = label;
        this.token = token;
    }

    public final int kind;
    public final String title;
    public final Function0 onClick;
    public final Object extra;
    public final int token;
}
