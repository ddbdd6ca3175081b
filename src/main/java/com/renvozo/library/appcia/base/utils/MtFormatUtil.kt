package com.renvozo.library.appcia.base.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Time stamps for the activity, page and looper histories.
 */
object MtFormatUtil {
    private val timeFormat = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US)

    /**
     * A wall-clock time in ms as "MM-dd HH:mm:ss.SSS"; the shared format is locked since the
     * histories are written from several threads.
     */
    fun formatTime(timeInMillis: Long): String {
        synchronized(timeFormat) {
            return timeFormat.format(Date(timeInMillis))
        }
    }
}
