/*
 * When the feature is enabled and ModelManager is not shielded, builds a ModelLoadTask and submits
 * it to the shared executor. If submission throws an exception, the load simply does not run.
 * Other throwables, including any raised while building the task, are recorded against
 * ModelManager.
 */
package app.tasks;

import app.ml.tasks.ModelLoadTask;

import parsing.JsonListParser;

import com.facebook.appevents.ml.ModelManager;
import com.facebook.internal.FeatureManager;

import fensatix.FensaTix;

import appcontext.AppContextHolder;

public final class ModelManagerToggle implements FeatureManager.a_2 {
    @Override // com.facebook.internal.FeatureManager.a_2
    public final void a(boolean enabled) {
        if (enabled) {
            ModelManager modelManager = ModelManager.a;
            if (!FensaTix.isShielded(ModelManager.class)) {
                try {
                    ModelLoadTask modelLoadTask = new ModelLoadTask();
                    JsonListParser jsonListParser = JsonListParser.instance;
                    try {
                        AppContextHolder.getExecutor().execute(modelLoadTask);
                    } catch (Exception unused) {
                        // Execution failures are ignored.
                    }
                } catch (Throwable throwable) {
                    FensaTix.recordCrash(ModelManager.class, throwable);
                }
            }
        }
    }
}
