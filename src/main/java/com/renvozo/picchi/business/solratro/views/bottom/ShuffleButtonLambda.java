/*
 * Two restartable bodies share this class. classId 0 casts the slots to ProcessingBubble and
 * Modifier and re-runs AgentRunningContentKt.RunningBubbleContent with a forced changed mask. Any
 * other classId casts them to a media3 Player and a three-argument function and returns the result
 * of ShuffleButtonKt.a. The case 0 path matches PlayerControlLambda exactly; only the default path
 * differs.
 */
package com.renvozo.picchi.business.solratro.views.bottom;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.media3.common.Player;
import androidx.media3.ui.compose.buttons.ShuffleButtonKt;

import agent.display.ProcessingBubble;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ShuffleButtonLambda implements Function2 {
    public final Object $state;
    public final Object $modifier;
    // Selects which of the merged lambda bodies runs
    public final int classId;
    public final int $$changed;

    public ShuffleButtonLambda(int i, int i2, Object obj, Object obj2) {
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
                // The saved mask and the raw int argument are handed over untouched here, unlike
                // case 0, which forces the low bit itself.
                return ShuffleButtonKt.a((Player) this.$state, (Function3) this.$modifier, this.$$changed, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
