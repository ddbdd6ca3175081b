/*
 * Holds the list of cached byte ranges for one video and keeps it as JSON in the first 20 KB of a
 * memory-mapped file. open() maps sliceFile. flush() writes the serialized slicePieceList into the
 * mapping and forces it to disk. close() flushes, closes the file and shuts down every piece.
 * flush, close and forEachPiece share the instance lock, and flush and close act only while opened
 * is true.
 */
package com.renvozo.lib.videocache3.cache

import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.statistic.StatisticManager
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.nio.charset.Charset
import java.util.LinkedList

class FileSliceCachePool {

    lateinit var sliceFile: File

    var dataOffset: Long = 0
    var cacheKey: String? = null

    @Volatile
    var opened: Boolean = false

    var mappedBuffer: MappedByteBuffer? = null
    var sliceFileAccess: RandomAccessFile? = null

    val slicePieceList = LinkedList<FileSlicePiece>()

    @Throws(IOException::class)
    fun open() {
        val filePath = sliceFile.path
        // Mapping is skipped when a buffer already exists or the path is empty, so repeated calls
        // keep the first mapping.
        if (mappedBuffer == null && filePath.length > 0) {
            val access = RandomAccessFile(File(filePath), "rw")
            // A READ_WRITE mapping of BYTE_SIZE bytes grows a shorter file to that length.
            val map = access.channel.map(FileChannel.MapMode.READ_WRITE, 0, BYTE_SIZE.toLong())
            if (!map.isLoaded) map.load()

            mappedBuffer = map
            sliceFileAccess = access
        }
    }

    @Synchronized
    fun close() {
        if (opened) {
            if (VideoCacheLogger.isLoggable()) {
                VideoCacheLogger.logDebug("cacheFlow close slice pool")
            }
            flush()
            sliceFileAccess?.close()
            forEachPiece {
                it.shutdown()
            }
            slicePieceList.clear()
        }
        opened = false
    }

    @Synchronized
    fun flush() {
        VideoCacheLogger.logDebug("fileSlicePool flush call $opened")
        if (!opened) return
        try {
            mappedBuffer?.run {
                // 重置buffer下标
                rewind()
                val pieceJson = GsonFactory.gson.toJson(slicePieceList)
                // The whole zero-filled BYTE_SIZE array is written, so zeros overwrite any longer
                // JSON from an earlier flush. JSON larger than BYTE_SIZE makes arraycopy throw
                // before put, which leaves the mapping unchanged.
                val byteArray = ByteArray(BYTE_SIZE)
                val pieceJsonBytes = pieceJson.toByteArray(Charset.defaultCharset())
                System.arraycopy(pieceJsonBytes, 0, byteArray, 0, pieceJsonBytes.size)
                // clear()的文档说只是重置下标而已，而不是清空buffer内容
                clear()
                VideoCacheLogger.logDebug("fileSlicePool flush bufferCache $pieceJson")
                put(byteArray)
                force()
            }
        } catch (e: Throwable) {
            if (VideoCacheLogger.isLoggable()) {
                e.printStackTrace()
            }
        }
    }

    @Synchronized
    fun forEachPiece(each: (FileSlicePiece) -> Unit) {
        for (slicePiece in slicePieceList) {
            each(slicePiece)
        }
    }


    /**
     * Needs a non-empty list sorted by start, as SlicePieceComparator orders it; an empty list
     * throws at index 0. Overlapping or touching pieces merge, and each limit becomes the next
     * start or fileSize. Example: [0,100],[50,200],[300,400] with fileSize 1000 gives [0,200] with
     * limit 300 and [300,400] with limit 1000.
     */
    fun mergePieces(fileSize: Long) {
        val sliceList = slicePieceList
        var lastSlicePiece: FileSlicePiece = sliceList[0]
        var index = 1
        while (index < sliceList.size) {
            val nextPiece = sliceList[index]
            if (nextPiece.start <= lastSlicePiece.end) {
                sliceList.removeAt(index)
                lastSlicePiece.end = maxOf(lastSlicePiece.end, nextPiece.end)
                continue
            }
            lastSlicePiece.limit = nextPiece.start
            lastSlicePiece = nextPiece
            index++
        }
        lastSlicePiece.limit = fileSize
    }

    fun reportCacheUsage(cacheState: Int, cachePieces: LinkedList<FileSlicePiece>) {
        var useCache = 0L
        for (piece in cachePieces) {
            useCache += piece.end - piece.start
        }
        VideoCacheLogger.logDebug("statisticUseCache $cacheKey $cacheState $useCache")
        val key = cacheKey ?: return
        val statistic = StatisticManager.getStatistic(key)
        if (statistic != null) {
            // dataOffset is narrowed to Int before it reaches the statistic.
            val offset = dataOffset.toInt()
            val currentState = statistic.cacheState
            // 状态为0或1时不覆盖
            if (currentState != 0 && currentState != 1) {
                statistic.cacheState = cacheState
            }
            statistic.updateDataOffset(offset)
        }
        // useCacheSize is written only once, while it is still null.
        if (statistic != null && statistic.useCacheSize == null) {
            statistic.useCacheSize = useCache
        }
    }

    companion object {
        private const val BYTE_SIZE = 1024 * 20
    }
}
