/*
 * Serves two restartable bodies from one class, chosen by classId. With 0 it treats the two slots
 * as a ProcessingBubble and a Modifier and re-runs AgentRunningContentKt.RunningBubbleContent.
 * With any other value it treats them as a media3 Player and a three-argument content function and
 * returns whatever SeekBackButtonKt.a returns. Because the slots are typed Object, the creator
 * must pair classId with matching types or the casts throw ClassCastException.
 */
package com.renvozo.picchi.business.solratro.views.bottom;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.media3.common.Player;
import androidx.media3.ui.compose.buttons.SeekBackButtonKt;

import agent.display.ProcessingBubble;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class PlayerControlLambda implements Function2 {
    public final Object $state;
    public final Object $modifier;
    // Selects which of the merged lambda bodies runs
    public final int classId;
    public final int $$changed;

    /**
     * Argument order is mask, classId, then the two slots, which differs from the field order.
     */
    public PlayerControlLambda(int i, int i2, Object obj, Object obj2) {
        this.classId = i2;
        this.$state = obj;
        this.$modifier = obj2;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ProcessingBubble processingBubble = (ProcessingBubble) this.$state;
                Modifier modifier = (Modifier) this.$modifier;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                AgentRunningContentKt.RunningBubbleContent(processingBubble, modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                return SeekBackButtonKt.a((Player) this.$state, (Function3) this.$modifier, this.$$changed, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
