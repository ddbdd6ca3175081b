/*
 * After children scroll, claims the leftover horizontal delta or velocity and passes it to an
 * optional overscroll effect, leaving the vertical part for ancestors.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.OverscrollEffect
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

/**
 * Class：横向推荐行嵌套滚动连接。
 *
 * Function：识别横向 overscroll 事件。
 */
class MakeupLookRowNestedScrollConnection(
    val overscrollEffect: OverscrollEffect?,
) : NestedScrollConnection {
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        // Only user-input drags are claimed; other sources return zero, leaving all leftover to
        // parents.
        if (source == NestedScrollSource.UserInput) {
            val resultOffset = Offset(available.x, 0f)
            // The lambda reports nothing consumed, so the effect treats the whole delta as
            // overscroll.
            overscrollEffect?.applyToScroll(resultOffset, source) { Offset.Zero }
            return resultOffset
        }
        return Offset.Zero
    }

    /**
     * Fling leftovers are claimed without any source check.
     */
    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        val resultVelocity = Velocity(available.x, 0f)
        overscrollEffect?.applyToFling(resultVelocity) { Velocity.Zero }
        return resultVelocity
    }
}
