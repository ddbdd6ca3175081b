/*
 * Builds the encrypted A/B testing request. isValid checks the key fields and asks
 * ABTestingManager and AbGate whether a refresh may go out. buildRequest collects identifiers and
 * the shared parameter maps into JSON, encrypts it with this instance's IV, and prefixes a binary
 * header. parseResponse then returns the body together with the gid flag and IV from the last
 * build. Call buildRequest before parseResponse so that gidFound matches the request that was
 * sent.
 */
package app.abtest3

import android.text.TextUtils
import android.util.ArrayMap
import app.abtest.ABTestingManager
import app.abutil.AbByteUtil
import com.renvozo.library.analytics.base.content.BaseTConfig
import com.renvozo.library.analytics.base.content.Constants
import com.renvozo.library.analytics.base.crypto.cipher.AesCipher
import com.renvozo.library.analytics.base.db.EventDeviceInfoHelper
import com.renvozo.library.analytics.base.logging.BaseLog
import com.renvozo.library.analytics.base.network.OkHttpNetworkClient
import com.renvozo.library.analytics.base.utils.AppUtil
import com.renvozo.library.analytics.base.utils.HexUtil
import com.renvozo.library.analytics.base.utils.OaIdManagerUtils
import com.renvozo.library.analytics.base.utils.RandomUtil
import com.renvozo.library.analytics.gid.GidServer
import java.io.IOException
import java.nio.charset.Charset
import java.util.HashMap
import http.body.B_2
import http.body.C_2
import http.body.v
import org.json.JSONObject

