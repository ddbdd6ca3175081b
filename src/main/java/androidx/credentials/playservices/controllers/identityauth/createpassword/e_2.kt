/*
 * Turns a failed password save into a CreateCredentialException built by SavePasswordErrors. It
 * then hands the exception to c_2 on the controller's executor, but only when
 * CredentialProviderPlayServicesImpl.a returns false for the signal.
 */
package androidx.credentials.playservices.controllers.identityauth.createpassword

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl

import errors.SavePasswordErrors
import tasks.FailureListener

// Reports a failed password save to the callback unless the request was cancelled.
class e_2(
    val controller: CredentialProviderCreatePasswordController,
    val cancellationSignal: android.os.CancellationSignal?,
) : FailureListener {
    override fun onFailure(failure: Exception) {
        // Only an ApiException has a status code to check; any other exception type, and any code
        // not in interruptedCodes, falls back to CREATE_UNKNOWN.
        val fallbackType = if (failure !is com.google.android.gms.common.api.ApiException) {
            "CREATE_UNKNOWN"
        } else {
            if (SavePasswordErrors.interruptedCodes.contains(failure.getStatusCode())) "CREATE_INTERRUPTED" else "CREATE_UNKNOWN"
        }
        val message = "During save password, found password failure response from one tap ${failure.message}"
        val exception = SavePasswordErrors.create(fallbackType, message)
        val onResultOrException: () -> Unit = {
            val executor = controller.executor
            executor.execute(c_2(controller, exception))
        }
        // If a returns true, nothing is queued and the callback never hears of this failure.
        if (!CredentialProviderPlayServicesImpl.a(cancellationSignal)) {
            onResultOrException()
        }
    }
}
