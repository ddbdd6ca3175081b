/*
 * Logs a fragment strict-mode violation with its tag, then rethrows it so the running thread
 * fails.
 */
package app.strictmode

import android.util.Log
import androidx.fragment.app.strictmode.Violation

internal class ViolationDeathRunnable(private val tag: String, private val violation: Violation) :
    Runnable {
    override fun run() {
        Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $tag", violation)
        throw violation
    }
}
