package com.kwai.koom.fastdump

import android.os.Debug

/**
 * Stand-in for KOOM's fork heap dumper (its native part isn't in this build), which dumps the
 * Java heap from a forked copy of the process. Here the heap is dumped in-process.
 */
class ForkJvmHeapDumper private constructor() {
    fun dump(path: String): Boolean = runCatching { Debug.dumpHprofData(path) }.isSuccess

    companion object {
        private val instance = ForkJvmHeapDumper()

        @JvmStatic
        fun getInstance(): ForkJvmHeapDumper = instance
    }
}
