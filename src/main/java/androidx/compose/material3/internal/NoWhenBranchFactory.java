/*
 * Opens and immediately closes a replace group with key i so the composer's groups stay balanced,
 * then returns the exception for the caller to throw.
 */
package androidx.compose.material3.internal;

import androidx.compose.runtime.Composer;

import kotlin.NoWhenBranchMatchedException;

public final class NoWhenBranchFactory {
    public static final NoWhenBranchMatchedException createNoWhenBranchException(Composer composer, int i) {
        composer.startReplaceGroup(i);
        composer.endReplaceGroup();
        return new NoWhenBranchMatchedException();
    }
}
