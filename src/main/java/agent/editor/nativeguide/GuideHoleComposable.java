/*
 * Holds the rectangle, dismiss text, two click callbacks, modifier, enabled flag, anchor and hole
 * shape of one overlay call. invoke replays them into NativeGuideViews.NativeGuideOverlay with the
 * Composer it receives. The captured values stay fixed, so rendering with other values needs a new
 * instance.
 */
package agent.editor.nativeguide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.geometry.Rect;

import com.renvozo.picchi.business.solratro.views.dialog.NativeGuideAnchor;
import com.renvozo.picchi.business.solratro.views.dialog.NativeGuideHoleShape;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class GuideHoleComposable implements Function2 {
    public final NativeGuideAnchor $anchor;
    public final Function0 $onActionClick;
    public final Function0 $onDismissClick;
    public final String $dismissText;
    public final boolean $enabled;
    public final NativeGuideHoleShape $holeShape;
    public final Modifier $modifier;
    public final int $$changed;
    public final Rect $localActionRect;

    public GuideHoleComposable(Rect localActionRect, String dismissText, Function0 onDismissClick, Function0 onActionClick, Modifier modifier, boolean enabled, NativeGuideAnchor anchor, NativeGuideHoleShape holeShape, int changed) {
        this.$localActionRect = localActionRect;
        this.$dismissText = dismissText;
        this.$onDismissClick = onDismissClick;
        this.$onActionClick = onActionClick;
        this.$modifier = modifier;
        this.$enabled = enabled;
        this.$anchor = anchor;
        this.$holeShape = holeShape;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).intValue();
        // Bit 0 of the stored mask is set before updateChangedFlags, as in the other replay
        // classes here.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        // Arguments go in the callee's order; the rectangle first and the composer and mask last.
        NativeGuideViews.NativeGuideOverlay(this.$localActionRect, this.$dismissText, this.$onDismissClick, this.$onActionClick, this.$modifier, this.$enabled, this.$anchor, this.$holeShape, composer, changed);
        return Unit.INSTANCE;
    }
}
