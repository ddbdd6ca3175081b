package com.renvozo.library.analytics.sdk.utils

import android.util.Log

/**
 * Logcat logger of the Teemo SDK; its level is the console level given to Teemo's setup.
 */
object TeemoLog {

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
    fun d(tag: String?, msg: String?, tr: Throwable? = null) = write(Log.DEBUG, tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun i(tag: String?, msg: String?, tr: Throwable? = null) = write(Log.INFO, tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun w(tag: String?, msg: String?, tr: Throwable? = null) = write(Log.WARN, tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun e(tag: String?, msg: String?, tr: Throwable? = null) = write(Log.ERROR, tag, msg, tr)

    private fun write(priority: Int, tag: String?, msg: String?, tr: Throwable?) {
        if (priority < level) return
        val text = if (tr == null) msg.orEmpty() else msg.orEmpty() + '\n' + Log.getStackTraceString(tr)
        Log.println(priority, TAG_PREFIX + tag.orEmpty(), text)
    }
}
