/*
 * Replays BubbleColumn with the captured title, recent-use flag, background value, shadow
 * elevation and one-argument dismiss callback, using the Composer passed to invoke.
 */
package agent.editor.nativeguide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SectionComposable implements Function2 {
    /**
     * Raw packed long handed to BubbleColumn unchanged.
     */
    public final long $bubbleBg;
    public final boolean $isRecentUse;
    public final float $shadowElevation;
    public final String $title;
    public final int $$changed;
    public final Function1 $onDismiss;

    public SectionComposable(String title, boolean isRecentUse, long bubbleBg, float shadowElevation, Function1 onDismiss, int changed) {
        this.$title = title;
        this.$isRecentUse = isRecentUse;
        this.$bubbleBg = bubbleBg;
        this.$shadowElevation = shadowElevation;
        this.$onDismiss = onDismiss;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).intValue();
        // Bit 0 of the stored mask is set before updateChangedFlags, as in the other replay
        // classes here.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        SolraTroNewVersionGuideOverlayKt.BubbleColumn(this.$title, this.$isRecentUse, this.$bubbleBg, this.$shadowElevation, this.$onDismiss, composer, changed);
        return Unit.INSTANCE;
    }
}
