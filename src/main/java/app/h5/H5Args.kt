/*
 * Merges tracking parameters, JSON data and two fixed business fields into key-value data for a
 * window config. fillPointArgs writes into the config's pointArgs maps and sets its fill flags.
 * buildBigData returns a new map instead. In both, keys from the parsed JSON win over track
 * parameters, while businessData and openParams overwrite whatever is under their keys.
 */
package app.h5

import com.renvozo.library.talnenix.core.gson.GsonUtils
import com.renvozo.library.talnenix.core.gson.JsonUtils
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import java.util.concurrent.ConcurrentHashMap

internal fun fillPointArgs(
    talneNixWindowConfigTemp: TalneNixWindowConfigForServe,
    trackParams: HashMap<String, String>,
    orderBigData: String,
    businessData: String,
    openParams: String,
    oldBigData: HashMap<String, String>,
    oldAPIDefaultFullParams: Boolean
) {
    // Local copy so the fallback below can replace the parameter.
    var orderBigData = orderBigData
    // oldBigData is serialized only when no orderBigData string was given.
    if (orderBigData.isEmpty() && oldBigData.size > 0) {
        orderBigData = GsonUtils.Gson().toJson(oldBigData)
    }
    try {
        // Every track entry goes to customParams; it reaches transferData only under the old-API
        // flag and only if that key is absent.
        for ((key, value) in trackParams) {
            talneNixWindowConfigTemp.pointArgs.customParams[key] = value
            if (oldAPIDefaultFullParams
                && !talneNixWindowConfigTemp.pointArgs.transferData.contains(key)
            ) {
                talneNixWindowConfigTemp.pointArgs.transferData[key] = value
            }
        }
    } catch (e: Throwable) {
        SSLog.e(H5ArgsTag, e, e.message)
    }
    // Parsed JSON entries overwrite transferData, including values copied from trackParams above.
    if (orderBigData.isNotEmpty()) {
        val bigDataMap = JsonUtils.jsonToCMap(orderBigData)
        // Unparseable JSON yields null and is skipped.
        if (bigDataMap != null) {
            for ((key, value) in bigDataMap) {
                talneNixWindowConfigTemp.pointArgs.transferData[key] = value
            }
        }
    }
    if (!businessData.isNullOrEmpty()) {
        talneNixWindowConfigTemp.pointArgs.transferData["businessData"] = businessData
    }
    if (!openParams.isNullOrEmpty()) {
        talneNixWindowConfigTemp.pointArgs.transferData["openParams"] = openParams
    }

    // The fill flags are only ever set to true here, never cleared.
    if (oldAPIDefaultFullParams) {
        talneNixWindowConfigTemp.fillBigDataAll = true
        talneNixWindowConfigTemp.fillBigData = true
    }
}

/**
 * Example: bigData "", oldBigData {"a":"1"}, trackParams {a:2,b:3}, flag true gives {a:1,b:3}.
 */
internal fun buildBigData(
    bigData: String,
    trackParams: HashMap<String, String>,
    businessData: String,
    openParams: String,
    oldBigData: String,
    oldAPIDefaultFullParams: Boolean
): ConcurrentHashMap<String, String> =
    bigData.ifEmpty { oldBigData }.let { finalBigData: String ->
        var bigDataMap = ConcurrentHashMap<String, String>()
        // An empty string, or JSON that parses to null, leaves the map empty.
        if (finalBigData.isNotEmpty()) {
            val parsedMap = JsonUtils.jsonToCMap(finalBigData)
            if (parsedMap != null) {
                bigDataMap = parsedMap
            }
        }
        // Track entries only fill keys the JSON did not provide.
        if (oldAPIDefaultFullParams) {
            for ((key, value) in trackParams) {
                if (!bigDataMap.containsKey(key)) {
                    bigDataMap[key] = value
                }
            }
        }
        if (!businessData.isNullOrEmpty()) {
            bigDataMap["businessData"] = businessData
        }
        if (!openParams.isNullOrEmpty()) {
            bigDataMap["openParams"] = openParams
        }
        bigDataMap
    }

private const val H5ArgsTag = "MTSubH5ArgsUtils"
