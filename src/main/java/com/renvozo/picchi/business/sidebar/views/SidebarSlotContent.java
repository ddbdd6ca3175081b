/*
 * Replays one of two composable calls for a Compose restart scope, chosen by which constructor
 * created the instance. A Function0 content routes to PromptExecutor.SlotContent, and a Function2
 * content routes to AgreementComponentsKt.Container. Both paths get the composer from the restart
 * and the changed flags with the force bit set.
 */
package com.renvozo.picchi.business.sidebar.views;

import agreement.ui.AgreementComponentsKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SidebarSlotContent implements Function2 {
    /**
     * 0 means the content is a Function0, and 1 means it is a Function2. Each constructor sets
     * this together with the content, which is what makes the casts in invoke valid.
     */
    public final int mode;
    /**
     * Typed as the common Function supertype so that one field can hold either kind of content.
     * invoke casts it back according to mode.
     */
    public final Function content;
    public final Modifier modifier;
    public final int changedFlags;

    /**
     * Sets mode 0. For example, new SidebarSlotContent(flags, modifier, callback) later calls
     * SlotContent(updatedFlags, composer, modifier, callback).
     */
    public SidebarSlotContent(int changedFlags, Modifier modifier, Function0 content) {
        this.mode = 0;
        this.content = content;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    /**
     * Sets mode 1, and invoke then calls Container(modifier, content, composer, updatedFlags).
     */
    public SidebarSlotContent(Modifier modifier, Function2 content, int changedFlags) {
        this.mode = 1;
        this.modifier = modifier;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object startRestartGroup) {
        switch (this.mode) {
            case 0:
                Function0 function0 = (Function0) this.content;
                ((Integer) startRestartGroup).getClass();
                PromptExecutor.SlotContent(RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), (Composer) composer, this.modifier, function0);
                return Unit.INSTANCE;
            // Any value other than 0 takes this branch. Only 1 can occur, because the constructors
            // set nothing else.
            default:
                Function2 function2 = (Function2) this.content;
                ((Integer) startRestartGroup).getClass();
                int update = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                AgreementComponentsKt.Container(this.modifier, function2, (Composer) composer, update);
                return Unit.INSTANCE;
        }
    }
}
