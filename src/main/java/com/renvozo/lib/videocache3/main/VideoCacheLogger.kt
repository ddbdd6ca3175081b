/*
 * Sends cache log messages to two sinks: LogBuffer while it is collecting, and a Logger tagged
 * VideoCacheLog while debugEnabled is set. Each method writes to both sinks independently; the
 * methods differ only in level and tag.
 */
package com.renvozo.lib.videocache3.main

import logcollect.LogBuffer
import logging.Logger

internal object VideoCacheLogger {

    internal const val TAG = "VideoCacheLog"

    private const val TAG_FILE_READ = "FileSliceReadTask"

    /**
     * Fixed at true, so isLoggable always returns true and every message reaches the Logger.
     */
    private val debugEnabled = true

    private val logger = Logger().apply { tag = TAG }

    @JvmStatic
    fun logDebugTagged(tagSuffix: String, msg: String) {
        // The Logger gets the full TAG#suffix tag, while LogBuffer gets only the suffix.
        val tag = "$TAG#$tagSuffix"
        if (LogBuffer.collecting) LogBuffer.append(tagSuffix, msg, null)
        if (debugEnabled) logger.debug(tag, msg, null)
    }

    @JvmStatic
    fun logDebug(msg: String) {
        if (LogBuffer.collecting) LogBuffer.append(TAG, msg, null)
        if (debugEnabled) logger.debug(TAG, msg, null)
    }

    @JvmStatic
    fun logDebugException(msg: String, throwable: Exception) {
        if (LogBuffer.collecting) LogBuffer.append(TAG, msg, throwable)
        if (debugEnabled) logger.debug(TAG, msg, throwable)
    }
    
    @JvmStatic
    fun logErrorThrowable(throwable: Throwable) {
		// Error entries carry an empty message and record only the throwable.
		if (LogBuffer.collecting) LogBuffer.append(TAG, "", throwable)
		if (debugEnabled) logger.logError(TAG, "", throwable)
    }

    /**
     * Callers check this before building message strings, which skips the concatenation when
     * neither sink would take the message.
     */
    fun isLoggable(): Boolean {
        return debugEnabled || LogBuffer.collecting
    }

    @JvmStatic
    fun logVerbose(msg: String) {
        if (LogBuffer.collecting) LogBuffer.append(TAG, msg, null)
        if (debugEnabled) logger.verbose(TAG, msg)
    }

    @JvmStatic
    fun logFileSliceRead(msg: String) {
        if (LogBuffer.collecting) LogBuffer.append(TAG_FILE_READ, msg, null)
        // The buffer gets the FileSliceReadTask tag and the Logger gets TAG#FileSliceReadTask, at
        // the Logger's plain log level.
        if (debugEnabled) logger.log("$TAG#$TAG_FILE_READ", msg, null)
    }
    
    @JvmStatic
    fun logInfoException(msg: String, throwable: Throwable) {
        if (LogBuffer.collecting) LogBuffer.append(TAG, msg, throwable)
        if (debugEnabled) logger.log(TAG, msg, throwable)
    }

    @JvmStatic
    fun logInfo(msg: String) {
        if (LogBuffer.collecting) LogBuffer.append(TAG, msg, null)
        if (debugEnabled) logger.log(TAG, msg, null)

    }
}
