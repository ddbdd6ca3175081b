/*
 * Builds the status request for A/B testing. isValid gates on the config, GDPR mode, the network
 * switcher and the app key length; buildRequest turns the app key into an octet-stream body;
 * parseResponse wraps the reply. Unlike AbTestingRequest, the body is sent unencrypted, and the
 * Response always reports no gid and an empty IV.
 */
package app.abtest3

import android.text.TextUtils
import app.abutil.AbByteUtil
import com.renvozo.library.analytics.base.content.BaseTConfig
import com.renvozo.library.analytics.base.content.Constants
import com.renvozo.library.analytics.base.content.Switcher
import com.renvozo.library.analytics.base.logging.BaseLog
import com.renvozo.library.analytics.base.network.OkHttpNetworkClient
import java.io.IOException
import http.body.B_2
import http.body.C_2
import http.body.v

class AbStatusRequest(
    private val appKey: String
) : AbRequestBuilder {

    override fun isValid(config: BaseTConfig?): Boolean {
        if (config == null) {
            BaseLog.w("k", "ABTesting teemoContext=null")
            return false
        }
        // GDPR mode blocks the request quietly, with no log line.
        if (config.isInGDPR) {
            return false
        }
        if (!config.isSwitchOn(Switcher.NETWORK)) {
            BaseLog.w(
                "k",
                "ABTesting cancelled refreshing since current NETWORK switcher is Off"
            )
            return false
        }

        // The app key must be exactly 16 characters, so an empty key or any other length is
        // rejected.
        if (TextUtils.isEmpty(appKey) || appKey.length != 16) {
            BaseLog.w("k", "ABTesting appKey is invalid")
            return false
        }
        return true
    }

    @Throws(IOException::class)
    override fun parseResponse(response: C_2?): ResponseCallback.Response {
        if (response != null) {
            val body = response.g
            return ResponseCallback.Response(
                response.d,
                false,
                if (body != null) body.c() else ByteArray(0),
                ByteArray(0)
            )
        }
        // A null response becomes status -1 with empty arrays, so callers still receive a non-null
        // Response.
        return ResponseCallback.Response(-1, false, ByteArray(0), ByteArray(0))
    }

    override fun buildRequest(config: BaseTConfig?, isRefresh: Boolean): v? {

        val requestContent = AbByteUtil.toBytes(appKey)

        // A key that converts to null or to no bytes leaves nothing to send, so no request is
        // built.
        if (requestContent == null || requestContent.isEmpty()) {
            BaseLog.e("k", "ABT status requestContent=null")
            return null
        }

        // isRefresh selects endpoint V instead of the initial endpoint U.
        val url = if (isRefresh) Constants.uData.V else Constants.uData.U
        BaseLog.d("k", "ABT status url=$url")

        val builder = v.a_2()
        builder.h(url)
        builder.e(B_2.a_2.e(B_2.Companion, OkHttpNetworkClient.OCTET_STREAM, requestContent, 0, 12))
        return v(builder)
    }
}
