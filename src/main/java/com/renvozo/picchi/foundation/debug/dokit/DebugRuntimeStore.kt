package com.renvozo.picchi.foundation.debug.dokit

/** Debug switches that hold for the running process only. */
object DebugRuntimeStore {
    @Volatile
    var isFlutterTestApiEnabled: Boolean = false
}
