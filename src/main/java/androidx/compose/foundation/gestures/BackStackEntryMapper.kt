package androidx.compose.foundation.gestures

import androidx.navigation.i_2
import androidx.navigation.k_2
import backstack.BackStackEntry

class BackStackEntryMapper(@JvmField val source: Any?, @JvmField val kind: Int)
    : (Any?) -> Any? {
    /**
     * Options are not stored. This constructor always selects kind 2.
     */
    constructor(navigator: k_2, options: i_2) : this(navigator, 2)
    override fun invoke(p1: Any?): Any? {
        // For kind 2, returns the same entry if the target equals its destination, a new entry for
        // another target, and null if there is no destination or target.
        // Kinds 0 and 1 were library code that the shrinker merged into this class; the library
        // runs its own.
        return when (kind) {
            else -> { val navigator = this.source as k_2; val entry = p1 as BackStackEntry; val destination = entry.destination; val arguments = entry.arguments; if (destination != null) { arguments.read(); val target = navigator.c(destination); if (target != null) { if (target == destination) return entry; return navigator.b().a(target, target.a(arguments.read())) } }; null }
        }
    }
}
