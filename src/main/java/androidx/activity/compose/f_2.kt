/*
 * Back callback that keeps one e_2 per gesture. Started replaces it, building a progressing one
 * only when enabled. Progressed hands each event to its channel's j, and pressed ensures one
 * exists and calls q(null) on its channel. Cancelled ends it. d is true from started until pressed
 * or cancelled.
 */
package androidx.activity.compose

import androidx.activity.E_2
import kotlin.coroutines.Continuation
import kotlinx.coroutines.K_2

class f_2(enabled: Boolean) : E_2(enabled) {
    /**
     * Like b, this must be set before started or pressed builds an e_2; reading it unset throws.
     */
    lateinit var a: K_2

    lateinit var b: Function2<kotlinx.coroutines.flow.d_2<androidx.activity.c_2>, Continuation<Unit>, Any?>

    @JvmField
    var c: e_2? = null

    @JvmField
    var d: Boolean = false

    // Always throws; only the constructor taking the enabled flag is usable.
    constructor() : this(throw NullPointerException())

    override fun handleOnBackCancelled() {
        super.handleOnBackCancelled()

        c?.a()

        // The ended instance stays in c with its flag false, so the next press ends it again and
        // builds a fresh one.
        c?.a = false

        d = false
    }

    override fun handleOnBackPressed() {
        if (c?.a == false) {
            c?.a()

            c = null
        }

        if (c == null) {
            c = e_2(
                scope = this.a,

                progressing = false,

                onBack = this.b,

                handler = this,
            )
        }

        c?.b?.q(null)

        c?.a = false

        d = false
    }

    override fun handleOnBackProgressed(backEvent: androidx.activity.c_2) {
        super.handleOnBackProgressed(backEvent)

        c?.b?.j(backEvent)
    }

    override fun handleOnBackStarted(backEvent: androidx.activity.c_2) {
        super.handleOnBackStarted(backEvent)

        c?.a()

        if (this.isEnabled) {
            c = e_2(
                scope = this.a,

                progressing = true,

                onBack = this.b,

                handler = this,
            )
        }

        d = true
    }
}
