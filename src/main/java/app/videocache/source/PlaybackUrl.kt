/*
 * Tracks a source URL, the URL it was dispatched to and the URL actually played, and refreshes the
 * latter two through a DispatchBridge.
 */
package app.videocache.source

import android.content.pm.PackageManager
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.util.UrlUtils
import dispatch.DispatchBridge
import java.io.IOException
import org.json.JSONException

class PlaybackUrl(val sourceUrl: String) {

    var realPlayUrl: String? = null

    var dispatchedUrl: String? = null

    fun reportError(dispatchBridge: DispatchBridge, e: Exception) {
        // dispatchedUrl must be set before this call, or the !! throws.
        dispatchBridge.reportError(sourceUrl, dispatchedUrl!!, e)
    }

    @Synchronized
    @Throws(PackageManager.NameNotFoundException::class, IOException::class, JSONException::class)
    fun refreshUrl(dispatchBridge: DispatchBridge): String? {
        // A null from the bridge returns null and leaves both URLs unchanged. realPlayUrl must be
        // set as well, and only the path-and-query part is swapped, at every place it occurs in
        // realPlayUrl.
        val newUrl = dispatchBridge.resolveUrl(dispatchedUrl!!) ?: return null
        val oldDispatchedUrl = UrlUtils.getPathWithQuery(dispatchedUrl!!)
        val newDispatchedUrl = UrlUtils.getPathWithQuery(newUrl)
        realPlayUrl = realPlayUrl!!.replace(oldDispatchedUrl, newDispatchedUrl)
        dispatchedUrl = newUrl
        if (VideoCacheLogger.isLoggable()) {
            VideoCacheLogger.logDebug("refreshUrl dispatchedUrl = $dispatchedUrl realPlayUrl = $realPlayUrl")
        }
        return realPlayUrl
    }
}
