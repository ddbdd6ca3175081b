/*
 * File helpers for creating, checking, deleting, reading and writing files by path. createDir,
 * createFile and isFileExist first require external storage to be mounted, read-write or
 * read-only, and return null or false otherwise, whatever the path is. Deletes, reads and writes
 * skip that check. Streams opened here are always closed through safeCloseIO, which logs close
 * errors instead of throwing them.
 */
package com.renvozo.library.appcia.base.utils

import android.content.Context
import android.os.Environment
import android.text.TextUtils


import com.renvozo.library.appcia.base.log.AppCIALog

import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object FileUtils {

    /**
     * Any exception from querying the storage state is treated as unreadable, so callers fall back
     * to their null or false results.
     */
    private fun isExternalStorageReadable(): Boolean {
        try {
            val state = Environment.getExternalStorageState()
            return Environment.MEDIA_MOUNTED == state || Environment.MEDIA_MOUNTED_READ_ONLY == state
        } catch (e: Exception) {
            return false
        }
    }

    fun createDir(filePath: String?): File? {
        if (!isExternalStorageReadable() || filePath.isNullOrEmpty()) {
            return null
        }
        val file = File(filePath)
        // A regular file at the path is removed first so that a directory can be made in its
        // place; the mkdirs result is ignored, so the returned File may still not exist.
        if (file.isFile) file.delete()
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    fun createFile(filePath: String?): File? {
        if (!isExternalStorageReadable() || TextUtils.isEmpty(filePath)) {
            return null
        }

        // The File is returned even when createNewFile throws or returns false, so callers must
        // check exists() themselves; createNewFile does not create missing parent directories.
        val file = File(filePath!!)
        if (!file.exists()) {
            try {
                file.createNewFile()
                return file
            } catch (e: IOException) {
                e.printStackTrace()
                return file
            }
        }
        return file
    }

    /**
     * Returns the app-specific external files directories from Context, where a null type means
     * the root files directory of each volume; entries can be null when a volume is unavailable.
     */
    fun getExternalFilesDirs(context: Context): Array<File?>? {
        return getExternalFilesDirs(context, null)
    }

    private fun getExternalFilesDirs(context: Context, type: String?): Array<File?>? {
        return context.getExternalFilesDirs(type)
    }

    fun isFileExist(filePath: String?): Boolean {
        return if (filePath.isNullOrEmpty() || !isExternalStorageReadable()) false else File(filePath).exists()
    }

    fun deleteFile(filePath: String?): Boolean {
        // A null or empty path counts as already deleted and returns true, while a missing path or
        // a directory returns false.
        if (filePath == null || filePath.isEmpty()) {
            return true
        }
        val file = File(filePath)
        return if (file.isFile && file.exists()) {
            file.delete()
        } else false
    }

    fun deleteFile(file: File?): Boolean {
        return if (file != null && file.isFile && file.exists()) {
            file.delete()
        } else false
    }

    fun deleteDirectory(filePathExternal: String): Boolean {
        var filePath = filePathExternal
        if (!filePath.endsWith(File.separator)) {
            filePath += File.separator
        }
        val dirFile = File(filePath)
        // A missing path or a plain file gives false without deleting anything.
        if (!dirFile.exists() || !dirFile.isDirectory) {
            return false
        }
        var flag = true
        val files = dirFile.listFiles()
        if (files != null && files.isNotEmpty()) {
            //遍历删除文件夹下的所有文件(包括子目录)
            for (file in files) {
                // Each child's result replaces flag, so the value checked below is the last
                // child's result; with results false and then true, the delete of this directory
                // is still attempted.
                flag = if (file.isFile) {
                    //删除子文件
                    deleteFile(file.absolutePath)
                } else {
                    //删除子目录
                    deleteDirectory(file.absolutePath)
                }
            }
        }
        // If entries are still left in the directory, File.delete returns false, and that becomes
        // the result.
        return if (flag) {
            //删除当前目录
            dirFile.delete()
        } else false
    }

    /**
     * Reads the whole file with one read of available() bytes and returns null for an empty file
     * or on a read error. A missing file throws FileNotFoundException from the constructor, before
     * the try.
     */
    @Throws(FileNotFoundException::class)
    fun readFileContent(path: String): ByteArray? {
        val inputStream = FileInputStream(path)
        var btBuffer: ByteArray? = null
        try {
            val iSize = inputStream.available()
            if (iSize > 0) {
                btBuffer = ByteArray(iSize)
                inputStream.read(btBuffer)
            }
        } catch (e: Exception) {
            AppCIALog.w1("MtCIABase", e.toString())
            return null
        } finally {
            safeCloseIO(inputStream)
        }
        return btBuffer
    }

    fun writeFile(path: String, content: ByteArray) {
        // Opening the stream can throw FileNotFoundException to the caller; write errors are
        // logged and then thrown to the caller.
        val outputStream = FileOutputStream(path)
        try {
            if (!File(path).exists()) {
                createFile(path)
            }
            outputStream.write(content)
        } catch (e: Exception) {
            AppCIALog.w1("MtCIABase", e.toString())
            throw e
        } finally {
            safeCloseIO(outputStream)
        }
    }

    /**
     * Null is ignored and close failures are only logged, so this can run in finally blocks
     * without replacing an exception already being thrown.
     */
    fun safeCloseIO(io: Closeable?) {
        try {
            io?.close()
        } catch (e: Exception) {
            AppCIALog.w1("MtCIABase", e.toString())
        }
    }
}
