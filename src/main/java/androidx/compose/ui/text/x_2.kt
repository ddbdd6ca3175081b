/*
 * Mode 0 passes a SaverScope and a list to g0 and returns its result. Any other mode ignores the
 * first argument and returns the ProjectV2's id combined with its runningStatus by +.
 */
package androidx.compose.ui.text

import androidx.compose.runtime.saveable.SaverScope

import app.editmessage.ProjectV2

class x_2(val mode: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (mode) {
            @Suppress("UNCHECKED_CAST")
            0 -> g0(p1 as SaverScope, p2 as List<Any?>)
            else -> {
                (p2 as ProjectV2).id + p2.runningStatus
            }
        }
    }
}
