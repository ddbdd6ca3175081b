/*
 * A three-argument callback chosen by a against the captured b. Kind 0 forwards to
 * CoreTextFieldSemanticsModifierNode.c and kind 1 forwards to MovableContentKt.i, each returning
 * that call's result. Other kinds act as a composable lambda that shows one Text built from a
 * MutableState's string value; it ignores its first argument and returns Unit.
 */
package androidx.compose.foundation.text.input.internal

import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MovableContentKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.input.pointer.e_2
import kotlin.jvm.functions.Function3
import kotlin.jvm.functions.Function5

class s(@JvmField val b: Any?, @JvmField val a: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        return when (a) {
            0 -> CoreTextFieldSemanticsModifierNode.c(b as CoreTextFieldSemanticsModifierNode, first as Int, second as Int, third as Boolean)
            1 -> MovableContentKt.i(b as Function5<*, *, *, *, *, *>, first as Triple<*, *, *>, second as Composer, third as Int)
            else -> {
                val moduleName: State<*> = b as MutableState<*>
                val composer = second as Composer
                val changed = third as Int
                // The low change bits decide whether this group may be skipped: the body can be
                // skipped only when the masked value equals 16, and the composer also has a say.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // Trace start and end are each guarded by the tracing check, so a trace is
                    // only written while tracing is active.
                    if (isTraceInProgress()) {
                        traceEventStart(-478672171, changed, -1, "com.renvozo.picchi.foundation.debug.dokit.LayerFlowEffectMapTestContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (LayerFlowEffectMapTestActivity.kt:254)")
                    }
                    // The label combines a fixed prefix with the state's current value. Reading
                    // that value during composition is what makes this text recompose when the
                    // state changes.
                    TextKt.Text_Nvy7gAk(e_2.b("\u6a21\u5757: ", moduleName.value as String), null, 0L, null, 0L, null,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // A skipped group still has to be closed this way, so the composer stays
                    // aligned with the groups it recorded earlier.
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
