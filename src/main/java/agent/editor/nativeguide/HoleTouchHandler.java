/*
 * Decides whether a tap falls inside a highlighted hole and runs one of two callbacks. The tap
 * offset is converted from the captured layout's coordinates to root coordinates. It is then
 * tested against either a padded rectangle or a circle, both grown by the outline expansion. All
 * geometry is compared in root space, so the bounds rectangle and circle centre must already be in
 * root coordinates.
 */
package agent.editor.nativeguide;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.layout.LayoutCoordinates;

import com.renvozo.picchi.business.solratro.views.dialog.NativeGuideHoleShape;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class HoleTouchHandler implements Function1 {
    public final float $boundsPaddingPx;
    public final Rect $boundsRect;
    public final boolean $dismissOnInside;
    public final Function0 $onOutside;
    public final LayoutCoordinates $layoutCoordinates;
    public final NativeGuideHoleShape $holeShape;
    public final float $outlineExpansionPx;
    public final long $holeCenterOffset;
    public final float $holeCircleRadiusPx;
    public final Function0 $inside;

    public HoleTouchHandler(LayoutCoordinates layoutCoordinates, NativeGuideHoleShape holeShape, Rect boundsRect, float boundsPaddingPx, float outlineExpansionPx, long holeCenterOffset, float holeCircleRadiusPx, boolean dismissOnInside, Function0 inside, Function0 onOutside) {
        this.$layoutCoordinates = layoutCoordinates;
        this.$holeShape = holeShape;
        this.$boundsRect = boundsRect;
        this.$boundsPaddingPx = boundsPaddingPx;
        this.$outlineExpansionPx = outlineExpansionPx;
        this.$holeCenterOffset = holeCenterOffset;
        this.$holeCircleRadiusPx = holeCircleRadiusPx;
        this.$dismissOnInside = dismissOnInside;
        this.$inside = inside;
        this.$onOutside = onOutside;
    }

    @Override
    public final Object invoke(Object offsetObj) {
        // The result is a packed Offset in the root's pixel space.
        long rootPosition = this.$layoutCoordinates.localToRoot_MK_Hz9U(((Offset) offsetObj).unbox_impl());
        int shapeOrdinal = this.$holeShape.ordinal();
        float expansion = this.$outlineExpansionPx;
        // Starts true. Only the circle branch clears it; the rectangle branch overwrites it.
        boolean inside = true;
        switch (shapeOrdinal) {
            // First-declared hole shape: the bounds grow by padding plus expansion on every side.
            // Example: bounds (100,200)-(300,260) with padding 8 and expansion 4 become
            // (88,188)-(312,272), so a tap at (90,190) is inside. Rect.contains includes the left
            // and top edges but excludes the right and bottom edges.
            case 0:
                Rect boundsRect = this.$boundsRect;
                float padding = this.$boundsPaddingPx;
                inside = new Rect(boundsRect.getLeft() - padding - expansion, boundsRect.getTop() - padding - expansion, boundsRect.getRight() + padding + expansion, boundsRect.getBottom() + padding + expansion).contains_k_4lQ0M(rootPosition);
                break;
            // Second-declared shape: padding is not used, and the tap is inside when its distance
            // to the centre is at most radius plus expansion. Example: centre (50,50), radius 20,
            // expansion 4 and tap (68,62) give hypot(18,12) ≈ 21.6, which is ≤ 24, so the tap is
            // inside.
            case 1:
                // a packed Offset keeps x in the high 32 bits and y in the low 32 bits
                float pointX = Float.intBitsToFloat((int) (rootPosition >> 32));
                float centerX = Float.intBitsToFloat((int) (this.$holeCenterOffset >> 32));
                float pointY = Float.intBitsToFloat((int) (rootPosition & 0xffffffffL));
                float centerY = Float.intBitsToFloat((int) (this.$holeCenterOffset & 0xffffffffL));
                if (!(Math.hypot(pointX - centerX, pointY - centerY) <= (double) this.$holeCircleRadiusPx + expansion)) {
                    inside = false;
                }
                break;
            // Any further shape constant has no hit rule and throws.
            default:
                throw new NoWhenBranchMatchedException();
        }
        // With dismissOnInside set, a tap anywhere runs $onOutside. $inside runs only for an
        // inside tap when the flag is clear.
        if (!inside || this.$dismissOnInside) {
            this.$onOutside.invoke();
        } else {
            this.$inside.invoke();
        }
        return Unit.INSTANCE;
    }
}