class AbTestingRequest(
    private val appKey: String,
    private val abSdkAesKey: String,
    private val keyVersion: Byte
) : AbRequestBuilder {

    companion object {
        private const val TAG = "ABTestingRequest"
        /**
         * Shared by all instances. Only p_type is read here, and "0" is sent when it is absent.
         */
        val stringParams = ArrayMap<String, String>(2)
        /**
         * Serialized whole into the ext field, so every entry present at build time is sent.
         */
        val objectParams = ArrayMap<String, Any>(8)
    }

    /**
     * One IV per instance, reused by every request it builds and handed back in parseResponse so
     * the reply can be paired with it.
     */
    private val aesIv: ByteArray = HexUtil.parseHexString(RandomUtil.generateString(32))
    /**
     * Written by buildRequest and read by parseResponse, so it reflects the most recent build on
     * this instance.
     */
    private var gidFound: Boolean = false

    override fun isValid(config: BaseTConfig?): Boolean {
        if (config == null) {
            BaseLog.w(TAG, "ABTesting config is invalid")
            return false
        }
        if (TextUtils.isEmpty(appKey) || appKey.length != 16) {
            BaseLog.w(TAG, "ABTesting appKey is invalid")
            return false
        }
        if (TextUtils.isEmpty(abSdkAesKey) || abSdkAesKey.length != 32) {
            BaseLog.w(TAG, "ABTesting encryptKey is invalid")
            return false
        }
        // Because keyVersion is a signed Byte, only 1 through 127 pass; zero and negative values
        // fail.
        if (keyVersion < 1) {
            BaseLog.w(TAG, "ABTesting appKeyVersion input error")
            return false
        }
        // Once the fields are valid, the manager and AbGate decide whether a request may go out
        // now.
        return ABTestingManager.isRefreshAllowed(config) && AbGate.isEnabled(config.context)
    }

    @Throws(IOException::class)
    override fun parseResponse(response: C_2?): ResponseCallback.Response {
        if (response != null) {
            val statusCode = response.d
            val body = response.g
            val bytes = if (body != null) body.c() else ByteArray(0)
            return ResponseCallback.Response(statusCode, gidFound, bytes, aesIv)
        }
        return ResponseCallback.Response(-1, false, ByteArray(0), ByteArray(0))
    }

    override fun buildRequest(config: BaseTConfig?, isRefresh: Boolean): v? {
        var requestContent: ByteArray?
        try {
            config ?: run {
                BaseLog.e(TAG, "ABTesting request config=null")
                return null
            }

            val jsonMap: MutableMap<String, String> = HashMap()

            // Reset on every build so that a gid found by an earlier build is not reported for
            // this one.
            gidFound = false
            var gid: String? = ""
            try {
                // The gid from GidServer is preferred; the cached gtag is the fallback when that
                // gid is null or empty.
                gid = GidServer.getGid(config.context).let {
                    if (it.isNullOrEmpty()) {
                        EventDeviceInfoHelper.getCacheGtagNotWait()
                    } else {
                        it
                    }
                }
                if (!gid.isNullOrEmpty()) {
                    jsonMap["gid"] = gid
                    gidFound = true
                }

                val gaid = OaIdManagerUtils.updateADID(config)
                if (!gaid.isNullOrEmpty()) {
                    jsonMap["advertising_id"] = gaid
                }
            } catch (t: Throwable) {
            }
            val meituAcEnc = EventDeviceInfoHelper.getUidAttr()
            if (!TextUtils.isEmpty(meituAcEnc)) {
                jsonMap["meitu_account"] = meituAcEnc!!
            }
            val imeiImsi = EventDeviceInfoHelper.getProcessesAndroidId(config)
            // This branch needs at least two entries and a non-empty first entry; that one value
            // fills both imei and android_id.
            if (imeiImsi.size > 1 && !TextUtils.isEmpty(imeiImsi[0])) {
                jsonMap["imei"] = imeiImsi[0]
                jsonMap["android_id"] = imeiImsi[0]
            } else if (!gidFound) {
                // The outer catch handles this, logs it and leaves requestContent null, so no
                // request is built when there is neither an android id nor a gid.
                throw NullPointerException("android id=$imeiImsi or g=$gid")
            }
            val firebase_id = EventDeviceInfoHelper.getMemAttr("firbase_id")
            if (!firebase_id.isNullOrEmpty()) {
                jsonMap["firebase_id"] = firebase_id
            }

            val p_type = stringParams["p_type"]
            if (p_type != null) {
                jsonMap["p_type"] = p_type
            } else {
                jsonMap["p_type"] = "0"
            }
            jsonMap["app_version"] = AppUtil.getVersionName(config.context)
            jsonMap["ext"] = JSONObject(objectParams).toString()

            // The JSON is encrypted as UTF-8 bytes with the configured key and this instance's IV.
            val content = JSONObject(jsonMap).toString()
            BaseLog.d(TAG, content)
            val aesKey = AbByteUtil.toBytes(abSdkAesKey)
            val encryptedContent = AesCipher.encryptVersionF(
                aesKey,
                content.toByteArray(Charset.forName("utf-8")),
                aesIv
            )
            requestContent = if (encryptedContent != null) {
                val srcArray = encryptedContent
                // version(1) + length(4) + app_key(8) + appkey_version(1) + iv(16)
                val headerLength = 1 + 4 + 8 + 1 + 16
                // totalLength counts the 30 header bytes plus the ciphertext, so 48 ciphertext
                // bytes give 78.
                val totalLength = srcArray.size + headerLength
                val version = byteArrayOf(0x05)
                val lengthArray = ByteArray(4)
                // The length is written big-endian: i = 0 puts the lowest byte at index 3, so 78
                // becomes 00 00 00 4E.
                for (i in 0..3) {
                    lengthArray[3 - i] = ((totalLength shr (i * 8)) and 0xFF).toByte()
                }
                // Concatenate header and ciphertext, skipping missing parts
                val arrays = arrayOf(
                    version,
                    lengthArray,
                    AbByteUtil.toBytes(appKey),
                    byteArrayOf(keyVersion),
                    aesIv,
                    srcArray
                )
                // The first pass sums the sizes and the second copies the parts in order, so the
                // output holds exactly the parts back to back.
                var unionSize = 0
                for (part in arrays) {
                    if (part != null) {
                        unionSize += part.size
                    }
                }
                val unionBytes = ByteArray(unionSize)
                var offset = 0
                for (part in arrays) {
                    if (part != null) {
                        System.arraycopy(part, 0, unionBytes, offset, part.size)
                        offset += part.size
                    }
                }
                unionBytes
            } else {
                null
            }
        } catch (e: Exception) {
            requestContent = null
            BaseLog.e(TAG, e.toString())
        }

        if (requestContent == null || requestContent.isEmpty()) {
            BaseLog.e(TAG, "ABTesting requestContent=null")
            return null
        }

        // isRefresh selects endpoint T instead of the initial endpoint S.
        val url = if (isRefresh) Constants.uData.T else Constants.uData.S
        BaseLog.d(TAG, "requestABTestingCode url=$url")
        val builder = v.a_2()
        builder.h(url)
        builder.e(B_2.a_2.e(B_2.Companion, OkHttpNetworkClient.OCTET_STREAM, requestContent, 0, 12))
        return v(builder)
    }
}
