/*
 * A Runnable that sets up the BDConvert conversion SDK once, guarded by the owner's bdInited flag.
 * It builds a config with play sessions, logging as requested and OAID enabled. It attaches custom
 * OAID and Android ID callbacks only when a device probe succeeds. It then calls the
 * activity-aware init when an activity was given. Any failure is logged and swallowed.
 */
package ads

import android.app.Activity
import android.app.Application
import android.util.Log

import com.bytedance.ads.convert.BDConvert
import com.bytedance.ads.convert.config.BDConvertConfig
import com.renvozo.library.analytics.base.utils.DeviceUtil
import com.renvozo.library.analytics.sdk.content.TeemoContext

import ad.convert.cache.MtdtLog

import app.motion.OaidProvider

class BdConvertTask(
    private val owner: ABTestingProvider,
    private val enableLog: Boolean,
    private val activity: Activity?,
    private val application: Application

) : Runnable {

    override fun run() {
        if (owner.bdInited) {
            if (3 >= MtdtLog.level) {
                Log.println(Log.DEBUG, "MTDT", "bd not i ${owner.bdInited}")
            }
            return
        }
        // The flag is set before the init attempt and never cleared, so a failed init is not
        // retried by later runs.
        owner.bdInited = true

        try {
            val config = BDConvertConfig()
            config.setPlaySessionEnable(true)
            config.setEnableLog(enableLog)
            config.setEnableOAID(true)
            var deviceGood = true
            // Reading the device brand probes whether the analytics device utilities work on this
            // device; if it throws, the custom ID callbacks are left out of the config.
            try {
                DeviceUtil.HardwareUtil.getDeviceBrand(TeemoContext.instance())
            } catch (e: Throwable) {
                deviceGood = false
                if (3 >= MtdtLog.level) {
                    Log.println(Log.DEBUG, "MTDT", "v not fit")
                }
            }

            if (deviceGood) {
                config.setCustomOaidCallback(OaidProvider())
                config.setCustomAndroidIDCallback(BdAndroidIdCallback(application))
            }
            // A local copy lets the nullable property be smart-cast to non-null in the branch
            // below.
            val activity = activity
            if (activity != null) {
                BDConvert.init(application, config, activity)
            } else {
                BDConvert.init(application, config)
            }
        } catch (e: Throwable) {
            if (3 >= MtdtLog.level) {
                Log.println(Log.DEBUG, "MTDT", "bd $e")
            }
        }
    }
}
