/*
 * Hands out slice pieces of one cached video file to read tasks, requests downloads for the
 * uncached part of each piece, and records the downloaded bytes. readSlice attaches a task to a
 * piece through findSlicePiece, which may split an existing piece. addDownloadRequest may then
 * build a FileDownloadTask, which submitDownloadTask runs on GlobalThreadUtils or fails at once
 * when offline. The download side calls back into onDataWritten, failFileRequest,
 * removeFileRequest and handleHttpError. The sliceByTask map and the pool's piece list are shared
 * across threads; readSlice, detachReadTask, removeFileRequest and failFileRequest lock this
 * instance, and edits to the list also lock the pool.
 */
package com.renvozo.lib.videocache3.slice

import android.content.Context
import android.net.ConnectivityManager
import bridge.DispatchBridge
import com.renvozo.lib.videocache3.cache.FileSliceCachePool
import com.renvozo.lib.videocache3.cache.FileSlicePiece
import com.renvozo.lib.videocache3.chain.FileCacheHandleChain
import com.renvozo.lib.videocache3.http.HttpConnection
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.main.VideoSocketClient
import com.renvozo.lib.videocache3.util.GlobalThreadUtils
import com.renvozo.lib.videocache3.util.NetworkState
import app.cache.strategy.FileDownloadTask
import app.cache.strategy.FileSliceDownloadTask
import app.cache.strategy.FileSliceReadTask
import app.cache.strategy.StateMonitor
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.min

/**
 * fileDownloadTask tracks submitted requests, reports cancellation and supplies the slice
 * environment and HTTP connection; fileStreamOperation supplies the segmented cache file, and
 * chain supplies the bridge used for URL refresh.
 */
