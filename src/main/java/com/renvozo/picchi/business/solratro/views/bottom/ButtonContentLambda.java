/*
 * A single class serves two unrelated calls, chosen by classId. A classId of 0 repeats
 * AgentRunningContentKt.NotificationSettingsPrompt with a Context and a callback, and any other
 * value forwards to NextButtonKt.a with a Player and a Function3. The target and content fields
 * are loosely typed and are cast to each branch's types on every invoke.
 */
package com.renvozo.picchi.business.solratro.views.bottom;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.media3.common.Player;
import androidx.media3.ui.compose.buttons.NextButtonKt;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ButtonContentLambda implements Function2 {

    // selects which lambda body runs
    public final int classId;

    public final int $$changed;
    public final Function content;
    public final Object target;

    /**
     * The last int, i2, becomes classId and i is the mask, so swapping them selects a different
     * branch.
     */
    public ButtonContentLambda(Object obj, Function function, int i, int i2) {
        this.classId = i2;
        this.target = obj;
        this.content = function;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                // Here bit 0 is OR-ed into the mask before updateChangedFlags, and the second
                // invoke argument is ignored. A target of the wrong type fails at this point with
                // ClassCastException.
                AgentRunningContentKt.NotificationSettingsPrompt((Context) this.target, (androidx.compose.foundation.text.contextmenu.internal.D_2) this.content, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            default:
                // Unlike case 0, the mask is passed raw, the second argument is unboxed and
                // forwarded, and the call's own result is returned instead of Unit.
                return NextButtonKt.a((Player) this.target, (Function3) this.content, this.$$changed, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
