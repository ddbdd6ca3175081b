/*
 * Implements two listener interfaces with one callback, b, which writes the reported boolean into
 * FeatureState.enabled. appendUri is a separate helper that joins a prefix with a Uri's string
 * form.
 */
package feature;

import android.net.Uri;

import com.facebook.internal.FeatureManager;
import com.google.android.material.textfield.TextInputLayout;

import fensatix.FensaTix;
import featurestate.FeatureConfig;
import featurestate.FeatureState;

public final class FeatureFlagListener implements FeatureManager.a_2, TextInputLayout.e_2 {

    public static String appendUri(String prefix, Uri uri) {
        StringBuilder builder = new StringBuilder(prefix);
        // A null uri is appended as the text "null".
        builder.append(uri);
        return builder.toString();
    }

    /**
     * Nothing is written while FensaTix reports FeatureState as crashing. A throwable from the
     * write goes to FensaTix instead of reaching the caller.
     */
    @Override
    public final void b(boolean enabled) {
        // The two branches differ only in the value written, true or false.
        if (enabled) {
            FeatureConfig config = FeatureState.config;
            if (!FensaTix.isCrashing(FeatureState.class)) {
                try {
                    FeatureState.enabled.set(true);
                } catch (Throwable e) {
                    FensaTix.handleThrowable(FeatureState.class, e);
                }
            }
        } else {
            FeatureConfig config = FeatureState.config;
            if (!FensaTix.isCrashing(FeatureState.class)) {
                try {
                    FeatureState.enabled.set(false);
                } catch (Throwable e) {
                    FensaTix.handleThrowable(FeatureState.class, e);
                }
            }
        }
    }
}
