/*
 * A Runnable that does one of two jobs, chosen by kind. Kind 0 fetches the Honor OAID on whatever
 * thread runs the task and reports it to an OaidCallback. Any other kind forwards a credential
 * response to the controller. target and payload are untyped, so the caller must pair them with
 * the right kind, or the casts fail when run() executes.
 */
package app.oaid

import androidx.credentials.GetCredentialResponse
import androidx.credentials.playservices.controllers.identityauth.beginsignin.CredentialProviderBeginSignInController
import app.common.EmptyRunnable
import com.renvozo.library.analytics.base.utils.ThreadUtils

class DispatchTask(val kind: Int, val target: Any, val payload: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val provider = target as HonorOaidProvider
                val callback = payload as OaidCallback
                try {
                    // onSuccess runs on the executing thread, which is a background thread when
                    // posted by HonorOaidProvider.requestOaid. An exception thrown inside
                    // onSuccess is also caught and reported through onFailure.
                    callback.onSuccess(provider.fetchOaidOrThrow())
                    ThreadUtils.runOnMainUI(EmptyRunnable())
                } catch (e: Throwable) {
                    callback.onFailure(e)
                }
            }
            else -> {
                val controller = target as CredentialProviderBeginSignInController
                val response = payload as GetCredentialResponse
                controller.f().onResult(response)
            }
        }
    }
}
