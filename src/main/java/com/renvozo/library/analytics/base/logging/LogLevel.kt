package com.renvozo.library.analytics.base.logging

import android.util.Log

/** Console log levels of the analytics SDK; [level] is the android.util.Log priority. */
enum class LogLevel(val level: Int) {
    DEBUG(Log.DEBUG),
    ERROR(Log.ERROR)
}
