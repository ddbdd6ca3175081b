package com.renvozo.pug.core

import android.util.Log

/**
 * Logcat output of Pug: a line is printed when its level reaches the logcat threshold.
 */
internal object PugLogcat {

    @Volatile
    private var debugLevel = 0

    fun setDebugLevel(level: Int) {
        debugLevel = level
    }

    fun print(level: Int, tag: String, msg: String) {
        if (level < debugLevel) {
            return
        }
        when (level) {
            0 -> Log.v(tag, msg)
            1 -> Log.d(tag, msg)
            2 -> Log.i(tag, msg)
            3 -> Log.w(tag, msg)
            else -> Log.e(tag, msg)
        }
    }
}
