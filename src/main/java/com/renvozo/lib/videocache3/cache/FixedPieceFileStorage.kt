package com.renvozo.lib.videocache3.cache

import android.util.SparseArray
import com.renvozo.lib.videocache3.cache.policy.CachePolicyHolder
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import java.io.File
import java.io.FileNotFoundException
import java.io.RandomAccessFile

/**
 * Keeps up to PIECE_SIZE open files named video-<index>.piece inside dictionaryFile.
 */
class FixedPieceFileStorage() {

    lateinit var dictionaryFile: File

    var contentLength: Long = 0
    var cachedLength: Long = 0

    @Volatile
    var closed: Boolean = false
    val pieceFiles = SparseArray<RandomAccessFile>(PIECE_SIZE)
    val policy = CachePolicyHolder()

    @Synchronized
    fun close() {
        try {
            // Set before closing, so the flag is visible even if a close throws. The first failure
            // ends the loop and is only logged.
            closed = true
            if (pieceFiles.size() > 0) {
                if (VideoCacheLogger.isLoggable()) {
                    VideoCacheLogger.logDebug("cacheFlow close FixedPieceFileStorage")
                }
                for (index in 0 until PIECE_SIZE) {
                    pieceFiles.get(index)?.also {
                        it.close()
                    }
                }
                pieceFiles.clear()
            }
        } catch (e: Throwable) {
            VideoCacheLogger.logInfo("FixedPieceFileStorage close fail: $e")
        }
    }

    /**
     *  创建分片文件
     */
    @Throws(FileNotFoundException::class)
    @Synchronized
    fun getPieceFile(index: Int): RandomAccessFile {
        // The "rw" mode creates a missing file. Later calls return the same handle.
        if (pieceFiles.get(index) == null) {
            val pieceName = "video-" + index + ".piece"
            val file = File(dictionaryFile, pieceName)
            VideoCacheLogger.logDebugTagged("FixedSliceFileStorage", "createCacheSlice:${file.absolutePath}")
            pieceFiles.put(index, RandomAccessFile(file, "rw"))
        }
        return pieceFiles.get(index)!!
    }


    /**
     * 1. 假如满足10的切片，则检索0-9文件，后续文件获取到的不计入检索
     * 2. 每一个切片起始值寻找0-9文件是否存在
     * @param sliceList list of slice pieces
     * @param saveVideoFileToDir save video file to dir
     * @param fileSize file size
     *
     * @return true if slice pieces are completed
     */
    fun isComplete(sliceList: List<FileSlicePiece>, saveVideoFileToDir: File, fileSize: Long): Boolean {
        // Each slice is walked from start to end inclusive in steps of fileSize / 10, at least 1. Example:
        // with fileSize 1000 the step is 100, seek 250 checks video-2, and any seek above 900
        // checks video-9. Slices with end <= start are skipped. A missing or empty file makes the
        // result false.
        val size = (fileSize / PIECE_SIZE).coerceAtLeast(1L)
        for (i in sliceList.indices) {
            if (sliceList[i].run { end - start } > 0) {
                var seek = sliceList[i].start

                // 这里只检索10个文件，超出的位置都归到第9个文件
                while (seek <= sliceList[i].end) {
                    val index = seek.let {
                        if (it > 9 * size) {
                            9
                        } else {
                            (it / size).toInt()
                        }
                    }
                    val pieceFile = File(saveVideoFileToDir, "video-" + index + ".piece")
                    if (pieceFile.exists() && pieceFile.length() > 0) {
                        seek += size
                    } else {
                        if (VideoCacheLogger.isLoggable()) {
                            VideoCacheLogger.logDebug("slicePiece is not exist: $pieceFile ${pieceFile.length()} $saveVideoFileToDir")
                        }
                        return false
                    }
                }
            }
        }
        return true
    }

    companion object {
        // 分片文件数量
        private const val PIECE_SIZE = 10
    }
}
