/*
 * Logging facade that forwards to SafeLogger only once a sink has been set; while sink is null,
 * every level drops its message. Each message is capped at 8192 characters before forwarding.
 * Short aliases and @JvmStatic let Kotlin and Java callers use the same entry points.
 */
package com.renvozo.picchi.basic

import com.renvozo.picchi.foundation.initial.initializers.ComposeStabilityMarker
import com.renvozo.picchi.foundation.util.SafeLogger
import logging.Logger

object PicchiLogger {
    /**
     * Acts only as an on/off gate; its value is never read beyond the null check.
     */
    var sink: ComposeStabilityMarker? = null

    init {
        // Creates the default logger; the instance itself is not kept.
        val builder = Logger.Builder()
        Logger(builder.tag, builder.formatter, builder.printer, builder.level)
    }

    @JvmStatic
    fun info(tag: String, content: String) {
        if (sink == null) return
        SafeLogger.info(tag, truncate(content))
    }

    @JvmStatic
    fun warn(tag: String, content: String) {
        if (sink == null) return
        SafeLogger.warn(tag, truncate(content))
    }

    @JvmStatic
    fun debug(tag: String, content: String) {
        if (sink == null) return
        SafeLogger.debug(tag, truncate(content))
    }

    /**
     * Forwards through SafeLogger.warn, so verbose messages show up at warn level.
     */
    @JvmStatic
    fun verbose(tag: String, content: String) {
        if (sink == null) return
        SafeLogger.warn(tag, truncate(content))
    }

    /** The logger itself, for the helpers that take it as an argument. */
    val instance: PicchiLogger
        get() = this

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, content: String, throwable: Throwable? = null) {
        if (sink == null) return
        SafeLogger.error(tag, truncate(content), throwable)
    }

    /**
     * Each alias delegates to a full method, so it shares the sink check and the truncation.
     */
    @JvmStatic
    fun log(tag: String, content: String) = info(tag, content)

    @JvmStatic
    fun i(tag: String, content: String) = info(tag, content)

    @JvmStatic
    fun w(tag: String, content: String) = warn(tag, content)

    @JvmStatic
    fun d(tag: String, content: String) = debug(tag, content)

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, content: String, throwable: Throwable? = null) = error(tag, content, throwable)

    /**
     * A 10000-character message becomes its first 8192 characters followed by
     * "…(truncated,len=10000)". A message of exactly 8192 characters is returned unchanged.
     */
    private fun truncate(content: String): String {
        val max = 8192
        if (content.length <= max) {
            return content
        }
        return content.take(max) + "…(truncated,len=${content.length})"
    }
}
