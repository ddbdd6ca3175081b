/*
 * Fetches the Google Play billing country code and caches it. It stores "CN" when the Google Play
 * services package is absent and "unknown" when retries run out or the billing classes are
 * missing. The Context overload allows one request at a time and spends retryCount on attempts
 * that are unready or failed. The result arrives asynchronously, and a success is posted to the
 * registered OnPCCompleteCallback listeners on the DefaultJobEngine scheduler.
 */
package com.renvozo.library.analytics.base.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.SystemClock
import com.renvozo.iab.googlepay.MTGooglePaySDK
import com.renvozo.iab.googlepay.internal.billing.api.GoogleCountryCallback
import com.renvozo.library.analytics.base.content.BaseTConfig
import com.renvozo.library.analytics.base.content.PrivacyControl
import com.renvozo.library.analytics.base.job.DefaultJobEngine
import com.renvozo.library.analytics.base.logging.BaseLog
import java.util.concurrent.CopyOnWriteArraySet

object PayCountryUtil {
    private var countryCode = ""

    /**
     * Set and cleared inside synchronized blocks as a test-and-set, so only one lookup is in
     * flight at a time.
     */
    @Volatile
    private var requesting = false
    private var retryCount = 3

    private val callbacks = CopyOnWriteArraySet<OnPCCompleteCallback>()

    private var lastRequestTime = 0L
    private var preLoadStopped = false

    /**
     * getApplicationInfo throws NameNotFoundException when the package is not installed.
     */
    private fun hasGmsPackage(context: Context) : Boolean {
        return try {
            context.packageManager.getApplicationInfo("com.google.android.gms", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private var googleSku = ""
    private var googleSubSku = false

    fun setGoogleUseSku(sku: String, isSubSku: Boolean) {
        googleSku = sku
        googleSubSku = isSubSku
    }

    fun stopPreLoad() {
        preLoadStopped = true
    }

    /**
     * With the C_COUNTRY_CODE control off, this returns an empty string. The first call with isPre
     * true still starts one lookup in the background, and stopPreLoad prevents it.
     */
    fun getCountryCode(config: BaseTConfig? = null, isPre: Boolean = true) : String {
        return if (config?.isPrivacyControlOn(PrivacyControl.C_COUNTRY_CODE) == true) {
            getCountryCode(config.getContext())
        } else {
            if (isPre && !preLoadStopped) {
                preLoadStopped = true
                getCountryCode(config?.getContext())
            }
            ""
        }
    }

    fun getCountryCode(context: Context?): String {
        if (retryCount <= 0 || countryCode.isNotEmpty()) {
            return countryCode
        }
        synchronized(this) {
            if (requesting) {
                return countryCode
            }
            requesting = true
        }
        try {
            // A null Context skips this check. A stored "CN" is non-empty, so later calls return
            // it at the early exit.
            if (context != null && !hasGmsPackage(context)) {
                BaseLog.d("PCU", "g c f not gms")
                return "CN".also { countryCode = it }
            }
            if (!MTGooglePaySDK.isBillingClientReady()) {
                synchronized(this) {
                    requesting = false
                }
                // While billing is not ready, retries are spent at most once per 10 s window. A
                // call at 0 s only records the time, a call at 5 s spends nothing, and a call at
                // 12 s drops the count from 3 to 2 and starts a new window.
                val now = SystemClock.elapsedRealtime()
                if (lastRequestTime <= 0L) {
                    lastRequestTime = now
                } else if (now - lastRequestTime > 10 * 1000L) {
                    retryCount--
                    lastRequestTime = now
                }
                if (retryCount <= 0) {
                    BaseLog.d("PCU", "g c f not ready")
                    countryCode = "unknown"
                }
                return countryCode
            }

            MTGooglePaySDK.getGooglePlayCountryCode(googleSku, googleSubSku, object : GoogleCountryCallback {
                override fun onComplete(country: String?) {
                    BaseLog.d("PCU", "g c= $country")
                    // A null country stores an empty string, so a later call requests again while
                    // retries remain.
                    countryCode = if (country != null) country else ""
                    synchronized(PayCountryUtil) {
                        requesting = false
                    }
                    DefaultJobEngine.scheduler().post(Runnable { notifyCallbacks(country) })
                }

                override fun onFailed(msg: String?) {
                    BaseLog.d("PCU", "g c f=" + msg)
                    // Stores "unknown" only after the retries are used up; otherwise the code
                    // stays empty and the next call tries again.
                    if (retryCount <= 0) {
                        countryCode = "unknown"
                    }
                    synchronized(PayCountryUtil) {
                        requesting = false
                    }
                }
            })
            // The attempt is counted once the request is issued, which may be before its callback
            // runs.
            retryCount--
        } catch (e: ClassNotFoundException) {
            BaseLog.d("PCU", "don't find the c")
            countryCode = "unknown"
            retryCount = 0
        } catch (e: LinkageError) {
            BaseLog.d("PCU", "don't find the c $e")
            countryCode = "unknown"
            retryCount = 0
        } catch (e: Throwable) {
            BaseLog.w("PCU", "fail!", e)
            retryCount--
            synchronized(this) {
                requesting = false
            }
        }
        return countryCode
    }

    fun addCallback(callback: OnPCCompleteCallback) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: OnPCCompleteCallback) {
        callbacks.remove(callback)
    }

    private fun notifyCallbacks(cc: String?) {
        // The copy-on-write set allows listeners to be added or removed while this loop runs.
        for (callback in callbacks) {
            callback.onPCComplete(if (cc != null) cc else "")
        }
    }

    interface OnPCCompleteCallback {
        fun onPCComplete(cc: String?)
    }
}
