/*
 * Builds the exception for an unmatched when branch. It first opens and closes an empty replace
 * group keyed by i, which keeps the composer's groups balanced.
 */
package androidx.compose.material3.internal;

import androidx.compose.runtime.Composer;

import kotlin.NoWhenBranchMatchedException;

public final class NoWhenBranchExceptionFactory {
    public static NoWhenBranchMatchedException createNoWhenBranchException(Composer composer, int i) {
        composer.startReplaceGroup(i);
        composer.endReplaceGroup();
        return new NoWhenBranchMatchedException();
    }
}
