/*
 * Runnable that calls ModelRefresher.refresh unless FensaTix reports ModelManager as shielded,
 * recording any throwable from the refresh as a crash against ModelManager.
 */
package app.ml.tasks;

import refresh.ModelRefresher;

import com.facebook.appevents.ml.ModelManager;

import fensatix.FensaTix;

public final class ModelInitTask implements Runnable {
    @Override
    public final void run() {
        if (FensaTix.isShielded(ModelManager.class)) {
            return;
        }
        try {
            ModelRefresher.refresh();
        } catch (Throwable error) {
            FensaTix.recordCrash(ModelManager.class, error);
        }
    }
}
