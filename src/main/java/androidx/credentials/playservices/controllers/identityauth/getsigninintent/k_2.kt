/*
 * Takes the PendingIntent produced for a sign-in intent request and starts HiddenActivity with
 * that intent attached as an extra. It returns early when
 * CredentialProviderPlayServicesImpl.a_2.a(signal) is true. If startActivity throws, it runs
 * g_2(controller, 0), but only if the same check is false at that point.
 */
package androidx.credentials.playservices.controllers.identityauth.getsigninintent

import android.app.PendingIntent
import android.content.Intent
import android.os.CancellationSignal
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import androidx.credentials.playservices.controllers.identityauth.HiddenActivity
import controllersupport.ProviderControllerSupport
import kotlin.Unit
import kotlin.jvm.functions.Function1

public class k_2(
    @JvmField public val a: CancellationSignal?,
    @JvmField public val b: CredentialProviderGetSignInIntentController
) : Function1<Any?, Any?> {
    public override fun invoke(p1: Any?): Any? {
        val controller = b
        val context = controller.e
        val pendingIntent = p1 as PendingIntent
        val signal = a
        if (CredentialProviderPlayServicesImpl.a_2.a(signal)) {
            return Unit
        }
        val hiddenIntent = Intent(context, HiddenActivity::class.java)
        // The hidden activity intent is prepared with controller.i and the "SIGN_IN_INTENT" type
        // before the pending intent extra is added to it.
        ProviderControllerSupport.prepareHiddenActivityIntent(controller.i, hiddenIntent, "SIGN_IN_INTENT")
        hiddenIntent.putExtra("EXTRA_FLOW_PENDING_INTENT", pendingIntent)
        try {
            context.startActivity(hiddenIntent)
        } catch (e: Exception) {
            val onFailure = g_2(controller, 0)
            // The signal is checked a second time because its state can change between the first
            // check and the failed start.
            if (!CredentialProviderPlayServicesImpl.a_2.a(signal)) {
                onFailure.invoke()
            }
        }
        return Unit
    }
}
