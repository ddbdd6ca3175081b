/*
 * Outlined-button row content that draws a Text with an empty string. It skips work when
 * shouldExecute says nothing needs running, and it emits trace events only while tracing is
 * active.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

class OutlinedButtonEmptyTextLambda : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // When shouldExecute returns false, the earlier output is kept through skipToGroupEnd, and
        // the method returns before any trace starts.
        if (!composer.shouldExecute(changed and 17 != 16, changed and 1)) {
            composer.skipToGroupEnd()
            return
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                883501697,
                changed,
                -1,
                "com.renvozo.picchi.foundation.debug.dokit.ComposableSingletons\$LayerFlowEffectMapTestActivityKt.lambda\$883501697.<anonymous> (LayerFlowEffectMapTestActivity.kt:290)",
            )
        }
        TextKt.Text_Nvy7gAk(
            "", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
            0, null, null, composer, 6, 0, 262142,
        )
        // This end is guarded by the same check as the start, so the trace events stay paired.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
