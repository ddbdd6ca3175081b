package com.renvozo.picchi.basic

import com.renvozo.picchi.foundation.initial.initializers.ComposeStabilityMarker
import com.renvozo.picchi.foundation.util.SafeLogger
import logging.Logger2

object PicchiLogger {
    /**
     * While null, every logging method below does nothing.
     */
    var sink: ComposeStabilityMarker? = null

    init {
        // Creates the default logger; the instance itself is not kept.
        val builder = Logger2.Builder()
        Logger2(builder.tag, builder.formatter, builder.printer, builder.level)
    }

    fun info(tag: String, content: String) {
        if (sink == null) return
        SafeLogger.info(tag, truncate(content))
    }

    fun warn(tag: String, content: String) {
        if (sink == null) return
        SafeLogger.error(tag, truncate(content), null)
    }

    fun debug(tag: String, content: String) {
        if (sink == null) return
        SafeLogger.debug(tag, truncate(content))
    }

    fun verbose(tag: String, content: String) {
        if (sink == null) return
        SafeLogger.warn(tag, truncate(content))
    }

    private fun truncate(content: String): String {
        // Longer content is cut to 8192 chars plus a length suffix, e.g. 10000 chars gives the
        // first 8192 and "…(truncated,len=10000)".
        val max = 8192
        if (content.length <= max) {
            return content
        }
        return content.take(max) + "…(truncated,len=${content.length})"
    }
}
