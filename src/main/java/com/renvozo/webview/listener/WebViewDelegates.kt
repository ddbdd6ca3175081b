/*
 * Process-wide registry of scoped event listeners, plus the replaceable providers the web view
 * calls for files, video, A/B codes, statistics, uploads and sharing. Each provider field starts
 * as a minimal default that the host can reassign at any time. Many defaults answer with code 403
 * and "not support", either by throwing ProtocolException, invoking a callback, or returning a
 * ResponseMeta. Listener lists are grouped by a scope string and created on the first add for that
 * scope.
 */
package com.renvozo.webview.listener

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.ext.SdkExtensions
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.OpenAppConfirmCallback
import com.renvozo.webview.protocol.ChooseImageParams
import com.renvozo.webview.protocol.ResponseMeta
import com.renvozo.webview.protocol.ShareEntity
import com.renvozo.webview.protocol.exception.ProtocolException
import com.renvozo.webview.protocol.media.CaptureResultHandler
import com.renvozo.webview.protocol.media.ChooseMediaProtocol
import com.renvozo.webview.protocol.ui.WindowStyle
import com.renvozo.webview.protocol.video.ChooseVideoProtocol
import com.renvozo.webview.protocol.video.CompressVideoParams
import com.renvozo.webview.protocol.video.OpenVideoEditorInvoker
import com.renvozo.webview.protocol.video.VideoInfo
import com.renvozo.webview.utils.Logger
import java.util.concurrent.CopyOnWriteArrayList

object WebViewDelegates {

    /**
     * Maps scope to its listener list. addListener and removeListener lock on this object. Each
     * list is copy-on-write, so walking it while listeners change sees a stable snapshot.
     */
    val listeners = HashMap<String, CopyOnWriteArrayList<EventListener>>()

    @Synchronized
    fun addListener(scope: String, listener: EventListener) {
        // Creates and stores the list on the first listener for a scope. The empty list stays in
        // the map after its last listener is removed.
        val list = listeners[scope] ?: CopyOnWriteArrayList<EventListener>().also {
            listeners[scope] = it
        }
        // Adding the same listener twice stores it twice, and one remove drops only the first
        // copy.
        list.add(listener)
    }

    @Synchronized
    fun removeListener(scope: String, listener: EventListener) {
        // An unknown scope or an absent listener is silently ignored.
        listeners[scope]?.remove(listener)
    }

    /**
     * Volatile, so a provider assigned on one thread is seen by the others; JvmField exposes it to
     * Java as a plain static field.
     */
    @Volatile
    @JvmField
    var webViewProvider: ChooserHandler = object : ChooserHandler {
        // No FileProvider authority is known by default, so the camera defaults can't share a file.
        override fun getAuthority(): String = ""

        override fun getParams(): HashMap<String, Any>? = null

        override val chosenFiles: List<String>
            get() = emptyList()

        // True only when the intent names exactly this package; an intent with no package never
        // matches.
        override fun canResolveIntent(intent: Intent): Boolean {
            return "com.google.android.gms".equals(intent.`package`)
        }

        override fun logMessage(packageName: String) {
        }

        // The photo picker needs API 33, or API 30 with SDK extension version 2 or later.
        @SuppressLint("ClassVerificationFailure", "NewApi")
        override fun isPhotoPickerAvailable(): Boolean {
            // For instance, an API 31 device counts only if its R extension level is at least 2.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2)
        }

        override fun isCameraAvailable(context: Context): Boolean {
            // True only when the host app's own package name equals this literal.
            return "com.mt.mtxx.mtxx".equals(context.packageName)
        }

        // No extra permissions are requested by default.
        override fun getRequiredPermissions(): List<String> = emptyList()

        override fun applyWindowStyle(activity: FragmentActivity, src: String, style: WindowStyle) = Unit

        override fun transcodeVideo(
            activity: FragmentActivity,
            fileName: String?,
            width: Float,
            height: Float,
            keepOriginal: Boolean,
            block: OpenVideoEditorInvoker
        ) {
            // Answers at once with both results null, without opening any editor.
            block.invoke(null, null)
        }

        override fun scanMediaFile(context: Context, privacyType: String, success: Boolean) {
            // Records the outcome per privacy type. apply writes to disk in the background, and
            // isValidFile reads the value back.
            context.getSharedPreferences("webview_privacy", Context.MODE_PRIVATE).edit().putBoolean(privacyType, success).apply()
        }

        override fun isValidFile(context: Context, privacyType: String): Boolean {
            // False until scanMediaFile has stored true for the same privacy type.
            return context.getSharedPreferences("webview_privacy", Context.MODE_PRIVATE).getBoolean(privacyType, false)
        }

        override suspend fun fetchResponse(context: Context?, url: String?, flags: Int): ResponseMeta {
            // Callers get a meta with code 403 and "not support".
            return ResponseMeta(403, "not support")
        }


        override fun clearCache(context: Context) = Unit


    }

