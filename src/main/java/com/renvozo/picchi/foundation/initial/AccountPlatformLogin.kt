/*
 * Starts a Google sign-in through Credential Manager when the login page asks for the Google
 * platform, and hands the ID token back through onPlatformLoginResult. onPlatformLogin builds the
 * request, a single-thread executor for this call and a wrapper callback that passes each outcome
 * to GoogleSignInCallback and then shuts the executor down. GoogleSignInCallback turns a Google ID
 * token credential into a PlatformToken and reports it on the main thread through the activity's
 * lifecycle scope. Other credential types, and errors other than cancellation, show a failure
 * toast. Other platforms are ignored.
 */
package com.renvozo.picchi.foundation.initial

import android.os.CancellationSignal
import androidx.credentials.CredentialManager
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CredentialOption
import androidx.credentials.Credential
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.open.OnPlatformLoginListener
import com.renvozo.library.account.open.PlatformToken
import com.renvozo.library.appcia.crash.CrashEventLogger
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.util.SafeLogger
import com.renvozo.webview.core.CommonWebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import toast.ToastUtil
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 第三方平台登录监听，处理 Google 登录。
 */
class AccountPlatformLogin : OnPlatformLoginListener() {

    override fun onPlatformLogin(
        activity: FragmentActivity?,
        view: CommonWebView?,
        platform: AccountSdkPlatform,
        code: Int
    ) {
        // A null or finishing activity returns before any request is made, so no executor is
        // created and nothing is reported back to the page.
        if (activity == null || activity.isFinishing) return
        // Platforms are compared by value, and only GOOGLE is handled; any other platform returns
        // without effect.
        if (AccountSdkPlatform.GOOGLE.value == platform.value) {
            // The google_id string resource is passed as the server client id that the ID token is
            // requested for.
            val googleID = GetGoogleIdOption.Builder()
                .setServerClientId(activity.getString(R.string.google_id))
                .build()
            val credentialOptions: List<CredentialOption> = listOf(googleID)
            val request = GetCredentialRequest(credentialOptions)
            // The signal is local and never cancelled here, so the request runs until the provider
            // answers.
            val cancellationSignal = CancellationSignal()
            // The credential callback runs on this executor, not the main thread. A new executor
            // is made for each login and shut down once its callback has run.
            val executor: ExecutorService = Executors.newSingleThreadExecutor()
            // Keeps the page view, platform and request code so the result can be routed back to
            // the request that started it.
            val signInCallback = GoogleSignInCallback(activity, view, platform, code)
            // Wraps the delegate so that each outcome, success or error, ends with the executor
            // being shut down.
            val callback = object : CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
                override fun onResult(result: GetCredentialResponse) {
                    try {
                        signInCallback.onResult(result)
                    } finally {
                        // Inside finally, so the executor still shuts down when the delegate
                        // throws, for example when createFrom rejects the credential bundle.
                        executor.shutdown()
                    }
                }

                override fun onError(e: GetCredentialException) {
                    try {
                        signInCallback.onError(e)
                    } finally {
                        // Shutting down after an error also releases the executor thread, whether
                        // the user cancelled or the request failed.
                        executor.shutdown()
                    }
                }
            }

            // CredentialManager picks the credential provider; with none it reports a configuration
            // error through the same onError path, so the user sees the failure toast.
            CredentialManager.create(activity)
                .getCredentialAsync(activity, request, cancellationSignal, executor, callback)
        }
    }

    /**
     * Runs on the per-login executor thread and receives either the credential response or the
     * error for one sign-in request.
     */
    class GoogleSignInCallback(
        private val activity: FragmentActivity,
        private val view: CommonWebView?,
        private val platform: AccountSdkPlatform,
        private val code: Int
    ) : CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
        /**
         * 登录错误回调
         */
        override fun onError(e: GetCredentialException) {
            // A cancellation, such as the user dismissing the account picker, is logged below but
            // shows no toast.
            if (e !is GetCredentialCancellationException) {
                ToastUtil.show(activity.getString(R.string.update_failed))
            }
            val message = e.message
            // Every error, including a cancellation, is logged with both the exception and its
            // message.
            SafeLogger.instance.error(
                "AccountPlatformLogin",
                "[onError] Google sign in error:${e} ${message}",
                null
            )
        }

        /**
         * 登录结果回调
         */
        override fun onResult(result: GetCredentialResponse) {
            SafeLogger.instance.debug("AccountPlatformLogin", "[onResult] google sign in success")
            val credential: Credential = result.credential
            val credentialType = credential.type
            // The credential is used only when it is a CustomCredential and its type string marks
            // a Google ID token; anything else goes to the else branch.
            if (credential is CustomCredential &&
                "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL" == credentialType
            ) {
                // id and idToken are required; a bundle without them fails with
                // GoogleIdTokenParsingException. The name, picture and phone fields may be null.
                val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
                // Only the ID token is copied, into accessToken; no other field of the token is
                // set here.
                val platformToken = PlatformToken().apply {
                    accessToken = googleIdTokenCredential.idToken
                }
                // 处理登录回调
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    // The launch is tied to the activity's lifecycle scope, so if the activity is
                    // destroyed first the coroutine is cancelled and no result is reported.
                    onPlatformLoginResult(view, activity, platformToken, platform, code)
                }
            } else {
                // Logs the unexpected type string with a null throwable, and the user then sees
                // the same failure toast as for an error.
                CrashEventLogger.logWithThrowable(
                    "[onResult] unexpected credential type: ",
                    credentialType,
                    SafeLogger.instance,
                    "AccountPlatformLogin",
                    null
                )
                ToastUtil.show(activity.getString(R.string.update_failed))
            }
        }
    }
}
