/*
 * Re-composes UploadComposables.IntroImage with the modifier, content scale and click callback
 * captured at construction, plus two stored flag ints.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.ContentScale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ImageWrapper implements Function2 {
    public final Modifier modifier;
    public final ContentScale contentScale;
    public final Function0 onClick;
    public final int changed;
    /**
     * Passed to IntroImage as its last argument exactly as captured, with no translation.
     */
    public final int defaultFlags;

    public ImageWrapper(Modifier modifier, ContentScale contentScale, Function0 onClick, int changed, int defaultFlags) {
        this.modifier = modifier;
        this.contentScale = contentScale;
        this.onClick = onClick;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Only changed gets bit 0 and goes through updateChangedFlags. HomeIntroCard calls the
        // same composable with 384 and 3 in these two positions.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        UploadComposables.IntroImage(this.modifier, this.contentScale, this.onClick, composer, updateChangedFlags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
