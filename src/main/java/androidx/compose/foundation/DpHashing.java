/*
 * Folds a Dp into a running hash, and also implements a DRM session reference whose release calls
 * DrmSessionReference.a().
 */
package androidx.compose.foundation;

import androidx.compose.ui.unit.Dp;
import androidx.media3.exoplayer.drm.DrmSessionManager;

public final class DpHashing implements DrmSessionManager.DrmSessionReference {
    public static int hashDp(float dpValue, int initialHash, int multiplier) {
        // E.g. if the Dp hashes to 5, an initial hash of 2 and multiplier 31 give (5 + 2) * 31 =
        // 217.
        return (Dp.hashCode_impl(dpValue) + initialHash) * multiplier;
    }

    @Override
    public void release() {
        DrmSessionManager.DrmSessionReference.a();
    }
}
