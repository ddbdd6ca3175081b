/*
 * Callback for a feature check result that switches AutoLogManager.enabled to match the result:
 * true when the feature is on, false when it is off. Both writes are skipped while FensaTix
 * reports AutoLogManager as shielded. Any Throwable from the write is passed to
 * FensaTix.recordCrash instead of reaching the caller.
 */
package sdk.feature;

import autolog.AutoLogController;
import autolog.AutoLogManager;

import com.facebook.internal.FeatureManager;

import fensatix.FensaTix;

public final class AutoLogFeatureListener implements FeatureManager.Callback {
    @Override
    public final void onCompleted(boolean updated) {
        // The early returns keep the true path from falling through to the false write below.
        if (updated) {
            AutoLogController access = AutoLogManager.controller;
            if (!FensaTix.isShielded(AutoLogManager.class)) {
                try {
                    AutoLogManager.enabled.set(true);
                    return;
                } catch (Throwable th) {
                    FensaTix.recordCrash(AutoLogManager.class, th);
                    return;
                }
            } else {
                return;
            }
        }
        AutoLogController access2 = AutoLogManager.controller;
        if (!FensaTix.isShielded(AutoLogManager.class)) {
            try {
                AutoLogManager.enabled.set(false);
            } catch (Throwable th2) {
                FensaTix.recordCrash(AutoLogManager.class, th2);
            }
        }
    }
}
