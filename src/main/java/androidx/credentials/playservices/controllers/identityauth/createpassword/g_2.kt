/*
 * Lambda object for three deferred actions. Kind 0 queues a c_2 on the password controller's
 * executor so the stored exception reaches its callback. Kind 1 starts a platform login through
 * the delegate. Other kinds retry a creation on the view model using a String payload.
 */
package androidx.credentials.playservices.controllers.identityauth.createpassword

import com.renvozo.library.account.activity.delegate.PlatformLoginDelegate

// No-argument callback; kind selects which body runs.
class g_2(
    val owner: Any,
    val payload: java.io.Serializable,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val controller = owner as CredentialProviderCreatePasswordController
            val exception = payload as androidx.credentials.exceptions.CreateCredentialException
            val executor = controller.executor
            executor.execute(c_2(controller, exception))
        }
        1 -> PlatformLoginDelegate.invokeLogin(owner as PlatformLoginDelegate, payload as com.renvozo.library.account.bean.AccountSdkPlatform)
        else -> {
            (owner as com.renvozo.picchi.business.lora.viewmodel.LoraViewModel).retryLoraCreation(payload as String)
            Unit
        }
    }
}
