/*
 * Captures the eleven arguments and two change masks of one
 * NativeGuideViews.NativeGuideBubbleColumn call and replays them into that function each time
 * invoke is called with a Composer. The captured values never change. Rendering with different
 * values needs a new instance.
 */
package agent.editor.nativeguide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class GuideBubbleContent implements Function2 {
    public final float $adjustBubbleOffsetX;
    public final float $adjustBubbleOffsetY;
    public final int $arrowAlignment;
    public final float $bubbleCorner;
    public final Function1 $bubbleModifier;
    public final Alignment $bubblePositionAlignment;
    public final float $contentPaddingEnd;
    public final float $contentPaddingStart;
    public final String $dismissText;
    public final Function0 $onDismissClick;
    /**
     * Change masks for the callee's first and second groups of parameters, forwarded in that
     * order.
     */
    public final int $$changed;
    public final int $$changed1;
    public final Alignment.Horizontal $horizontalAlignment;

    public GuideBubbleContent(String dismissText, float bubbleCorner, int arrowAlignment, Alignment.Horizontal horizontalAlignment, float adjustBubbleOffsetX, float adjustBubbleOffsetY, Alignment bubblePositionAlignment, float contentPaddingStart, float contentPaddingEnd, Function0 onDismissClick, Function1 bubbleModifier, int changed, int changed1) {
        this.$dismissText = dismissText;
        this.$bubbleCorner = bubbleCorner;
        this.$arrowAlignment = arrowAlignment;
        this.$horizontalAlignment = horizontalAlignment;
        this.$adjustBubbleOffsetX = adjustBubbleOffsetX;
        this.$adjustBubbleOffsetY = adjustBubbleOffsetY;
        this.$bubblePositionAlignment = bubblePositionAlignment;
        this.$contentPaddingStart = contentPaddingStart;
        this.$contentPaddingEnd = contentPaddingEnd;
        this.$onDismissClick = onDismissClick;
        this.$bubbleModifier = bubbleModifier;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).intValue();
        // Bit 0 is set on the first mask only, and both masks then go through updateChangedFlags
        // before the call.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        int changed1 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
        // The Composer given to invoke is passed straight through, so the bubble is emitted
        // wherever this invoke runs.
        NativeGuideViews.NativeGuideBubbleColumn(this.$dismissText, this.$bubbleCorner, this.$arrowAlignment, this.$horizontalAlignment, this.$adjustBubbleOffsetX, this.$adjustBubbleOffsetY, this.$bubblePositionAlignment, this.$contentPaddingStart, this.$contentPaddingEnd, this.$onDismissClick, this.$bubbleModifier, composer, changed, changed1);
        return Unit.INSTANCE;
    }
}
