/*
 * Resets PrefsChecker's static fields to a starting state: fresh callback and buffer, ready set,
 * finished cleared.
 */
package com.renvozo.qwe

import prefs.EmptyRunnable
import prefs.PrefsChecker

class Resources {
    fun reset() {
        PrefsChecker()
        PrefsChecker.callback = EmptyRunnable()
        PrefsChecker.buffer = StringBuilder()
        PrefsChecker.ready = true
        PrefsChecker.finished = false
    }
}
