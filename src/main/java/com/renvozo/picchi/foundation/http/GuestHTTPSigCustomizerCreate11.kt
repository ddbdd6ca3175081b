/*
 * A request hook that adds signature query parameters to guest requests. The request is left
 * untouched when there is no non-blank gnum header, and also when it carries an access-token,
 * except for the migrate call. Requests other than migrate also need a country_code header and a
 * method and path match in outer's routes table. Query values, then header values, are passed with
 * the path to SigEntity.generatorSig, and the three results are appended to the URL.
 */
package com.renvozo.picchi.foundation.http

import com.renvozo.secret.SigEntity
import io.ktor.client.plugins.api.h_2
import rb.d_2
import tb.X_2

internal class GuestHTTPSigCustomizerCreate11(private val outer: GuestHTTPSigCustomizer) :
    suspend (h_2, d_2, Any) -> Unit {

    override suspend fun invoke(
        context: h_2,
        request: d_2,
        content: Any
    ) {
        val urlBuilder = request.a
        val url = urlBuilder.b()
        val headers = request.c.l()
        val encodedPath = url.encodedPath
        val method: String = request.b.a

        // 只处理游客账号
        val gnum = headers.get("gnum")?.takeIf { it.isNotBlank() }
        if (gnum == null) {
            return
        }

        // True only for the migrate path sent with method X_2.c.a and a non-blank access-token,
        // the one call that is signed even though it has a token.
        val isActualOnboardingMigrate = method.equals(X_2.c.a, ignoreCase = true) &&
                encodedPath == "/api/v1/user/guest/migrate" &&
                headers.get("access-token").orEmpty().isNotBlank()
        // Any other request that has a token is left unsigned by this hook.
        if (headers.get("access-token").orEmpty().isNotBlank() && !isActualOnboardingMigrate) {
            return
        }
        val countryCode = headers.get("country_code").orEmpty().trim()
        if (!isActualOnboardingMigrate && (countryCode.isBlank() || countryCode.equals("", ignoreCase = true))) {
            return
        }
        val queryParams = url.parameters
        if (queryParams.contains("") || headers.contains("")) {
            return
        }
        // 非迁移请求只对路由表中匹配的接口签名
        if (!isActualOnboardingMigrate) {
            val normalizedMethod = method.uppercase()
            // A route matches when its method equals the upper-cased method and both paths split
            // into the same number of non-empty segments. Each pattern segment must either equal
            // the actual segment or pass e0(":").
            val isMatchRoute = GuestHTTPSigCustomizer.routes.any { route ->
                if (route.method != normalizedMethod) {
                    false
                } else {
                    val actualSegments = encodedPath.trim(*charArrayOf()).split(*charArrayOf()).filter { it.isNotEmpty() }
                    val patternSegments = route.path.trim(*charArrayOf()).split(*charArrayOf()).filter { it.isNotEmpty() }
                    if (actualSegments.size != patternSegments.size) {
                        false
                    } else {
                        patternSegments.zip(actualSegments).all { (pattern, actual) ->
                            pattern.e0(":") || pattern == actual
                        }
                    }
                }
            }
            if (!isMatchRoute) {
                return
            }
        }

        // 1. 规范化 URI
        val normalizedUri = encodedPath.L("/")

        // 2. 收集 Sig 要素
        val paramsList = mutableListOf<String>()
        url.parameters.entries()
            .forEach { (key, values) ->
                if (key != "" &&
                    key != "sigVersion" &&
                    key != ""
                ) {
                    // Every value of a repeated key is added, in the order entries() yields them,
                    // and that order is the order of the signature input.
                    paramsList.addAll(values)
                }
            }
        // Header values are appended after the query values in the fixed order gnum, country_code,
        // access-token. Blank or absent values are skipped, so the array length varies.
        headers.get("gnum")?.trim()?.takeIf { it.isNotEmpty() }?.let { paramsList.add(it) }
        headers.get("country_code")?.trim()?.takeIf { it.isNotEmpty() }?.let { paramsList.add(it) }
        headers.get("access-token")?.trim()?.takeIf { it.isNotEmpty() }?.let { paramsList.add(it) }
        val sigParams = paramsList.toTypedArray()

        // 3. 调用 SigEntity.generatorSig
        val sigEntity = SigEntity.generatorSig(
            normalizedUri,  // uri
            sigParams,      // params（数组形式）
            "",
            outer.sigProvider.application.applicationContext // context
        )

        // 4. 提取结果
        val sigMap = buildMap {
            put("", sigEntity.sig ?: "")
            put("sigVersion", sigEntity.sigVersion ?: "")
            put("", sigEntity.sigTime ?: "")
        }
        val sig = sigMap[""].orEmpty()
        val sigV = sigMap["sigVersion"] ?: ""
        val sigT = sigMap[""].orEmpty()

        // 5. 注入到请求 URL
        if (sig.isEmpty() || sigV.isEmpty() || sigT.isEmpty()) return
        urlBuilder.j.apply {
            d("", sig)
            d("sigVersion", sigV)
            d("", sigT)
        }
    }
}
