package agent.editor.nativeguide

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.layout.LayoutCoordinates
import com.renvozo.picchi.business.solratro.views.dialog.NativeGuideHoleShape
import kotlin.math.hypot

/**
 * Taps on the guide mask: a tap inside the (slightly enlarged) hole runs onNativeGuideClick, any
 * other tap onMaskClick. With enabled set, taps inside the hole also go to onMaskClick.
 */
class GuideHoleTapHandler(
    private val coordinates: LayoutCoordinates,
    private val shape: NativeGuideHoleShape,
    private val holeBoundsInRoot: Rect,
    private val capsuleHoleGapPx: Float,
    private val circleRadiusOffsetPx: Float,
    private val holeCenter: Offset,
    private val circleRadius: Float,
    private val enabled: Boolean,
    private val onNativeGuideClick: () -> Unit,
    private val onMaskClick: () -> Unit
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { local ->
            // Hole bounds and centre are root positions, so the tap is compared in root space.
            val point = coordinates.localToRoot(local)
            val expansion = circleRadiusOffsetPx
            val inside = when (shape) {
                NativeGuideHoleShape.Capsule -> Rect(
                    holeBoundsInRoot.left - capsuleHoleGapPx - expansion,
                    holeBoundsInRoot.top - capsuleHoleGapPx - expansion,
                    holeBoundsInRoot.right + capsuleHoleGapPx + expansion,
                    holeBoundsInRoot.bottom + capsuleHoleGapPx + expansion
                ).contains(point)
                NativeGuideHoleShape.Circle ->
                    hypot(point.x - holeCenter.x, point.y - holeCenter.y) <= circleRadius + expansion
            }
            if (!inside || enabled) onMaskClick() else onNativeGuideClick()
        })
    }
}
