/*
 * Volatile flag that is open by default. arm closes it and has the injected scheduler reopen it
 * after the delay, and a non-positive delay reopens it at once.
 */
package com.renvozo.library.appcia.memory.core

class MtStartupBooleanGate(private val scheduler: (Long, () -> Unit) -> Unit) {
    @Volatile
    private var enabled: Boolean = true

    fun isEnabled(): Boolean = enabled

    fun arm(delayInMs: Long) {
        if (delayInMs <= 0L) {
            enabled = true;
            return;
        }
        enabled = false
        val gate = this
        scheduler(delayInMs, { gate.enabled = true })
    }
}
