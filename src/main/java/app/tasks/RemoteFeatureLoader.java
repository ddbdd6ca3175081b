/*
 * Serves two unrelated callbacks. As a feature callback, when the feature is enabled and
 * RestrictiveEventRules is not shielded, it sets the rules' initialized flag and loads them,
 * recording any throwable. As an ExternalLoader, load hands the request to CompositionPlayer.o0
 * and returns its result.
 */
package app.tasks;

import app.eventrules.RestrictiveEventRules;

import androidx.media3.exoplayer.source.ExternalLoader;
import androidx.media3.transformer.CompositionPlayer;

import com.facebook.internal.FeatureManager;
import com.google.common.util.concurrent.B_2;

import fensatix.FensaTix;

public final class RemoteFeatureLoader implements FeatureManager.a_2, ExternalLoader {
    @Override // com.facebook.internal.FeatureManager.a_2
    public void a(boolean enabled) {
        if (enabled) {
            RestrictiveEventRules restrictiveEventRules = RestrictiveEventRules.instance;
            if (FensaTix.isShielded(RestrictiveEventRules.class)) {
                return;
            }
            try {
                // The flag is set before loadRules, so it stays true even if loading throws.
                RestrictiveEventRules.isInitialized = true;
                RestrictiveEventRules.instance.loadRules();
            } catch (Throwable throwable) {
                FensaTix.recordCrash(RestrictiveEventRules.class, throwable);
            }
        }
    }

    @Override // androidx.media3.exoplayer.source.ExternalLoader
    public B_2 load(ExternalLoader.LoadRequest loadRequest) {
        return CompositionPlayer.o0(loadRequest);
    }
}
