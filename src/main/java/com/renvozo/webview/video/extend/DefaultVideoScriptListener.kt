/*
 * Provides the web view's video and upload hooks on top of the PVGCodec codec and the Puff upload
 * client. The synchronous methods each create a codec, open the source, read a frame or metadata
 * and release the codec before returning. The suspend methods run a VideoProcessor on the IO
 * dispatcher and wait for it. Uploads are enqueued on a lazily built PuffClient and kept in
 * pendingUploads so cancelTask can find them; both methods synchronize on the instance to guard
 * that map.
 */
package com.renvozo.webview.video.extend

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.renvozo.media.PVGCodec.AppContextHolder
import com.renvozo.media.PVGCodec.PVGCodec
import com.renvozo.puff.PuffCall
import com.renvozo.puff.PuffConfig
import com.renvozo.puff.PuffFileType
import com.renvozo.puff.PuffResourceFile
import com.renvozo.puff.PuffResourceUri
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.listener.UploadEngine
import com.renvozo.webview.listener.VideoProvider
import com.renvozo.webview.protocol.video.CompressVideoParams
import com.renvozo.webview.protocol.video.VideoInfo
import com.renvozo.webview.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.CancellationException
import strategy.PuffClient

open class VideoScriptHandler(
    application: Application,
    isDebug: Boolean
) : VideoProvider, UploadEngine {
    /**
     * Built on the first upload only, with the debug flag written into the config before the
     * client is constructed.
     */
    private val puffClient = lazy {
        PuffClient(PuffConfig.Initializer(application).config.also { it.debug = isDebug })
    }
    /**
     * Keyed by appKey concatenated with filePath, e.g. "a" and "/x.mp4" give "a/x.mp4"; a repeated
     * key replaces the stored call.
     */
    internal val pendingUploads = hashMapOf<String, PuffCall>()

    override fun getVideoThumbnail(
        commonWebView: CommonWebView,
        path: String
    ): Bitmap? {
        // 初始化PVG
        AppContextHolder.initAppContext(commonWebView.context.applicationContext)
        val codec = PVGCodec.create()
        // A null codec or a non-zero open result returns null here. The codec is released on
        // every path.
        if (codec?.open(path) != 0) { codec?.release(); return null }
        try {
            // Decodes the frame at time 0.0; past the check above codec is non-null, and the
            // finally releases it even if decoding throws.
            return codec.decodeFrame(0.0)
        } finally {
            codec.release()
        }
    }

    override fun getVideoInfo(
        commonWebView: CommonWebView,
        src: String
    ): VideoInfo? {
        // 初始化PVG
        AppContextHolder.initAppContext(commonWebView.context.applicationContext)
        val codec = PVGCodec.create()
        val format = Logger.getThumbPath(commonWebView, src)

        if (codec?.open(src) != 0) { codec?.release(); return null }
        try {
            return VideoInfo(
                src,
                Logger.getFileSize(commonWebView.context, src),
                format
            ).also {
                // Missing or unparsable metadata falls back to 0; duration is divided by 1000, so
                // "12500" becomes 12.5.
                it.setWidth(codec.getMetadata("width")?.toIntOrNull() ?: 0)
                it.setHeight(codec.getMetadata("height")?.toIntOrNull() ?: 0)
                it.setDuration((codec.getMetadata("duration")?.toDoubleOrNull() ?: 0.0) / 1000)
                it.setType(Logger.getFileExtension(commonWebView.context, src))
                it.setBitrate(codec.getMetadata("bitrate")?.toLongOrNull() ?: 0L)
                it.fps = codec.getMetadata("framerate")?.toFloatOrNull() ?: 0f

                Logger.debug("MTVideoEditorWrapper", "OutvideoWidth ${codec.getMetadata("orientation")}")
                // "1" or "2" map to left, "3" or "4" to right, "7" or "8" to down; any other
                // value, including a missing one or "5", gives up.
                it.setOrientation(when (codec.getMetadata("orientation")) {
                    "1", "2" -> "left"
                    "3", "4" -> "right"
                    "7", "8" -> "down"
                    else -> "up"
                })
            }
        } finally {
            codec.release()
        }

    }

    override fun getVideoDuration(context: Context, src: String): Float {
        AppContextHolder.initAppContext(context.applicationContext)
        val codec = PVGCodec.create()
        if (codec?.open(src) != 0) { codec?.release(); return 0f }
        try {
            val durationStr = codec.getMetadata("duration")
            return (durationStr?.toFloatOrNull() ?: 0f) / 1000f // 毫秒为单位转为以秒为单位
        } finally {
            codec.release()
        }
    }

    override suspend fun saveVideoLocation(
        context: Context,
        src: String,
        startTime: Double,
        endTime: Double,
        savePath: String
    ): Boolean {
        return VideoProcessor(context).let { processor ->
            try {
                // The calling coroutine suspends while trim runs on IO; runCatching hands a thrown
                // ProtocolException back as a failure, so it is rethrown here to the caller.
                suspendCancellableCoroutine<Boolean> { continuation ->
                    GlobalScope.launch(Dispatchers.IO) {
                        continuation.resumeWith(runCatching {
                            processor.trim(src, startTime, endTime, savePath)
                        })
                    }
                }
            } catch (e: CancellationException) {
                // Cancelling the waiting coroutine throws here; the codec is aborted and false
                // returned, and the finally releases the processor on every outcome.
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
        return VideoProcessor(context).let { processor ->
            try {
                // Same suspend-and-resume pattern as saveVideoLocation, with compress in place of
                // trim.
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
        callback: (Int, Long, Int, String?) -> Unit
    ) {
        // Paths starting with "content" are read as content URIs; anything else is taken as a file
        // path.
        val puffResource = if (filePath.startsWith("content")) {
            PuffResourceUri().also {
                it.uri = Uri.parse(filePath)
            }
        } else {
            PuffResourceFile(filePath)
        }

        val request = puffClient.value.createBean(
            appKey,
            puffResource,
            PuffFileType(type, extension),
            getExtraHeaders(),
            getExtraParams(),
        )
        request
            .run { PuffCall(puffClient.value, this) }
            .also {
                // The call is stored under the same key the listener receives, before enqueue, so
                // cancelTask can reach it once the upload starts.
                val uploadListener = PuffUploadListener(this, "$appKey$filePath", callback)
                pendingUploads["$appKey$filePath"] = it
                it.enqueue(uploadListener)
            }
    }

    @Synchronized
    override fun cancelTask(appKey: String, filePath: String): Boolean {
        // Removes and cancels the stored call; returns false when no entry exists for the key, for
        // example after an earlier cancel.
        return pendingUploads.remove("$appKey$filePath")
            ?.also { it.cancel() }
            ?.let {
                true
            }
            ?: false
    }

    /**
     * Both hooks return null here; subclasses override them to add params or headers, read anew
     * for each upload.
     */
    open fun getExtraParams(): String? {
        return null
    }

    open fun getExtraHeaders(): String? {
        return null
    }

}
