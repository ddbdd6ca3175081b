/*
 * Contract for the video work the web view hands to the host: compressing, thumbnails, duration,
 * metadata, and saving a location with a description. Compression and location saving suspend and
 * report success as a Boolean. The other calls return directly, and thumbnail and info may be
 * null.
 */
package com.renvozo.webview.listener

import android.content.Context
import android.graphics.Bitmap
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.protocol.video.CompressVideoParams
import com.renvozo.webview.protocol.video.VideoInfo

interface VideoProvider {
    suspend fun compressVideo(
        context: Context,
        mCompressVideoParams: CompressVideoParams,
        mSrc: String
    ): Boolean

    fun getVideoThumbnail(commonWebView: CommonWebView, path: String): Bitmap?

    fun getVideoDuration(context: Context, src: String): Float

    fun getVideoInfo(commonWebView: CommonWebView, src: String): VideoInfo?

    suspend fun saveVideoLocation(
        context: Context,
        src: String,
        longitude: Double,
        latitude: Double,
        describe: String
    ): Boolean
}
