/*
 * Collects snapshots of the current process from /proc for crash reports: the memory map text, the
 * open file descriptors with their targets, and the name of each thread. Each method returns plain
 * text and keeps no state, so they can be called in any order.
 */
package com.renvozo.library.appcia.crash.utils

import android.system.Os
import android.text.TextUtils

import com.renvozo.library.appcia.base.log.AppCIALog

import java.io.BufferedReader
import java.io.File
import java.io.FileReader

object MtCommonUtil {
    fun dumpMaps(): String {
        // The reader is opened outside the try, so if the maps file cannot be opened the exception
        // goes to the caller instead of returning partial text.
        val reader = BufferedReader(FileReader("/proc/self/maps"))
        val sb = StringBuilder()
        try {
            while (true) {
                // At end of file the text read so far is returned; a newline is added back to each
                // line because readLine strips it.
                val line = reader.readLine() ?: return sb.toString()
                sb.append(line + "\n")
            }
        } finally {
            reader.close()
        }
    }

    fun getFds(): String {
        val sb = StringBuilder()
        try {
            // 只保留以数字命名的 fd 条目
            val filesList: Array<File>? = File("/proc/self/fd").listFiles { _, name -> TextUtils.isDigitsOnly(name) }
            if (filesList != null) {
                sb.append("number of FDs: ")
                sb.append(filesList!!.size)
                sb.append("\n")
                sb.append("open files:\n")
                var count = 0
                for (file in filesList) {
                    val targetPath = try {
                        // readlink gives the path, socket or pipe that the descriptor points to;
                        // if it fails, targetPath is null and the line prints ???.
                        Os.readlink(file.absolutePath)
                    } catch (ignored: Exception) {
                        null
                    }
                    sb.append("    fd ")
                    sb.append(file.name)
                    sb.append(": ")
                    sb.append(if (TextUtils.isEmpty(targetPath)) "???" else targetPath.toString().trim { it <= ' ' })
                    sb.append('\n')
                    count++
                    if (count > 1024) {
                        break
                    }
                }
                if (filesList!!.size > 1024) {
                    sb.append("    ......\n")
                }
            }
        } catch (e: Exception) {
        }
        sb.append("\n")
        return sb.toString()
    }

    fun dumpThreadInfo(): String {
        val findings = StringBuilder()
        val filesList: Array<File>? = try {
            File("/proc/self/task").listFiles()
        } catch (e: Throwable) {
            AppCIALog.w1("MtCrashCollector", "/proc/self/task child files is empty")
            arrayOf()
        }
        // Each task directory is one thread, and its comm file holds the thread name with a
        // trailing newline, which is stripped; an unreadable file gives a placeholder line instead
        // of failing the whole dump.
        val threads = filesList?.map { file ->
            try {
                File(file, "comm").readText()
            } catch (e: Throwable) {
                "failed to read $file/comm"
            }
        }?.map { if (it.endsWith("\n")) it.substring(0, it.length - 1) else it }
            ?: emptyList()

        findings.append("thread count:${threads.size}\n")
        threads.forEach {
            findings.append("$it\n")
        }
        return findings.toString()
    }
}
