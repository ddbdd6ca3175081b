/*
 * Column content that shows the current string from textState as white 12sp monospace text with
 * 16dp padding and a further 18sp text unit. Because textState.value is read inside this lambda, a
 * change to that state recomposes this text. Skipping and tracing follow the same pattern as the
 * other content lambdas here.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnitKt

class DebugLandmarkTextLambda(val textState: MutableState<String>) :
    Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // If nothing needs running, the previous output is reused and neither the trace event nor
        // the state read happens.
        if (!composer.shouldExecute((changed and 17) != 16, changed and 1)) {
            composer.skipToGroupEnd()
            return
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                888763268,
                changed,
                -1,
                "com.renvozo.picchi.foundation.debug.dokit.DebugFaceLandmarkScreen.<anonymous>.<anonymous>.<anonymous> (DebugFaceLandmarkActivity.kt:218)",
            )
        }
        // The state is read here, inside the composable body, so Compose ties this group to
        // textState and schedules a recomposition whenever a new string is assigned to it.
        val value = textState.value
        val white = Color.Companion.getWhite_0d7_KjU()
        val fontSize = TextUnitKt.getSp(12)
        val monospace = FontFamily.Companion.getMonospace()
        // The 16dp padding wraps the text, so the text starts 16dp in from each edge of the column
        // slot. The remaining arguments after the monospace family are left at the values passed
        // here.
        TextKt.Text_Nvy7gAk(
            value,
            PaddingKt.padding_3ABfNKs(Modifier.Companion, Dp.constructor_impl(16f)),
            white,
            null,
            fontSize,
            null,
            null,
            monospace,
            0L,
            null,
            null,
            TextUnitKt.getSp(18),
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            25008,
            48,
            259944,
        )
        // The trace ends only when a start was emitted above, so tracing that begins during the
        // draw does not leave an unmatched end.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
