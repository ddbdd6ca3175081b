package agent.editor.nativeguide

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.layout.LayoutCoordinates

import com.renvozo.picchi.business.solratro.views.dialog.NativeGuideHoleShape

class GuideHoleTapHandler(
    private val coordinates: LayoutCoordinates?,
    private val shape: NativeGuideHoleShape,
    private val holeRect: Rect,
    private val width: Float,
    private val height: Float,
    private val radius: Long,
    private val resId: Float,
    private val onClick: Boolean,
    private val onDismiss: () -> Unit,
    private val onClickStep: () -> Unit
) : PointerInputEventHandler {
    /**
     * Every tap goes to HoleTouchHandler, which gets all constructor arguments unchanged, so tap
     * behavior around the hole is decided there and not in this class.
     */
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onTap = HoleTouchHandler(
                coordinates,
                shape,
                holeRect,
                width,
                height,
                radius,
                resId,
                onClick,
                onDismiss,
                onClickStep
            )
        )
    }
}
