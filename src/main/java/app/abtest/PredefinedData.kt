/*
 * Holds a device's android id and a set of AB codes, and exposes a cached value string through
 * toString. Each constructor returns early with only a warning if the context is null, the array
 * is null or empty, or the first android id is empty. In that case androidId stays "" and the base
 * fields are left untouched. When every check passes, the plugin constructor stores an empty
 * abCodes array, stamps startTime and sets dirty.
 */
package app.abtest

import android.text.TextUtils
import com.renvozo.library.analytics.base.db.EventDeviceInfoHelper
import com.renvozo.library.analytics.base.logging.BaseLog
import com.renvozo.library.analytics.sdk.content.TeemoContext

internal class PredefinedData : AbCodeBase {

    @JvmField
    var androidId = ""

    constructor(tc: TeemoContext?, pa: Array<ABTestingPlugin>?) {
        if (tc == null) {
            BaseLog.w("PredefinedData", "tc is null")
            return
        }
        if (pa.isNullOrEmpty()) {
            BaseLog.w("PredefinedData", "pa is null")
            return
        }

        // Only the first id returned by getProcessesAndroidId is used.
        val android = EventDeviceInfoHelper.getProcessesAndroidId(tc)[0]
        if (TextUtils.isEmpty(android)) {
            BaseLog.w("PredefinedData", "android is null")
            return
        }
        // The isEmpty check above has already excluded null, so the assertion holds here.
        androidId = android!!

        val cas = ArrayList<AbCode>(pa.size)
        // No plugin supplies a base, so every entry is skipped
        pa.forEach { _ ->
            BaseLog.w("PredefinedData", "one data tb is null")
        }
        abCodes = cas.toTypedArray()
        // Setting endTime to 0 and dirty to true makes the next toString call rebuild the cached
        // values.
        startTime = System.currentTimeMillis()
        endTime = 0L
        dirty = true
    }

    constructor(tc: TeemoContext?, pab: Array<ABTestingListener>?) {
        if (tc == null) {
            BaseLog.w("PredefinedData", "tc is null")
            return
        }
        if (pab.isNullOrEmpty()) {
            BaseLog.w("PredefinedData", "pa is null")
            return
        }

        val android = EventDeviceInfoHelper.getProcessesAndroidId(tc)[0]
        if (TextUtils.isEmpty(android)) {
            BaseLog.w("PredefinedData", "android is null")
            return
        }
        androidId = android!!

        val cas = ArrayList<AbCode>(pab.size)
        if (pab.isNotEmpty()) {
            // Any listener entry ends in a NullPointerException
            throw NullPointerException()
        }
        abCodes = cas.toTypedArray()
        startTime = System.currentTimeMillis()
        endTime = 0L
        dirty = true
    }

    /**
     * The dirty check, its reset and the cache write run under the object's lock as one step.
     * After construction, the first call builds the values and later calls reuse cachedValues[0]
     * until dirty is set again.
     */
    @Synchronized
    override fun toString(): String {
        if (dirty) {
            dirty = false
            cachedValues = AbCodeBase.buildValues(null, this)
        }
        return cachedValues[0]
    }
}
