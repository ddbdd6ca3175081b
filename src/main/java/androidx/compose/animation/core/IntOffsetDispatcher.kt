/*
 * Chooses a handler by the stored case index. Index 0 passes an IntOffset to k and index 1 passes
 * window insets to b. Any other index first casts to O0.e_2, so an argument of another type fails
 * with ClassCastException.
 */
package androidx.compose.animation.core

import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.foundation.layout.b
import androidx.compose.ui.unit.IntOffset

import com.renvozo.picchi.foundation.db.ProjectV2Queries

class IntOffsetDispatcher(@JvmField val caseIndex: Int) : (Any?) -> Any? {

    constructor(queries: ProjectV2Queries) : this(2)

    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> { p1 as IntOffset; k(p1) }
        1 -> { p1 as WindowInsetsHolder; b(p1) }
        else -> { p1 as O0.e_2; throw NullPointerException() }
    }
}
