/*
 * Wraps Pug logging so that no call throws. Each level method caps the message length and sends it
 * to Pug. While Pug has no config, it also writes to android.util.Log. Any exception is swallowed
 * through runCatching. The short aliases and log forward to the level methods, and instance
 * exposes the object itself.
 */
package com.renvozo.picchi.foundation.util

import com.renvozo.pug.core.Pug

object SafeLogger {
    private const val MAX_LOG_LENGTH = 8192

    fun info(tag: String, message: String) = runCatching {
        write(tag, message) { t, text ->
            if (Pug.config == null) android.util.Log.i(t, text)
            Pug.i(t, text)
        }
    }.getOrDefault(Unit)

    fun warn(tag: String, message: String) = runCatching {
        write(tag, message) { t, text ->
            if (Pug.config == null) android.util.Log.w(t, text)
            Pug.w(t, text)
        }
    }.getOrDefault(Unit)

    fun debug(tag: String, message: String) = runCatching {
        write(tag, message) { t, text ->
            if (Pug.config == null) android.util.Log.d(t, text)
            Pug.d(t, text)
        }
    }.getOrDefault(Unit)

    fun error(tag: String, message: String, throwable: Throwable? = null) = runCatching {
        write(tag, message) { t, text ->
            if (Pug.config == null) android.util.Log.e(t, text, throwable)
            // The throwable's class name and message, capped at 512 characters, are appended to
            // the text because Pug.e here receives only strings.
            val errorText = throwable?.let {
                "$text | ${it.javaClass.simpleName}: ${it.message.orEmpty().truncate(512)}"
            } ?: text
            Pug.e(t, errorText)
        }
    }.getOrDefault(Unit)

    /** The logger itself, for callers that reach it through an instance. */
    @JvmField
    val instance: SafeLogger = this

    fun i(tag: String, message: String) = info(tag, message)

    fun d(tag: String, message: String) = debug(tag, message)

    fun w(tag: String, message: String) = warn(tag, message)

    fun e(tag: String, message: String, throwable: Throwable? = null) = error(tag, message, throwable)

    fun log(tag: String, message: String) = info(tag, message)

    private inline fun write(
        tag: String,
        message: String,
        logger: (String, String) -> Unit
    ) {
        // Truncation happens once here, so the Log fallback, Pug and consume all receive the same
        // capped text.
        val safeMessage = message.truncate(MAX_LOG_LENGTH)
        logger(tag, safeMessage)
        consume(safeMessage)
    }

    private fun String.truncate(maxLength: Int): String {
        if (length <= maxLength) return this
        // For example, a 10000-character message becomes its first 8192 characters followed by
        // …(truncated,len=10000).
        return "${take(maxLength)}…(truncated,len=$length)"
    }

    // Post-log hook; currently does nothing.
    private fun consume(message: String) {
        runCatching { }
    }
}
