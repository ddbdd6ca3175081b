/*
 * Replays a renderSpecialFailedMask call from OverlayMaskKt with the stored modifier, optional
 * icon resource, text color, font weight, click handler and label. The icon is held as a boxed
 * Integer, so null can be carried through, while the color stays a primitive long. On each invoke
 * the composer is cast from Object, and the stored token with bit 0 set goes through
 * updateChangedFlags. The second invoke argument is not read.
 */
package com.renvozo.picchi.business.solratro.views.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontWeight;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FontWeightTextComposable implements Function2 {
    public FontWeightTextComposable(final Modifier modifier, final Integer iconResId,
                             final long textColor, final FontWeight fontWeight,
                             final Function0 onClick,
                             final String label, final int token) {
        this.modifier = modifier;
        this.iconResId = iconResId;
        this.textColor = textColor;
        this.fontWeight = fontWeight;
        this.onClick = onClick;
        this.label = label;
        this.token = token;
    }

    @Override
    public final Object invoke(final Object $composer,
                       final Object $changed) {
        OverlayMaskKt.renderSpecialFailedMask(modifier, iconResId, textColor, fontWeight,
                onClick, label, (Composer) $composer,
                RecomposeScopeImplKt.updateChangedFlags(token | 1));
        return Unit.INSTANCE;
    }

    public final Modifier modifier;
    public final Integer iconResId;
    public final long textColor;
    public final FontWeight fontWeight;
    public final Function0 onClick;
    public final String label;
    public final int token;
}
