/*
 * Builds the JSON body of a gid request and turns the reply into a GidResultBean. The constructor
 * takes the stored (localInfo) and freshly read (currentInfo) identifiers and an optional earlier
 * token. It also builds a device_info snapshot once. parseResponse writes its results back into
 * that same currentInfo object, so the caller's instance changes. It returns that instance
 * together with any valid token.
 */
package com.renvozo.library.analytics.gid.core

import android.text.TextUtils
import com.renvozo.library.analytics.base.content.BaseTConfig
import com.renvozo.library.analytics.base.db.GidDbEditor
import com.renvozo.library.analytics.base.logging.BaseLog
import com.renvozo.library.analytics.base.storage.Persistence
import com.renvozo.library.analytics.base.utils.DeviceUtil
import com.renvozo.library.analytics.base.utils.JsonUtil
import com.bradalin.dart.DeviceInfo
import com.bradalin.dart.GidResultBean
import com.bradalin.dart.GidToken
import org.json.JSONObject

class GidNetWrapper(
        gidConfig: BaseTConfig,
        private val currentInfo: DeviceInfo,
        private val localInfo: DeviceInfo,
        private val gidToken: GidToken?) : BaseNetWrapper<GidResultBean>(gidConfig) {
    /**
     * Computed once during construction, so every body from this instance carries the same
     * hardware and network snapshot.
     */
    private val deviceInfo: JSONObject = buildDeviceInfo(gidConfig)

    override fun buildRequestBody(): String {
        val local = localInfo
        val currentInfo = currentInfo
        val localModel = local.model
        val currentModel = local.model
        var localGid: String? = ""
        // The stored identifiers and stored gid are sent only when the stored model is empty or
        // equals currentInfo.model. Otherwise old_info is {} and gid stays "". For example, stored
        // "A" with current "B" sends {} and gid "".
        val oldInfoJson =
                if (!TextUtils.isEmpty(localModel) && !TextUtils.equals(currentModel, currentInfo.model)) {
                    JSONObject()
                } else {
                    localGid = local.gid
                    GidDbEditor.create()
                            .put("imei", local.imei)
                            .put("iccid", local.iccid)
                            .put("android_id", local.androidId)
                            .put("mac_addr", local.macAddr)
                            .put("advertising_id", local.advertisingId)
                            .put("g_uuid", local.gUuid)
                            .put("vaid", local.vaid)
                            .put("oaid", local.oaid)
                            .put("aaid", local.aaid)
                            .put("model", currentModel)
                            .put("deviceInitTime", local.deviceInitTime)
                            .get()
                }
        // current_info is always filled from currentInfo, using the same keys as old_info.
        val currentInfoJson = GidDbEditor.create()
                .put("imei", currentInfo.imei)
                .put("iccid", currentInfo.iccid)
                .put("android_id", currentInfo.androidId)
                .put("mac_addr", currentInfo.macAddr)
                .put("advertising_id", currentInfo.advertisingId)
                .put("g_uuid", currentInfo.gUuid)
                .put("vaid", currentInfo.vaid)
                .put("oaid", currentInfo.oaid)
                .put("aaid", currentInfo.aaid)
                .put("model", currentInfo.model)
                .put("deviceInitTime", currentInfo.deviceInitTime)
                .get()

        val token = gidToken
        // A null token, or one that does not report itself valid, is sent as "" under old_token.
        val tokenStr =
                if (null != token && token.isValid) {
                    token.token
                } else {
                    ""
                }
        // android_update_count is the stored count read at construction. p_ver and old_token
        // appear only in this request, not in the token request.
        return JsonUtil.with(JSONObject())
                .put("gid", localGid)
                .put("sdk_version", "7.12.4")
                .put("old_info", oldInfoJson)
                .put("current_info", currentInfoJson)
                .put("device_info", deviceInfo)
                .put("android_update_count", updateCount)
                .put("p_ver", 1)
                .put("old_token", tokenStr)
                .get()
                .toString()
    }

    /**
     * Returns {} when the config or its context is null, so device_info is then empty rather than
     * absent.
     */
    private fun buildDeviceInfo(gidConfig: BaseTConfig?): JSONObject {
        gidConfig ?: return JSONObject()
        val context = gidConfig.context ?: return JSONObject()
        return GidDbEditor.create()
                .put("device_model", DeviceUtil.HardwareUtil.getDeviceModel(gidConfig))
                .put("brand", DeviceUtil.HardwareUtil.getDeviceBrand(gidConfig))
                .put("os_type", "Android")
                .put("os_version", DeviceUtil.HardwareUtil.getOSVersion(gidConfig))
                .put("carrier", DeviceUtil.NetworkUtil.getCarrier(context, null, gidConfig))
                .put("network", DeviceUtil.NetworkUtil.getNetworkType(context, null, gidConfig))
                .put("cpu_processor", DeviceUtil.CpuUtil.getProcessor(context, gidConfig))
                .put("cpu_abis", DeviceUtil.CpuUtil.getAbis(gidConfig))
                .get()
    }

    /**
     * States 1 and 2 count as success and must carry a non-empty gid. If a success body is null or
     * lacks gid, the method returns null and leaves currentInfo untouched.
     */
    override fun parseResponse(bodyStr: String?, state: Short): GidResultBean? {
        // Shadows the constructor's gidToken and stays null unless a success reply holds a valid
        // token.
        var gidToken: GidToken? = null
        when (state) {
            1.toShort(),
            2.toShort() -> {
                bodyStr ?: return null
                val json = JsonUtil.with(bodyStr)
                val gid = json.getString("gid", null)
                if (TextUtils.isEmpty(gid)) {
                    BaseLog.e("GidNetWrapper", "ParseResponseData get gid from json error.")
                    return null
                }
                // These writes change the caller's currentInfo: the new gid, the state, the
                // current time and version 1.
                currentInfo.gid = gid
                currentInfo.gidState = state
                currentInfo.gidTimeMillis = System.currentTimeMillis()
                currentInfo.gidVersion = 1
                // tokenInfo is read as a string and parsed again; if it is missing, expires
                // becomes 0 and token "". Seconds become milliseconds, so 3600 gives 3600000.
                val tokenInfo = JsonUtil.with(json.getString("tokenInfo", ""))
                val expires = tokenInfo.getLong("expires", 0) * 1000
                val token = tokenInfo.getString("token", "")
                val tempToken = GidToken(state, expires, token)
                // An invalid token is dropped, but the result still carries the new gid.
                gidToken = if (tempToken.isValid) {
                    tempToken
                } else {
                    null
                }
            }
            else -> {
                // Any other state clears the gid while still stamping the state and the time.
                currentInfo.gid = ""
                currentInfo.gidState = state
                currentInfo.gidTimeMillis = System.currentTimeMillis()
                currentInfo.gidVersion = 1
            }
        }
        return GidResultBean(currentInfo, gidToken)
    }

    /*Android系统更新次数，从storage中获取*/
    private val updateCount = gidConfig.storageManager.get(Persistence.N_ANDROID_UPDATE_COUNT)

}
