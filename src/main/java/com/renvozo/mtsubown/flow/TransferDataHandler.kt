/*
 * Flow step that builds the transfer data and posts it, with TransferIdCallback moving the flow
 * on. Base data holds sandbox and device fields, plus country fields unless privacy control is on.
 * With no caller transferData only that base data is sent. Otherwise openParams is lifted out of
 * big_data into base_data and businessData is moved into business_data. big_data is then rewritten
 * with whatever keys remain.
 */
package com.renvozo.mtsubown.flow

import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.renvozo.library.talnenix.bean.TransferData
import com.renvozo.library.talnenix.bean.TransferIdData
import com.renvozo.library.talnenix.core.api.SubRequest
import com.renvozo.library.talnenix.core.api.TransferDataRequest
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.gson.GsonUtils
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.talnenix.core.utils.SystemUtils
import com.renvozo.library.talnenix.flow.FlowHandler
import org.json.JSONObject

/**
 * 发送Transfer Data请求
 */
class TransferDataHandler : FlowHandler<PayFlowContext> {
    override fun process(request: PayFlowContext) {
        val baseJson = JSONObject().apply {
            val sandBox = SubRequest.sSandBox
            // is_sandbox is stored as the text of SubRequest.sSandBox, while device_type is always
            // the number 1.
            put("is_sandbox", sandBox.toString())
            put("device_type", 1)
        }

        val rt = RuntimeInfo
        // oper_system holds the boolean returned by SystemUtils.isPad.
        baseJson.put(
            "oper_system",
            SystemUtils.isPad(rt.applicationContext)
        )

        //若注册了隐私控制，则不上传国别信息；
        if (!rt.privacyControl) {
            // register_country_code is fixed to CN. The other two codes come from SystemUtils: one
            // read with the application context, one without.
            baseJson.put("country_info", JSONObject().also { countryInfo ->
                countryInfo.put("register_country_code", "CN")
                countryInfo.put(
                    "sim_country_code",
                    SystemUtils.getCountryCode(rt.applicationContext)
                )
                countryInfo.put("system_country_code", SystemUtils.getCountryCode())
            })
        }
        if (request.requestData.transferData == null) {
            // Business and big data are empty strings here, so the openParams and businessData
            // handling applies only to caller-supplied transferData.
            request.requestData.transferData =
                TransferData(baseJson.toString(), "", "")
        } else {
            request.requestData.transferData?.let { data ->
                SSLog.d(
                    "TransferDataHandler",
                    "transferData,transferData[,base_data:${data.base_data},business_data:${data.business_data},big_data:${data.big_data}]"
                )
            }
            // Stays empty unless big_data has a businessData key, so any earlier business_data is
            // always overwritten.
            var businessData = ""
            request.requestData.transferData?.let { expandData ->
                if (expandData.big_data.isNotEmpty()) {
                    val dataMap = GsonUtils.safeParse(
                        expandData.big_data,
                        HashMap::class.java
                    ) as? MutableMap<String, Any>
                    dataMap?.let { map ->
                        if (map.containsKey("openParams")) {
                            // Example: big_data
                            // {"openParams":"{\"a\":\"s\"}","businessData":"x","k":"v"} ends with
                            // base_data gaining open_params {"a":"s"}, business_data set to "x",
                            // and big_data rewritten to {"k":"v"}.
                            val openParamsStr = map["openParams"]
                            openParamsStr?.let {
                                val openParamsMap = GsonUtils.safeParse(
                                    it.toString(),
                                    HashMap::class.java
                                ) as? MutableMap<String, Any>
                                val openParamsJson = JSONObject()
                                openParamsMap?.let { openParams ->
                                    for (mutableEntry in openParams) {
                                        var isJsonType = false
                                        val value = mutableEntry.value.toString()
                                        try {
                                            // Each value is tried as JSON. Text that fails with
                                            // JsonSyntaxException, or that parses to a primitive,
                                            // is put as it is.
                                            val parse = JsonParser().parse(value)
                                            if (parse.isJsonObject || parse.isJsonArray) {
                                                isJsonType = true
                                            }
                                        } catch (ignore: JsonSyntaxException) {
                                        }
                                        if (!isJsonType) {
                                            openParamsJson.put(
                                                mutableEntry.key.toString(),
                                                mutableEntry.value
                                            )
                                        } else {
                                            // A value that parses to an object or array is parsed
                                            // again into a map and copied one level deep into its
                                            // own JSONObject. If that map is null, an empty object
                                            // is stored under the key.
                                            val jsonMap = GsonUtils.safeParse(
                                                mutableEntry.value.toString(),
                                                HashMap::class.java
                                            ) as? MutableMap<String, Any>
                                            val jsonValue = JSONObject()
                                            jsonMap?.let {
                                                for (entry1 in it) {
                                                    jsonValue.put(
                                                        entry1.key.toString(),
                                                        entry1.value
                                                    )
                                                }
                                            }
                                            openParamsJson.put(
                                                mutableEntry.key.toString(),
                                                jsonValue
                                            )
                                        }
                                    }
                                }
                                // open_params goes into baseJson before base_data is assigned, so
                                // it ends up in the posted base data.
                                baseJson.put("open_params", openParamsJson)
                            }
                            // openParams is removed even when its value is null, so it never stays
                            // in the rewritten big_data.
                            map.remove("openParams")
                        }
                        if (map.containsKey("businessData")) {
                            // Taking toString of the map value means a null entry becomes the text
                            // "null".
                            businessData = map["businessData"].toString()
                            map.remove("businessData")
                        }
                    }
                    // If parsing failed, big_data is kept as the caller supplied it.
                    if (dataMap != null) {
                        expandData.big_data = GsonUtils.Gson().toJson(dataMap)
                    }
                }
            }
            // base_data is replaced outright, discarding whatever base_data the caller supplied.
            request.requestData.transferData?.base_data = baseJson.toString()
            request.requestData.transferData?.business_data = businessData
        }
        // Both branches above leave transferData non-null before this post.
        TransferDataRequest(request.requestData.transferData!!).subRequestPost(
            TransferIdCallback(request),
            TransferIdData::class.java
        )
    }
}
