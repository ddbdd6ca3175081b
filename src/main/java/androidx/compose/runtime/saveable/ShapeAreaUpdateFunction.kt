/*
 * Acts as a two-argument function whose kind decides how target is cast. Kind 0 hands target as a
 * Saver, with a scope and a state, to RememberSaveableKt.c. Any other kind treats target as a
 * ShapeBodyHandler and applies a rectangle to it, then returns Unit.
 */
package androidx.compose.runtime.saveable

import android.graphics.RectF
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.aldedex.usecase.handler.ShapeBodyHandler

class ShapeAreaUpdateFunction(
    val target: Any,
    val kind: Int
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> RememberSaveableKt.c(
            target as Saver<Any?, Any>,
            p1 as SaverScope,
            p2 as MutableState<Any?>
        )
        else -> {
            val data = target as ShapeBodyHandler
            val rect = p1 as RectF
            val noBoundCheck = p2 as Boolean
            data.updateArea(rect, noBoundCheck)
            // With noBoundCheck true, only updateArea runs. Otherwise the reset check and the
            // refresh follow it, so they act on the state updateArea left.
            if (!noBoundCheck) {
                if (ShapeBodyHandler.shouldReset(data.shapeState)) {
                    data.resetShape()
                }
                data.refresh(0f, data.shapeBody, true)
            }
            Unit
        }
    }
}
