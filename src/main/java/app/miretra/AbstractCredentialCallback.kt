/*
 * Base for identity-credential callbacks in which the create, clear-state and signal-state results
 * each throw UnsupportedOperationException. A subclass overrides only the results it expects, as
 * PendingGetCredentialCallback does with onGetCredential, and any other result arriving on that
 * callback fails immediately.
 */
package app.miretra

import com.google.android.gms.common.api.Status
import com.google.android.gms.identitycredentials.ClearCredentialStateResponse
import com.google.android.gms.identitycredentials.CreateCredentialHandle
import com.google.android.gms.identitycredentials.SignalCredentialStateResponse

internal abstract class AbstractCredentialCallback :
    ApiServiceProvider.EffectHeaderItem() {
    override fun onCreateCredential(status: Status, handle: CreateCredentialHandle?) {
        throw UnsupportedOperationException()
    }

    override fun onClearCredentialState(status: Status, response: ClearCredentialStateResponse?) {
        throw UnsupportedOperationException()
    }

    override fun onSignalCredentialState(status: Status, response: SignalCredentialStateResponse?) {
        throw UnsupportedOperationException()
    }
}
