package com.renvozo.picchi.foundation.initial

import android.net.Uri
import android.os.Build
import android.os.CancellationSignal
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CredentialOption
import androidx.credentials.CredentialProvider
import androidx.credentials.CredentialProviderFactory
import androidx.credentials.Credential
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.I_2
import androidx.credentials.O_2
import androidx.credentials.Q_2
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.GetCredentialProviderConfigurationException
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.kakao.sdk.common.util.f_2
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.open.OnPlatformLoginListener
import com.renvozo.library.account.open.PlatformToken
import com.renvozo.library.appcia.crash.CrashEventLogger
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.util.SafeLogger
import com.renvozo.webview.core.CommonWebView
import credential.GoogleIdOption
import credential.GoogleIdTokenCredential
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import toast.ToastUtil
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 第三方平台登录监听，处理 Google 登录。
 */
class AccountPlatformLogin : OnPlatformLoginListener() {

    /**
     * Only the Google platform is handled; other platforms are ignored. A null or finishing
     * activity returns without invoking any callback.
     */
    override fun onPlatformLogin(
        activity: FragmentActivity?,
        view: CommonWebView?,
        platform: AccountSdkPlatform,
        code: Int
    ) {
        if (activity == null || activity.isFinishing) return
        if (AccountSdkPlatform.GOOGLE.value == platform.value) {
            val googleID = GoogleIdOption(activity.getString(R.string.google_id))
            val credentialOptions: List<CredentialOption> = listOf(googleID)
            val request = GetCredentialRequest(credentialOptions)
            val cancellationSignal = CancellationSignal()
            // The credential callback runs on this executor, not the main thread. A new executor
            // is made for each login.
            val executor: ExecutorService = Executors.newSingleThreadExecutor()
            val callback = GoogleSignInCallback(activity, view, platform, code)

            // 选择可用的凭据提供方，找不到时回调配置错误
            val providerFactory = CredentialProviderFactory(activity)
            val provider: CredentialProvider? =
                if (request as Any == "androidx.credentials.TYPE_CLEAR_RESTORE_CREDENTIAL") {
                    providerFactory.a()
                } else if (credentialOptions.any { it is Q_2 || it is O_2 }) {
                    providerFactory.a()
                } else {
                    val context = providerFactory.a
                    if (context.packageManager.hasSystemFeature("android.software.leanback")) {
                        providerFactory.a()
                    } else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
                        providerFactory.a()
                    } else if (Build.VERSION.SDK_INT >= 34) {
                        val frameworkProvider = I_2(context)
                        (if (frameworkProvider.isAvailableOnDevice()) frameworkProvider else null)
                            ?: providerFactory.a()
                    } else if (Build.VERSION.SDK_INT <= 33) {
                        providerFactory.a()
                    } else {
                        null
                    }
                }
            // A missing provider goes through the same onError path, so the user sees the failure
            // toast.
            if (provider == null) {
                callback.onError(
                    GetCredentialProviderConfigurationException(
                        "getCredentialAsync no provider dependencies found - please ensure the desired provider dependencies are added"
                    )
                )
                return
            }
            provider.onGetCredential(activity, request, cancellationSignal, executor, callback)
        }
    }

    /**
     * Receives the outcome of a single sign-in request for the given activity, web view, platform
     * and code.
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
            // A user cancellation is only logged. Every other error also shows the failure toast.
            if (e !is GetCredentialCancellationException) {
                ToastUtil.show(activity.getString(R.string.update_failed))
            }
            val message = e.message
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
            // Only a custom credential of the Google ID token type is accepted. Anything else is
            // logged with its type and shows the failure toast.
            if (credential is CustomCredential &&
                "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL" == credentialType
            ) {
                // id and idToken are required. A null value fails the !! check and surfaces as
                // GoogleIdTokenParsingException. The name, picture and phone fields may be null.
                val googleIdTokenCredential = try {
                    val googleIdTokenCredentialData = credential.data
                    val id = googleIdTokenCredentialData
                        .getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID")
                    val idToken = googleIdTokenCredentialData
                        .getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN")
                    val displayName = googleIdTokenCredentialData
                        .getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_DISPLAY_NAME")
                    val familyName = googleIdTokenCredentialData
                        .getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_FAMILY_NAME")
                    val givenName = googleIdTokenCredentialData
                        .getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_GIVEN_NAME")

                    // On API 33 and above the picture URI is read through f_2.b. Older versions
                    // use the single-argument getParcelable.
                    val profilePictureUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        f_2.b(googleIdTokenCredentialData) as Uri?
                    } else {
                        googleIdTokenCredentialData.getParcelable<Uri>(
                            "com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI"
                        )
                    }
                    val phoneNumber = googleIdTokenCredentialData
                        .getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PHONE_NUMBER")
                    GoogleIdTokenCredential(
                        id!!, idToken!!, displayName,
                        familyName, givenName, profilePictureUri, phoneNumber
                    )
                } catch (e: Exception) {
                    throw GoogleIdTokenParsingException(e)
                }
                // Only the ID token is passed on, as accessToken. The other profile fields are not
                // used here.
                val platformToken = PlatformToken().apply {
                    accessToken = googleIdTokenCredential.idToken
                }
                // 处理登录回调
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    // lifecycleScope ties this to the activity, so the result is dropped if the
                    // activity is destroyed before it runs.
                    accountPlatformLoginOnResult(view, activity, platformToken, platform, code)
                }
            } else {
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
