/*
 * Runs one of two unrelated actions, picked by the mode given at construction, after casting the
 * untyped owner, state and extra values to the types that branch needs. If the values don't match
 * the mode, the cast throws ClassCastException when the action runs.
 */
package com.renvozo.picchi.business.aldedex.screen

import androidx.compose.runtime.State
import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM
import editstate.EditStateHolder
import okhttp3.c_2
import overlay.OverlayNavController

// Mode 0 handles the back press of the edit screen; other modes clean a certificate chain.
class AldeDexActionInvoker(
    private val owner: Any,
    private val mode: Int,
    private val state: Any?,
    private val extra: Any?,
) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (mode) {
        0 -> {
            val vm = owner as AldeDexRootVM
            val snapshot = state as State<EditStateHolder>
            val navController = extra as OverlayNavController
            // The back press reaches the view model only when no overlay is showing; otherwise
            // nothing happens and Unit is returned.
            if (snapshot.value.activeOverlay == null) {
                vm.handleBack(false, EditStateResetAction(navController))
            }
            Unit
        }
        else -> {
            val context = owner as nc.g_2
            val response = state as c_2
            val request = extra as nc.a_2
            // The double-bang throws NullPointerException if b is unset.
            val cleaner = context.b!!
            cleaner.a(request.i.d, response.a())
        }
    }
}
