/*
 * Keeps event rules read from fetched app settings and answers which rule type applies to one
 * parameter of one event. loadRules must run first: it parses the settings JSON, rebuilds the rule
 * list and collects the event names whose entry has a process_event_name key. getMatchedRuleType
 * then searches a copy of that list. Both methods return at once while CrashShieldHandler reports
 * this object as crashing, and both pass any non-Exception Throwable to it.
 */
package app.eventrules

import android.util.Log
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import org.json.JSONObject
import sdkcore.AppContextHolder
import sdkutil.JsonListParser
import java.util.concurrent.CopyOnWriteArraySet

object RestrictiveEventRules {
    private val TAG = RestrictiveEventRules::class.java.canonicalName
    /**
     * Emptied and refilled by loadRules; readers iterate over a copy.
     */
    private val rules = ArrayList<RestrictiveRule>()

    /**
     * Filled independently of rules, so an event can be listed here without having a rule.
     */
    private val processEventNames = CopyOnWriteArraySet<String>()
    var isInitialized = false

    /**
     * One event name with a map from parameter key to rule type.
     */
    class RestrictiveRule {
        var eventName: String? = null
        var restrictiveParams: HashMap<String, String?> = HashMap()
    }

    fun loadRules() {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return
        }
        try {

            // Returns without changing anything when no settings are available.
            val appSettings =
                FetchedAppSettingsManager.queryAppSettings(AppContextHolder.getApplicationContext(), false) ?: return

            val rawJson = appSettings.rawJson
            if (rawJson == null || rawJson.isEmpty()) {
                return
            }

            // Parsing comes before the clears, so a malformed string throws, is swallowed by the
            // Exception catch and leaves the earlier rules in place.
            val jsRules = JSONObject(rawJson)
            rules.clear()
            processEventNames.clear()
            val keys = jsRules.keys()
            while (keys.hasNext()) {
                val eventName: String = keys.next()
                // A value that is not a JSON object throws and ends the whole load, keeping only
                // the rules added so far.
                val jsObject: JSONObject? = jsRules.getJSONObject(eventName)
                if (jsObject != null) {
                    val jsonParams = jsObject.optJSONObject("restrictive_param")
                    val params: Map<String?, String?> = HashMap()
                    val rule = RestrictiveRule()
                    rule.eventName = eventName
                    rule.restrictiveParams = params as HashMap<String, String?>
                    // Only entries with restrictive_param become rules; for example
                    // {"purchase":{"process_event_name":1}} adds "purchase" to processEventNames
                    // but adds no rule.
                    if (jsonParams != null) {
                        rule.restrictiveParams = JsonListParser.toHashMap(jsonParams) as HashMap<String, String?>
                        rules.add(rule)
                    }
                    if (jsObject.has("process_event_name")) {
                        processEventNames.add(eventName)
                    }
                }
            }
        } catch (e: Exception) {

        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, this)
        }
    }


    /**
     * Returns the rule type stored under paramKey in the first rule whose event name equals
     * eventName. It returns null when nothing matches, while the object is marked crashing, or
     * after an exception. For example, with one rule for "purchase" holding keys "email" and
     * "phone", the call ("purchase", "phone") returns the value under "phone".
     */
    fun getMatchedRuleType(eventName: String?, paramKey: String?): String? {
        if (CrashShieldHandler.isObjectCrashing(this)) return null
        try {
            // Iterating a snapshot keeps a reload that clears and refills rules from affecting
            // this loop.
            val tempRules = ArrayList(rules)
            for (rule in tempRules) {
                if ((eventName == rule.eventName)) {
                    val keys: Set<String?> = rule.restrictiveParams.keys

                    for (key in keys) {
                        if (paramKey == key) {
                            return rule.restrictiveParams[key]
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.w(
                TAG,
                "getMatchedRuleType failed",
                e
            )
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, this)
        }
        return null
    }
}
