/*
 * Replays LoraAvatarCarousel from captured arguments: the item list, the spacing between items,
 * three paging callbacks and a Modifier. Compose calls invoke with a composer. The call order
 * below must match the callee, with the modifier after the callbacks and before the composer.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Compose 钩子：LoraSwitchAlertContentKt.loraAvatarCarousel
public final class LoraSwitchAlertContentComposable implements Function2 {

    public final List items;

    public final float itemSpacing;

    /**
     * onPageChanged and onPageOffsetSettling are both Function1 and onPageChangeStart takes no
     * argument. Swapping the two Function1 slots would still compile, so keep their order aligned
     * with the callee.
     */
    public final Function1 onPageChanged;

    public final Function0 onPageChangeStart;

    public final Function1 onPageOffsetSettling;

    public final Modifier modifier;

    public final int flags;

    public LoraSwitchAlertContentComposable(List items, float itemSpacing, Function1 onPageChanged, Function0 onPageChangeStart, Function1 onPageOffsetSettling, Modifier modifier, int flags) {
        this.items = items;
        this.itemSpacing = itemSpacing;
        this.onPageChanged = onPageChanged;
        this.onPageChangeStart = onPageChangeStart;
        this.onPageOffsetSettling = onPageOffsetSettling;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Number) changedObject).intValue();
        // changedObject is read only to unbox it. The forwarded mask is the captured flags with
        // 0x1 set, so 0 gives 1, after updateChangedFlags.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1);
        LoraSwitchAlertContentKt.LoraAvatarCarousel(this.items, this.itemSpacing, this.onPageChanged, this.onPageChangeStart, this.onPageOffsetSettling, this.modifier, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
