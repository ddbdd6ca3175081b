/*
 * Combines a value captured at construction with the call argument. The case index decides how the
 * captured value is cast and used with the argument.
 */
package androidx.compose.animation.core

import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.runtime.MutableState

import com.renvozo.picchi.foundation.db.ProjectQueries

import kotlin.Unit

class CapturingDispatcher(@JvmField val captured: Any?, @JvmField val caseIndex: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> e(captured as (Any?) -> Any?, p1 as Long)
        1 -> SelectionManager.h(captured as SelectionManager, p1 as Long)
        // Calls g with 0 and the captured hint's project id, then returns Unit, not a query
        // result.
        2 -> { val l = captured as ProjectQueries.SelectHint; val b = p1 as O0.e_2; b.g(0, l.projectId); Unit }
        else -> { val mutableState = captured as MutableState<Boolean>; mutableState.value = p1 as Boolean; Unit }
    }
}