    @Volatile
    @JvmField
    var videoProvider: VideoProvider = object : VideoProvider {

        override fun getVideoInfo(
            commonWebView: CommonWebView,
            src: String
        ): VideoInfo {
            // Released in the finally block, whether reading succeeds or throws.
            val retriever = MediaMetadataRetriever()
            return try {
                // Size and thumbnail path come from Logger helpers before the retriever reads
                // anything.
                val info = VideoInfo(
                    src,
                    Logger.getFileSize(commonWebView.context, src),
                    Logger.getThumbPath(commonWebView, src),
                )

                if (src.startsWith("content://")){
                    retriever.setDataSource(commonWebView.context, Uri.parse(src))
                }else{
                    retriever.setDataSource(src)
                }

                // Parsed through Double, so both "1920" and "1920.0" give 1920. A missing key
                // gives 0, and non-numeric text throws out of the method.
                info.setWidth(
                    retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                        ?.toDouble()?.toInt() ?: 0)

                info.setHeight(
                    retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                        ?.toDouble()?.toInt() ?: 0)

                // Milliseconds. A missing value becomes 1 rather than 0, so the frame-rate
                // division further down never divides by zero.
                val duration =
                    retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        ?.toDouble()?.toInt() ?: 1

                // Converted to seconds, e.g. 15000 ms gives 15.0.
                info.setDuration(duration / 1000.0)

                // Falls back to -1 when absent, which the when below maps to "up" like any other
                // unknown value.
                val orientation =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) ?: -1
                Logger.log("getVideoInfo", "orientation $orientation")

                info.setOrientation(when (orientation) {
                    "90" -> "right"
                    "180" -> "down"
                    "270" -> "left"
                    else -> "up"
                })
                info.setType(Logger.getFileExtension(commonWebView.context, src))
                // Read as Long; a missing value gives 0.
                info.setBitrate(
                    retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
                        ?.toDouble()?.toLong() ?: 0L)

                // Capture frame rate is tried first; an empty or missing value leaves fps
                // untouched.
                val frameRate =
                    retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE)
                if (!frameRate.isNullOrEmpty()) {
                    info.fps = frameRate.toFloat()
                }

                // A zero or absent rate is derived from frame count over duration: 450 frames in
                // 15000 ms give 450 * 1000 / 15000 = 30. Without a frame count, 30 is assumed.
                if (info.fps == null || info.fps == 0f) {
                    var frameCount =
                        retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT
                        )
                    if (!frameCount.isNullOrEmpty()) {
                        info.fps = frameCount.toInt() * 1000f / duration
                    } else {
                        info.fps = 30f
                    }
                } else {
                    // A frame rate already known from the metadata is kept as reported.
                }

