/*
 * Replays loraAvatarItem for one text with two padding floats and a Modifier. It runs again
 * whenever Compose calls invoke with a composer.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Compose 钩子：LoraSwitchAlertContentKt.loraAvatarItem
public final class LoraSwitchAlertTitleComposable implements Function2 {

    public final String text;

    public final float horizontalPadding;

    public final float verticalPadding;

    public final Modifier modifier;

    public final int flags;

    public LoraSwitchAlertTitleComposable(String text, float horizontalPadding, float verticalPadding, Modifier modifier, int flags) {
        this.text = text;
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Number) changedObject).intValue();
        // The mask ignores changedObject, which is only unboxed. It is the stored flags with 0x1
        // ORed in, so 0 gives 1, passed through updateChangedFlags before the call below.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1);
        LoraSwitchAlertContentKt.loraAvatarItem(this.text, this.horizontalPadding, this.verticalPadding, this.modifier, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
