/*
 * Runnable that passes its stored creation exception to the controller's callback.a when run, like
 * c_2.
 */
package androidx.credentials.playservices.controllers.identityauth.createpassword

class h_2(
    val controller: CredentialProviderCreatePasswordController,
    val exception: androidx.credentials.exceptions.CreateCredentialException,
) : Runnable {
    override fun run() {
        val callback = controller.callback
        callback.a(exception)
    }
}
