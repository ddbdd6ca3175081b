/*
 * Installs itself as the default uncaught exception handler when constructed and keeps the
 * previous handler. Each crash is fingerprinted, logged through Pug.e and then passed on to that
 * previous handler.
 */
package com.renvozo.pug.internal

import com.renvozo.crash.fingerprint.CrashFingerprint
import com.renvozo.pug.core.Pug

/**
 * [定义全局类] 全局的异常信息收集类。
 *
 */
class PugExceptionHandler(private val mExceptionFormat: IExceptionFormat = LogStackTraceExceptionFormat()) :
    Thread.UncaughtExceptionHandler {

    /**
     * 系统threadHandler
     */
    private val mDefaultHandler: Thread.UncaughtExceptionHandler?

    init {
        // This must be read before the replacement below, or the handler would later forward to
        // itself.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        //注入线程的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        CrashFingerprint.recordThrowable(e)

        Pug.e("Pug-Exc", mExceptionFormat.logUncaughtException(t, e).toString())

        mDefaultHandler?.uncaughtException(t, e)
    }
}
