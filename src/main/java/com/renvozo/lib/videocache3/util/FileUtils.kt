package com.renvozo.lib.videocache3.util

import java.io.File

object FileUtils {
    fun deleteFile(file: File): Boolean {
        var result = false
        if (!file.isDirectory && file.exists()) {
            // Deletes a renamed copy at the path plus current millis. If the rename fails, that
            // delete targets a nonexistent file and returns false.
            val to = File(file.absolutePath + System.currentTimeMillis())
            file.renameTo(to)
            result = to.delete()
        }
        return result
    }

    fun deleteDirectory(folder: File): Boolean {
        if (!folder.exists()) {
            return false
        }

        val result: Boolean

        // Check if folder file is a file, if so delete it and return.
        if (folder.isFile) {
            return deleteFile(folder)
        }

        // Delete all files inside of the folder file.
        val files = folder.listFiles()
        if (files != null) {
            // Child results are ignored. The final delete fails if any child could not be removed.
            for (f in files) {
                if (f.isDirectory) {
                    deleteDirectory(f)
                } else {
                    deleteFile(f)
                }
            }
        }

        // The original folder file should be empty now, delete the file.
        result = folder.delete()
        return result
    }

}
