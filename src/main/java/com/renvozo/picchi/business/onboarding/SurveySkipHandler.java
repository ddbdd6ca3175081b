/*
 * Handles a skip of the feature survey. Unless a submission is already running, it logs the skip
 * and marks the activity as submitting. It then passes an empty selection to
 * FeatureSurveyActivity$persistSurveySelectionThenComplete$1 through kotlinx.coroutines.g_2.c,
 * using the activity's lifecycle scope.
 */
package com.renvozo.picchi.business.onboarding;

import androidx.lifecycle.LifecycleOwnerKt;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import com.renvozo.picchi.foundation.util.SafeLogger;

public final class SurveySkipHandler implements Function0<Unit> {
    public final FeatureSurveyActivity activity;

    public SurveySkipHandler(FeatureSurveyActivity featureSurveyActivity) {
        this.activity = featureSurveyActivity;
    }

    @Override
    public final Unit invoke() {
        int defaultIndex = FeatureSurveyActivity.DEFAULT_INDEX;
        FeatureSurveyActivity featureSurveyActivity = this.activity;
        // While submitting is true the handler does nothing, so repeated skips during pending work
        // are ignored.
        if (!featureSurveyActivity.submitting) {
            SafeLogger safeLogger = SafeLogger.instance;
            safeLogger.debug("FeatureSurveyActivity", "跳过问卷，已选功能: []");
            List<FeatureSurveyItem> list = CollectionsKt.emptyList();
            // Persist the empty selection only once
            if (!featureSurveyActivity.submitting) {
                // The flag is set before the hand-off, so an invoke arriving meanwhile already
                // sees it. Nothing here resets it.
                featureSurveyActivity.submitting = true;
                // The two nulls and the trailing 3 are passed as they stand.
                kotlinx.coroutines.g_2.c(LifecycleOwnerKt.getLifecycleScope(featureSurveyActivity), null, null,
                        new FeatureSurveyActivity$persistSurveySelectionThenComplete$1(list, featureSurveyActivity, null), 3);
            }
        }
        return Unit.INSTANCE;
    }
}
