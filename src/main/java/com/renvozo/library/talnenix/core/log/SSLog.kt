package com.renvozo.library.talnenix.core.log

import android.util.Log

/**
 * Logger of the subscription SDK. Records go to the writer set by setPluginLogImp (TalneNix's
 * options set one); without a writer nothing is written.
 */
object SSLog {

    @Volatile
    private var writer: SimpleSSLogWriter? = null

    @JvmStatic
    fun setPluginLogImp(writer: SimpleSSLogWriter?) {
        this.writer = writer
    }

    /** The lowest priority that is written; ASSERT while there is no writer. */
    @JvmStatic
    fun getLogLevel(): Int = writer?.priority ?: Log.ASSERT

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        writer?.log(Log.DEBUG, tag, null, msg)
    }

    @JvmStatic
    fun i(tag: String?, tr: Throwable?, msg: String?, vararg args: Any?) {
        writer?.log(Log.INFO, tag, tr, msg, *args)
    }

    @JvmStatic
    fun w(tag: String?, tr: Throwable?, msg: String?, vararg args: Any?) {
        writer?.log(Log.WARN, tag, tr, msg, *args)
    }

    @JvmStatic
    fun e(tag: String?, tr: Throwable?, msg: String?, vararg args: Any?) {
        writer?.log(Log.ERROR, tag, tr, msg, *args)
    }
}
