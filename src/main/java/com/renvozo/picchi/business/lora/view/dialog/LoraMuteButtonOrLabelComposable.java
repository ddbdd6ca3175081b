/*
 * Serves two composables through one Function2, chosen by kind. Kind 0 casts content to a String
 * and block to a Function0 and calls AppealDialogComponentsKt.appealUploadButton. Any other kind
 * casts them to a Player and a Function3 and calls MuteButtonKt.a. The casts only work if the
 * constructor received the pair that matches kind.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.media3.common.Player;
import androidx.media3.ui.compose.buttons.MuteButtonKt;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// Compose 钩子：AppealDialogComponentsKt.appealUploadButton / MuteButtonKt.a
public final class LoraMuteButtonOrLabelComposable implements Function2 {

    public final int kind; // 0 = appealUploadButton(label, onClick)，其他 = MuteButtonKt.a(player, content, flags, ...)

    public final Object content;

    public final Function block;

    public final int flags;

    public LoraMuteButtonOrLabelComposable(Object content, Function block, int flags, int kind) {
        this.kind = kind;
        this.content = content;
        this.block = block;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        int kindValue = this.kind;
        if (kindValue == 0) {
            String content = (String) this.content;
            Function0 block = (Function0) this.block;
            Composer composer = (Composer) composerObject;
            ((Number) changedObject).intValue();
            // This branch drops the incoming changed value, builds the mask from flags with 0x1
            // set, then returns Unit.
            AppealDialogComponentsKt.appealUploadButton(content, block, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1));
            return Unit.INSTANCE;
        }
        Player player = (Player) this.content;
        Function3 onClick = (Function3) this.block;
        Composer composer = (Composer) composerObject;
        int changed = ((Number) changedObject).intValue();
        // Here changedObject is forwarded as it is and flags goes in unadjusted. The callee's
        // return value becomes this block's result instead of Unit.
        return MuteButtonKt.a(player, onClick, this.flags, composer, changed);
    }
}
