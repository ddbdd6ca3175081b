/*
 * Builds, posts and decodes one cloud control packet per call. sendRequest encrypts the JSON
 * request with a fresh AES password and IV, and gets the header with the RSA-encrypted key from
 * CloudControlUtil. It then posts the packet, checks the reply's signature and decrypts the reply
 * with the same password and IV. Its Boolean result drives the retry loops in CloudControlUtil and
 * RetryRunnable: false asks for another attempt and true ends them. Failures reach the callback as
 * -10, -11 or -12, unless countDown says a retry will follow.
 */
package app.datafinder

import com.renvozo.library.analytics.base.crypto.cipher.AesCipher
import com.renvozo.library.analytics.base.crypto.cipher.RsaCipher
import com.renvozo.library.analytics.base.network.NetworkFactory
import com.renvozo.library.analytics.base.permission.AndPermissionClient
import com.renvozo.library.analytics.base.utils.HexUtil
import com.renvozo.library.analytics.base.utils.Md5Util
import com.renvozo.library.analytics.base.utils.RandomUtil
import com.renvozo.library.datafinder.ICloudControlCallback
import com.renvozo.library.datafinder.log.DataFinderLog
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets

/** Sends one encrypted cloud control request and hands the decrypted answer to [callback]. */
class CloudControlRequest(
    val serverPath: String?,
    val sdkType: String,
    val extraParams: Map<String, String>?,
    val queryJsonStr: String,
    val overseas: Boolean?,
    val callback: ICloudControlCallback
) {

    /**
     * countDown is true while another attempt still follows this one; it then suppresses the -11
     * and -12 error callbacks, so only the last attempt reports them.
     */
    fun sendRequest(countDown: Boolean): Boolean {
        val pro = ProjectDownloadRepository
        if (!pro.isInitialized() || !AndPermissionClient.allowRequestWithNetwork(pro, "DFCloudControl")) {
            return false
        }
        val appKey = ProjectDownloadRepository.appKey
        val rsaPublicKey = ProjectDownloadRepository.rsaPublicKey
        // A new password and IV are made on each call and are needed again to decrypt the reply,
        // so both must stay the same through the whole method.
        val passwordHex: String = AesCipher.randomPassword()
        val password = HexUtil.parseHexString(passwordHex)
        val iv = HexUtil.parseHexString(
            RandomUtil.generateString(32)
        )
        val keyVersion = ProjectDownloadRepository.keyVersion
        val requestPayload: String
        try {
            requestPayload = CloudControlUtil.buildRequestJson(
                sdkType, ProjectDownloadRepository.appKey, queryJsonStr, extraParams
            )
        } catch (e: Throwable) {
            DataFinderLog.e("DFCloudControl", "dct req", *arrayOf<Any>(e))
            if (!countDown) {
                callback.onCallback(
                    -11,
                    ByteArray(0),
                    -11, -11, false
                )
            }
            return false
        }
        // An explicit overseas flag wins over the repository default; the result picks both the
        // URL and the HTTP client.
        val cloudBoolean = if (overseas != null) overseas else ProjectDownloadRepository.defaultOverseas
        DataFinderLog.d("DFCloudControl", "req:$requestPayload")
        val bodyBytes: ByteArray
        try {
            val reqBytes = requestPayload.toByteArray(StandardCharsets.UTF_8)
            val encrypt = AesCipher.encryptVersionF(password, reqBytes, iv)
                ?: return false
            val currentTimeMillis = System.currentTimeMillis()
            val finalBytes = ByteBuffer.allocate(encrypt.size + 8)
            finalBytes.putLong(currentTimeMillis)
            finalBytes.put(encrypt)
            // The digest covers the 8-byte big-endian timestamp followed by the ciphertext, and
            // the header carries the same timestamp.
            val md5Bytes = Md5Util.generateMD5Bytes(finalBytes.array())
                ?: return false
            val rsaHeader = CloudControlUtil.buildHeader(
                appKey, rsaPublicKey, password!!, keyVersion, iv!!,
                currentTimeMillis, md5Bytes
            ) ?: return false
            val headerLen = (rsaHeader.size and 65535).toShort()
            // Example: a 178-byte header and 64 bytes of ciphertext give 7 + 178 + 64 = 249 bytes
            // in all.
            val packLen = 7 + headerLen + encrypt.size
            // Packet: version byte, total length, header length, then header and encrypted body.
            val header = ByteArray(7)
            val headerBuffer = ByteBuffer.wrap(header)
            headerBuffer.put(4.toByte())
            headerBuffer.putInt(packLen)
            headerBuffer.putShort(headerLen)
            bodyBytes = ByteArray(packLen)
            val packBuffer = ByteBuffer.wrap(bodyBytes)
            packBuffer.put(header)
            packBuffer.put(rsaHeader)
            packBuffer.put(encrypt)
        } catch (e: Throwable) {
            DataFinderLog.e("DFCloudControl", "dct", *arrayOf<Any>(e))
            if (!countDown) {
                callback.onCallback(
                    -11,
                    ByteArray(0),
                    -11, -11, false
                )
            }
            return false
        }
        val url: String
        try {
            url = CloudControlUtil.buildUrl(serverPath, cloudBoolean)
        } catch (e: Throwable) {
            // A URL failure is reported as -10 whatever countDown is, and the method returns true,
            // so no retry follows.
            callback.onCallback(
                -10, ByteArray(0),
                -10, -10, false
            )
            return true
        }
        val http = NetworkFactory.createClient(cloudBoolean)
        // A null response returns false without any callback.
        val response = http.post(url, bodyBytes) ?: return false
        DataFinderLog.d("DFCloudControl", "res:$response")
        if (!response.isConnected || response.errorCode != 0) {
            DataFinderLog.d("DFCloudControl", "http error: ${response.httpCode}")
            if (!countDown) {
                callback.onCallback(
                    -12,
                    ByteArray(0),
                    response.httpCode,
                    response.errorCode,
                    response.isConnected
                )
                return false
            }
            return false
        }
        try {
            val buffer = ByteBuffer.wrap(response.body)
            // Reply layout: a 4-byte total length, a 2-byte header length, then a header that
            // starts with a 2-byte status and ends with the signature.
            val packLen = buffer.getInt()
            val headerLen = buffer.getShort().toInt()
            val statusCode = buffer.getShort().toInt()
            DataFinderLog.d("DFCloudControl", "s=$statusCode, pl=$packLen, hl=$headerLen")
            // Status 1 and 2 carry a signed, encrypted body.
            if (statusCode == 1 ||
                statusCode == 2
            ) {
                val respSign = ByteArray(headerLen - 2)
                buffer.get(respSign)
                // The total counts the 6 length bytes plus the header, so the body is what
                // remains. Example: packLen 300 and headerLen 130 give a 128-byte signature and a
                // 164-byte body.
                val bodyLen = packLen - headerLen - 6
                val respCt = ByteArray(bodyLen)
                buffer.get(respCt)
                // The signature is checked on the ciphertext before decrypting. A bad signature or
                // a failed decryption returns false with no callback, so a retry can follow.
                if (!RsaCipher.checkSign(respCt, respSign, rsaPublicKey)) {
                    DataFinderLog.e("DFCloudControl", "ParseResponseData check body sign error.")
                    return false
                }
                val decrypt = AesCipher.decryptVersionF(password, respCt, iv)
                if (decrypt == null) {
                    DataFinderLog.e("DFCloudControl", "ParseResponseData decrypt body error.")
                    return false
                }
                callback.onCallback(
                    statusCode, decrypt, response.httpCode, response.errorCode,
                    response.isConnected
                )
                return true
            }
            // Any other status reaches the callback with an empty body, and the attempt still
            // counts as done.
            callback.onCallback(
                statusCode,
                ByteArray(0),
                response.httpCode,
                response.errorCode,
                response.isConnected
            )
        } catch (e: Throwable) {
            // A malformed reply is only logged; the method still returns true, so neither a retry
            // nor a callback follows.
            DataFinderLog.e("DFCloudControl", "dct r-de", e)
        }
        return true
    }
}
