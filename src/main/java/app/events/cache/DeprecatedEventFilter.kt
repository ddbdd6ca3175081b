/*
 * Drops app events whose names the fetched app settings mark as deprecated. loadDeprecatedRules
 * parses the settings' deprecation JSON into a set of event names and a list of per-event
 * parameter rules. filterDeprecatedEvents then removes matching events in place, but only while
 * enabled is true. Both methods pass unexpected throwables to CrashShieldHandler and do nothing
 * once it reports the object as crashing.
 */
package app.events.cache

import appcontext.AppContextHolder
import appsettings.JsonListParser
import com.facebook.appevents.AppEvent
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashSet

internal object DeprecatedEventFilter {
	var enabled: Boolean = false
	private val deprecatedRules = ArrayList<DeprecatedParamRule>()
	private val deprecatedEvents = HashSet<String>()

	@JvmStatic
	fun filterDeprecatedEvents(events: MutableList<AppEvent>) {
		if (!CrashShieldHandler.isObjectCrashing(DeprecatedEventFilter::class.java)) {
			try {
				if (enabled) {
					// Removing through the iterator lets the list be changed while it is walked.
					val iterator = events.iterator()
					while (iterator.hasNext()) {
						val event = iterator.next()

						if (deprecatedEvents.contains(event.name)) {
							iterator.remove()
						}
					}
				}
			} catch (e: Throwable) {
				CrashShieldHandler.handleThrowable(e, DeprecatedEventFilter::class.java)
			}
		}
	}

	@Synchronized
	fun loadDeprecatedRules() {
		if (CrashShieldHandler.isObjectCrashing(this)) {
			return
		}
		try {
			val setting =
				FetchedAppSettingsManager.f(AppContextHolder.getApplicationId(), false)
			if (setting != null) {
				val rules = setting.eventDeprecationRules
				// Example: {"a":{"is_deprecated_event":true},"b":{"deprecated_param":["x"]}} adds
				// "a" to deprecatedEvents and adds the rule (b, [x]).
				if (rules != null && rules.length > 0) {
					val ruleJSON = JSONObject(rules)
					// Only the parameter rules are reset, so names already in deprecatedEvents
					// stay across reloads.
					deprecatedRules.clear()

					val keys = ruleJSON.keys()
					while (keys.hasNext()) {
						val k = keys.next()

						// A non-object value throws, and the Exception catch then skips all
						// remaining keys.
						val rule = ruleJSON.getJSONObject(k) ?: continue
						if (rule.optBoolean("is_deprecated_event")) {
							deprecatedEvents.add(k)
						} else {
							val jsonDeprecatedParams: JSONArray? =
								rule.optJSONArray("deprecated_param")
							var params = ArrayList<String>()
							val parsedProcessingRule = DeprecatedParamRule(k, params)

							if (jsonDeprecatedParams != null) {
								params = JsonListParser.toStringList(jsonDeprecatedParams) as ArrayList<String>
								parsedProcessingRule.deprecateParams = params
							}

							deprecatedRules.add(parsedProcessingRule)
						}
					}
				}
			}
		} catch (e: Exception) {
			// Malformed settings are ignored
		} catch (e: Throwable) {
			CrashShieldHandler.handleThrowable(e, this)
		}
	}

	class DeprecatedParamRule(var eventName: String, var deprecateParams: ArrayList<String>)
}
