/*
 * Kotlin one-argument function that captures a cancellation signal, an executor and a request at
 * construction. When invoked, it forwards all three, plus the incoming argument, to a static
 * method of CredentialProviderPlayServicesImpl and returns whatever that method returns.
 */
package R;

import android.os.CancellationSignal;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function1;

public final class CancellableCallback implements Function1 {
    public final CancellationSignal cancellationSignal;
    public final Executor executor;
    public final androidx.credentials.m request;

    public CancellableCallback(final CancellationSignal cancellationSignal, final Executor executor, final androidx.credentials.m request) {
        this.cancellationSignal = cancellationSignal;
        this.executor = executor;
        this.request = request;
    }

    @Override
    public Object invoke(final Object result) {
        final androidx.credentials.m request = this.request;
        // The argument is cast to Void, so a caller must pass null or the cast throws; the value
        // is then forwarded unchanged.
        final Void value = (Void) result;
        return CredentialProviderPlayServicesImpl.$r8$lambda$CkXA6uyZF5r3Uy4uE_kF2MrG3TY(cancellationSignal, executor, request, value);
    }
}
