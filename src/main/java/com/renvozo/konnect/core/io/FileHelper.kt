/*
 * Runs file-system operations on absolute paths with java.io.File, returning false or 0 rather
 * than throwing when a path is missing. Relative-path resolution and directory creation are passed
 * to a StoragePaths instance rooted at the app files directory.
 */
package com.renvozo.konnect.core.io

import java.io.File

class FileHelper {
    val paths = StoragePaths()

    fun copyFile(fromPath: String, toPath: String): Boolean {
        val srcFile = File(fromPath)
        if (!srcFile.exists()) return false

        val destFile = File(toPath)
        // Ensure parent directory exists
        val parentDir = destFile.parentFile
        if (parentDir != null && !parentDir.exists()) {
            val created = parentDir.mkdirs()
            // mkdirs also returns false when another caller created the directory first, so only a
            // directory that is still missing counts as a failure.
            if (!created && !parentDir.exists()) return false
        }
        return try {
            // Any existing destination file is replaced, and any exception from the copy becomes
            // false.
            srcFile.copyTo(destFile, overwrite = true)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun createDirectory(relativePath: String): String {
        return paths.createDirectory(relativePath)
    }

    fun deletePath(path: String): Boolean? {
        val file = File(path)
        // A path that is already absent counts as deleted, so this result is never null.
        return !file.exists() || file.deleteRecursively()
    }

    fun getSize(path: String): Long {
        val file = File(path)
        return if (file.exists()) file.length() else 0
    }

    fun resolvePath(relativePath: String): String {
        return paths.resolvePath(relativePath)
    }

    fun getTotalSize(path: String): Long {
        val file = File(path)
        if (!file.exists()) return 0

        if (file.isFile) {
            return file.length()
        }

        var totalSize: Long = 0
        file.walkTopDown()
            .filter { it.isFile }
            .forEach { totalSize += it.length() }
        return totalSize
    }

    fun exists2(path: String): Boolean {
        val file = File(path)
        return file.exists()
    }
}
