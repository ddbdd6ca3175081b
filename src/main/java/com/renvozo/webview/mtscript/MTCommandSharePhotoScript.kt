/*
 * Handles a page command to share a photo, with an optional save to the album. execute registers a
 * SharePhotoReceiver. The receiver checks for storage permission and either calls handleModel at
 * once or asks the listener for permission, handing the model to SharePhotoPermissionCallback.
 * handleModel branches on type. Type 2 shows loading, parks this script in the companion and asks
 * the page for image data. Type 1 optionally downloads the URL and then shares it on the main
 * thread.
 */
package com.renvozo.webview.mtscript

import android.Manifest
import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.main.MainApplication
import com.renvozo.webview.R
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.download.MTWebViewDownloadManager
import com.renvozo.webview.download.NoOpCallback
import com.renvozo.webview.fragment.WebViewPermissionBean
import com.renvozo.webview.utils.Logger
import com.renvozo.webview.utils.UnProguard
import java.util.Collections

class MTCommandSharePhotoScript(
    activity: Activity, webView: CommonWebView, uri: Uri
) : ProtocolScript(activity, webView, uri) {

    /**
     * type picks the branch in handleModel: 1 shares the image URL, 2 asks the page for image
     * data, and any other value does nothing; saveAlbum also requests a download.
     */
    open class Model : UnProguard {
        var title: String? = null
        var type = 0
        var image: String? = null
        var saveAlbum = false
    }

    var title: String? = null
    /**
     * True only when the type 2 branch turned the loading indicator on through a listener; every
     * handleModel call resets it first.
     */
    var loadingShown = false

    override fun execute(): Boolean {
        requestParams(SharePhotoReceiver())
        return true
    }

    fun handleModel(model: Model) {
        title = model.title
        // saveToAlbum lives in the companion, so it is shared by all instances and the most recent
        // command's value wins.
        saveToAlbum = model.saveAlbum
        val save = saveToAlbum
        loadingShown = false
        val image = model.image
        val type = model.type
        if (type == 2) {
            mCommandScriptListener?.also {
                loadingShown = true
                it.onWebViewLoadingStateChanged(activity, true)
            }
            // Stored in the companion before the page is asked for data; a later type 2 command
            // from any instance overwrites it.
            pendingScript = this
            doJsPostMessage("javascript:window.postImageData()")
            return
        }
        if (type == 1) {
            // A null image is rejected here, whether or not saving is on.
            if (image == null) return
            if (save) {
                // The download uses the application context and a no-op callback, so its outcome
                // does not affect the share that follows.
                MTWebViewDownloadManager.downloadFromNetwork(
                    MainApplication.instance, image, true, NoOpCallback()
                )
            }
            runOnMainThread(SharePhotoRunnable(this, image, type))
        }
    }

    override fun isNeedProcessInterval(): Boolean = true

    internal inner class SharePhotoReceiver :
        JsonParamCallback<Model>(Model::class.java) {
        @JvmField
        val outer = this@MTCommandSharePhotoScript

        override fun onReceiveValue(model: Model) {
            val script = this@MTCommandSharePhotoScript
            val webView = script.webView ?: return
            val act = script.activity
            // Any other activity type, like a missing web view, ends the command here with no
            // reply to the page.
            if (act !is FragmentActivity) return
            if (Logger.hasStoragePermission(act)) {
                script.handleModel(model)
            } else {
                webView.getMTCommandScriptListener().requestPermissions(
                    act,
                    Collections.singletonList(
                        WebViewPermissionBean(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            act.getString(R.string.web_view_storage_permission_title),
                            act.getString(
                                R.string.web_view_storage_permission_desc,
                                Logger.getAppName(act as android.content.Context)
                            )
                        )
                    ),
                    SharePhotoPermissionCallback(this, model)
                )
            }
        }
    }

    companion object {
        var saveToAlbum = false
        val lock = Any()
        var pendingScript: MTCommandSharePhotoScript? = null
    }
}
