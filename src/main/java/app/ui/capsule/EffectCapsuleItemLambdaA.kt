/*
 * Draws a single CapsuleDivider as a lazy-list item. One shared instance lives in
 * EffectCapsuleRowLambdas.itemLambdaA and is placed before the makeup capsule.
 */
package app.ui.capsule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

class EffectCapsuleItemLambdaA : Function3<LazyItemScope, Composer, Int, Unit> {

    override fun invoke(scope: LazyItemScope, composer: Composer, intValue: Int) {

        // When the composer skips, skipToGroupEnd runs instead, so no divider is emitted and no
        // trace section opens.
        if (composer.shouldExecute(
                (intValue and 17) != 16,
                (intValue and 1)
            )
        ) {
            if (isTraceInProgress()) {
                // This key is the same one passed to composableLambdaInstance for itemLambdaA.
                traceEventStart(
                    1217843644,
                    intValue,
                    -1,
                    "com.renvozo.picchi.business.solratro.views.bottom.inputsection.capsule.ComposableSingletons\$EffectCapsuleRowKt.lambda\$1217843644.<anonymous> (EffectCapsuleRow.kt:101)"
                )
            }
            CapsuleDivider(composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
