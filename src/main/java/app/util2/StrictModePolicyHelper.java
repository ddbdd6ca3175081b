/*
 * Wraps permitUnsafeIntentLaunch on a StrictMode VM policy builder, returning the builder's
 * result.
 */
package app.util2;

import android.os.StrictMode;

public final class StrictModePolicyHelper {
    public static StrictMode.VmPolicy.Builder allowUnsafeIntentLaunch(StrictMode.VmPolicy.Builder builder) {
        return builder.permitUnsafeIntentLaunch();
    }
}
