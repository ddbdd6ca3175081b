/*
 * Replays NewVersionGuideOverlay with the captured target and cutout rectangles, click callback,
 * modifier and change mask, using the Composer passed to invoke.
 */
package agent.editor.nativeguide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.geometry.Rect;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RectOverlayComposable implements Function2 {
    /**
     * Passed as the second rectangle, after $targetRect, to match the callee's parameter order.
     */
    public final Rect $cutoutRect;
    public final Modifier $modifier;
    public final int $$changed;
    public final Function0 $onClick;
    public final Rect $targetRect;

    public RectOverlayComposable(Rect targetRect, Rect cutoutRect, Function0 onClick, Modifier modifier, int changed) {
        this.$targetRect = targetRect;
        this.$cutoutRect = cutoutRect;
        this.$onClick = onClick;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).intValue();
        // Bit 0 of the stored mask is set before updateChangedFlags, as in the other replay
        // classes here.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        SolraTroNewVersionGuideOverlayKt.NewVersionGuideOverlay(this.$targetRect, this.$cutoutRect, this.$onClick, this.$modifier, composer, changed);
        return Unit.INSTANCE;
    }
}
