/*
 * Forwards tag and content to AppLogger at info, warn, debug and error levels after capping the
 * content length. Every level throws IllegalStateException until loggerDriver is assigned, so
 * assignment must come before the first log call.
 */
package com.renvozo.picchi.basic

import com.renvozo.picchi.foundation.initial.initializers.LoggerDriver
import com.renvozo.picchi.foundation.util.AppLogger
import logging.LogConfig

object MTLogger {

    // Content longer than this is truncated before it is logged.
    private const val MAX_CONTENT_LENGTH = 8192

    /**
     * lateinit lets each logging method detect, through isInitialized, whether setup has happened
     * yet.
     */
    lateinit var loggerDriver: LoggerDriver

    init {
        // Builds the default log configuration.
        val builder = LogConfig.Builder()
        LogConfig(builder.name, builder.printer, builder.formatter, builder.filter)
    }

    fun info(tag: String, content: String) {
        if (!::loggerDriver.isInitialized) {
            throw IllegalStateException("MTLogger is not initialized")
        }
        val safe = truncateContent(content)
        AppLogger.info(tag, safe)
    }

    fun warn(tag: String, content: String) {
        if (!::loggerDriver.isInitialized) {
            throw IllegalStateException("MTLogger is not initialized")
        }
        val safe = truncateContent(content)
        AppLogger.warn(tag, safe, null)
    }

    fun debug(tag: String, content: String) {
        if (!::loggerDriver.isInitialized) {
            throw IllegalStateException("MTLogger is not initialized")
        }
        val safe = truncateContent(content)
        AppLogger.debug(tag, safe)
    }

    fun error(tag: String, content: String) {
        if (!::loggerDriver.isInitialized) {
            throw IllegalStateException("MTLogger is not initialized")
        }
        val safe = truncateContent(content)
        AppLogger.error(tag, safe)
    }

    /**
     * Example: a 10000-character string keeps its first 8192 characters plus
     * "…(truncated,len=10000)", so the result is longer than the cap by the suffix; a string of
     * exactly 8192 characters comes back unchanged.
     */
    fun truncateContent(content: String): String {
        return if (content.length <= MAX_CONTENT_LENGTH) content
        else content.take(MAX_CONTENT_LENGTH) + "…(truncated,len=${content.length})"
    }
}
