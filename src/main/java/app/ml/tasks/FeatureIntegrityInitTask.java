/*
 * Runnable that enables FeatureIntegritySample and loads its sampleEnabled flag from config key
 * FBSDKFeatureIntegritySample for the current application id, default false. A shielded
 * ModelManager or FeatureIntegritySample stops it early, and failures are recorded against the
 * class whose try block they escaped.
 */
package app.ml.tasks;

import appcontext.AppContextHolder;

import integrity.FeatureIntegritySample;

import config.ConfigReader;

import com.facebook.appevents.ml.ModelManager;

import fensatix.FensaTix;

public final class FeatureIntegrityInitTask implements Runnable {
    @Override
    public final void run() {
        if (FensaTix.isShielded(ModelManager.class)) {
            return;
        }
        try {
            FeatureIntegritySample sampleLogic = FeatureIntegritySample.INSTANCE;
            if (FensaTix.isShielded(FeatureIntegritySample.class)) {
                return;
            }
            try {
                // Set before the config read, so a failing read still leaves enabled true.
                FeatureIntegritySample.enabled = true;
                ConfigReader config = ConfigReader.INSTANCE;
                FeatureIntegritySample.sampleEnabled = ConfigReader.getFlag("FBSDKFeatureIntegritySample", AppContextHolder.getApplicationId(), false);
            } catch (Throwable e) {
                FensaTix.recordCrash(FeatureIntegritySample.class, e);
            }
        } catch (Throwable error) {
            FensaTix.recordCrash(ModelManager.class, error);
        }
    }
}
