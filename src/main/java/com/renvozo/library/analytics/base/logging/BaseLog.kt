package com.renvozo.library.analytics.base.logging

import android.util.Log

/**
 * Logcat logger of the analytics base module. Only messages at or above [getLevel] (an
 * android.util.Log priority) are written.
 */
object BaseLog {

    private const val TAG_PREFIX = "Teemo-"

    @Volatile
    private var level = Log.ERROR

    @JvmStatic
    fun setLevel(level: Int) {
        this.level = level
    }

    @JvmStatic
    fun getLevel(): Int = level

    @JvmStatic
    @JvmOverloads
    fun d(tag: String?, msg: String?, tr: Throwable? = null) = write(Log.DEBUG, TAG_PREFIX, tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun i(tag: String?, msg: String?, tr: Throwable? = null) = write(Log.INFO, TAG_PREFIX, tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun w(tag: String?, msg: String?, tr: Throwable? = null) = write(Log.WARN, TAG_PREFIX, tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun e(tag: String?, msg: String?, tr: Throwable? = null) = write(Log.ERROR, TAG_PREFIX, tag, msg, tr)

    /** The prefixed forms let another module (e.g. DataFinder) log under its own prefix. */
    @JvmStatic
    fun debug(prefix: String, tag: String?, msg: String?) = write(Log.DEBUG, prefix, tag, msg, null)

    @JvmStatic
    fun info(prefix: String, tag: String?, msg: String?) = write(Log.INFO, prefix, tag, msg, null)

    @JvmStatic
    fun warn(prefix: String, tag: String?, msg: String?) = write(Log.WARN, prefix, tag, msg, null)

    @JvmStatic
    fun error(prefix: String, tag: String?, msg: String?) = write(Log.ERROR, prefix, tag, msg, null)

    private fun write(priority: Int, prefix: String, tag: String?, msg: String?, tr: Throwable?) {
        if (priority < level) return
        val text = if (tr == null) msg.orEmpty() else msg.orEmpty() + '\n' + Log.getStackTraceString(tr)
        Log.println(priority, prefix + tag.orEmpty(), text)
    }
}
