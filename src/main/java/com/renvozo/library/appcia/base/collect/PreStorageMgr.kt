/*
 * Keeps a small JSON object in a file under the app's files directory, so values written in one
 * run can be read in the next. init loads the previous run's object, which getStr and
 * isValidEventTime use, and then overwrites the file with the current start time. putStr adds
 * values for the next run and writes them on a background thread.
 */
package com.renvozo.library.appcia.base.collect

import android.content.Context
import com.renvozo.library.appcia.base.coroutine.safeCallAppCIABackgroundThread
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.utils.FileChannelUtils
import java.io.File
import org.json.JSONObject

internal object PreStorageMgr {
    private const val PRE_STORAGE_MGR_FILE = ".mta_p_s_m_f"
    private const val DEFAULT_MMAP_SIZE = 2 * 1024
    private val LAST_SETUP_TIMESTAMP = "l_s_ts"
    private var lastStartTimestamp = 0L
    private val currentStartTimestamp = System.currentTimeMillis()

    private var currentDataJson = JSONObject()
    private var lastDataJson: JSONObject? = null
    @Volatile
    private var isWriting = false
    @Volatile
    private var storeFile: File? = null

    fun init(context: Context) {
         safeCallAppCIABackgroundThread {
            // Only the first init creates the file handle; later calls return without reading the
            // file again.
            val file = synchronized(this) {
                if (storeFile != null) {
                    return@safeCallAppCIABackgroundThread
                }
                File(context.filesDir, PRE_STORAGE_MGR_FILE).also { storeFile = it }
            }
            val jsonStr = FileChannelUtils.mmapGetFileString(storeFile, DEFAULT_MMAP_SIZE)
            val lastDataJson = try {
                // A missing, empty or unparsable file gives an empty object. lastStartTimestamp
                // then becomes Long.MAX_VALUE, and isValidEventTime rejects every time.
                if (jsonStr.isNullOrEmpty()) JSONObject() else JSONObject(jsonStr)
            } catch (e: Throwable) {
                JSONObject()
            }
            lastStartTimestamp = lastDataJson.optLong(LAST_SETUP_TIMESTAMP, Long.MAX_VALUE)
            this@PreStorageMgr.lastDataJson = lastDataJson

            synchronized(currentDataJson) {
                currentDataJson.put(LAST_SETUP_TIMESTAMP, currentStartTimestamp)
                FileChannelUtils.mmapSetFileString(file, currentDataJson.toString())
            }

            if (AppCIALog.getLogLevel() <= 3) {
                val endTime = System.currentTimeMillis()
                AppCIALog.d1("MtCIABase", "p d cost=${endTime - currentStartTimestamp} : $lastDataJson $currentStartTimestamp")
            }
        }
    }

    const val MEMORY_DUMPER = "m_d"

    fun getStr(key: String): String {
        return lastDataJson?.optString(key) ?: ""
    }

    fun isValidEventTime(time: Long): Boolean {
        // Accepts times after the previous start and before this one. A last start of 1000 and a
        // current start of 5000 accept 1001 through 4999.
        val startTime = if (lastStartTimestamp == Long.MAX_VALUE) Long.MAX_VALUE else lastStartTimestamp + 1
        val endTime = currentStartTimestamp
        return time in startTime until endTime
    }

    fun putStr(key: String, data: String) {
        synchronized(currentDataJson) {
            currentDataJson.put(key, data)
            // While a write is pending, later puts only update the object. The pending task
            // serializes the latest content and clears the flag.
            if (isWriting) {
                return
            }
            isWriting = true
        }
        safeCallAppCIABackgroundThread {
            val bakStr = synchronized(currentDataJson) {
                currentDataJson.toString().also { isWriting = false }
            }
            // Before init sets storeFile, the write is skipped, but the value stays in
            // currentDataJson and init writes it out.
            storeFile?.let {
                FileChannelUtils.mmapSetFileString(it, bakStr)
            }
        }
    }

}
