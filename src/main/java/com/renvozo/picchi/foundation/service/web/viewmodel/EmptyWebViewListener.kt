/*
 * Supplies a command script listener that holds no state and never invokes any callback it is
 * given, so calls to it can come in any order.
 */
package com.renvozo.picchi.foundation.service.web.viewmodel

import android.content.Context
import com.renvozo.webview.listener.CommandScriptListener
import com.renvozo.webview.mtscript.SyncHttpResponse
import com.renvozo.webview.mtscript.WebViewActivityParams

/**
 * Every callback is a no-op. Nothing is opened, downloaded, shared or logged, and both sync
 * request callbacks return an empty body.
 */
class EmptyWebViewListener : CommandScriptListener {
    override fun onOpenWebViewActivity(
        context: Context,
        open: Boolean,
        openFrom: String,
        linkUrl: String?,
        webParams: WebViewActivityParams
    ) {
    }

    override fun onDoHttpGetSyncRequest(
        context: Context,
        url: String,
        headParams: HashMap<String, String>,
        webResponse: SyncHttpResponse
    ): String {
        // The interface's result is non-null: no request is made, so the body is empty.
        return ""
    }

    /**
     * Header and body params are ignored and webResponse is left untouched, as in the GET case.
     */
    override fun onDoHttpPostSyncRequest(
        context: Context,
        url: String,
        headParams: HashMap<String, String>,
        bodyParams: HashMap<String, String>,
        webResponse: SyncHttpResponse
    ): String {
        return ""
    }

    /**
     * The download callback is never invoked, so a caller waiting on it gets neither success nor
     * failure.
     */
    override fun onDownloadFile(
        context: Context,
        url: String?,
        authority: String?,
        callback: CommandScriptListener.DownloadCallback
    ) {
    }

    /**
     * Returns false for both album and camera: nothing opens and succeedCallback is ignored.
     */
    override fun onOpenAlbum(context: Context, succeedCallback: String?): Boolean {
        return false
    }

    override fun onOpenCamera(context: Context, succeedCallback: String?): Boolean {
        return false
    }

    override fun onWebViewLoadingStateChanged(context: Context?, isLoading: Boolean) {
    }

    /**
     * Neither share callback is invoked, so the page gets no share result.
     */
    override fun onWebViewShare(
        context: Context,
        webUrl: String,
        imageUrl: String,
        title: String,
        descContent: String,
        callback: CommandScriptListener.ShareCallback
    ) {
    }

    override fun onWebViewSharePhoto(
        context: Context,
        photoUrl: String,
        iconUrl: String,
        type: Int,
        callback: CommandScriptListener.ShareCallback
    ) {
    }

    override fun onWebViewBouncesEnableChanged(context: Context?, isBounceEnable: Boolean) {
    }

    override fun onWebViewLogEvent(context: Context?, type: String?, infoMap: HashMap<String, String>?) {
    }

}
