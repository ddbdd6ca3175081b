/*
 * Serves a video's bytes from a per-video cache directory as one step of the cache flow. process
 * looks up the stored video info and creates the directory. It loads the "current.slice" record
 * into sorted pieces once per slice pool, sizes the file storage as ten pieces and sets the
 * requested range. It then hands the transfer to a FileSliceReadTask on a shared thread. The slice
 * pool, file storage and download dispatch are shared across calls: the pool's loaded flag, the
 * storage's closed flag and sizes, and the dispatch's response call, which is guarded by the
 * dispatch's own lock. readFromCache relies on process having set the storage sizes first, and
 * interrupt2 with code -1 cancels the pending response.
 */
package com.renvozo.lib.videocache3.chain

import android.content.Context
import app.cache.strategy.FileDownloadDispatch
import app.cache.strategy.FileSliceReadTask
import app.videocache.CacheFileAccess
import app.videocache.FlowCallback
import app.videocache.VideoCacheFlow
import com.renvozo.lib.videocache3.bean.LastVideoInfoBean
import com.renvozo.lib.videocache3.bridge.DispatchBridge
import com.renvozo.lib.videocache3.cache.FileSlicePiece
import com.renvozo.lib.videocache3.cache.FileStorage
import com.renvozo.lib.videocache3.cache.FileStoragePool
import com.renvozo.lib.videocache3.cache.GsonFactory
import com.renvozo.lib.videocache3.cache.SlicePieceComparator
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.statistic.StatisticManager
import com.renvozo.lib.videocache3.util.FileNameGenerator
import com.renvozo.lib.videocache3.util.GlobalThreadUtils
import logcollect.TimeoutMonitor
import org.json.JSONArray
import java.io.File
import java.io.IOException
import java.nio.charset.Charset

/**
 * 检测文件缓存的工作链
 */
