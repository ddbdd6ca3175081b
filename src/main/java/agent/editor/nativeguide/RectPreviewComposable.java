/*
 * Replays Step2Layer with the captured highlight rectangle and change mask whenever invoke is
 * called with a Composer.
 */
package agent.editor.nativeguide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.geometry.Rect;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RectPreviewComposable implements Function2 {
    public final Rect $highlightRect;
    public final int $$changed;

    public RectPreviewComposable(Rect highlightRect, int changed) {
        this.$highlightRect = highlightRect;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).intValue();
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        SolraTroNewVersionGuideOverlayKt.Step2Layer(this.$highlightRect, composer, changed);
        return Unit.INSTANCE;
    }
}
