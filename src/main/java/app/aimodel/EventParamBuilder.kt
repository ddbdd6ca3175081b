/*
 * Reports three analytics events through MTDataFinder, each switched on or off by one character of
 * flags. Each report reads every declared field of the event object and its superclasses by
 * reflection and turns them into Params named after the fields. It then appends extraParams, logs
 * the result when it is non-empty, and sends it with trackEvent.
 */
package app.aimodel

import com.google.gson.Gson
import com.renvozo.library.analytics.sdk.observer.param.EventParam.Param
import com.renvozo.library.datafinder.MTDataFinder
import com.renvozo.mtaimodelsdk.model.apm.EventAIErrorInfo
import com.renvozo.mtaimodelsdk.model.apm.EventBase
import com.renvozo.mtaimodelsdk.model.apm.EventFileDownload
import com.renvozo.mtaimodelsdk.model.apm.EventPolicySync
import com.renvozo.mtaimodelsdk.utils.DebugUtil
import java.lang.reflect.Field

class EventParamBuilder {

    /**
     * Per-event switches by position: index 0 gates file_download, index 1 gates policy_sync and
     * index 3 gates ai_error_info, and any character other than '0' enables the event. With "1101"
     * all three are sent; with "110" ai_error_info is not, because the string is too short.
     */
    var flags: String? = null
    /**
     * Appended after the event's own fields on every report; null adds nothing.
     */
    var extraParams: Array<Param>? = null

    fun reportAiError(eventAIErrorInfo: EventAIErrorInfo) {
        val safeFlags = flags ?: ""
        if (safeFlags.length <= 3 || safeFlags[3] == '0') {
            return
        }
        val fields = collectFields(eventAIErrorInfo)
        val params = toParams(fields, eventAIErrorInfo)
        val finalParams = concatParams(params, extraParams)
        if (finalParams.isNotEmpty()) {
            DebugUtil.getInstance().d(
                "ai_error_info\u4e8b\u4ef6\u4e0a\u62a5:${Gson().toJson(finalParams)}",
            )
        }
        // Sent even when finalParams is empty; only the log line depends on it.
        MTDataFinder.trackEvent(
            1,
            2,
            "ai_error_info",
            *finalParams,
        )
    }

    fun reportFileDownload(eventFileDownload: EventFileDownload) {
        val safeFlags = flags ?: ""
        // The event is also skipped when it carries no files.
        if (safeFlags.isEmpty() ||
            safeFlags[0] == '0' ||
            eventFileDownload.files == null ||
            eventFileDownload.files.size == 0
        ) {
            return
        }

        val fields = collectFields(eventFileDownload)
        val params = toParams(fields, eventFileDownload)
        val finalParams = concatParams(params, extraParams)
        if (finalParams.isNotEmpty()) {
            DebugUtil.getInstance().d(
                "file_download\u4e8b\u4ef6\u4e0a\u62a5:${Gson().toJson(finalParams)}",
            )
        }

        MTDataFinder.trackEvent(
            1,
            2,
            "file_download",
            *finalParams,
        )
    }

    fun reportPolicySync(eventPolicySync: EventPolicySync) {
        val safeFlags = flags ?: ""
        if (safeFlags.length <= 1 || safeFlags[1] == '0') {
            return
        }
        val fields = collectFields(eventPolicySync)
        val params = toParams(fields, eventPolicySync)
        val finalParams = concatParams(params, extraParams)
        if (finalParams.isNotEmpty()) {
            DebugUtil.getInstance().d(
                "policy_sync\u4e8b\u4ef6\u4e0a\u62a5:${Gson().toJson(finalParams)}",
            )
        }
        MTDataFinder.trackEvent(
            1,
            2,
            "policy_sync",
            *finalParams,
        )
    }

    companion object {

        /**
         * Collects all declared fields of the event's class
         * and its superclasses.
         */
        fun collectFields(base: EventBase): Array<Field?> {
            // Walks up to and including Object, subclass fields first, so a field redeclared in a
            // superclass appears twice. Static fields are included too.
            var clazz: Class<*>? = base.javaClass
            val fieldList = ArrayList<Field>()
            while (clazz != null) {
                fieldList.addAll(clazz.declaredFields)
                clazz = clazz.superclass
            }
            val fields = arrayOfNulls<Field>(fieldList.size)
            return try {
                fieldList.toArray(fields)
                fields
            } catch (ex: Exception) {
                DebugUtil.getInstance().e(ex.toString())
                fields
            }
        }

        @Suppress("UNCHECKED_CAST")
        fun toParams(fields: Array<Field?>, base: EventBase): Array<Param> {
            val result = mutableListOf<Param>()
            for (field in fields) {
                var param: Param? = null
                // Access is opened for the read and then restored to its previous state.
                val origin = field?.isAccessible
                try {
                    field?.isAccessible = true
                    val value = field!![base]
                    // A list value becomes one Param holding all its elements; any other value
                    // becomes a single string, and null becomes an empty string.
                    param = if (value is ArrayList<*>) {
                        val array = (value as ArrayList<String>).toTypedArray()
                        Param(field.name, *array)
                    } else {
                        Param(field.name, value?.toString() ?: "")
                    }
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }
                field?.isAccessible = origin == true
                param?.let { result.add(it) }
            }
            return result.toTypedArray()
        }

        /**
         * Concatenates the given parameters, where "extra" can be null
         * and is treated as an empty array.
         */
        fun concatParams(
            params: Array<Param>,
            extra: Array<Param>?,
        ): Array<Param> {
            // Order is kept: the event's fields come first, then the extra ones.
            val safeExtra = extra ?: emptyArray()
            return params + safeExtra
        }
    }
}
