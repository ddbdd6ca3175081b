/*
 * Bridges Kakao login into the account library's third-party provider contract. authorize first
 * checks that the activity is alive and the native app key is set. It then prefers KakaoTalk login
 * and falls back to Kakao Account login when KakaoTalk is missing, fails to start, or fails for a
 * reason other than user cancellation. Both paths end in one KakaoLoginCallback per call, which
 * moves to the main thread and uses a shared AtomicBoolean so the account callback gets at most
 * one result. If the activity is no longer usable when the result arrives, it is dropped and the
 * account callback receives nothing.
 */
package com.renvozo.picchi.foundation.initial

import android.os.Looper

import androidx.fragment.app.FragmentActivity

import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.user.UserApiClient
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.thirdparty.AccountThirdPartyAuthResult
import com.renvozo.library.account.thirdparty.AccountThirdPartyCallback
import com.renvozo.library.account.thirdparty.AccountThirdPartyProvider
import com.renvozo.library.account.thirdparty.AccountThirdPartyRequest
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.util.SafeLogger

import java.util.concurrent.atomic.AtomicBoolean

class KakaoThirdPartyProvider : AccountThirdPartyProvider() {

    override fun getPlatform(): AccountSdkPlatform {
        return AccountSdkPlatform.KAKAO
    }

    override fun authorize(
        activity: FragmentActivity,
        request: AccountThirdPartyRequest,
        callback: AccountThirdPartyCallback
    ) {
        // Checked before any SDK call; a finishing or destroyed activity is reported as
        // ERROR_ACTIVITY_UNAVAILABLE.
        if (!isUsable(activity)) {
            SafeLogger.warn(TAG, "[KakaoLogin] Activity 已不可用，取消发起授权")
            callback.onError(ERROR_ACTIVITY_UNAVAILABLE, "activity is unavailable")
            return
        }

        val nativeAppKey = activity.getString(R.string.kakao_native_app_key)
        // A blank resource value stops the flow with ERROR_CONFIGURATION before the SDK is
        // touched.
        if (nativeAppKey.isBlank()) {
            SafeLogger.error(TAG, "[KakaoLogin] Native App Key 为空", null)
            callback.onError(ERROR_CONFIGURATION, "kakao native app key is empty")
            return
        }

        // A new flag is made for each authorize call and shared by both login paths, so results
        // from an earlier call cannot block a later one.
        val authorized = AtomicBoolean(false)
        val kakaoCallback = KakaoLoginCallback(this, activity, authorized, callback)
        SafeLogger.info(
            TAG,
            "[KakaoLogin] 开始请求 Kakao 授权，source=${if (request.webView == null) "native" else "h5"}"
        )
        if (UserApiClient.instance.isKakaoTalkLoginAvailable(activity)) {
            SafeLogger.debug(TAG, "[KakaoLogin] 使用 KakaoTalk 授权")
            try {
                // Fallback happens only for a non-cancellation error while the activity is still
                // usable. A success, a user cancel, or an error after the activity has gone goes
                // straight to kakaoCallback.
                UserApiClient.instance.loginWithKakaoTalk(
                    activity,
                    callback = { token, error ->
                        // KakaoTalk 授权失败时降级到 Kakao Account
                        if (error != null && !isCancellation(error) && isUsable(activity)) {
                            SafeLogger.warn(
                                TAG,
                                "[KakaoLogin] KakaoTalk 授权失败，降级到 Kakao Account，type=${error::class.java.simpleName}"
                            )
                            loginWithKakaoAccount(activity, kakaoCallback)
                        } else {
                            kakaoCallback(token, error)
                        }
                    }
                )
            } catch (e: Exception) {
                // A synchronous throw from starting KakaoTalk login takes the same fallback path
                // as an asynchronous failure.
                SafeLogger.warn(
                    TAG,
                    "[KakaoLogin] KakaoTalk 授权启动失败，降级到 Kakao Account，type=${e::class.java.simpleName}"
                )
                loginWithKakaoAccount(activity, kakaoCallback)
            }
        } else {
            SafeLogger.debug(TAG, "[KakaoLogin] KakaoTalk 不可用，使用 Kakao Account 授权")
            loginWithKakaoAccount(activity, kakaoCallback)
        }
    }