                info
            } finally {
                retriever.release()
            }
        }

        override suspend fun compressVideo(
            context: Context,
            mCompressVideoParams: CompressVideoParams,
            mSrc: String
        ): Boolean {
            // Throws, so callers see a ProtocolException carrying 403 rather than a false result.
            throw ProtocolException(403, "not support")
        }

        override fun getVideoThumbnail(
            commonWebView: CommonWebView,
            path: String
        ): Bitmap {
            // submit().get() blocks the calling thread until Glide finishes loading, so this
            // belongs on a background thread. Load failures surface as exceptions from get.
            return Glide.with(commonWebView).asBitmap().load(path).submit().get()
        }

        override fun getVideoDuration(
            context: Context,
            src: String
        ): Float {
            val retriever = MediaMetadataRetriever()
            return retriever.use {
                try {
                    // Both URI forms go through the content resolver's file descriptor, which use
                    // closes after setDataSource. Plain paths go straight to the retriever.
                    if (src.startsWith("content://") || src.startsWith("file://")) {
                        val descriptor = context.contentResolver.openFileDescriptor(Uri.parse(src), "r")
                        descriptor.use { retriever.setDataSource(it?.fileDescriptor) }
                    } else {
                        retriever.setDataSource(src)
                    }

                    // Integer milliseconds become seconds, so 12500 gives 12.5. Missing metadata
                    // gives 0, and any exception is printed and also yields 0.
                    val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toInt() ?: 0
                    duration / 1000f
                } catch (e: Exception) {
                    e.printStackTrace()
                    0f
                }
            }
        }

        override suspend fun saveVideoLocation(
            context: Context,
            src: String,
            longitude: Double,
            latitude: Double,
            describe: String
        ): Boolean {
            // Same 403 exception as compressVideo, so no location is saved.
            throw ProtocolException(403, "not support")
        }

    }

    @Volatile
    @JvmField
    var abTestingProvider: ABTestingCodeListener = object : ABTestingCodeListener {
        // Both A/B calls throw the 403 ProtocolException until a host provider replaces this one.
        override suspend fun enterABTestingCodes(context: Context, codes: IntArray) {
            throw ProtocolException(403, "not support")
        }

        override suspend fun getABTestingCodes(context: Context, includeHistorical: Boolean): IntArray {
            throw ProtocolException(403, "not support")
        }

    }

    @Volatile
    @JvmField
    var statisticsProvider: AdvertisingIdHelper = object : AdvertisingIdHelper {
        override fun trackEvent(
            category: Int,
            action: Int,
            eventId: String,
            idfa: Map<String, String>
        ) {
            // Tracking throws the 403 ProtocolException, so no event is recorded.
            throw ProtocolException(403, "not support")
        }

        override val gid: String = ""

        override val gnumToken: String = ""

    }

    @Volatile
    @JvmField
    var fileUploadProvider: UploadEngine = object : UploadEngine {
        override fun uploadFile(
            appKey: String,
            filePath: String,
            type: String,
            extension: String,
            callback: (Int, Long, Int, String?) -> Unit
        ) {
            // Throws before the callback is ever invoked, so no progress or result is reported.
            throw ProtocolException(403, "not support")
        }

        // Nothing uploads here, so there is nothing to cancel.
        override fun cancelTask(appKey: String, filePath: String): Boolean = false


    }

    @Volatile
    @JvmField
    var shareProvider: ShareProvider = object : ShareProvider {
        override fun bindShareIcon(ivIcon: ImageView, tvTitle: TextView, shareChannel: String) {
        }

        // Gives the same result as the interface default, through the same rule table.
        override fun isChannelAvailable(shareEntity: ShareEntity, channel: String): Boolean {
            return ShareProvider.ShareChannelRules.isChannelAllowed(shareEntity, channel)
        }

        override fun showShareChannels(activity: FragmentActivity, commonWebView: CommonWebView,
                                       shareEntity: ShareEntity, channels: List<String>,
                                       webQrCodeShare: Boolean, block: (Int, String?, String?) -> Unit) {
            // Reports the 403 result with a null channel, without showing any chooser.
            block.invoke(403, "not support", null)
        }

        override suspend fun share(activity: FragmentActivity, webView: CommonWebView,
                                   shareEntity: ShareEntity, shareChannel: String, callback: (Int, String) -> Unit) {
            // Completes immediately with the 403 result through the callback, rather than by
            // throwing.
            callback.invoke(403, "not support")
        }


    }

}
