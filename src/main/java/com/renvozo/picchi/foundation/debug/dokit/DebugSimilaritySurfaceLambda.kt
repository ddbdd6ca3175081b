/*
 * Draws a full-width black Surface whose content is the similarity screen's top bar, built by
 * SimilarityTopBarContent from the same context. The content lambda is taken through
 * rememberComposableLambda under a fixed key, so one lambda object stays in the composition across
 * passes while its captured block is refreshed.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.content.Context
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class DebugSimilaritySurfaceLambda(
    val context: Context,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // If shouldExecute reports that no work is needed, the previous surface is kept and
        // nothing below runs.
        if (!composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            composer.skipToGroupEnd()
            return
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                2057151969,
                changed,
                -1,
                "com.renvozo.picchi.foundation.debug.dokit.DebugSimilarityScreen.<anonymous> (DebugSimilarityActivity.kt:102)",
            )
        }
        val black = Color.Companion.getBlack_0d7_KjU()
        // fillMaxWidth$default with mask 1 keeps the default fraction, so the surface spans the
        // whole width. The black colour is passed as the surface colour, behind the white title
        // text of the top bar.
        SurfaceKt.Surface_T9BRK9s(
            SizeKt.`fillMaxWidth$default`(Modifier.Companion, 0.0f, 1, null),
            null,
            black,
            0L,
            0.0f,
            0.0f,
            null,
            // 顶部栏
            ComposableLambdaKt.rememberComposableLambda(
                648141948,
                true,
                SimilarityTopBarContent(context),
                composer,
                54,
            ),
            composer,
            12583302,
            122,
        )
        // This closes the trace event started above, under the same check.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
