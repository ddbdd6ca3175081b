/*
 * Wraps one deferred action in a no-argument function chosen by kind. Kind 0 returns the
 * Application's content resolver. Kind 1 builds a c_2 from the Content-Disposition header, or
 * returns null when the header is absent. Any other kind invokes target and returns Unit.
 */
package com.renvozo.picchi.business.album.viewmodel

import android.app.Application
import io.ktor.http.content.k_2
import q0.w_2
import tb.P_2
import tb.c_2

/**
 * Function0 that runs one of several actions on [target], chosen by [kind].
 */
class DispatchingThunk(
    val target: Any?,
    val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> (target as Application).contentResolver
            1 -> {
                // Parses the Content-Disposition header, if present
                val header = (target as k_2).a.get("Content-Disposition")
                val disposition: c_2?
                if (header != null) {
                    // Only the last parsed entry is kept, so any earlier entries in the header are
                    // ignored.
                    val parsed = P_2.a(header).last()
                    disposition = c_2(parsed.a, parsed.b)
                } else {
                    disposition = null
                }
                disposition
            }
            else -> {
                (target as w_2).invoke()
                Unit
            }
        }
    }
}
