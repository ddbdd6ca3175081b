/*
 * Supplies the Android ID to the conversion SDK through its custom callback interface, turning any
 * lookup failure into an empty string.
 */
package ads

import android.util.Log

import com.bytedance.ads.convert.depend.CustomAndroidIDCallback
import com.renvozo.library.analytics.base.utils.DeviceUtil
import com.renvozo.library.analytics.sdk.content.TeemoContext

import ad.convert.cache.MtdtLog

import android.app.Application

class BdAndroidIdCallback(val application: Application) : CustomAndroidIDCallback {
    override fun get(): String {
        // Any throwable from the device lookup is swallowed here, and the resulting ID is logged
        // only when MtdtLog.level is 3 or lower.
        val androidId = try {
            DeviceUtil.IdentifyUtil.getAndroidId(application, "", TeemoContext.instance())
        } catch (e: Throwable) {
            ""
        }
        if (3 >= MtdtLog.level) {
            Log.println(Log.DEBUG, "MTDT", "an=$androidId")
        }
        return androidId!!
    }
}
