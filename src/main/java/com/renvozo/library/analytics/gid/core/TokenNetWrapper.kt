/*
 * Builds the JSON body of a token request and turns the reply into a GidToken. The constructor
 * reads the stored Android update count and builds a device_info snapshot once. buildRequestBody
 * pairs the stored and current identifiers, and either of them may be null. Every branch of
 * parseResponse returns a GidToken, using zero expiry and an empty string when no usable token
 * arrives.
 */
package com.renvozo.library.analytics.gid.core

import android.text.TextUtils
import com.renvozo.library.analytics.base.content.BaseTConfig
import com.renvozo.library.analytics.base.db.GidDbEditor
import com.renvozo.library.analytics.base.storage.Persistence
import com.renvozo.library.analytics.base.utils.DeviceUtil
import com.renvozo.library.analytics.base.utils.JsonUtil
import com.bradalin.dart.DeviceInfo
import com.bradalin.dart.GidToken
import org.json.JSONObject

/**
 * Token网络请求构造器：构造请求数据、解析响应
 */
class TokenNetWrapper(
    gidConfig: BaseTConfig,
    private val currentInfo: DeviceInfo?,
    private val localInfo: DeviceInfo?
) : BaseNetWrapper<GidToken>(gidConfig) {

    /*Android系统更新次数，从storage中获取，默认为"0"*/
    private val updateCount: String = gidConfig.storageManager[Persistence.N_ANDROID_UPDATE_COUNT] ?: "0"

    /*默认状态码：0表示token无效*/
    private val defaultState: Short = 0
    /**
     * Built during construction, after updateCount, so each body from this instance uses the same
     * snapshot.
     */
    private val deviceInfo: JSONObject = buildDeviceInfo(gidConfig)

    override fun buildRequestBody(): String {
        var gid = ""
        val local = localInfo
        val current = currentInfo

        val oldInfoJson: JSONObject
        val currentInfoJson: JSONObject
        // If either info is null, old_info and current_info are both sent as {} and gid as "".
        if (local != null && current != null) {
            val localModel = local.model
            val currentModel = current.model
            // The stored identifiers and gid are kept when the stored model is empty or equals the
            // current one. For example, stored "" with current "B" keeps them, while stored "A"
            // with current "B" sends {} and gid "".
            if (TextUtils.isEmpty(localModel) || TextUtils.equals(localModel, currentModel)) {
                val localGid = local.gid
                // A null stored gid leaves gid as "" so that null is never put into the body.
                if (localGid != null) {
                    gid = localGid
                }
                oldInfoJson = GidDbEditor.create()
                    .put("imei", local.imei)
                    .put("iccid", local.iccid)
                    .put("android_id", local.androidId)
                    .put("mac_addr", local.macAddr)
                    .put("advertising_id", local.advertisingId)
                    .put("g_uuid", local.gUuid)
                    .put("vaid", local.vaid)
                    .put("oaid", local.oaid)
                    .put("aaid", local.aaid)
                    .put("model", localModel)
                    .get()
            } else {
                oldInfoJson = JSONObject()
            }
            currentInfoJson = GidDbEditor.create()
                .put("imei", current.imei)
                .put("iccid", current.iccid)
                .put("android_id", current.androidId)
                .put("mac_addr", current.macAddr)
                .put("advertising_id", current.advertisingId)
                .put("g_uuid", current.gUuid)
                .put("vaid", current.vaid)
                .put("oaid", current.oaid)
                .put("aaid", current.aaid)
                .put("model", currentModel)
                .get()
        } else {
            oldInfoJson = JSONObject()
            currentInfoJson = JSONObject()
        }

        // Unlike the gid request, this body has no p_ver or old_token, and its info objects have
        // no deviceInitTime.
        return JsonUtil.with(JSONObject())
            .put("gid", gid)
            .put("sdk_version", "7.12.4")
            .put("old_info", oldInfoJson)
            .put("current_info", currentInfoJson)
            .put("device_info", deviceInfo)
            .put("android_update_count", updateCount)
            .get()
            .toString()
    }

    /**
     * Returns {} when the config or its context is null. Otherwise it gathers hardware, OS,
     * carrier, network and CPU fields through DeviceUtil.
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
     * Success states 1 and 2 parse a token from the body. Any other state yields a token carrying
     * that state, 0L expiry and "".
     */
    override fun parseResponse(bodyStr: String?, state: Short): GidToken? {
        when (state) {
            1.toShort(),
            2.toShort() -> {
                /*从http中获取到了Token*/
                bodyStr ?: return GidToken(0, 0L, "")
                val json = JsonUtil.with(bodyStr)
                // A missing expires defaults to -1 and fails the check below. A null body, an
                // empty token or a non-positive expires all give the state-0 token.
                val expires: Long = json.getLong("expires", -1)
                val tokenStr: String = json.getString("token", "")
                if (tokenStr.isNullOrEmpty() || expires <= 0) {
                    return GidToken(0, 0L, "")
                }
                // Seconds are stored as milliseconds with the reply state kept; for example, 7200
                // becomes 7200000.
                return GidToken(state, expires * 1000, tokenStr)
            }
            else -> {
                return GidToken(state, 0L, "")
            }
        }
    }
}
