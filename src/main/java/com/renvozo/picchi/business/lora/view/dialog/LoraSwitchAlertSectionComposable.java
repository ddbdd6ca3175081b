/*
 * Replays LoraSwitchAlertBody with the item list, a title string and a Function1 dismiss callback
 * each time Compose invokes this block with a composer.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Compose 钩子：LoraSwitchAlertContentKt.loraSwitchAlertBody
public final class LoraSwitchAlertSectionComposable implements Function2 {

    public final List items;

    public final String title;

    public final Function1 onDismiss;

    public final int flags;

    public LoraSwitchAlertSectionComposable(List items, String title, Function1 onDismiss, int flags) {
        this.items = items;
        this.title = title;
        this.onDismiss = onDismiss;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Number) changedObject).intValue();
        // Only the stored flags shape the mask: 0x1 is ORed in, so 2 becomes 3, and
        // updateChangedFlags runs on the result. changedObject is unboxed and ignored.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1);
        LoraSwitchAlertContentKt.LoraSwitchAlertBody(this.items, this.title, this.onDismiss, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
