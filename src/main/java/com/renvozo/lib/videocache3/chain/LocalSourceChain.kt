package com.renvozo.lib.videocache3.chain

import android.content.Context
import app.videocache.CacheFileAccess
import app.videocache.FlowCallback
import app.videocache.VideoCacheFlow
import com.renvozo.lib.videocache3.bean.LastVideoInfoBean
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.util.GlideImageLoader
import com.renvozo.lib.videocache3.util.GlobalThreadUtils
import com.renvozo.lib.videocache3.util.HttpResponseUtils
import java.io.InputStream

class LocalSourceChain(
    context: Context, lifecycle: VideoCacheFlow,
    fileNameGenerator: GlideImageLoader
) :
    BaseChain(context, lifecycle, fileNameGenerator) {

    override fun getChainName(): String {
        return "LocalSourceHandleChain"
    }

    override fun handleRequest(params: ChainParams, socketDataWriter: CacheFileAccess, callback: FlowCallback) {
        super.handleRequest(params, socketDataWriter, callback)
        lifecycle.startChain(this)
        if (isInterrupted) {
            // 已经被打断
            lifecycle.completeChain(this)
            callback.onComplete()
            return
        }

        val fileTask = params.flowTask
        // For preload tasks the method only logs and returns, without completing this chain or
        // calling the next one.
        if (fileTask.hasPreLoadConfig()) {
            if (VideoCacheLogger.isLoggable()) {
                VideoCacheLogger.logDebug("LocalSourceFlow does not support preload")
            }
        } else {

            GlobalThreadUtils.execute(object : Runnable {
                override fun run() {
                    val flowTask = params.flowTask
                    val socketDataWriter = socketDataWriter
                    // Resume point: if the writer already holds more bytes than the requested
                    // start, copying continues after them, e.g. start 0 with 4096 written resumes
                    // at 4096.
                    val fileTotalLength = socketDataWriter.length()
                    var readStreamStartOffset = flowTask.httpGetRequest.startOffset
                    if (fileTotalLength > readStreamStartOffset) {
                        // 从已写入的长度继续读取
                        readStreamStartOffset = socketDataWriter.length()
                    }
                    val sourceUrl = flowTask.sourceUrl
                    VideoCacheLogger.logDebug("localSource request slice load start $readStreamStartOffset $sourceUrl")
                    var inputStream: InputStream? = null
                    try {
                        inputStream = openLocalStream(sourceUrl)
                        // available() serves as the total length, so an empty or unopened stream
                        // is treated as not available.
                        if (inputStream != null && inputStream.available() > 0) {
                            val total = inputStream.available()
                            VideoCacheLogger.logDebug("localSource available = $total")
                            inputStream.skip(readStreamStartOffset)
                            // The header is written only while the cache file is incomplete.
                            if (!socketDataWriter.isComplete()) {
                                val videoResponse = LastVideoInfoBean(flowTask.sourceUrlFileName, total, "*/*", flowTask.sourceUrlFileName)
                                // 写入Header
                                HttpResponseUtils.writeResponseHeader(socketDataWriter, flowTask, videoResponse)
                            }
                            val cacheBuffer = ByteArray(8192)
                            var totalReadSize = readStreamStartOffset

                            // Each block is written at the current offset, and the writer seeks
                            // past it, e.g. 8192 bytes at 4096 move the offset to 12288.
                            while (totalReadSize < total) {
                                val readSize = inputStream.read(cacheBuffer)
                                try {
                                    if (readSize >= 0) {
                                        socketDataWriter.write(totalReadSize, cacheBuffer, readSize)
                                        val nextOffset = totalReadSize + readSize
                                        socketDataWriter.seek(nextOffset)
                                        totalReadSize = nextOffset
                                    } else {
                                        // 读到流末尾
                                        break
                                    }
                                } catch (e1: Exception) {
                                    // 出现异常，跳出循环结束逻辑
                                    if (VideoCacheLogger.isLoggable()) {
                                        e1.printStackTrace()
                                    }
                                    break
                                }
                            }
                            VideoCacheLogger.logDebug("localSource read complete writeIndex=$totalReadSize")
                        } else {
                            VideoCacheLogger.logDebug("localSource not available")
                        }
                    } catch (e: Exception) {
                        if (VideoCacheLogger.isLoggable()) {
                            VideoCacheLogger.logDebugException("localSource request", e)
                        }
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close()
                            } catch (e: Exception) {
                                // ignore
                            }
                        }
                    }
                    // The writer is closed and the callback fires whether the copy succeeded or
                    // not.
                    socketDataWriter.close()
                    callback.onComplete()
                }
            })
            lifecycle.completeChain(this)
            next?.handleRequest(params, socketDataWriter, callback)
        }
    }

    fun openLocalStream(sourceUrl: String): InputStream? {
        val inputStream: InputStream
        val context = context
        if (sourceUrl.startsWith("Local://asset/")) {
            val assetPath = sourceUrl.substring("Local://asset/".length)
            inputStream = context.assets.open(assetPath)
        } else if (sourceUrl.startsWith("Local://raw/")) {
            val rawRes = sourceUrl.substring("Local://raw/".length)
            inputStream = context.resources.openRawResource(Integer.parseInt(rawRes))
        } else {
            return null
        }
        return inputStream
    }
}
