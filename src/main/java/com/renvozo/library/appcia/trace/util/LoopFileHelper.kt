/*
 * Keeps a rolling set of text files in one directory, each named by the timestamp at which it was
 * saved, and returns the first one at or after a requested time. toggleAndSaveFile appends names
 * to storedFileNames in save order and trims the oldest once the count passes a threshold;
 * getClosestFileContent scans that list. The directory is wiped on construction and on
 * setParentDir, so files from earlier runs are never listed.
 */
package com.renvozo.library.appcia.trace.util

import android.os.SystemClock
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.utils.FileCollectUtils
import com.renvozo.library.appcia.trace.entities.StackItem
import java.io.File
import java.util.Date
import java.util.LinkedList
import kotlin.io.deleteRecursively

class LoopFileHelper(fileNum: Int, fileCheckThreshold: Int, parentDirPath: String){
    /**
     * Timestamps of the saved files, in the order they were saved; the scan in
     * getClosestFileContent relies on this order.
     */
    private val storedFileNames = LinkedList<Long>()

    private var fileNum = fileNum

    private var fileCheckThreshold = fileCheckThreshold

    private var parentDir : File? = null

    var parentDirPath : String = parentDirPath

    init {
        parentDir = generateParentFile()
    }

    @Synchronized
    private fun generateParentFile(): File {
        var parentFile = File(parentDirPath)
        // If a regular file already sits at the path, a suffix is added to the name; whatever then
        // exists at the chosen path is deleted or emptied below.
        if (parentFile.exists() && !parentFile.isDirectory) {
            parentDirPath += "_$TAG"
            parentFile = File(parentDirPath)
        }
        if (parentFile.exists()) {
            if (!parentFile.isDirectory)
                parentFile.delete()
            else {
                parentFile.deleteRecursively()
            }
        }
        parentFile.mkdirs()
        return parentFile
    }

    @Synchronized
    fun getClosestFileContent(triggerTime:Long, elapsedRealtime: Long, currentTimeMillis : Long): StackItem? {
        val parentDir = parentDir
        if (parentDir == null) {
            AppCIALog.d1(TAG, "g c parent dir is not ready!")
            return null
        }
        if (storedFileNames.size <= 0) {
            return null
        }
        var time = -1L
        // Stops at the first timestamp at or after triggerTime; if none qualifies, time ends as
        // the last one. With stored [100, 200, 300], a trigger of 150 gives 200 and a trigger of
        // 400 gives 300.
        for (i in 0 until storedFileNames.size) {
            time = storedFileNames[i]
            if (time >= triggerTime) {
                break
            }
        }
        if (time < 0)
            return null
        // The offset from the elapsed clock to wall-clock time turns timestamps into dates for the
        // log and into the wall-clock millis string stored in the StackItem.
        val plus = currentTimeMillis - elapsedRealtime
        val requestDate = Date(plus + triggerTime).toString()
        val findDate = plus + time
        AppCIALog.d(TAG, null, "require at $requestDate,found at ${Date(findDate)}\n")
        val file = File(parentDir, "$time")
        return StackItem(FileCollectUtils.readFile(file, DEFAULT_FILE_BUFFER_SIZE), "$findDate")
    }

    fun setFileNum(effectNum: Int, maxNum: Int) {
        this.fileNum = effectNum
        this.fileCheckThreshold = maxNum
    }

    @Synchronized
    fun setParentDir(dirPath: String) {
        this.parentDirPath = dirPath
        storedFileNames.clear()
        parentDir = generateParentFile()
    }

    @Synchronized
    fun toggleAndSaveFile(content: String, currentElapsedRealtime: Long) {
        val parentDir = parentDir
        if (parentDir == null) {
            AppCIALog.d1(TAG, "lf parent dir is not ready!")
            return
        }
        var elapsedTime = currentElapsedRealtime
        // Non-positive times fall back to uptimeMillis, which is a different clock from
        // elapsedRealtime.
        if (elapsedTime <= 0) {
            elapsedTime = SystemClock.uptimeMillis()
        }
        val file = File(parentDir, elapsedTime.toString())
        //save file
        if (!FileCollectUtils.writeFile(file, content, false)) {
            AppCIALog.d1(TAG, "write fail!")
            return
        }
        storedFileNames.addLast(elapsedTime)
        // Trimming starts only once the count is above fileCheckThreshold and then goes down to
        // fileNum. For example, with a threshold of 10 and fileNum 5, the eleventh save deletes
        // the six oldest files and keeps 5.
        if (storedFileNames.size > fileCheckThreshold) {
            try {
                while (storedFileNames.size > fileNum) {
                    storedFileNames.pollFirst()?.let {
                        File(parentDir, it.toString()).delete()
                    }
                }
            } catch (e: Exception) {
                AppCIALog.d(TAG, e, "loop delete fail!")
            }
        }
    }

    companion object{
        private const val TAG = "LoopFileHelper"
        private const val DEFAULT_FILE_BUFFER_SIZE = 1024
    }


}
