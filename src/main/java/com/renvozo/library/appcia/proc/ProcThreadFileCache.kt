package com.renvozo.library.appcia.proc

import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Reads this process' per-thread files under /proc/self/task. A thread's name (comm) is kept
 * once read, as it is asked for on every sample; its stat line is read fresh each time.
 */
object ProcThreadFileCache {
    private val comms = ConcurrentHashMap<String, String>()

    /** The thread's name, or null when the thread is gone. */
    fun getThreadComm(threadId: String): String? {
        comms[threadId]?.let { return it }
        val comm = read("/proc/self/task/$threadId/comm") ?: return null
        comms[threadId] = comm
        return comm
    }

    /** The thread's stat line (space-separated fields), or null when the thread is gone. */
    fun getThreadStat(threadId: String): String? = read("/proc/self/task/$threadId/stat")

    private fun read(path: String): String? = runCatching { File(path).readText().trim() }.getOrNull()
}
