/*
 * Kind 0 forwards to SaversKt.G. Other kinds read column 0 of a SqlCursor as a Boolean, where a
 * null value throws NullPointerException.
 */
package androidx.compose.ui.text

import sql.SqlCursor

class CursorBooleanFunction(val kind: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> SaversKt.G(p1)
        else -> (p1 as SqlCursor).getBoolean(0)!!
    }
}
