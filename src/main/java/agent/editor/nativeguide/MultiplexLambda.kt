/*
 * One function object whose behaviour variant selects. Variant 0 casts the argument to IntSize,
 * variant 1 returns T(it), and any other variant casts it to MakeupApplyParam. A mismatched
 * argument makes the cast throw.
 */
package agent.editor.nativeguide

import androidx.compose.ui.text.T
import androidx.compose.ui.unit.IntSize
import weldarex.MakeupApplyParam

class MultiplexLambda(
    val variant: Int
) : (Any?) -> Any {
    override fun invoke(it: Any?): Any {
        return when (variant) {
            0 -> {
                it as IntSize
                Unit
            }
            1 -> T(it)
            else -> {
                it as MakeupApplyParam
                Unit
            }
        }
    }
}
