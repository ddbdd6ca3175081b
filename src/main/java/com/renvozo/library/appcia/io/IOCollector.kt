package com.renvozo.library.appcia.io

import android.content.Context
import android.os.SystemClock
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Samples how hard the process waits on IO: its voluntary context switches (from
 * /proc/self/status), their rate per second since the last sample, and whether that rate is above
 * the configured threshold. The snapshots for ANR reports add /proc/self/io and, per thread, the
 * switches (and with sutime on, user/system time). The last snapshots are kept in files under
 * files/appcia_io, which [clear] removes.
 */
internal object IOCollector {

    class Metrics(val voluntaryCtxtSwitches: Long, val rate: Double, val highLoad: Boolean)

    private const val DIR = "appcia_io"

    @Volatile
    private var switchThreshold = IOInitConfig.INIT_SWITCH_THRESHOLD

    /** The shortest time (ms) between two samples unless one is forced. */
    @Volatile
    private var threadsInterval = IOInitConfig.INIT_THREADS_INTERVAL

    @Volatile
    private var sutimeEnable = IOInitConfig.INIT_SUTIME_ENABLE

    private var lastSwitches = -1L
    private var lastTimeMs = 0L
    private var lastMetrics = Metrics(0L, 0.0, false)

    fun configure(threshold: Int, interval: Long, sutimeEnable: Int) {
        switchThreshold = threshold
        threadsInterval = interval
        this.sutimeEnable = sutimeEnable
    }

    fun clear(context: Context) {
        File(context.filesDir, DIR).deleteRecursively()
    }

    @Synchronized
    fun sampleNow(context: Context, force: Boolean = false, onSampled: ((Metrics) -> Unit)? = null): Metrics {
        val now = SystemClock.elapsedRealtime()
        if (force || lastSwitches < 0 || now - lastTimeMs >= threadsInterval) {
            val switches = readStatus(File("/proc/self/status"))["voluntary_ctxt_switches"]?.toLongOrNull() ?: 0L
            val rate = if (lastSwitches >= 0 && now > lastTimeMs) (switches - lastSwitches) * 1000.0 / (now - lastTimeMs) else 0.0
            lastSwitches = switches
            lastTimeMs = now
            lastMetrics = Metrics(switches, rate, rate > switchThreshold)
        }
        onSampled?.invoke(lastMetrics)
        return lastMetrics
    }

    fun exportProcessMetricsToJson(context: Context): String {
        val json = JSONObject()
        val status = readStatus(File("/proc/self/status"))
        json.put("voluntary_ctxt_switches", status["voluntary_ctxt_switches"] ?: "")
        json.put("nonvoluntary_ctxt_switches", status["nonvoluntary_ctxt_switches"] ?: "")
        readStatus(File("/proc/self/io")).forEach { (k, v) -> json.put(k, v) }
        return json.toString().also { save(context, "pro_io.json", it) }
    }

    fun exportThreadMetricsToJson(context: Context): String {
        val threads = JSONArray()
        File("/proc/self/task").listFiles()?.forEach { task ->
            val status = readStatus(File(task, "status"))
            val thread = JSONObject()
                .put("tid", task.name)
                .put("name", status["Name"] ?: "")
                .put("voluntary_ctxt_switches", status["voluntary_ctxt_switches"] ?: "")
            if (sutimeEnable != 0) {
                // utime and stime are fields 14 and 15 of the stat line (clock ticks).
                val stat = runCatching { File(task, "stat").readText().substringAfterLast(") ").split(" ") }.getOrNull()
                if (stat != null && stat.size > 12) {
                    thread.put("utime", stat[11]).put("stime", stat[12])
                }
            }
            threads.put(thread)
        }
        return threads.toString().also { save(context, "thr_io.json", it) }
    }

    /** "Key: value" lines of a /proc file; empty when it can't be read. */
    private fun readStatus(file: File): Map<String, String> =
        runCatching {
            file.readLines().mapNotNull { line ->
                val i = line.indexOf(':')
                if (i > 0) line.substring(0, i).trim() to line.substring(i + 1).trim() else null
            }.toMap()
        }.getOrDefault(emptyMap())

    private fun save(context: Context, name: String, content: String) {
        runCatching {
            val dir = File(context.filesDir, DIR).apply { mkdirs() }
            File(dir, name).writeText(content)
        }
    }
}
