/*
 * Picks one of two jobs by selector. Selector 0 finishes the target panel activity. Any other
 * value casts the target to s, checks fields of its h value and fetches an object from a
 * ViewModelProvider built from them. It throws IllegalStateException when the checked flag is
 * false or the lifecycle state is DESTROYED.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import q0.s
import s0.b_2

class NavBackStackViewModelGetter(
    private val target: Any,
    private val selector: Int,
) : () -> Any {
    override fun invoke() = if (selector == 0) {
        val activity = target as DebugPanelActivity
        // finish() returns Unit, so selector 0 yields Unit as the result.
        activity.finish()
    } else {
        val entryImpl = (target as s).h
        if (!entryImpl.i) {
            throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).")
        }
        if (entryImpl.k.currentState == Lifecycle.State.DESTROYED) {
            throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.")
        }
        ViewModelProvider.create(entryImpl.a, entryImpl.n.value as ViewModelProvider.Factory)
            .get(b_2.a_2::class).a
    }
}
