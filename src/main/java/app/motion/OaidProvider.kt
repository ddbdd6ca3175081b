/*
 * Supplies the device OAID to the ad conversion SDK by reading it synchronously through the
 * analytics helper. Any throwable during the read leaves the empty default. The value is logged
 * under MTDT when MtdtLog's level permits debug output.
 */
package app.motion

import ad.convert.cache.MtdtLog
import android.util.Log
import com.bytedance.ads.convert.depend.CustomOaidCallback
import com.renvozo.library.analytics.base.utils.OaIdManagerUtils
import com.renvozo.library.analytics.sdk.content.TeemoContext

/**
 * Oaid provider
 *
 */
internal class OaidProvider : CustomOaidCallback {
    override fun get(): String {
        var oaid: String? = ""
        try {
            oaid = OaIdManagerUtils.initAndGetOaidSync(TeemoContext.instance())
        } catch (e: Throwable) {
            // keep the empty default when the OAID can't be read
        }
        if (Log.DEBUG >= MtdtLog.level) {
            Log.println(Log.DEBUG, "MTDT", "oa=$oaid")
        }
        return oaid!!
    }
}
