package com.renvozo.picchi.foundation.util

/**
 * The app's logger under the name most screens import; the same object as SafeLogger.
 */
typealias AppLogger = SafeLogger
