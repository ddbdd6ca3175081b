package androidx.credentials.playservices.controllers.identityauth.createpassword

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl

// Two-argument callback; kind selects which body runs.
class a_2(val kind: Int) : Function2<Any?, Any?, Any?> {
    /**
     * The result is always Unit, whichever kind runs.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            // The signal may be null; the nullable cast accepts it.
            val cancellationSignal = p1 as android.os.CancellationSignal?
            val onResultOrException = p2 as () -> Unit
            // Runs the callback only when the request has not been cancelled.
            if (!CredentialProviderPlayServicesImpl.a(
                    cancellationSignal,
                )
            ) {
                onResultOrException()
            } else {
                Unit
            }
        }
        else -> {
            // Both arguments are cast, so a wrong argument type fails here with
            // ClassCastException.
            val itemId = p1 as com.renvozo.picchi.business.setting.model.SettingItemId
            p2 as Boolean
            Unit
        }
    }
}
