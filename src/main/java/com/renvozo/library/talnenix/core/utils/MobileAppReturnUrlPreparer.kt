/*
 * Fills in the payment return URL of a transaction request only when the caller left it blank. An
 * explicit payment return URL is copied as is. Otherwise an app return URL, either configured or
 * built from the package name, is URL-encoded into a web success page on a host chosen by
 * environment and domain, and the language is appended. If no app URL can be found, the request is
 * left unchanged.
 */
package com.renvozo.library.talnenix.core.utils

import android.content.Context
import com.renvozo.library.talnenix.TalneNixAppOptions
import com.renvozo.library.talnenix.bean.TransactionCreateReqData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.log.SSLog
import java.net.URLEncoder

/**
 * 统一补全支付回跳配置。
 *
 * 优先级：
 * 1. [TransactionCreateReqData.returnUrl]
 * 2. [RuntimeInfo.paymentReturnUrl]
 * 3. [RuntimeInfo.appReturnUrl]
 * 4. [RuntimeInfo.applicationContext] 下的默认 `packageName://payment-return`。
 */
object MobileAppReturnUrlPreparer {

    fun apply(
        request: TransactionCreateReqData,
        returnUrlDomain: String = "meitu",
    ) {
        if (request.returnUrl.isNotBlank()) return

        val explicitPaymentReturnUrl = RuntimeInfo.paymentReturnUrl
        if (explicitPaymentReturnUrl.isNotBlank()) {
            request.returnUrl = explicitPaymentReturnUrl
            return
        }

        val appReturnUrl = RuntimeInfo.appReturnUrl.ifBlank { defaultAppReturnUrl() }
        if (appReturnUrl.isBlank()) return

        request.returnUrl = "https://${paymentHost(returnUrlDomain)}$SUCCESS_PATH" +
            "$APP_RETURN_URL_QUERY${URLEncoder.encode(appReturnUrl, "UTF-8")}" +
            languageQuery()
    }

    private fun defaultAppReturnUrl(): String {
        val context = RuntimeInfo.applicationContext
        if (context == null) {
            logMissingContextInPre()
            return ""
        }

        // orEmpty guards against a null from the platform getter; a blank name is treated like a
        // missing context.
        val packageName = context.packageName.orEmpty()
        if (packageName.isBlank()) {
            logMissingContextInPre()
            return ""
        }

        return "$packageName://$DEFAULT_APP_RETURN_HOST"
    }

    private fun languageQuery(): String {
        val language = RuntimeInfo.language
        // A blank language adds nothing, which leaves only the appReturnUrl query.
        if (language.isBlank()) return ""
        return "$LANGUAGE_QUERY${URLEncoder.encode(language, "UTF-8")}"
    }

    private fun logMissingContextInPre() {
        // Only logs in the PRE environment; elsewhere a missing URL passes silently.
        if (RuntimeInfo.apiEnvironment == TalneNixAppOptions.ApiEnvironment.PRE) {
            SSLog.e(TAG, null, "Cannot build default app return URL: application context is unavailable")
        }
    }

    private fun paymentHost(returnUrlDomain: String): String {
        return "${paymentHostPrefix()}.${domainName(returnUrlDomain)}"
    }

    private fun paymentHostPrefix(): String {
        return when (RuntimeInfo.apiEnvironment) {
            TalneNixAppOptions.ApiEnvironment.ONLINE -> "web-payment"
            // PRE and DEV share one host. This when covers every environment value, so any new
            // value must be added here.
            TalneNixAppOptions.ApiEnvironment.PRE, TalneNixAppOptions.ApiEnvironment.DEV -> "pre-web-payment"
            TalneNixAppOptions.ApiEnvironment.BETA -> "beta-web-payment"
        }
    }

    private fun domainName(returnUrlDomain: String): String {
        // Two named keys get their own hosts; any other value, including the default, maps to the
        // main host.
        return when (returnUrlDomain) {
            "starii" -> "payments-alt.example"
            "pixocial" -> "payments-intl.example"
            else -> "payments-main.example"
        }
    }

    private const val TAG = "PaymentReturnUrl"
    private const val SUCCESS_PATH = "/payment/mobile-app/success"
    private const val APP_RETURN_URL_QUERY = "?appReturnUrl="
    private const val LANGUAGE_QUERY = "&language="
    private const val DEFAULT_APP_RETURN_HOST = "payment-return"
}