    /**
     * Any synchronous exception is turned into callback(null, e), so the caller always learns the
     * outcome through the callback and never through a throw.
     */
    private fun loginWithKakaoAccount(
        activity: FragmentActivity,
        callback: (OAuthToken?, Throwable?) -> Unit
    ) {
        try {
            UserApiClient.instance.loginWithKakaoAccount(
                activity,
                callback = callback
            )
        } catch (e: Exception) {
            callback(null, e)
        }
    }

    /**
     * Implements Function2 so it can be passed directly as the SDK's token/error lambda. The same
     * instance serves both the KakaoTalk and the account paths.
     */
    private class KakaoLoginCallback(
        private val provider: KakaoThirdPartyProvider,
        private val activity: FragmentActivity,
        private val authorized: AtomicBoolean,
        private val callback: AccountThirdPartyCallback
    ) : Function2<OAuthToken?, Throwable?, Unit> {

        /**
         * The SDK may call back on any thread, so every check and callback below is routed through
         * runOnMainThreadIfUsable.
         */
        override fun invoke(token: OAuthToken?, error: Throwable?) {
            SafeLogger.debug(
                TAG,
                "[KakaoLogin] 授权回调到达，isMainThread=${Looper.myLooper() == Looper.getMainLooper()}"
            )
            provider.runOnMainThreadIfUsable(activity) {
                // Only the first result sets the flag; any later one is logged and ignored, so
                // onSuccess, onCancel and onError fire at most once in total.
                if (!authorized.compareAndSet(false, true)) {
                    SafeLogger.warn(TAG, "[KakaoLogin] 忽略重复的授权结果")
                    return@runOnMainThreadIfUsable
                }

                // Cancellation is tested before the generic error check, so a user cancel yields
                // onCancel rather than onError.
                if (provider.isCancellation(error)) {
                    SafeLogger.info(TAG, "[KakaoLogin] 用户取消 Kakao 授权")
                    callback.onCancel()
                    return@runOnMainThreadIfUsable
                }

                if (error != null) {
                    SafeLogger.error(
                        TAG,
                        "[KakaoLogin] Kakao 授权失败，type=${error::class.java.simpleName}",
                        null
                    )
                    callback.onError(ERROR_AUTHORIZATION, error.message ?: "kakao login failed")
                    return@runOnMainThreadIfUsable
                }

                // A token whose access token is empty or blank counts as missing, so an
                // accessToken of "" ends in ERROR_AUTHORIZATION with "kakao token is empty".
                val externalToken = token?.accessToken?.takeIf { it.isNotBlank() }
                if (externalToken == null) {
                    SafeLogger.error(TAG, "[KakaoLogin] Kakao 授权结束但 token 为空", null)
                    callback.onError(ERROR_AUTHORIZATION, "kakao token is empty")
                    return@runOnMainThreadIfUsable
                }

                SafeLogger.info(TAG, "[KakaoLogin] Kakao 授权成功，准备交给 MTAccount 校验")
                // The result map holds a single entry, EXTERNAL_TOKEN mapped to the Kakao access
                // token.
                callback.onSuccess(
                    AccountThirdPartyAuthResult(
                        linkedMapOf(EXTERNAL_TOKEN to externalToken)
                    )
                )
            }
        }
    }

    private fun isCancellation(error: Throwable?): Boolean {
        // True only for a ClientError whose reason is Cancelled; null and every other error give
        // false.
        return (error as? ClientError)?.reason == ClientErrorCause.Cancelled
    }

    private fun isUsable(activity: FragmentActivity): Boolean {
        return !activity.isFinishing && !activity.isDestroyed
    }

    private fun runOnMainThreadIfUsable(
        activity: FragmentActivity,
        action: () -> Unit
    ) {
        // Usability is checked when the job actually runs, because runOnUiThread may run it later,
        // after the activity has finished.
        val job = { if (isUsable(activity)) action() else SafeLogger.warn(TAG, "[KakaoLogin] Activity 已不可用，忽略授权结果") }
        // Already on the main thread, the job runs inline instead of being posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            job()
        } else {
            activity.runOnUiThread { job() }
        }
    }

    private companion object {
        const val TAG = "KakaoLogin"

        const val EXTERNAL_TOKEN = "external_token"

        /**
         * Local error codes passed to AccountThirdPartyCallback.onError, one each for a missing
         * key, a dead activity and a failed or empty authorization.
         */
        const val ERROR_CONFIGURATION = -1004
        const val ERROR_ACTIVITY_UNAVAILABLE = -1005
        const val ERROR_AUTHORIZATION = -1006
    }
}
