/*
 * Supplies final, do-nothing handlers for a set of web-view command callbacks, so a subclass
 * cannot override them. Every handler logs a warning under the tag "TalneNixWeb". Synchronous GET
 * and POST requests return an empty string, and the album and camera openers return false.
 * Download requests switch off modular downloading and report failed requests through the
 * request's callback. Bounce, loading-state, log-event and share calls do nothing else.
 */
package app.h5

import android.content.Context
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.webview.listener.CommandScriptListener
import com.renvozo.webview.mtscript.SyncHttpResponse
import com.renvozo.webview.utils.DownloadRequest
import com.renvozo.webview.utils.UriUtils

abstract class BaseWebViewListener : CommandScriptListener {

    /**
     * Sends no request: callback is never invoked, and the empty string is the only result.
     */
    final override fun onDoHttpGetSyncRequest(
        context: Context,
        url: String,
        requestMap: HashMap<String, String>,
        callback: SyncHttpResponse
    ): String {
        SSLog.w("TalneNixWeb", null, "not support get sync request")
        return ""
    }

    final override fun onDoHttpPostSyncRequest(
        context: Context,
        url: String,
        paramMap: HashMap<String, String>,
        requestMap: HashMap<String, String>,
        callback: SyncHttpResponse
    ): String {
        SSLog.w("TalneNixWeb", null, "not support post sync request")
        return ""
    }

    /**
     * downloadCallback must be a DownloadRequest; any other type makes the cast below throw.
     */
    final override fun onDownloadFile(
        context: Context,
        fileVersion: String?,
        modularName: String?,
        downloadCallback: CommandScriptListener.DownloadCallback
    ) {
        SSLog.w("TalneNixWeb", null, "not support download file")
        (downloadCallback as DownloadRequest).let {
            // Modular download is switched off whether or not the download succeeded.
            UriUtils.modularDownloadEnabled = false
            // Only a request that did not succeed is reported to its uncompress callback, with
            // status 1005 and false.
            if (!it.success) it.callback?.onWebViewModularUncompressStatusChange(1005, false)
        }
    }

    /**
     * Returns false after logging, without opening anything.
     */
    final override fun onOpenAlbum(args: Context, url: String?): Boolean {
        SSLog.w("TalneNixWeb", null, "not support open album !")
        return false
    }

    final override fun onOpenCamera(context: Context, postData: String?): Boolean {
        SSLog.w("TalneNixWeb", null, "not support opencamera !")
        return false
    }

    final override fun onWebViewBouncesEnableChanged(context: Context?, enable: Boolean) {
        SSLog.w("TalneNixWeb", null, "not support bounce!")
    }

    final override fun onWebViewLoadingStateChanged(context: Context?, loading: Boolean) {
        SSLog.w("TalneNixWeb", null, "not support loading state change !")
    }

    final override fun onWebViewLogEvent(context: Context?, event: String?, params: HashMap<String, String>?) {
        // Only the event name reaches the log; params are ignored.
        SSLog.w("TalneNixWeb", null, "not supported: old event $event")
    }

    /**
     * shareCallback is never called, so a caller waiting on it gets no result.
     */
    final override fun onWebViewShare(
        context: Context,
        title: String,
        desc: String,
        link: String,
        iconUrl: String,
        shareCallback: CommandScriptListener.ShareCallback
    ) {
        SSLog.w("TalneNixWeb", null, "share not supported!")
    }

    /**
     * As with onWebViewShare, nothing is shared and shareCallback is never called.
     */
    final override fun onWebViewSharePhoto(
        context: Context,
        type: String,
        imageUrl: String,
        configType: Int,
        shareCallback: CommandScriptListener.ShareCallback
    ) {
        SSLog.w("TalneNixWeb", null, "share p not supported!")
    }

}
