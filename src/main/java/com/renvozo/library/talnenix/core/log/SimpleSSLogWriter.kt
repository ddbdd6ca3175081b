package com.renvozo.library.talnenix.core.log

import android.util.Log

/**
 * Writes SSLog's records to logcat, dropping those below [priority]. A message with args is a
 * String.format pattern.
 */
class SimpleSSLogWriter(val priority: Int) {

    fun log(priority: Int, tag: String?, tr: Throwable?, msg: String?, vararg args: Any?) {
        if (priority < this.priority) return
        var text = if (args.isEmpty() || msg == null) msg.orEmpty() else String.format(msg, *args)
        if (tr != null) text += "\n" + Log.getStackTraceString(tr)
        Log.println(priority, tag.orEmpty(), text)
    }
}
