/*
 * Runnable that e_2 and g_2 queue on the controller's executor; it passes the stored exception to
 * callback.a.
 */
package androidx.credentials.playservices.controllers.identityauth.createpassword

class c_2(
    val controller: CredentialProviderCreatePasswordController,
    val exception: androidx.credentials.exceptions.CreateCredentialException,
) : Runnable {
    override fun run() {
        val callback = controller.callback
        callback.a(exception)
    }
}
