package com.renvozo.pug.record

import com.renvozo.pug.core.Pug
import com.renvozo.pug.core.PugConfig
import com.renvozo.pug.helper.FileHelper
import com.renvozo.pug.util.DateUtil
import java.io.File
import java.io.FileWriter
import java.io.Writer

/**
 * Writes recorded lines to the day's file in the log directory,
 * "yyyy-MM-dd-PROCESS-mmap-new.txt" (FileHelper ages these out after 3 days).
 * A line reads "HH:mm:ss.SSS L/tag(tid): msg".
 */
internal class LogRecorderImpl(private val pugConfig: PugConfig) {

    private var writer: Writer? = null

    private var fileDate: String? = null

    fun record(level: Int, tag: String, msg: String, tid: Int) {
        val levelName = LEVEL_NAMES.getOrElse(level) { 'E' }
        recordFormatted("${DateUtil.hour} $levelName/$tag($tid): $msg\n")
    }

    @Synchronized
    fun recordFormatted(text: String) {
        try {
            val out = openWriter() ?: return
            out.write(text)
            out.flush()
        } catch (e: Exception) {
            Pug.printE("Pug-Internal", "LogRecorderImpl#recordFormatted: $e")
        }
    }

    /**
     * Closes the current file, so everything recorded so far is on disk before the files are
     * packed; the next line opens it again.
     */
    @Synchronized
    fun stopWrite() {
        try {
            writer?.close()
        } catch (e: Exception) {
            Pug.printE("Pug-Internal", "LogRecorderImpl#stopWrite: $e")
        }
        writer = null
    }

    private fun openWriter(): Writer? {
        val date = DateUtil.date
        val current = writer
        if (current != null && date == fileDate) {
            return current
        }
        current?.close()
        writer = null
        val dir = pugConfig.getValidLogDir()
        if (!FileHelper.ensureStorageDir(dir)) {
            return null
        }
        fileDate = date
        val file = File(dir, "$date-${pugConfig.getProcessName()}-mmap-new.txt")
        return FileWriter(file, true).buffered().also { writer = it }
    }

    private companion object {
        val LEVEL_NAMES = charArrayOf('V', 'D', 'I', 'W', 'E')
    }
}
