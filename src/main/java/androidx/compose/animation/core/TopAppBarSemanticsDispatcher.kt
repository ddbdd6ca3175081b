/*
 * Maps one argument through five handlers chosen by the stored case index. The cases cover
 * vectors, top app bar semantics and a String callback called with "project". They also include a
 * date-time format step given "Z", and a navigation lookup that may return null.
 */
package androidx.compose.animation.core

import androidx.compose.material3.DefaultTwoRowsTopAppBarOverride
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

import com.renvozo.picchi.foundation.db.OptionalTimeFormatter

import kotlin.Unit

import kotlinx.datetime.format.k_2
import kotlinx.datetime.format.l_2

class TopAppBarSemanticsDispatcher(@JvmField val caseIndex: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> { p1 as AnimationVector; b(p1) }
        1 -> { p1 as SemanticsPropertyReceiver; DefaultTwoRowsTopAppBarOverride.d(p1) }
        2 -> { val l = p1 as (String) -> Unit; l("project"); Unit }
        // The formatter is built fresh with argument 1 on each call, and the branch returns Unit.
        3 -> { val b = p1 as k_2.d_2; l_2.c(b, "Z", OptionalTimeFormatter(1)); Unit }
        else -> {
            val e = p1 as androidx.navigation.e_2
            // The candidate is read once into a local, so the null check and the comparison use
            // the same value.
            val candidate = e.c
            // Gives back the candidate only if it is non-null and its f.c equals e.b.d. Otherwise
            // the result is null, so callers must handle null.
            if (candidate != null && candidate.f.c == e.b.d) candidate else null
        }
    }
}