internal class FileCacheHandleChain(
    context: Context,
    lifecycle: VideoCacheFlow,
    private val cacheDir: String,
    private val fileStoragePool: FileStoragePool,
    fileNameGenerator: FileNameGenerator
) :
    BaseChain(context, lifecycle, fileNameGenerator) {

    override fun getName() = "FileCacheHandleChain"

    /**
     * Shares the slice cache pool with the download side; its cancelled flag and responseCall are
     * reset in process and cleared in interrupt2.
     */
    private val fileDownloadDispatch: FileDownloadDispatch =
        FileDownloadDispatch(context, fileStoragePool.sliceCachePool,this,this)

    /**
     * Per-thread byte array that readFromCache fills at increasing offsets, so a requested size
     * must fit inside it.
     */
    private val byteBuffer = ThreadLocalBuffer()

    /**
     * Returns early when interrupted or when no stored info exists. Otherwise it prepares the
     * slice record and storage synchronously and leaves the byte transfer to a background task.
     * The chain is marked complete without waiting for that task.
     */
    @Throws(IOException::class)
    override fun process(
        params: ChainParams,
        socketDataWriter: CacheFileAccess,
        callback: FlowCallback
    ) {
        val video = params.videoUrl.realPlayUrl!!
        val task =
            params.flowTask

        lifecycle.startChain(this)
        // An interrupt before any work still ends the chain and reports completion to the
        // callback.
        if (isInterrupted()) {
            lifecycle.completeChain(this)
            callback.onComplete()
            return
        }
        val cacheKey = task.sourceUrlFileName
        val baseInfo: LastVideoInfoBean? = params.lastVideoInfoStore.query(
            context, fileNameGenerator.extractFileName(video))

        // Without stored info there is no length or directory name, so the error is reported
        // through the bridge and the chain ends, with onStart as the only callback signal.
        if (baseInfo == null) {
            params.videoUrl.reportError(
                getBridge() as DispatchBridge,
                Exception("fileCache handle error, baseInfo null")
            )
            lifecycle.completeChain(this)
            callback.onStart()
            return
        }
        TimeoutMonitor.scheduleTimeout(socketDataWriter,"socket")

        // Each video gets its own directory under cacheDir, named by the stored realUrlName; it
        // holds the slice record and is the directory the pieces are checked against.
        val dicFile = File(cacheDir, baseInfo.realUrlName)
        //First prepare related files
        if (!dicFile.exists()) {
            dicFile.mkdirs()
            dicFile.mkdir()
        }
        //加载分片记录
        val sliceCachePool = fileStoragePool.sliceCachePool
        val dirPath = dicFile.path
        val sliceLength = baseInfo.length.toLong()
        val fileStorage = fileStoragePool.fileStorage
        val sliceFile = File(dirPath, "current.slice")
        // These pool fields are overwritten on every call, even when the record is already loaded.
        sliceCachePool.sliceFile = sliceFile
        sliceCachePool.sourceUrlFileName = cacheKey
        sliceCachePool.totalLength = sliceLength
        // A freshly created record file has nothing to map, so any earlier mapping is dropped.
        if (!sliceFile.exists()) {
            sliceCachePool.sliceFile.createNewFile()
            sliceCachePool.mappedBuffer = null
        }
        // The loaded flag is set first under the pool lock, so later or concurrent calls skip
        // parsing and reuse the pieces already in memory.
        synchronized(sliceCachePool) {
            if (!sliceCachePool.loaded) {
                sliceCachePool.loaded = true
                sliceCachePool.mapSliceFile()
                val pieces = sliceCachePool.pieces
                pieces.clear()
                val mappedBuffer = sliceCachePool.mappedBuffer
                // When mapping produced no buffer, pieces stay empty and no slice state is
                // notified.
                if (mappedBuffer != null) {
                    mappedBuffer.rewind()
                    val remaining = mappedBuffer.remaining()
                    if (remaining > 0) {
                        val bytes = ByteArray(remaining)
                        mappedBuffer.get(bytes)
                        //分片记录文本到第一个 0 字节为止
                        var textLength = 0
                        var index = 0
                        while (index < remaining && (bytes[index].toInt() and 0xff) > 0) {
                            textLength++
                            index++
                        }
                        if (textLength > 0) {
                            // A record followed by zero padding yields only the bytes before the
                            // first zero, decoded with the platform default charset.
                            val text = String(bytes.copyOf(textLength), Charset.defaultCharset())
                            VideoCacheLogger.logVerbose("slice text:$text")
                            try {
                                // Each array element is re-serialized and parsed with Gson into a
                                // piece; a parse error is logged and keeps the pieces added before
                                // it.
                                val array = JSONArray(text)
                                for (i in 0 until array.length()) {
                                    pieces.add(
                                        GsonFactory.getGson().fromJson(
                                            array.getJSONObject(i).toString(),
                                            FileSlicePiece::class.java
                                        )
                                    )
                                }
                                if (pieces.size > 1) {
                                    pieces.sortWith(SlicePieceComparator())
                                }
                            } catch (e: Throwable) {
                                VideoCacheLogger.logThrowable(e)
                            }
                        }
                    }
                    VideoCacheLogger.logDebug("fileSlicePool loadSlice " + pieces.size)
                    // If the recorded pieces do not match the files in the directory for this
                    // length, a file exception is reported for the source name and the record is
                    // discarded.
                    if (pieces.isNotEmpty() && !fileStorage.checkPieceFiles(pieces, File(dirPath), sliceLength)) {
                        VideoCacheLogger.logDebug("fileSlicePool slicePiece is not exist")
                        val sourceName = sliceCachePool.sourceUrlFileName
                        if (sourceName != null) {
                            StatisticManager.getStatistic(sourceName)?.reportFileException("")
                        }
                        pieces.clear()
                    }
                    // State 0 is sent when no valid record remains and a single piece built from
                    // 0, 0 and the length is added. After adjustment, state 2 is sent when one
                    // piece ends exactly at the length, and state 1 otherwise.
                    if (pieces.isEmpty()) {
                        pieces.add(FileSlicePiece(0L, 0L, sliceLength))
                        sliceCachePool.notifySliceState(0, pieces)
                    } else {
                        sliceCachePool.adjustPieces(sliceLength)
                        if (pieces.size == 1 && pieces[0].end == sliceLength) {
                            sliceCachePool.notifySliceState(2, pieces)
                        } else {
                            sliceCachePool.notifySliceState(1, pieces)
                        }
                    }
                }
            }
        }
        val totalLength = baseInfo.length
        //按总长度准备分片文件存储
        val fileLength = baseInfo.length.toLong()
        // A zero length would make reserved1 zero, and readFromCache divides by reserved1.
        if (fileLength == 0L) {
            throw IllegalArgumentException()
        }
        fileStorage.closed = false
        fileStorage.saveDir = dicFile
        fileStorage.reserved2 = fileLength
        // The storage is split into ten pieces of length/10 bytes, and reserved2 keeps the full
        // length so the last piece takes the remainder. For example, a length of 1005 gives
        // reserved1 100 and a last piece of 105 bytes.
        fileStorage.reserved1 = fileLength / 10
        dicFile.exists()
        val hasPreLoadConfig = task.hasPreLoadConfig()
        val cacheConfig =
            task.httpGetRequest
        val needCacheStart = cacheConfig.rangeStart
        // The end is exclusive, which is why the log prints end minus 1. The request's rangeEnd is
        // used only with a preload config and a positive value; otherwise the whole length is
        // used.
        val needCacheEnd = if (hasPreLoadConfig
            && cacheConfig.rangeEnd > 0
        ) cacheConfig.rangeEnd
        else totalLength.toLong()
        if (VideoCacheLogger.isLoggable()) {
            VideoCacheLogger.logVerbose(
                "cacheFlow FileCacheHandleChain process.Range=" + needCacheStart + "-" + (needCacheEnd - 1) + "/" + totalLength
            )
        }
        fileDownloadDispatch.cancelled=false
        // A call left from an earlier run is cancelled and cleared first; then a response carried
        // by params, if any, replaces whatever was set in between, which is cancelled.
        synchronized(fileDownloadDispatch) {
            fileDownloadDispatch.responseCall?.cancel()
            fileDownloadDispatch.responseCall = null
        }
        val responseCall = params.httpResponseCache
        synchronized(fileDownloadDispatch) {
            if (responseCall != null) {
                fileDownloadDispatch.responseCall?.cancel()
                fileDownloadDispatch.responseCall = responseCall
            }
        }
        val bridge = getBridge()
        if (VideoCacheLogger.isLoggable()) {
            VideoCacheLogger.logVerbose(
                "FileDownloadDispatch newCall Range:(${params.videoUrl.realPlayUrl} $needCacheStart$needCacheEnd$totalLength)"
            )
        }
        // The task gets this chain, the dispatch and its fileSlice, and transfers the range on a
        // shared thread.
        GlobalThreadUtils.execute(
            FileSliceReadTask(
                socketDataWriter,
                this,
                fileDownloadDispatch,
                fileDownloadDispatch.fileSlice,
                params.videoUrl,
                cacheKey,
                totalLength.toLong(),
                needCacheStart,
                needCacheEnd,
                bridge,
                callback
            )
        )
        lifecycle.completeChain(this)
    }


    /**
     * Only code -1 sets cancelled and cancels and clears the response call, under the same lock
     * used in process; every code then goes to the base handling.
     */
    override fun interrupt2(interruptCode: Int) {
        if (interruptCode == -1) {
            fileDownloadDispatch.cancelled = true
            //如果多次cancel 此处逻辑不会执行多次
            synchronized(fileDownloadDispatch) {
                fileDownloadDispatch.responseCall?.cancel()
                fileDownloadDispatch.responseCall = null
            }
        }
        super.interrupt2(interruptCode)
    }

    /**
     * Copies needCacheSize bytes starting at absolute offset start from the piece files into the
     * thread buffer, then into fileAccess. It returns the summed read count, or -1 when
     * interrupted or the storage is closed.
     */
    @Throws(IOException::class)
    fun readFromCache(fileAccess: CacheFileAccess?, start: Long, needCacheSize: Int): Int {
        //返回的是读出来的字节数
        //返回-1 表示出错
        if (isInterrupted()) return -1
        var position = start
        var needCacheSize = needCacheSize
        val byteBuffer = byteBuffer.get()!!
        var readSize = 0
        val fileStorage: FileStorage = fileStoragePool.fileStorage
        // Holding the storage lock keeps each seek and read on the shared piece files together
        // against other holders of the same lock.
        synchronized(fileStorage) {
            if (fileStorage.closed) {
                readSize = -1
                return readSize
            }
            val reserved1 = fileStorage.reserved1
            var offset = 0
            var count = 10
            // Positions past nine piece lengths all map to the last piece. With reserved1 100,
            // position 250 gives index 2 and position 950 gives index 9.
            var index = if (position > (count - 1) * reserved1)
                count - 1
            else
                (position / reserved1 * 1.0).toInt()
            while (needCacheSize > 0) {
                val currentFile = fileStorage.getPieceFile(index)
                // Only the last piece adds length mod 10 to its size, matching the remainder left
                // by length/10 in process.
                val fileLastLength = (
                    if (index >= count - 1) fileStorage.reserved1 + fileStorage.reserved2 % count else fileStorage.reserved1
                ).toInt()
                val fileOffset = (position - index * fileStorage.reserved1).toInt()
                val curCacheSize: Int
                // When the request runs past the current piece, the rest of that piece is read and
                // the loop continues in the next piece at offset 0. With reserved1 100, start 250
                // and size 120, it reads 50 bytes from piece 2, then 70 from piece 3.
                if (needCacheSize > fileLastLength - fileOffset) {
                    curCacheSize = fileLastLength - fileOffset
                    currentFile.seek(fileOffset.toLong())
                    readSize += currentFile.read(byteBuffer, offset, curCacheSize)
                    needCacheSize -= curCacheSize
                    offset += curCacheSize
                    position += curCacheSize.toLong()
                    index++
                } else {
                    curCacheSize = needCacheSize
                    currentFile.seek(fileOffset.toLong())
                    readSize += currentFile.read(byteBuffer, offset, curCacheSize)
                    needCacheSize = 0
                    offset = 0
                }

            }
        }
        //读到了数据，并且输出socket非空
        if (readSize > 0 && fileAccess != null) {
            // The data is written at the original start offset, and the access position is moved
            // past the bytes just written.
            fileAccess.write(start, byteBuffer, readSize)
            fileAccess.seek(start + readSize)
        }
        return readSize
    }
}
