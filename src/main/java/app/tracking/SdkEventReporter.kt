/*
 * Sends named events with string fields to the Teemo analytics SDK, first writing each key-value
 * pair to the debug log. The first Throwable while building or sending an event sets
 * inoperational. From then on, each trackEvent only logs the event and returns, until
 * inoperational is set back to false.
 */
package app.tracking

import ad.convert.cache.MtdtLog
import android.text.TextUtils
import android.util.Log
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import java.util.HashMap
import java.util.LinkedList

object SdkEventReporter {
    var inoperational = false

    /**
     * status is sent as its decimal string under "status", and a null callerType is sent as an
     * empty string under "ty".
     */
    fun reportRequestStatus(status: Int, callerType: String?) {
        val payload = HashMap<String, String>(4)
        payload["status"] = status.toString()
        payload["ty"] = callerType ?: ""
        trackEvent("sw_req_status", payload)
    }

    fun trackEvent(eventName: String, fields: HashMap<String, String>) {
        if (inoperational) {
            val message = String.format("ev n t %s, f= %s", eventName, fields.toString())
            // Logs at level 3 only when MtdtLog.level is 3 or lower.
            if (3 >= MtdtLog.level) {
                Log.println(3, if (TextUtils.isEmpty("")) "MTDT" else "", message)
            }
            return
        }
        try {
            val header = eventName + ", params:"
            if (3 >= MtdtLog.level) {
                Log.println(3, if (TextUtils.isEmpty("")) "MTDT" else "", header)
            }
            // Fields are copied into Teemo params in the HashMap's iteration order, which need not
            // match the order in which the caller put them in.
            val params = LinkedList<EventParam.Param>()
            for ((key, value) in fields) {
                val line = "$key-$value"
                if (3 >= MtdtLog.level) {
                    Log.println(3, if (TextUtils.isEmpty("")) "MTDT" else "", line)
                }
                params.add(EventParam.Param(key, value))
            }
            Teemo.trackEvent(
                5, 1027, eventName,
                0L, *params.toTypedArray()
            )
        } catch (e: Throwable) {
            inoperational = true
            val message = String.format(
                "en n t %s, f= %s", eventName, fields.toString()
            )
            if (3 >= MtdtLog.level) {
                Log.println(3, if (TextUtils.isEmpty("")) "MTDT" else "", message)
            }
        }
    }
}
