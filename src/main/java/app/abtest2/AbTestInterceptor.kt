/*
 * Reads the A/B experiment ids listed in the Ab-Current-List response header and saves them as
 * true flags through the ABTestingManager agent. The response is returned unchanged, whether
 * parsing and saving succeed or not.
 */
package app.abtest2

import android.text.TextUtils
import android.util.SparseBooleanArray
import app.abtest.ABTestingManager
import app.main.MainApplication
import com.renvozo.library.analytics.base.logging.BaseLog
import http.body.HttpResponse
import http.body.Interceptor
import http.chain.InterceptorChain

class AbTestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): HttpResponse {
        // The chain must be an InterceptorChain; this cast and proceed sit outside the try, so
        // their failures reach the caller.
        val realChain = chain as InterceptorChain
        val response = realChain.proceed(realChain.request)
        try {
            var list = HttpResponse.header("Ab-Current-List", response)
            if (!TextUtils.isEmpty(list)) {
                // 与 Java 的 String.split 一致，去掉末尾的空串
                val abids: List<String> = list!!.split(",").dropLastWhile { it.isEmpty() }
                val keys = SparseBooleanArray()
                for (i in abids.indices) {
                    // Each id must be a bare integer: "12,34," gives 12 and 34, but "12, 34" or
                    // "12,,34" throws, the catch logs it and nothing is saved.
                    val abid = Integer.parseInt(abids[i])
                    keys.append(abid, true)
                }
                var context = MainApplication.instance.applicationContext
                val abTestingManager = ABTestingManager.getAgent()
                if (abTestingManager == null) {
                    BaseLog.w("ABTestingManager", "null agent!")
                    return response
                }
                abTestingManager.saveBooleans(context, keys)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return response
    }
}
