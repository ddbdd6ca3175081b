package app.market

import androidx.compose.foundation.ScrollState
import androidx.compose.material3.internal.ChildSemanticsNode
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import com.renvozo.library.mtsubxml.api.OrderSuccessAction

/**
 * 按 mode 分派的单参数回调，target 为该回调所需的对象。
 */
class CallbackAdapter(
    @JvmField
    val target: Any,
    @JvmField
    val mode: Int
) : (Any?) -> Any? {
    override fun invoke(param: Any?): Any? {
        when (mode) {
            0 -> {
                val action = target as OrderSuccessAction
                // Mode 0 runs the action only when the result is false. A non-Boolean param
                // throws.
                if (!(param as Boolean)) {
                    action.invoke()
                }
                return Unit
            }

            1 -> {return ScrollState.e(target as ScrollState, param as Float)}

            2 -> {return ChildSemanticsNode.a(target as SemanticsPropertyReceiver, param as TraversableNode)}

            else -> {
                // Any mode other than 0, 1 or 2 sets target, a String, as the receiver's content
                // description.
                val description = target as String
                (param as SemanticsPropertyReceiver).contentDescription = description
                return Unit
            }
        }
    }
}
