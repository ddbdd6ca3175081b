package app.market

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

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
                val action = target as () -> Any?
                // Mode 0 runs the action only when the result is false. A non-Boolean param
                // throws.
                if (!(param as Boolean)) {
                    action.invoke()
                }
                return Unit
            }

            // Modes 1 and 2 were library lambdas the shrinker merged into this class; the library
            // runs its own.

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
