/*
 * Provides the helpers CloudControlRequest uses to build the request JSON, the URL and the binary
 * header, and also drives retries. sendWithRetry creates one request. It then either loops on the
 * calling thread, or hands the request with a RetryPolicy2 to RetryRunnable on a background
 * thread. Both paths stop at the first true from sendRequest or once the retries are spent.
 */
package app.datafinder

import app.logging.StringBuilderUtils
import com.google.gson.JsonObject
import com.renvozo.library.analytics.base.content.Constants
import com.renvozo.library.analytics.base.crypto.cipher.RsaCipher
import com.renvozo.library.analytics.base.utils.HexUtil
import com.renvozo.library.analytics.base.utils.ThreadUtils
import com.renvozo.library.datafinder.ICloudControlCallback
import com.renvozo.library.datafinder.log.DataFinderLog
import java.nio.ByteBuffer

object CloudControlUtil {
    @JvmStatic
    fun buildRequestJson(
        sdkType: String,
        appKey: String,
        query: String,
        extraParams: Map<String, String>?
    ): String {
        val request = JsonObject()
        request.addProperty("sdk_type", sdkType)
        request.addProperty("platform", "android")
        request.addProperty("appKey", appKey)
        request.addProperty("query", query)
        // Extra parameters are added after the fixed keys, so an extra key with the same name,
        // such as query, replaces the fixed value.
        if (extraParams != null && extraParams.isNotEmpty()) {
            for ((key, value) in extraParams) {
                request.addProperty(key, value)
            }
        }
        return request.toString()
    }

    @JvmStatic
    fun buildUrl(serverPath: String?, overseas: Boolean): String {
        // A null or empty serverPath falls back to a fixed URL for the region; otherwise the path
        // is combined with the region's base constant.
        if (serverPath == null || serverPath.length == 0) {
            return if (overseas) Constants.uData.Z else Constants.uData.Y
        } else if (overseas) {
            return StringBuilderUtils.appendStrings(Constants.uData.m, serverPath, StringBuilder())
        } else {
            return StringBuilderUtils.appendStrings(Constants.uData.l, serverPath, StringBuilder())
        }
    }

    /**
     * Holds the mutable retry state shared by the RetryRunnable and RetryPostRunnable chain of one
     * async request. attemptCount counts failed attempts, and currentDelay grows by intervalMillis
     * after each one.
     */
    class RetryPolicy2(
        @JvmField
        val maxAttempts: Int,
        @JvmField
        val intervalMillis: Long
    ) {
        @JvmField
        var attemptCount: Int = 0

        @JvmField
        var currentDelay: Long = 0
    }

    @JvmStatic
    fun sendWithRetry(
        queryJsonStr: String,
        extraParams: Map<String, String>?,
        sdkType: String,
        callback: ICloudControlCallback,
        serverPath: String?,
        async: Boolean,
        overseas: Boolean?,
        maxRetries: Int,
        retryInterval: Long
    ) {
        if (async) {
            val retryPolicy = RetryPolicy2(maxRetries, retryInterval)
            val ce = CloudControlRequest(
                serverPath, sdkType, extraParams, queryJsonStr,
                overseas, callback
            )
            ThreadUtils.runOnAsyncBackgroundThread(RetryRunnable(ce, retryPolicy))
        } else {
            val ce = CloudControlRequest(
                serverPath, sdkType, extraParams, queryJsonStr,
                overseas, callback
            )
            // Retries on the calling thread, waiting a little longer before each attempt.
            var runAttemptCount = 0
            // Example with maxRetries 2 and retryInterval 1000: attempt 1 fails and sleeps 1000
            // ms, and attempt 2 fails and sleeps 2000 ms. Attempt 3 runs with countDown false,
            // reports its error and ends the loop. At most maxRetries + 1 attempts run, and the
            // sleeps block this thread.
            var successfulExecution = true
            var totalDelay = 0L
            while (successfulExecution) {
                runAttemptCount += 1
                val success = ce.sendRequest(runAttemptCount <= maxRetries)
                if (!success && runAttemptCount - 1 < maxRetries) {
                    totalDelay += retryInterval
                    Thread.sleep(totalDelay)
                    DataFinderLog.d(
                        "DFCloudControl",
                        "execute retry, runAttemptCount:$runAttemptCount"
                    )
                } else {
                    successfulExecution = false
                }
            }
        }
    }

    /** Header: key version, app key, timestamp, body digest, IV and the RSA-encrypted password. */
    @JvmStatic
    fun buildHeader(
        appKey: String,
        rsaPublicKey: String,
        password: ByteArray,
        keyVersion: Short,
        iv: ByteArray?,
        currentTimeMillis: Long,
        md5Bytes: ByteArray
    ): ByteArray? {
        val encrypt: ByteArray
        try {
            encrypt = RsaCipher.encryptByPublicKey(rsaPublicKey, password)
        } catch (e: Throwable) {
            DataFinderLog.e(
                "DFCloudControl",
                "Failed call generateHeader, RsaCipher.encryptByPublicKey:${e.message}"
            )
            return null
        }
        // The fixed part is 50 bytes: 2 for keyVersion, 8 for the app key, 8 for the timestamp and
        // 16 for the MD5 digest. That leaves 16 for the IV before the RSA block.
        val header = ByteArray(encrypt.size + 50)
        val buffer = ByteBuffer.wrap(header)
        buffer.putShort(keyVersion)
        val appKeyBytes = HexUtil.parseHexString(appKey)
        // The app key must decode to exactly 8 bytes. A null result here, like an RSA failure,
        // makes sendRequest return false.
        if (appKeyBytes.size != 8) {
            DataFinderLog.e(
                "DFCloudControl",
                "Failed call generateHeader, appKey hex byte len:${appKeyBytes.size}"
            )
            return null
        }
        buffer.put(appKeyBytes)
        buffer.putLong(currentTimeMillis)
        buffer.put(md5Bytes)
        buffer.put(iv)
        buffer.put(encrypt)
        return header
    }
}
