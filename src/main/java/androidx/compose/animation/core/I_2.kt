/*
 * Four lambdas chosen by a. Indices 0 and 1 forward to TransitionKt.d and ChildSemanticsNode.b.
 * Index 2 only checks that the argument is a String and returns Unit. Index 3 or above passes
 * "projectv2" to a string callback.
 */
package androidx.compose.animation.core

import androidx.compose.material3.internal.ChildSemanticsNode
import androidx.compose.ui.node.TraversableNode

class I_2(
    @JvmField val a: Int,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = when (this.a) {
        0 -> TransitionKt.d(value as SeekableTransitionState<Enum<*>>)

        1 -> ChildSemanticsNode.b(value as TraversableNode)

        2 -> {
            value as String
            Unit
        }

        else -> {
            (value as (String?) -> Unit).invoke("projectv2")
            Unit
        }
    }
}
