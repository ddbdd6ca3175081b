/*
 * Handles log files on disk: an "uploading" marker file in the default log dir, removal of overdue
 * mmap log files, and trimming of trailing zero bytes from an mmap file. The marker is only
 * created when the dir exists or can be made and the data partition has over 4096 free bytes.
 * Overdue cleanup walks the log dir and the app's cache and files dirs recursively, judging each
 * file by the date at the start of its name.
 */
package com.renvozo.pug.helper

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import android.os.StatFs
import com.renvozo.pug.core.Pug
import com.renvozo.pug.core.PugImplEnum
import java.io.File
import java.io.RandomAccessFile
import java.text.SimpleDateFormat
import java.util.Date

internal object FileHelper {
    @JvmStatic
    fun isFileExist(file: File?): Boolean {
        return file != null && file.exists()
    }

    @JvmStatic
    fun createUploadTagFile() {
        val pugConfig = PugImplEnum.INSTANCE.pugConfig ?: return
        try {
            val file = File(pugConfig.defaultLogDir, "uploading")
            if (!isFileExist(file)) {
                // 1024 * 4 = 4096 bytes must be free on the data partition, which getFreeSpace
                // measures rather than the log dir's own volume.
                if (ensureStorageDir(pugConfig.defaultLogDir) && getFreeSpace() > 1024 * 4) {
                    file.createNewFile()
                }
            }
        } catch (e: Exception) {
            Pug.e("Pug-Internal", "createUploadTagFile() Exception: $e")
        }
    }

    @JvmStatic
    fun deleteUploadTagFile() {
        val pugConfig = PugImplEnum.INSTANCE.pugConfig ?: return
        val file = File(pugConfig.defaultLogDir, "uploading")
        if (isFileExist(file)) {
            file.delete()
        }
    }

    fun getFreeSpace(): Long {
        return StatFs(Environment.getDataDirectory().path).availableBytes
    }

    @JvmStatic
    fun ensureStorageDir(dirPath: String): Boolean {
        try {
            val dir = File(dirPath)
            // A plain file at the path makes mkdirs return false, so the caller sees failure; any
            // exception also gives false.
            return if (dir.exists() && dir.isDirectory) {
                true
            } else {
                dir.mkdirs()
            }
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * 根据 Log 的日志文件名获取时间进行判断它是否过期
     */
    @SuppressLint("SimpleDateFormat")
    private fun isLogFileOverdue(file: File): Boolean {
        try {
            var fileName = file.name
            // Only names ending in .txt or .log and containing -mmap-new or -mmap-old are judged;
            // a "temp_" prefix of 5 chars is cut so the date starts at index 0.
            if (fileName.endsWith(".txt") || fileName.endsWith(".log")) {
                if (fileName.contains("-mmap-new") || fileName.contains("-mmap-old")) {
                    if (fileName.startsWith("temp_")) {
                        fileName = fileName.substring(5)
                    }
                    // 文件名前 10 位为 yyyy-MM-dd 格式的日期，超过 3 天视为过期
                    val inputFormat = SimpleDateFormat("yyyy-MM-dd")
                    // A name shorter than 10 chars or without a parsable date throws, is logged
                    // and yields false, so the file is kept; the limit is 259,200,000 ms.
                    val fileTime = fileName.substring(0, 10)
                    val fileDate: Date? = inputFormat.parse(fileTime)
                    val currentTime = System.currentTimeMillis()
                    return currentTime - fileDate!!.time > 1000 * 60 * 60 * 24 * 3
                }
            }
        } catch (e: Exception) {
            Pug.printE("Pug-Internal", "isLogFileOverdue: " + e + "   filePath: " + file.absolutePath)
        }
        return false
    }

    private fun deleteFileQuietly(file: File) {
        if (isFileExist(file)) {
            file.delete()
        }
    }

    // 删除所有文件
    @JvmStatic
    fun cleanDir(dirPath: String?) {
        // Deletes only direct children; deleting a non-empty subdirectory fails silently.
        if (dirPath.isNullOrEmpty()) {
            return
        }
        val files = File(dirPath).listFiles()
        files?.forEach {
            deleteFileQuietly(it)
        }
    }

    @JvmStatic
    fun cleanOverdueLog(context: Context?, logDir: String?) {
        // 删除本地日志目录下的过期日志文件
        logDir?.let {
            // A null logDir skips this step; with a null context each call below gets null and
            // does nothing.
            File(logDir).listFiles()
        }?.let {
            cleanOverdueFile(it)
        }
        // 删除其他目录下的过期日志文件
        cleanOverdueFile(context?.cacheDir?.listFiles())
        cleanOverdueFile(context?.externalCacheDir?.listFiles())
        cleanOverdueFile(context?.filesDir?.listFiles())
        cleanOverdueFile(context?.getExternalFilesDir(null)?.listFiles())
    }

    @JvmStatic
    fun cleanOverdueFile(files: Array<File>?) {
        files?.let {
            if (it.isNotEmpty()) {
                for (item in files) {
                    // Directories are descended into but never deleted themselves; only matching
                    // overdue files are removed.
                    if (isFileExist(item) && item.isDirectory) {
                        cleanOverdueFile(item.listFiles())
                    } else if (isFileExist(item) && isLogFileOverdue(item)) {
                        Pug.printE("Pug-Internal", "cleanOverdueFile: " + item.absolutePath)
                        deleteFileQuietly(item)
                    }
                }
            }
        }
    }

    @JvmStatic
    fun isUploadTagFileExist(): Boolean {
        // With no config the elvis return gives false before any file is built.
        return isFileExist(
            File(
                PugImplEnum.INSTANCE.pugConfig?.defaultLogDir ?: return false,
                "uploading"
            )
        )
    }

    fun deleteMMapFileBlankContent(file: File?) {
        try {
            if (!isFileExist(file)) {
                return
            }
            RandomAccessFile(file, "rw").use { randomAccessFile ->
                var length = file?.length()
                if (length == null || length == 0L) {
                    return
                }
                // Walks backward from the end until a non-zero byte; e.g. 10 bytes with the last 3
                // zero stop at index 6, and truncate(7) keeps bytes 0 to 6.
                while (length > 0) {
                    length--
                    randomAccessFile.seek(length)
                    val readByte = randomAccessFile.read()
                    if (readByte.toInt() != 0) {
                        break
                    }
                }
                val channel = randomAccessFile.channel
                channel.use {
                    it.truncate(length + 1)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Pug.printE("Pug-Internal", "deleteMMapFileBlankContent: " + e + "   filePath: " + file?.absolutePath)
        }
    }
}
