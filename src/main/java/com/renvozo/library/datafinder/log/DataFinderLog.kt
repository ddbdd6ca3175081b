/*
 * Logs DataFinder messages at four levels, each under the "[DataFinder]-" prefix, through BaseLog.
 * Each call is dropped unless its level is at or above the shared level threshold.
 */
package com.renvozo.library.datafinder.log

import android.util.Log
import com.renvozo.library.analytics.base.logging.BaseLog

object DataFinderLog {

    /**
     * Inclusive log level
     */
    var level: Int = Log.ASSERT

    fun d(tag: String?, msg: String?) {
        // With the default level ASSERT (7), every check fails because DEBUG is 3, so nothing is
        // logged. Setting level to Log.DEBUG lets all four levels through.
        if (Log.DEBUG >= level) BaseLog.debug("[DataFinder]-", tag, msg)
    }

    fun e(tag: String?, msg: String?) {
        if (Log.ERROR >= level) BaseLog.error("[DataFinder]-", tag, msg)
    }

    fun i(tag: String?, msg: String?) {
        if (Log.INFO >= level) BaseLog.info("[DataFinder]-", tag, msg)
    }

    fun w(tag: String?, msg: String?) {
        if (Log.WARN >= level) BaseLog.warn("[DataFinder]-", tag, msg)
    }

    fun d(tag: String?, format: String?, vararg objects: Any?) {
        // The text is formatted only after the level check passes. A null format throws at
        // format!!, but a filtered call never gets that far.
        if (Log.DEBUG >= level) BaseLog.debug("[DataFinder]-", tag, String.format(format!!, *objects))
    }

    fun e(tag: String?, format: String?, vararg objects: Any?) {
        if (Log.ERROR >= level) BaseLog.error("[DataFinder]-", tag, String.format(format!!, *objects))
    }

    fun i(tag: String?, format: String?, vararg objects: Any?) {
        if (Log.INFO >= level) BaseLog.info("[DataFinder]-", tag, String.format(format!!, *objects))
    }

    fun w(tag: String?, format: String?, vararg objects: Any?) {
        if (Log.WARN >= level) BaseLog.warn("[DataFinder]-", tag, String.format(format!!, *objects))
    }
}
