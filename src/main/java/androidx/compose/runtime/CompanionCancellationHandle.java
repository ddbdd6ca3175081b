/*
 * Cancels by calling Companion.a() and nothing else.
 */
package androidx.compose.runtime;

public final class CompanionCancellationHandle implements CancellationHandle {
    @Override
    public final void cancel() {
        Companion.a();
    }
}
