/*
 * Combines a feature callback with two static helpers. When the feature is reported enabled and
 * InitTracker is not shielded, the callback submits InitRunnable(0) to the shared executor. An
 * exception from submission is caught, and any other throwable is recorded against InitTracker.
 * addAndSum appends one value to a list and returns the sum of two other ints.
 * stringResourceInGroup reads a string resource inside a replaceable Compose group.
 */
package app.tasks;

import parsing.JsonListParser;

import appcontext.AppContextHolder;

import init.InitRunnable;
import init.InitTracker;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.StringResources_androidKt;

import com.facebook.internal.FeatureManager;

import fensatix.FensaTix;

import java.util.ArrayList;

public final class FeatureToggleTask implements FeatureManager.a_2 {
    /**
     * For example, addAndSum(7, list, 2, 3) appends 7 to list and returns 5.
     */
    public static int addAndSum(int value, ArrayList list, int first, int second) {
        list.add(Integer.valueOf(value));
        return first + second;
    }

    public static String stringResourceInGroup(Composer composer, int groupKey, int resId, Composer resourceComposer, int changed) {
        // startReplaceGroup and endReplaceGroup must pair around the read, so the composer's group
        // stack stays balanced.
        composer.startReplaceGroup(groupKey);
        String text = StringResources_androidKt.stringResource(resId, resourceComposer, changed);
        composer.endReplaceGroup();
        return text;
    }

    @Override // com.facebook.internal.FeatureManager.a_2
    public void a(boolean enabled) {
        if (enabled) {
            InitTracker initTracker = InitTracker.instance;
            if (!FensaTix.isShielded(InitTracker.class)) {
                try {
                    try {
                        AppContextHolder.getExecutor().execute(new InitRunnable(0));
                    } catch (Exception unused) {
                        JsonListParser jsonListParser = JsonListParser.instance;
                        AppContextHolder appContextHolder = AppContextHolder.instance;
                    }
                } catch (Throwable throwable) {
                    FensaTix.recordCrash(InitTracker.class, throwable);
                }
            }
        }
    }
}
