/*
 * Serves two unrelated callbacks. As a feature callback, when the feature is enabled and
 * DeprecatedEventFilter is not shielded, it sets the filter's enabled flag and loads the
 * deprecated-event rules, recording any throwable against that class. As a shader error listener,
 * it passes each video frame processing exception to PassthroughShaderProgram.b.
 */
package app.tasks;

import app.events.cache.DeprecatedEventFilter;

import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.effect.GlShaderProgram;
import androidx.media3.effect.PassthroughShaderProgram;

import com.facebook.internal.FeatureManager;

import fensatix.FensaTix;

public final class ShaderErrorToggle implements FeatureManager.a_2, GlShaderProgram.ErrorListener {
    @Override // com.facebook.internal.FeatureManager.a_2
    public void a(boolean enabled) {
        if (enabled) {
            DeprecatedEventFilter deprecatedEventFilter = DeprecatedEventFilter.instance;
            if (!FensaTix.isShielded(DeprecatedEventFilter.class)) {
                try {
                    // enabled is set before loading, so it remains true if loadDeprecatedRules
                    // throws.
                    DeprecatedEventFilter.enabled = true;
                    DeprecatedEventFilter.instance.loadDeprecatedRules();
                } catch (Throwable throwable) {
                    FensaTix.recordCrash(DeprecatedEventFilter.class, throwable);
                }
            }
        }
    }

    @Override // androidx.media3.effect.GlShaderProgram.ErrorListener
    public void onError(VideoFrameProcessingException videoFrameProcessingException) {
        PassthroughShaderProgram.b(videoFrameProcessingException);
    }
}
