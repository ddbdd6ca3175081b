/*
 * Honor OAID source that takes the value from AdvertisingIdHelper rather than from a bound
 * service. getOaid and requestOaid share fetchOaidOrThrow. The synchronous path turns any failure
 * into an empty string. The async path runs on a background thread through DispatchTask kind 0 and
 * reports failures to the callback. isTrackingLimited reports whether the com.hihonor.id package
 * is installed and exposes HnOaIdService.
 */
package app.oaid

import android.content.Context
import android.content.Intent
import com.renvozo.library.analytics.base.utils.ThreadUtils
import com.bradalin.base.n

class HonorOaidProvider(val context: Context) : OaidProvider {
    override fun isSupported(): Boolean = true

    override fun getOaid(): String = try {
        fetchOaidOrThrow()
    } catch (th: Throwable) {
        ""
    }

    override fun isTrackingLimited(): Boolean = try {
        val manager = this.context.packageManager
        // Throws when the package is missing, which the catch turns into false.
        manager.getPackageInfo("com.hihonor.id", 0)
        val intent = Intent("com.hihonor.id.HnOaIdService")
        intent.setPackage("com.hihonor.id")
        !manager.queryIntentServices(intent, 0).isEmpty()
    } catch (th: Exception) {
        false
    }

    fun fetchOaidOrThrow(): String {
        // A limited-tracking flag and a null info both throw. Every exception, including these
        // two, is logged once and rethrown wrapped through n(e), so callers see one wrapper type.
        return try {
            AdvertisingIdHelper.getAdvertisingIdInfo(this.context)?.let {
                if (it.limited) {
                    throw n("User has disabled advertising identifier")
                }
                it.id
            } ?: throw n("Advertising identifier info is null")
        } catch (e: Exception) {
            logMessage(e)
            throw n(e)
        }
    }

    override fun requestOaid(callback: OaidCallback) {
        if (this.context != null) {
            ThreadUtils.runOnAsyncBackgroundThread(DispatchTask(0, this, callback))
        }
    }
}
