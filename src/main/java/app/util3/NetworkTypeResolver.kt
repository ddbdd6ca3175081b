/*
 * Reports the current connection type as a g_2 value by reading the network info from
 * NetworkProbe.cache. A mobile connection is mapped through g_2.a using its subtype, Wi-Fi becomes
 * WIFI, and anything else, including null info or an exception, becomes NONE. As a
 * ResponseObserver the class does nothing with responses.
 */
package app.util3

import android.content.Context
import android.net.ConnectivityManager
import app.netprobe.ContextProbeCallback
import app.netprobe.NetworkProbe
import app.netprobe.ProbeCallback
import com.alipay.sdk.m.u.g_2
import http.body.HttpResponse
import http.body.RequestInfo
import http.body.ResponseObserver
import java.util.concurrent.TimeUnit

class NetworkTypeResolver : ResponseObserver {

    companion object {
        @JvmField
        var instance: NetworkTypeResolver? = null

        @JvmStatic
        fun getNetworkType(context: Context?): g_2 {
            return try {
                // A null context passes a null application context to the probe callback.
                val netInfo = NetworkProbe.cache(
                    2,
                    10L,
                    TimeUnit.SECONDS,
                    ProbeCallback(),
                    ContextProbeCallback(context?.applicationContext),
                    false,
                    10L,
                    TimeUnit.SECONDS,
                    null,
                    false
                )
                when {
                    // Only mobile connections use the subtype to choose the value.
                    netInfo != null && netInfo.type == ConnectivityManager.TYPE_MOBILE -> g_2.a(netInfo.subtype)
                    netInfo != null && netInfo.type == ConnectivityManager.TYPE_WIFI -> g_2.WIFI
                    else -> g_2.NONE
                }
            } catch (exception: Exception) {
                g_2.NONE
            }
        }
    }

    /**
     * Responses are ignored.
     */
    override fun onResponse(request: RequestInfo?, response: HttpResponse) {

    }
}
