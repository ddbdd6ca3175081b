/*
 * Renders AutoEnhancePhoto from AutoEnhancePreviewStackKtKt for one image URL, passing the
 * captured modifier, ContentScale and two Function1 callbacks exactly as stored, with the Composer
 * supplied at invoke time.
 */
package com.renvozo.picchi.business.autoenhance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.ContentScale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AutoEnhanceImageContent implements Function2 {

    public final String url;
    public final Modifier modifier;
    public final ContentScale scale;
    /**
     * onSuccess and onError are only forwarded; this class never calls them itself.
     */
    public final Function1 onSuccess;
    public final Function1 onError;
    public final int changed;

    public AutoEnhanceImageContent(String url, Modifier modifier, ContentScale scale, Function1 onSuccess, Function1 onError, int changed) {
        this.url = url;
        this.modifier = modifier;
        this.scale = scale;
        this.onSuccess = onSuccess;
        this.onError = onError;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // Only the captured flags matter: bit 0 is ORed in (0 becomes 1) before
        // updateChangedFlags, and the Integer argument is unboxed and discarded.
        AutoEnhancePreviewStackKtKt.AutoEnhancePhoto(this.url, this.modifier, this.scale, this.onSuccess, this.onError, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
