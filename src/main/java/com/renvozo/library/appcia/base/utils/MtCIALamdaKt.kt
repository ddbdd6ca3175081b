/*
 * Helpers that run a block only when AppCIALog logging is on, visit each child of a possibly null
 * directory, and run a block while swallowing InterruptedException.
 */
package com.renvozo.library.appcia.base.utils

import com.renvozo.library.appcia.base.log.AppCIALog
import java.io.File

fun ifCanLog(invoke: () -> Unit) {
    if (!AppCIALog.isEnableLog()) {
        return
    }
    invoke()
}

fun File?.listFiles(invoke: (File) -> Unit) {
    if (this == null) {
        return
    }
    val listFiles = this.listFiles()
    if (listFiles == null || listFiles.isEmpty()) {
        return
    }
    for (file in listFiles) {
        invoke.invoke(file)
    }
}

fun safeWait(invoke: () -> Unit) {
    try {
        invoke.invoke()
    } catch (e: InterruptedException) {
        if (AppCIALog.isEnableLog()) {
            AppCIALog.d1("MtCIABase", e.toString())
        }
    }
}
