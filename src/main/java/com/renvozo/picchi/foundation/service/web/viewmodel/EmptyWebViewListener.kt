package com.renvozo.picchi.foundation.service.web.viewmodel

import android.content.Context
import com.renvozo.webview.listener.CommandScriptListener
import com.renvozo.webview.mtscript.SyncHttpResponse
import com.renvozo.webview.mtscript.WebViewActivityParams

/**
 * Every callback is a no-op. Nothing is opened, downloaded, shared or logged, and both sync
 * request callbacks return null.
 */
class EmptyWebViewListener : CommandScriptListener {
    override fun onOpenWebViewActivity(
        context: Context?,
        open: Boolean,
        openFrom: String?,
        linkUrl: String?,
        webParams: WebViewActivityParams?
    ) {
    }

    override fun onDoHttpGetSyncRequest(
        context: Context?,
        url: String?,
        headParams: HashMap<String?, String?>?,
        webResponse: SyncHttpResponse?
    ): String? {
        // Returns null, not an empty string, so the caller gets no response body.
        return null
    }

    override fun onDoHttpPostSyncRequest(
        context: Context?,
        url: String?,
        headParams: HashMap<String?, String?>?,
        bodyParams: HashMap<String?, String?>?,
        webResponse: SyncHttpResponse?
    ): String? {
        return null
    }

    override fun onDownloadFile(
        context: Context?,
        url: String?,
        authority: String?,
        callback: DownloadCallback?
    ) {
    }

    /**
     * Returning false reports that no album was opened. onOpenCamera does the same for the camera.
     */
    override fun onOpenAlbum(context: Context?, succeedCallback: String?): Boolean {
        return false
    }

    override fun onOpenCamera(context: Context?, succeedCallback: String?): Boolean {
        return false
    }

    override fun onWebViewLoadingStateChanged(context: Context?, isLoading: Boolean) {
    }

    override fun onWebViewShare(
        context: Context?,
        webUrl: String?,
        imageUrl: String?,
        title: String?,
        descContent: String?,
        callback: ShareCallback?
    ) {
    }

    override fun onWebViewSharePhoto(
        context: Context?,
        photoUrl: String?,
        iconUrl: String?,
        type: Int,
        callback: ShareCallback?
    ) {
    }

    override fun onWebViewBouncesEnableChanged(context: Context?, isBounceEnable: Boolean) {
    }

    override fun onWebViewLogEvent(context: Context?, type: String?, infoMap: HashMap<String?, String?>?) {
    }

}