class FileSliceImpl(
        private val fileSliceCachePool: FileSliceCachePool,
        private val fileDownloadTask: StateMonitor,
        private val fileStreamOperation: FileCacheHandleChain,
        private val chain: FileCacheHandleChain)
    : FileSlice {

    /**
     * The piece each read task currently reads from; an entry lives from the readSlice that
     * assigns it until detachReadTask, and each assignment adds one to that piece's
     * attachTaskCount.
     */
    private val sliceByTask: ConcurrentHashMap<FileSliceReadTask, FileSlicePiece> = ConcurrentHashMap()


    @Synchronized
    override fun readSlice(fileSliceReadTask: FileSliceReadTask, position: Long, requestEnd: Long): Int {
        if (position >= fileSliceReadTask.fileSize) return -1
        var piece: FileSlicePiece? = sliceByTask[fileSliceReadTask]
        // A new piece is chosen when the task has none, when its piece was discarded by a merge in
        // onDataWritten, or when the read moved past the piece's limit.
        if (piece == null || piece.isDiscard || position >= piece.limit) {
            piece = findSlicePiece(position) ?: return -1
            if (VideoCacheLogger.isLoggable()) {
                VideoCacheLogger.logDebug(
                    "dispatch one slice : ${piece.start} ${piece.end} ${piece.limit}"
                )
            }
            // Counted only on a new assignment; detachReadTask undoes it.
            piece.attachTaskCount++
            sliceByTask[fileSliceReadTask] = piece
        }

        // -1 marks an open range; otherwise the request end is capped at the task's range end,
        // e.g. requestEnd 5000000 and rangeEnd 2000000 give 2000000.
        val rangeEnd = if (fileSliceReadTask.rangeEnd != -1L) {
            min(requestEnd, fileSliceReadTask.rangeEnd)
        } else {
            -1L
        }

        // Called even when cached bytes exist, so the next download can start ahead of the reader.
        val requestAdded = addDownloadRequest(fileSliceReadTask, piece, position, rangeEnd)
        return when {
            piece.end - position > 0 -> (min(
                piece.end - position, 8192L
            )).toInt()
            requestAdded.not() -> -3
            else -> -2
        }
    }

    /**
     * Flushes the pool, then releases the task's claim on its piece; when the last task leaves a
     * piece not marked frequent, its request is removed from the monitor and cleared, so a later
     * readSlice builds a new one.
     */
    @Synchronized
    override fun detachReadTask(fileSliceReadTask: FileSliceReadTask) {
        fileSliceCachePool.flush()
        val piece: FileSlicePiece? = sliceByTask[fileSliceReadTask]
        // With no piece, or a piece merged away, only the mapping is dropped and there is no count
        // to release.
        if (piece == null || piece.isDiscard) {
            sliceByTask.remove(fileSliceReadTask)
            return
        }
        // This guard keeps the count from going below zero.
        if (piece.attachTaskCount > 0) {
            piece.attachTaskCount--
            VideoCacheLogger.logDebug(
                "detachSliceReadTask attachCount ${piece.attachTaskCount} ${piece.isFrequently}"
            )

            if (piece.attachTaskCount == 0 && !piece.isFrequently) {
                val fileRequest = piece.fileRequest
                if (fileRequest != null) {
                    fileDownloadTask.removeDownloadTask(fileRequest)
                }
                piece.fileRequest = null
            }
        }
        sliceByTask.remove(fileSliceReadTask)
    }

    /**
     * Returns false only when a non-empty range still needs fetching but the read task has reached
     * three retries; every other path returns true, including an existing live request or data
     * already far enough ahead.
     */
    private fun addDownloadRequest(
            readTask: FileSliceReadTask, piece: FileSlicePiece, position: Long,
            requestEnd: Long,
    ): Boolean {
        val videoUrl = readTask.videoUrl
        // A piece holds at most one live request; a new one is built only when it has none or the
        // old one was cancelled.
        if (piece.fileRequest == null || piece.fileRequest!!.cancelled) {
            // Fetching resumes at the cached end, or at position if the read is already past it.
            val sliceStart = maxOf(piece.end, position)
            // Lookahead check: a normal writer skips downloading while more than 512000 cached
            // bytes lie ahead, and a preload writer skips while any lie ahead. Example: position
            // 1000000 and end 1600000 give 1512000 < 1600000, so no request is made.
            if ((if (readTask.socketDataWriter is VideoSocketClient.PreloadWriter) 0
                        else 512000) + position < sliceStart
            ) return true
            // Each request covers at most 1572864 bytes, clipped to the range end and the piece
            // limit; start 2000000 with limit 3000000 and no range gives end 3000000.
            var sliceEnd = sliceStart + 1572864L
            if (requestEnd != -1L) {
                sliceEnd = minOf(sliceEnd, requestEnd, piece.limit)
            } else {
                sliceEnd = minOf(sliceEnd, piece.limit)
            }

            // A zero or negative span means the piece is filled to its bound, so nothing is
            // requested.
            if ((sliceEnd - sliceStart) > 0) {
                // After three retries the request is refused and readSlice reports -3.
                if (readTask.retryCount >= 3) {
                    if (VideoCacheLogger.isLoggable()) {
                        VideoCacheLogger.logDebug(
                            "cacheFlow downloadRequest error," + " start=$sliceStart" + " , end=$sliceEnd" + " ,position=$position"
                        )
                    }
                    return false
                }
                if (VideoCacheLogger.isLoggable()) {
                    VideoCacheLogger.logDebug(
                        "cacheFlow add a new downloadRequest" + " start=$sliceStart" + " , end=$sliceEnd" + " ,position=$position"
                    )
                }
                // realPlayUrl must be set here, otherwise the !! throws.
                val fileRequest = FileDownloadTask(
                    videoUrl.realPlayUrl!!, videoUrl, readTask.sourceUrlFileName,
                    sliceStart, sliceEnd, sliceEnd, readTask.fileSize, readTask
                )

                // removeFileRequest and failFileRequest later find this request on the piece by
                // equality and clear it.
                piece.fileRequest = fileRequest
                // A cancelled monitor means shutdown: the request is only logged, not submitted.
                if (!fileDownloadTask.isCancelled) {
                    val sliceEnv = fileDownloadTask.sliceLoader
                    val cacheResult = fileDownloadTask.httpConnection
                    submitDownloadTask(fileRequest, sliceEnv, cacheResult)
                } else if (VideoCacheLogger.isLoggable()) {
                    VideoCacheLogger.logInfo("submitDownloadTask fail.Because the status is shutdown!")
                }
            }
        }
        return true
    }

    /**
     * Refreshes connectivity, then runs a FileSliceDownloadTask on the shared executor, or fails
     * the request at once with maybeDnsError false when no network is connected.
     */
    private fun submitDownloadTask(
        fileRequest: FileDownloadTask, sliceEnv: SliceEnvironment,
        httpConnection: HttpConnection,
    ) {
        // The environment's dispatcher is passed to the task and receives the immediate failure
        // below.
        val fileSliceDispatch: FileSliceImpl = sliceEnv.fileSliceDispatch
        // the cached network info is refreshed on every check
        var networkConnected = false
        try {
            // The ConnectivityManager is looked up again only when it or the last stored network
            // info is null.
            if (NetworkState.connectivityManager == null || NetworkState.networkInfo == null) {
                NetworkState.connectivityManager =
                    sliceEnv.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            }
            val activeNetworkInfo = NetworkState.connectivityManager!!.activeNetworkInfo
            NetworkState.networkInfo = activeNetworkInfo
            networkConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (networkConnected) {
            val task = FileSliceDownloadTask(
                fileSliceDispatch, fileRequest, sliceEnv.stateMonitor, httpConnection
            )
            GlobalThreadUtils.execute(task)
        } else {
            fileSliceDispatch.failFileRequest(
                fileRequest, Exception("error network"), false
            )
        }
    }

    /**
     * Finds the piece whose [start, limit) holds position and reuses it when position is less than
     * 512000 bytes past its cached end; farther away, that piece is cut at position and a new
     * empty piece takes the rest. Example: start 0, end 100000, limit 5000000 and position 2000000
     * give an old limit of 2000000 and a new piece from 2000000 to 5000000. Returns null when no
     * piece covers position.
     */
    private fun findSlicePiece(position: Long): FileSlicePiece? {
        var slicePiece: FileSlicePiece? = null
        var insertNew = false
        fileSliceCachePool.forEachPiece {
            if (it.start <= position && position < it.limit) {
                if (it.end + 512000 > position) {
                    // support 500k random position
                    slicePiece = it
                } else {
                    insertNew = true
                    slicePiece = it
                }
                // This label return leaves only the lambda for this piece; a later matching piece
                // would overwrite the result.
                return@forEachPiece
            }
        }
        if (insertNew) {
            // insert new piece
            val insertPiece: FileSlicePiece = slicePiece!!
            // The new piece starts empty, with start and end both at position and the limit taken
            // from the old piece.
            slicePiece = FileSlicePiece(position, position, insertPiece.limit)
            // reset limit
            insertPiece.apply {
                limit = position
                // The old piece's running request, if any, also gets its position moved to the cut
                // point.
                fileRequest?.let { it.position = position }
            }
            if (VideoCacheLogger.isLoggable()) {
                VideoCacheLogger.logDebug("insert new slice $position ${insertPiece.limit}")
            }
            // insert new piece after it
            synchronized(fileSliceCachePool) {
                // The new piece is inserted directly after the piece it was cut from, under the
                // pool lock that onDataWritten also takes.
                val indexOf = fileSliceCachePool.slicePieceList.indexOf(insertPiece)
                VideoCacheLogger.logDebug("fileSlicePool insertSlice $indexOf")
                fileSliceCachePool.slicePieceList.add(indexOf + 1, slicePiece!!)
            }
        }
        return slicePiece
    }

    /**
     * Detaches this request from every piece that holds it and drops it from the monitor, so the
     * next readSlice on those pieces builds a fresh request.
     */
    @Synchronized
    fun removeFileRequest(fileRequest: FileDownloadTask) {
        fileSliceCachePool.forEachPiece {
            if (it.fileRequest == fileRequest) {
                it.fileRequest = null
            }
        }
        fileDownloadTask.removeDownloadTask(fileRequest)
    }

    @Synchronized
    fun failFileRequest(fileRequest: FileDownloadTask, e: Exception, maybeDnsError: Boolean) {
        // The read task hears of the error before the pieces are cleared.
        fileRequest.readTask.notifyDownloadError(e, maybeDnsError)

        fileSliceCachePool.forEachPiece {
            if (it.fileRequest == fileRequest) {
                it.fileRequest = null
            }
        }

        fileDownloadTask.removeDownloadTask(fileRequest)
    }

    /**
     * Only 403 is handled: when the chain's current bridge is a DispatchBridge and refreshUrl
     * yields a URL, the request's url is replaced and true is returned; any other code or a failed
     * refresh gives false.
     */
    fun handleHttpError(connectCode: Int, fileRequest: FileDownloadTask): Boolean {
        VideoCacheLogger.logInfo("handleHttpError:$connectCode")
        if (connectCode == 403) {
            val videoUrl = fileRequest.videoUrl
            val bridge = chain.currentBridge()
            if (bridge != null && bridge is DispatchBridge) {
                val url = videoUrl.refreshUrl(bridge)
                if (url != null) {
                    VideoCacheLogger.logVerbose("refresh new url is:$url")
                    fileRequest.url = url
                    return true
                }
            }
        }
        return false
    }

    /**
     * Writes downloaded bytes into the segmented cache file, then advances the end of the piece
     * holding this request and merges it into the next piece once it is full. Returns true only
     * when bytes were written and such a piece was found.
     */
    fun onDataWritten(fileRequest: FileDownloadTask, position: Long, buffer: ByteArray, size: Int): Boolean {
        if (size > 0) {
            var success = false
            // A released chain or a closed file means nothing is written and false is returned.
            if (!fileStreamOperation.isReleased()) {
                val segmentedFile = fileStreamOperation.cacheStore.segmentedFile
                synchronized(segmentedFile) {
                    if (!segmentedFile.isClosed) {
                        // the file is split into 10 segments, the last one also holds the remainder
                        val segmentSize = segmentedFile.segmentSize
                        // Positions beyond the ninth segment go to index 9; e.g. segmentSize 1000
                        // and position 3500 give index 3.
                        var index = if (position > 9 * segmentSize) 9 else (position / segmentSize).toInt()
                        var writePosition = position
                        var remaining = size
                        var offset = 0
                        while (remaining > 0) {
                            val file = segmentedFile.openSegment(index)
                            var segmentLength = segmentedFile.segmentSize
                            val filePosition = writePosition - index * segmentLength
                            // Only the last segment grows by totalLength % 10; totalLength 10005
                            // with segmentSize 1000 makes it 1005 bytes.
                            if (index >= 9) {
                                segmentLength += segmentedFile.totalLength % 10
                            }
                            // Bytes left in this segment; a larger write fills it and continues at
                            // offset 0 of the next. Example: segmentSize 1000, position 1800 and
                            // size 500 write 200 bytes into segment 1 and 300 into segment 2.
                            val writable = segmentLength.toInt() - filePosition.toInt()
                            if (remaining > writable) {
                                file.seek(filePosition)
                                file.write(buffer, offset, writable)
                                remaining -= writable
                                offset += writable
                                writePosition += writable.toLong()
                                index++
                                continue
                            }
                            file.seek(filePosition)
                            file.write(buffer, offset, remaining)
                            remaining = 0
                        }
                        success = true
                    }
                }
            }
            if (success) {
                val end = position + size
                synchronized(fileSliceCachePool) {
                    val slicePieceList = fileSliceCachePool.slicePieceList
                    if (slicePieceList.isNotEmpty()) {
                        for (index in slicePieceList.indices) {
                            val slicePiece = slicePieceList[index]
                            if (slicePiece.fileRequest != fileRequest) continue
                            // The end moves to the written end but never beyond the limit.
                            slicePiece.end = min(end, slicePiece.limit)
                            // merge piece
                            val nextPiece = if (index + 1 < slicePieceList.size) slicePieceList[index + 1] else null
                            if (nextPiece != null) {
                                // Merge once this piece is full and the next one starts at or
                                // before its end: this piece is discarded and removed, and the
                                // next one takes over its start, e.g. a next start of 2000000
                                // becomes 0.
                                if (slicePiece.end >= slicePiece.limit && nextPiece.start <= slicePiece.end) {
                                    if (VideoCacheLogger.isLoggable()) {
                                        VideoCacheLogger.logDebug("merge slice ${slicePiece.start} ${slicePiece.end} ${nextPiece.start} ${nextPiece.end}")
                                    }
                                    // The discard flag makes readSlice and detachReadTask drop any
                                    // task still mapped to this piece.
                                    slicePiece.discard()
                                    slicePieceList.removeAt(index)
                                    nextPiece.start = slicePiece.start
                                }
                            }
                            // Returning right after removeAt means the shifted indices are never
                            // used, and only the first piece with this request is updated.
                            return true
                        }
                        // The bytes were written, but no piece holds this request anymore, for
                        // example after removeFileRequest cleared it.
                        return false
                    }
                }
                return false
            }
        }
        return false
    }
}
