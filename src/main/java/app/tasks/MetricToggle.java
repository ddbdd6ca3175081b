/*
 * When the feature is enabled and IapLoggingGate is not shielded, sets its started flag and starts
 * it; any throwable is recorded against that class.
 */
package app.tasks;

import app.billing.IapLoggingGate;

import com.facebook.internal.FeatureManager;

import fensatix.FensaTix;

public final class MetricToggle implements FeatureManager.a_2 {
    @Override // com.facebook.internal.FeatureManager.a_2
    public final void a(boolean enabled) {
        if (enabled) {
            IapLoggingGate iapLoggingGate = IapLoggingGate.instance;
            if (FensaTix.isShielded(IapLoggingGate.class)) {
                return;
            }
            try {
                // The flag is set first, so it is already true while start runs and stays true if
                // start throws.
                IapLoggingGate.started.set(true);
                IapLoggingGate.start();
            } catch (Throwable throwable) {
                FensaTix.recordCrash(IapLoggingGate.class, throwable);
            }
        }
    }
}
