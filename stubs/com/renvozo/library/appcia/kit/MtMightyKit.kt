// Stand-in for the crash SDK's native stack reader MtMightyKit (its native library is not
// available here): it reads a thread's stack through Thread.getStackTrace instead of from the VM.
package com.renvozo.library.appcia.kit

import android.os.Build
import com.renvozo.library.appcia.kit.bean.MtThreadListInitInfo

object MtMightyKit {
    fun init() {}

    fun getThreadListInitInfo(): MtThreadListInitInfo? =
        MtThreadListInitInfo(0, 0, Thread.getAllStackTraces().keys.map { it.name }, Build.VERSION.SDK_INT)

    fun getStackTraceElement(thread: Thread): Array<String>? =
        thread.stackTrace.map { it.toString() }.toTypedArray()
}
