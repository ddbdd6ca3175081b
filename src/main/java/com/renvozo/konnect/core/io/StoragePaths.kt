/*
 * Builds absolute paths under the app files directory and creates directories there. It reads the
 * files, cache and external cache locations from AppContextHolder.context.
 */
package com.renvozo.konnect.core.io

import appcontext.AppContextHolder
import java.io.File

class StoragePaths {

    /**
     * This is read on first use, so AppContextHolder.context must be set before any path is
     * resolved.
     */
    val baseDir: String by lazy { AppContextHolder.context.filesDir.absolutePath }

    val cacheDir: String by lazy {
        AppContextHolder.context.externalCacheDir?.absolutePath
            ?: AppContextHolder.context.cacheDir.absolutePath
    }

    val tempDir: String by lazy(TempDirInitializer(this))

    fun createDirectory(relativePath: String): String {
        val dirName = relativePath
        val parentDir = baseDir
        require(parentDir.isNotEmpty()) { "Parent directory cannot be empty" }
        // Both checks throw IllegalArgumentException before anything is created on disk.
        require(dirName.isNotEmpty()) { "Directory name cannot be empty" }
        // An existing directory under baseDir is not an error: its path is returned below.

        val resolvedPath = resolvePath(relativePath)
        val file = File(resolvedPath)
        if (!file.exists()) {
            val created = file.mkdirs()
            // A false result with an existing directory means it appeared concurrently, so only a
            // directory that is still missing is an error.
            if (!created && !file.exists()) {
                throw IllegalStateException("Failed to create directory: $resolvedPath")
            }
        }
        return resolvedPath
    }

    fun resolvePath(relativePath: String): String {
        val cleanPath = relativePath
        // Joins with exactly one slash, so "a/b" and "/a/b" both give baseDir + "/a/b"; no ".." or
        // double-slash normalisation is done.
        return if (cleanPath.startsWith("/")) {
            baseDir + cleanPath
        } else {
            baseDir + "/" + cleanPath
        }
    }

    fun exists(relativePath: String): Boolean {
        val resolvedPath = resolvePath(relativePath)
        return File(resolvedPath).exists()
    }
}
