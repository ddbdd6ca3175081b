package androidx.compose.ui.text

import androidx.compose.runtime.saveable.SaverScope

/**
 * Kind 0 passes a SaverScope and an AnnotatedString.Range to SaversKt.Q. Any other kind returns
 * Unit.
 */
class RangeSaverFunction(val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> SaversKt.Q(p1 as SaverScope, p2 as AnnotatedString.Range<*>)
        // Both arguments are ignored.
        else -> Unit
    }
}
