/*
 * Runnable that loads the model store kept as JSON in the MODEL_STORE shared preferences and
 * decides whether it is stale. A stale store is replaced by manager.c() and saved with a fresh
 * request timestamp. The chosen store is then passed to manager.a, after which manager.b runs.
 */
package app.ml.tasks;

import appcontext.AppContextHolder;

import android.content.SharedPreferences;

import com.facebook.appevents.ml.ModelManager;
import com.facebook.internal.FeatureManager;

import fensatix.FensaTix;

import org.json.JSONObject;

public final class ModelLoadTask implements Runnable {
    @Override
    public final void run() {
        ModelManager manager = ModelManager.a;

        if (FensaTix.isShielded(ModelManager.class)) {
            return;
        }

        try {
            SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences("com.facebook.internal.MODEL_STORE", 0);
            String rawData = sp.getString("models", null);
            JSONObject modelStore = null;

            // A missing or empty saved string yields an empty store, which is treated as stale
            // below.
            if (rawData == null || rawData.length() == 0) {
                modelStore = new JSONObject();
            } else {
                modelStore = new JSONObject(rawData);
            }

            long appliedTimestamp = sp.getLong("model_request_timestamp", 0);
            FeatureManager featureManager = FeatureManager.a;
            boolean isStale = false;

            // A disabled ModelRequest feature or a store with no entries forces a refresh without
            // checking age.
            if (!FeatureManager.b(FeatureManager.Feature.ModelRequest) || modelStore.length() == 0) {
                isStale = true;
            }

            if (!isStale) {
                // Stored models are reused while the last request is less than three days old
                isStale = true;
                // A zero timestamp means no request time was saved, so the store stays stale; a
                // store saved two days ago gives 172800000 < 259200000 and is reused.
                if (!FensaTix.isShielded(manager) && appliedTimestamp != 0L) {
                    try {
                        if (System.currentTimeMillis() - appliedTimestamp < 259200000L) {
                            isStale = false;
                        }
                    } catch (Throwable error) {
                        FensaTix.recordCrash(manager, error);
                    }
                }
            }
            if (isStale) {
                modelStore = manager.c();
                // A null result ends the run, leaving the saved preferences untouched and
                // manager.a uncalled.
                if (modelStore == null) {
                    return;
                }

                sp.edit()
                        .putString("models", modelStore.toString())
                        .putLong("model_request_timestamp", System.currentTimeMillis())
                        .apply();
            }
            manager.a(modelStore);
            manager.b();

        } catch (Exception exception) {
        } catch (Throwable error) {
            FensaTix.recordCrash(ModelManager.class, error);
        }
    }
}
