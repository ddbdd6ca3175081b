package androidx.compose.foundation.gestures

import com.renvozo.picchi.basic.PicchiLogger

class VelocityFunction(@JvmField val kind: Int)
    : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Other kinds log the String under the HomeResourceManager tag.
        // Kind 0 was library code that the shrinker merged into this class; the library
        // runs its own.
        return when (kind) {
            // The number is truncated to Long, so ("a", 7.8) gives "a:7".
            1 -> run { val (left, right) = p1 as Pair<String, Number>; left + ":" + right.toLong() }
            else -> Unit.also { PicchiLogger.log("HomeResourceManager", p1 as String) }
        }
    }
}
