/*
 * Turns a failed sign-in intent request into a GetCredentialException and hands it to c_2(0,
 * controller, exception). Nothing is delivered when CredentialProviderPlayServicesImpl.a_2.a
 * returns true for the signal.
 */
package androidx.credentials.playservices.controllers.identityauth.getsigninintent

import android.os.CancellationSignal
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import com.google.android.gms.common.api.ApiException
import controllersupport.ProviderControllerSupport
import tasks.FailureListener

public class m_2(
    signal: CancellationSignal?,
    controller: CredentialProviderGetSignInIntentController
) : FailureListener {
    @JvmField public val a: CredentialProviderGetSignInIntentController = controller
    @JvmField public val b: CancellationSignal? = signal

    public override fun onFailure(e: Exception) {
        val type: String
        if (e is ApiException) {
            // Example: an ApiException whose status code is in retryableStatusCodes maps to
            // GET_INTERRUPTED, while a non-retryable code or any exception that is not an
            // ApiException maps to GET_NO_CREDENTIALS.
            type = if (ProviderControllerSupport.retryableStatusCodes.contains(e.statusCode)) {
                "GET_INTERRUPTED"
            } else {
                "GET_NO_CREDENTIALS"
            }
        } else {
            type = "GET_NO_CREDENTIALS"
        }
        // If e.message is null, Kotlin string concatenation makes the message end with the text
        // "null".
        val message = "During get sign-in intent, failure response from one tap: " + e.message
        val exception: GetCredentialException = ProviderControllerSupport.ExceptionMapper.toGetCredentialException(type, message)
        val onError = c_2(0, a, exception)
        // The exception is built before this check runs, but it is dropped when the check returns
        // true.
        if (CredentialProviderPlayServicesImpl.a_2.a(b)) {
            return
        }
        onError.invoke()
    }
}
