/*
 * Gathers helpers for the library's own logging: dumping logcat to a file for upload, turning
 * throwables and arbitrary values into printable text, and formatting messages and byte sizes. It
 * also routes internal messages to the console, to the APM report path through PugMonitor, or to
 * both. The logcat dump is guarded by an atomic flag so that only one capture runs at a time; the
 * other helpers keep no state.
 */
package com.renvozo.pug.util

import com.renvozo.library.optimus.apm.File.ApmFile
import com.renvozo.pug.core.Pug
import com.renvozo.pug.core.PugImplEnum
import com.renvozo.pug.monitor.PugMonitor

import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.roundToInt

/**
 * 工具类
 */
object LogUtil {
    fun print(msg: String) {
        Pug.print("Pug-Internal", msg)
    }

    /**
     * True while a logcat capture is running; it keeps getLogCatFile from starting overlapping
     * dumps.
     */
    private val isLogcatWrite = AtomicBoolean(false)

    @JvmStatic
    fun getLogCatFile(): ApmFile? {
        val fileName = "cachedLogcat.log"
        val folder = PugImplEnum.INSTANCE.appContext?.filesDir?.absolutePath

        if (folder.isNullOrEmpty()) {
            return null
        }

        val logFile = File(folder, fileName)
        // If another capture holds the flag, this call neither waits nor dumps; it returns
        // whatever file already exists, which the running capture may still be writing.
        if (!isLogcatWrite.compareAndSet(false, true)) {
            Pug.print("Pug-Internal", "logcat is write and fileExist=${logFile.exists()}")
        } else {
            // The old dump is removed first so that the returned file holds only this capture.
            if (logFile.exists()) {
                logFile.delete()
            }
            // -d dumps the main and crash buffers and then exits, -v time adds timestamps, and -f
            // writes straight to the file; waitFor blocks until the dump is done.
            val command = arrayListOf(
                "logcat", "-b", "main", "-b", "crash", "-d", "-v", "time", "-f", logFile.absolutePath
            )
            var process: Process? = null
            isLogcatWrite.set(true)
            try {
                val runTime = Runtime.getRuntime()
                process = runTime.exec(command.toTypedArray())
                process.waitFor()
                Pug.print("Pug-Internal", "getLogcat")
            } catch (e: Throwable) {
                Pug.e("Pug-Internal", e)
            } finally {
                try {
                    process?.destroy()
                } catch (e: Throwable) {
                    Pug.e("Pug-Internal", e)
                }
                // The flag is cleared in finally so that a failed capture does not block later
                // ones.
                isLogcatWrite.set(false)
            }
        }

        Pug.print("Pug-Internal", "Logcat exist: ${logFile.exists()}  path: ${logFile.absoluteFile}")
        // Null when logcat produced no file, for example because the command failed.
        return if (logFile.exists()) ApmFile(logFile, "logApm") else null
    }

    @JvmStatic
    fun getStackTraceString(tr: Throwable?): String {
        if (tr == null)
            return ""

        // Walks the whole cause chain; an UnknownHostException anywhere in it yields an empty
        // string instead of a trace.
        var t: Throwable? = tr
        while (t != null) {
            if (t is UnknownHostException) {
                return ""
            }
            t = t.cause
        }

        val sw = StringWriter()
        val pw = PrintWriter(sw)
        tr.printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }

    @JvmStatic
    fun addTraceIfDebug(msg: String): String {
        return msg
    }

    /**
     * 将File的大小从字节转换为Mb并保留2位小数，并加上单位
     *
     * @param byteCount 文件字节大小
     */
    @JvmStatic
    fun b2Mb(byteCount: Long): String {
        return b2MbValue(byteCount).toString() + "MB"
    }

    /**
     * 将File的大小从字节转换为Mb并保留2位小数
     *
     * @param byteCount 文件字节大小
     */
    @JvmStatic
    fun b2MbValue(byteCount: Long): Float {
        // Divides by 1024 twice, then rounds to two decimals: 1,000,000 bytes gives 0.9537, which
        // times 100 rounds to 95, so the result is 0.95.
        val size = byteCount * 1.0 / 1024 / 1024
        return (size * 100).roundToInt().toFloat() / 100
    }

    /**
     * 格式化消息，支持入参为空
     *
     * @param message 日志的初始内容
     * @param args 替换内容的数据列表
     * @return 返回格式化后的日志字符串
     */
    @JvmStatic
    fun formatMsg(message: String?, vararg args: Any?): String {
        if (message == null) {
            return "Undefined_Pug_Message"
        }

        var formattedMsg = message
        // Without args the message is returned as is, so a literal percent sign is not parsed;
        // with args, a bad format string makes String.format throw.
        if (args.isNotEmpty()) {
            formattedMsg = String.format(message, *args)
        }
        return formattedMsg
    }

    fun printAndUploadMsgLog(msg: String) {
        print(msg)
        uploadMsgLog(msg)
    }

    fun printE(msg: String) {
        Pug.printE("Pug-Internal", msg)
    }

    fun printAndUploadErrLog(msg: String) {
        printE(msg)
        uploadErrLog(msg)
    }

    fun uploadMsgLog(msg: String) {
        PugMonitor.uploadToApm(msg, PugMonitor.ReportType.Msg)
    }

    fun uploadErrLog(msg: String) {
        PugMonitor.uploadToApm(msg, PugMonitor.ReportType.Error)
    }

    /**
     * 获取任意类型的参数打印需要的字符串
     */
    @JvmStatic
    fun toString(obj: Any?): String? {
        // Strings and primitives print directly, throwables print as stack traces (empty for
        // host-lookup failures), and arrays print by content with nested arrays expanded. Any
        // other type, collections included, gives a fixed placeholder.
        return when (obj) {
            null -> null
            //字符串，八种基本数据类型
            is String -> obj
            is Boolean -> obj.toString()
            is Int -> obj.toString()
            is Long -> obj.toString()
            is Double -> obj.toString()
            is Float -> obj.toString()
            is Byte -> obj.toString()
            is Short -> obj.toString()
            is Char -> obj.toString()
            //throwable的信息
            is Throwable -> getStackTraceString(obj)
            //数组
            is BooleanArray -> obj.contentToString()
            is ByteArray -> obj.contentToString()
            is CharArray -> obj.contentToString()
            is ShortArray -> obj.contentToString()
            is IntArray -> obj.contentToString()
            is LongArray -> obj.contentToString()
            is FloatArray -> obj.contentToString()
            is DoubleArray -> obj.contentToString()
            is Array<*> -> obj.contentDeepToString()
            //其他未支持的类型特殊处理
            else -> "Undefined_Pug_Object_Type"
        }
    }
}
