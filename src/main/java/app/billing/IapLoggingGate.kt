/*
 * Chooses which in-app purchase logger to start from the Play Billing library version declared in
 * the app's manifest metadata and from a feature flag. Both methods return early once
 * CrashShieldHandler marks this object as crashing, and hand throwables to it instead of letting
 * them escape.
 */
package app.billing

import android.content.pm.PackageManager
import com.facebook.internal.FeatureManager
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import sdk.AppContextHolder
import java.util.concurrent.atomic.AtomicBoolean

// 仅当 Play Billing 版本 >= 2 且开启 IapLoggingLib2 时使用 IapLoggingLib2 模式上报日志，否则使用 IapLoggingLib1 模式
internal object IapLoggingGate {
      @JvmStatic
fun startIapLogging() {
        if (CrashShieldHandler.isObjectCrashing(IapLoggingGate::class.java)) return
        try {
            // Nothing starts until started has been set to true; the flag is only read here.
            if (!started.get()) return
            if (!isPlayBillingV2()) {
                IapLifecycleTracker.startIapLogging()
                return
            }
            if (FeatureManager.isEnabled(FeatureManager.Feature.IapLoggingLib2)) {
               IapAutoLogger.startIapLogging(AppContextHolder.getApplicationContext())
            } else {
                IapLifecycleTracker.startIapLogging()
            }
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, IapLoggingGate::class.java)
        }
    }
     @JvmField
     val started = AtomicBoolean(false)
    fun isPlayBillingV2(): Boolean {
        if (CrashShieldHandler.isObjectCrashing(this)) return false
        try {
            val ctx = AppContextHolder.getApplicationContext()
            val pm = ctx.packageManager
            val ai = pm.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
            if (ai != null) {
                val version = ai.metaData.getString("com.google.android.play.billingclient.version")
                // Only the major part counts: "2.0.1" splits into 2, 0 and 1 and passes, "1.9"
                // gives 1 and fails, and a non-numeric major part throws.
                if (version != null && version.split(".", limit = 3)[0].toInt() >= 2) {
                    return true
                }
            }
        } catch (e: Exception) {
            // 读取失败时按旧版本处理
        } catch (e: Throwable) {
            // Exception is caught first, so only other throwables, such as Errors, are reported
            // here.
            CrashShieldHandler.handleThrowable(e, this)
        }
        return false
    }
}
