package com.renvozo.webview.video.extend

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.renvozo.media.PVGCodec.IProcessor
import com.renvozo.media.PVGCodec.PVGCodec
import com.renvozo.puff.Puff
import com.renvozo.puff.PuffFileType
import com.renvozo.puff.PuffResourceFile
import com.renvozo.puff.PuffResourceUri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.listener.UploadEngine
import com.renvozo.webview.listener.VideoProvider
import com.renvozo.webview.protocol.network.UploadTaskGroup
import com.renvozo.webview.protocol.video.CompressVideoParams
import com.renvozo.webview.protocol.video.VideoInfo
import com.renvozo.webview.utils.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.CancellationException

open class DefaultVideoScriptListener(
    application: Application,
    isDebug: Boolean
) : VideoProvider, UploadEngine {
    /**
     * The client is built on the first upload, not when the listener is constructed.
     */
    private val puffClient = lazy(ApiServiceProvider(application, isDebug))
    private val pendingUploads = hashMapOf<String, Puff.a_2>()

    override fun getVideoThumbnail(
        commonWebView: CommonWebView,
        path: String
    ): Bitmap? {
        // 初始化PVG
        IProcessor.setAndroidContext(commonWebView.context.applicationContext)
        val codec = PVGCodec.a()
        // A null codec or a non-zero open result returns null here. So release is reached only
        // after a successful open.
        if (codec?.open(path) != 0) return null
        try {
            return codec.b(0.0)
        } finally {
            codec.release()
        }
    }

    override fun getVideoInfo(
        commonWebView: CommonWebView,
        src: String
    ): VideoInfo? {
        // 初始化PVG
        IProcessor.setAndroidContext(commonWebView.context.applicationContext)
        val codec = PVGCodec.a()
        val format = Logger2.getFormat(commonWebView, src)

        if (codec?.open(src) != 0) return null
        try {
            return VideoInfo(
                src,
                Logger2.getFileSize(commonWebView.context, src),
                format
            ).also {
                it.width = codec.getMediaInfo("width").toIntOrNull() ?: 0
                it.height = codec.getMediaInfo("height").toIntOrNull() ?: 0
                // Duration is read in milliseconds, so "12500" gives 12.5 seconds. A missing or
                // non-numeric value gives 0.
                it.duration = (codec.getMediaInfo("duration").toDoubleOrNull() ?: 0.0) / 1000
                it.type = Logger2.getMimeType(commonWebView.context, src)
                it.bitrate = codec.getMediaInfo("bitrate").toLongOrNull() ?: 0L
                it.fps = codec.getMediaInfo("framerate").toFloatOrNull() ?: 0f

                Logger2.debug("MTVideoEditorWrapper", "OutvideoWidth ${codec.getMediaInfo("orientation")}")
                // Codec orientation values map pairwise to a direction. An empty or unlisted value
                // is treated as "up".
                it.orientation = when (codec.getMediaInfo("orientation")) {
                    "1", "2" -> "left"
                    "3", "4" -> "right"
                    "7", "8" -> "down"
                    else -> "up"
                }
            }
        } finally {
            codec.release()
        }

    }

    override fun getVideoDuration(context: Context, src: String): Float {
        IProcessor.setAndroidContext(context.applicationContext)
        val codec = PVGCodec.a()
        // An unopenable source reports 0 seconds rather than failing.
        if (codec?.open(src) != 0) return 0f
        try {
            val durationStr = codec.getMediaInfo("duration")
            return (durationStr.toFloatOrNull() ?: 0f) / 1000f // 毫秒为单位转为以秒为单位
        } finally {
            codec.release()
        }
    }

    override suspend fun clipVideo(
        context: Context,
        src: String,
        startTime: Double,
        endTime: Double,
        savePath: String
    ): Boolean {
        // The trim runs in GlobalScope on the IO dispatcher. Cancelling the caller surfaces here
        // as CancellationException, which aborts the codec and returns false. Errors thrown by
        // trim, such as ProtocolException, reach the caller through runCatching. Release runs on
        // every path.
        return VideoProcessor(context).let { processor ->
            try {
                suspendCancellableCoroutine<Boolean> { continuation ->
                    GlobalScope.launch(Dispatchers.IO) {
                        continuation.resumeWith(runCatching {
                            processor.trim(src, startTime, endTime, savePath)
                        })
                    }
                }
            } catch (e: CancellationException) {
                processor.codec?.abort()
                false
            } finally {
                processor.release()
            }
        }
    }

    override suspend fun compressVideo(
        context: Context,
        params: CompressVideoParams,
        savePath: String
    ): Boolean {
        // Compression follows the same pattern as clipVideo: run on IO, abort on cancellation,
        // always release.
        return VideoProcessor(context).let { processor ->
            try {
                suspendCancellableCoroutine<Boolean> { continuation ->
                    GlobalScope.launch(Dispatchers.IO) {
                        continuation.resumeWith(runCatching {
                            processor.compress(params, savePath)
                        })
                    }
                }
            } catch (e: CancellationException) {
                processor.codec?.abort()
                false
            } finally {
                processor.release()
            }
        }
    }

    @Synchronized
    override fun uploadFile(
        appKey: String,
        filePath: String,
        type: String,
        extension: String,
        callback: UploadTaskGroup
    ) {
        // Paths starting with "content" are passed as a parsed Uri. Any other path is treated as a
        // file.
        val puffResource = if (filePath.startsWith("content")) {
            PuffResourceUri(0).also {
                it.c = Uri.parse(filePath)
            }
        } else {
            PuffResourceFile(filePath)
        }

        val request = puffClient.value.b(
            appKey,
            puffResource,
            PuffFileType(type, extension),
            getExtraHeaders(),
            getExtraParams(),
        )
        request
            .run { com.renvozo.puff.a_2(puffClient.value, this) }
            .also {
                val uploadListener = PuffUploadListener(this, filePath, callback)
                // A second upload with the same appKey and filePath replaces the stored entry.
                pendingUploads["$appKey$filePath"] = it
                it.a(uploadListener)
            }
    }

    @Synchronized
    override fun cancelTask(appKey: String, filePath: String): Boolean {
        // Returns true only when an upload under this key was stored. The entry is removed before
        // it is cancelled.
        return pendingUploads.remove("$appKey$filePath")
            ?.also { it.cancel() }
            ?.let {
                true
            }
            ?: false
    }

    /**
     * Null by default. Subclasses override this and getExtraHeaders to add values to every upload
     * request.
     */
    open fun getExtraParams(): String? {
        return null
    }

    open fun getExtraHeaders(): String? {
        return null
    }

}
