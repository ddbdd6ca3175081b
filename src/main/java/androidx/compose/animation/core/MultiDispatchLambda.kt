/*
 * Pairs a captured target with a kind. Kinds 0 to 2 pass the target and the argument to outside
 * helpers. Kind 3 drives a graphics layer from a State. Any other kind appends a formatted byte to
 * a captured StringBuilder.
 */
package androidx.compose.animation.core

import androidx.compose.foundation.layout.FlowLayoutOverflowState
import androidx.compose.foundation.layout.FlowRowOverflow
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment
import usecase.BalanceCheckUseCase

class MultiDispatchLambda(@JvmField val target: Any?, @JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> SeekableTransitionState.b(target as SeekableTransitionState<*>, p1 as Long)
            1 -> FlowRowOverflow.Companion.d(target as Function3<*, *, *, *>, p1 as FlowLayoutOverflowState)
            2 -> AccountAgreeRuleFragment.onAgreeStateChanged(target as AccountAgreeRuleFragment, p1 as Boolean)
            3 -> {
                val state = target as State<*>
                val scope = p1 as GraphicsLayerScope
                // Reading the value through Number accepts an Int or a Float state. Reading it
                // inside the layer block makes the layer track changes to the state.
                scope.scaleY = (state.value as Number).toFloat()
                // With the origin at the centre, a scale of 0.5 pulls the top and bottom edges
                // inward by a quarter of the height each.
                scope.transformOrigin = TransformOrigin(0.5f, 0.5f)
                Unit
            }
            else -> {
                val builder = target as StringBuilder
                // Every call appends to the same builder, so bytes passed in sequence build up a
                // string in that order.
                builder.append(BalanceCheckUseCase.formatByte(p1 as Byte))
                Unit
            }
        }
    }
}
