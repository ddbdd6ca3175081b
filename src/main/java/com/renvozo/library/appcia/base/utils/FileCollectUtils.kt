package com.renvozo.library.appcia.base.utils

import android.content.Context
import java.io.File

/**
 * Helpers of the disk-space collectors: size units and the app's directories to collect.
 */
object FileCollectUtils {
    private const val BYTE_2_MB = 1024L * 1024L

    @JvmStatic
    fun bytesToMB(bytes: Long): Long = bytes / BYTE_2_MB

    /**
     * Turns the configured directories into absolute paths: a name like "files" or "shared_prefs"
     * is a directory of the app's data directory; an absolute path stays as it is.
     */
    @JvmStatic
    fun handlerDirList(context: Context, dirList: List<String>): List<String> {
        return dirList.map { dir ->
            if (dir.startsWith(File.separator)) dir else File(context.dataDir, dir).absolutePath
        }
    }
}
