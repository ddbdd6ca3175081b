/*
 * Binder callback that completes a TaskCompletionSource with the PendingGetCredentialHandle from a
 * get-credential call, while the other result kinds fall through to the throwing base class.
 */
package app.miretra

import com.google.android.gms.common.api.Status
import com.google.android.gms.identitycredentials.PendingGetCredentialHandle
import gmsinternal.CompletionUtils
import tasks.TaskCompletionSource

internal class PendingGetCredentialCallback(val completer: TaskCompletionSource<PendingGetCredentialHandle>) :
    AbstractCredentialCallback() {
    init {
        // Registers this object under the callbacks interface descriptor, so binder calls for that
        // interface reach it.
        attachInterface(this, "com.google.android.gms.identitycredentials.internal.IIdentityCredentialCallbacks")
    }

    override fun onGetCredential(
        status: Status,
        handle: PendingGetCredentialHandle?
    ) {
        CompletionUtils.setResultOrException(status, handle, completer)
    }
}
